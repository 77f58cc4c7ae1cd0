package com.zenvetro.hm.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.zenvetro.common.activity.CBaseActivity;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.bean.CValidCodeBean;
import com.zhang.circle.V500.aay;
import com.zhang.circle.V500.md;
import com.zhang.circle.V500.mr;
import com.zhang.circle.V500.qf;
import com.zhang.circle.V500.qg;
import com.zhang.circle.V500.qh;
import com.zhang.circle.V500.qk;
import com.zhang.circle.V500.rf;
import com.zhang.circle.V500.tc;
import com.zhang.circle.V500.td;
import com.zhang.sihui.R;

/**
 * 找回密码第一步：手机号与短信验证码
 */
public class SetPhoneActivity extends CBaseActivity implements View.OnClickListener {
	private final char MSG_ID_Code_Sent = 0x0140;
	private final char MSG_ID_Code_Checked = 0x0141;
	private final char MSG_ID_Fail = 0x0142;

	private EditText set_phone_edit;
	private EditText set_phone_code_edit;
	private String phoneNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		td.a().a(this);
		setContentView(R.layout.hm_layout_set_phone);
		initTitleNavBar();
		mTitleTextView.setText(R.string.hm_set_phone_title_hint);
		showLeftNavBtn(R.drawable.hm_d_title_back_selecter);
		set_phone_edit = (EditText) findViewById(R.id.set_phone_edit);
		set_phone_code_edit = (EditText) findViewById(R.id.set_phone_code_edit);
		findViewById(R.id.set_phone_code_btn).setOnClickListener(this);
		findViewById(R.id.set_phone_next_btn).setOnClickListener(this);
		String phone = getIntent().getStringExtra(qg.Phone.a());
		if (phone != null) {
			set_phone_edit.setText(phone);
		}
	}

	@Override
	public void onClick(View v) {
		phoneNumber = String.valueOf(set_phone_edit.getText()).trim();
		String code = String.valueOf(set_phone_code_edit.getText()).trim();
		if (!aay.c(phoneNumber)) {
			mToast.show(getString(R.string.hm_phone_nodata));
		} else if (!aay.a(phoneNumber)) {
			mToast.show(getString(R.string.hm_phone_error));
		} else if (v.getId() == R.id.set_phone_code_btn) {
			loadProgressDialog(getString(R.string.hm_request_get_verify));
			initBroadcastReceiver(qf.HM_ACTION_Verification_code.a());
			new md(mContext).a(qf.HM_ACTION_Verification_code.a(), phoneNumber, rf.ForgetPwd.a());
		} else if (!aay.c(code)) {
			mToast.show(getString(R.string.hm_msg_verify_code_nodata));
		} else {
			loadProgressDialog(getString(R.string.hm_request_title));
			initBroadcastReceiver(qf.HM_ACTION_Verification_check.a());
			new md(mContext).a(qf.HM_ACTION_Verification_check.a(), phoneNumber, code, rf.ForgetPwd.a());
		}
	}

	@Override
	protected void handleCBroadcast(Context context, Intent intent) {
		super.handleCBroadcast(context, intent);
		ResponseVO<CValidCodeBean> vo = new mr(context).a(intent.getStringExtra(qg.MSG.a()));
		Message msg = mBaseHandler.obtainMessage();
		if (vo == null || vo.getStatus() != qk.Success.a()) {
			msg.what = MSG_ID_Fail;
			msg.obj = vo != null ? vo.getMsg() : getString(qh.o(context) ? R.string.hm_fail : R.string.hm_no_network);
		} else if (qf.HM_ACTION_Verification_check.a().equals(intent.getAction())) {
			msg.what = MSG_ID_Code_Checked;
			msg.obj = vo.getData().getToken();
		} else {
			msg.what = MSG_ID_Code_Sent;
			msg.obj = vo.getMsg();
		}
		mBaseHandler.sendMessage(msg);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		dismissProgressDialog();
		switch (msg.what) {
		case MSG_ID_Code_Sent:
		case MSG_ID_Fail:
			mToast.show((String) msg.obj);
			break;
		case MSG_ID_Code_Checked:
			tc.a(mContext, "user_forgetpwd_resetpwd_mobile_phone", phoneNumber);
			tc.a(mContext, "verify_token_forgetpwd", msg.obj);
			CStartActivity(mContext, SetPasswordActivity.class);
			break;
		}
	}
}
