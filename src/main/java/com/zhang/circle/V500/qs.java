package com.zhang.circle.V500;

/**
 * 可选年龄范围（含两端）
 */
public enum qs {
	Start(18), End(60);

	private final int age;

	qs(int age) {
		this.age = age;
	}

	public int a() {
		return age;
	}
}
