package com.zhang.circle.V500;

/**
 * 登录方式
 */
public enum rr {
	Mobile;

	public String a() {
		return "mobile";
	}
}
