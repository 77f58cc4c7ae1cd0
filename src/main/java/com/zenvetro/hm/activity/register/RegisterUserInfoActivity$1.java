package com.zenvetro.hm.activity.register;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.zenvetro.hm.model.ResponseVO;

class RegisterUserInfoActivity$1 implements Runnable {
	final RegisterUserInfoActivity activity;

	final ResponseVO vo;

	RegisterUserInfoActivity$1(
			RegisterUserInfoActivity registeruserinfoactivity,
			ResponseVO responsevo) {
		activity = registeruserinfoactivity;
		vo = responsevo;
	}

	public void run() {
		try {
			// 注册失败会抛出EaseMobException
			EMChatManager.getInstance().createAccountOnServer(activity.phoneNumber,
					activity.pwd);
			activity.runOnUiThread(new RegisterUserInfoActivity$1$1(
					this));
		} catch (final EaseMobException e) {
			activity.runOnUiThread(new RegisterUserInfoActivity$1$2(this,
					e));
		}
	}

}
