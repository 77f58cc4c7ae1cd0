package com.zhang.circle.V500;

/**
 * 省份条件的默认值：不限
 */
public enum qv {
	Default;

	public int a() {
		return 0;
	}
}
