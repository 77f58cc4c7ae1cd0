package com.zhang.circle.V500;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.myself.PayMoneyBO;

/**
 * 支付返回的解析：l 支付方式，m 支付宝订单，n 微信订单
 */
public class nw extends ApiParser {
	public nw(Context context) {
		super(context);
	}

	public ResponseVO<PayMoneyBO> l(String json) {
		return m(json, new TypeReference<ResponseVO<PayMoneyBO>>() {});
	}

	public ResponseVO<PayMoneyBO> m(String json) {
		return l(json);
	}

	public ResponseVO<PayMoneyBO> n(String json) {
		return l(json);
	}
}
