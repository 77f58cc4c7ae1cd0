package com.zenvetro.hm.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.zenvetro.common.activity.CBaseActivity;
import com.zhang.circle.V500.qg;
import com.zhang.sihui.R;

/**
 * 网页：地址与标题来自 qg.BrowsweUrl 与 qg.BrowsweTitle
 */
public class CBrowserActivity extends CBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hm_layout_browser);
		initTitleNavBar();
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		mTitleTextView.setText(getIntent().getStringExtra(qg.BrowsweTitle.a()));
		WebView webView = (WebView) findViewById(R.id.browser_webview);
		webView.loadUrl(getIntent().getStringExtra(qg.BrowsweUrl.a()));
	}
}
