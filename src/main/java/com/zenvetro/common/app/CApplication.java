package com.zenvetro.common.app;

import android.app.Application;

import com.easemob.chat.EMChat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhang.circle.V500.mb;
import com.zhang.circle.V500.tc;
import com.zhang.circle.V500.td;

/**
 * 应用：初始化图片加载和聊天，记录当前的聊天账号
 */
public class CApplication extends Application {
	private static CApplication instance;

	public static CApplication c() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		td.a().h = mb.terms.a();
		EMChat.getInstance().init(this);
	}

	/**
	 * 记录当前登录的聊天账号
	 */
	public void a(String hxUserName) {
		tc.a(this, "hx_user_name", hxUserName);
	}
}
