package com.zhang.circle.V500;

/**
 * 运行模式：Test 时头像上传使用固定的返回
 */
public enum rc {
	Test, Release;

	public String a() {
		return name();
	}
}
