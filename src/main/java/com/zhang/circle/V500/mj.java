package com.zhang.circle.V500;

import android.content.Context;

/**
 * 支付请求：支付方式、支付宝订单、微信订单，用户以登录令牌表明
 */
public class mj extends ApiRequest {
	public mj(Context context) {
		super(context);
	}

	/** 支付方式 */
	public void i(String action) {
		post(action, mb.payWays, "token", token());
	}

	/** 支付宝订单 */
	public void a(String action, float money, String wayCode) {
		post(action, mb.aliPayOrder, "token", token(), "money", String.valueOf(money), "way", wayCode);
	}

	/** 微信订单 */
	public void b(String action, float money, String wayCode) {
		post(action, mb.wxPayOrder, "token", token(), "money", String.valueOf(money), "way", wayCode);
	}
}
