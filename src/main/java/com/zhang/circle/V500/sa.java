package com.zhang.circle.V500;

/**
 * 支付方式代码
 */
public enum sa {
	AliPay("1"), WexinPay("2");

	private final String code;

	sa(String code) {
		this.code = code;
	}

	public String a() {
		return code;
	}
}
