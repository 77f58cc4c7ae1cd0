package com.zhang.circle.V500;

import android.content.Context;

/**
 * 商家资料请求
 */
public class mp extends ApiRequest {
	public mp(Context context) {
		super(context);
	}

	/** 商家资料，province 与 city 为地区条件 */
	public void c(String action, long uid, int province, String city) {
		post(action, mb.shopInfo, "uid", String.valueOf(uid), "province", String.valueOf(province), "city", city);
	}
}
