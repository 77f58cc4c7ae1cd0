package com.zhang.circle.V500;

/**
 * 性别：a() 显示文字，b() 代码
 */
public enum so {
	Boy("男", "1"), Girl("女", "2");

	private final String label;
	private final String code;

	so(String label, String code) {
		this.label = label;
		this.code = code;
	}

	public String a() {
		return label;
	}

	public String b() {
		return code;
	}
}
