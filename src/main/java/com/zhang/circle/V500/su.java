package com.zhang.circle.V500;

/**
 * 数字后的单位
 */
public enum su {
	Percent("%"), Score_fen("分");

	private final String suffix;

	su(String suffix) {
		this.suffix = suffix;
	}

	public String a() {
		return suffix;
	}
}
