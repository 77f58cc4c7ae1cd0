package com.zenvetro.hm.activity.register;

import com.easemob.exceptions.EaseMobException;

class RegisterUserInfoActivity$1$2 implements Runnable {
	final RegisterUserInfoActivity$1 registerTask;
	final EaseMobException e;

	RegisterUserInfoActivity$1$2(RegisterUserInfoActivity$1 task, EaseMobException e) {
		registerTask = task;
		this.e = e;
	}

	public void run() {
		// Runs on the UI thread: the chat account could not be made, the screen stays open.
		int errorCode = e.getErrorCode();
		if (errorCode == -1001) {
			registerTask.activity.mToast.show("网络异常，请检查网络！");
		} else if (errorCode == -1015) {
			registerTask.activity.mToast.show("用户已存在！");
		} else if (errorCode == -1021) {
			registerTask.activity.mToast.show("注册失败，无权限！");
		} else {
			registerTask.activity.mToast.show("注册失败: " + e.getMessage());
		}
	}
}
