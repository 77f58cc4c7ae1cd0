package com.zhang.circle.V500;

import android.content.Context;

/**
 * 登录与重置密码请求
 */
public class mi extends ApiRequest {
	public mi(Context context) {
		super(context);
	}

	/** 登录 */
	public void b(String action, String phone, String password) {
		post(action, mb.login, "phone", phone, "password", password);
	}

	/** 重置密码 */
	public void a(String action, String phone, String password, String token) {
		post(action, mb.resetPassword, "phone", phone, "password", password, "token", token);
	}
}
