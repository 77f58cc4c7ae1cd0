package com.zhang.circle.V500;

/**
 * 一键预约的条件：免费机会或心豆
 */
public enum qo {
	freeCard, xb;

	public String a() {
		return name();
	}
}
