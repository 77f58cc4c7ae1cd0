package com.zhang.circle.V500;

/**
 * 没有 uid 时的默认值
 */
public enum qy {
	Default;

	public long a() {
		return -1L;
	}
}
