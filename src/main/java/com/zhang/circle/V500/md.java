package com.zhang.circle.V500;

import android.content.Context;

/**
 * 短信验证码请求
 */
public class md extends ApiRequest {
	public md(Context context) {
		super(context);
	}

	/** 获取验证码，type 为 rf 的用途 */
	public void a(String action, String phone, String type) {
		post(action, mb.smsCode, "phone", phone, "type", type);
	}

	/** 校验验证码，成功时返回重置密码用的 token */
	public void a(String action, String phone, String code, String type) {
		post(action, mb.smsCheck, "phone", phone, "code", code, "type", type);
	}
}
