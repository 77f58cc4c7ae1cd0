package com.zhang.circle.V500;

/**
 * 图片的用途
 */
public enum qn {
	Pic_Info_Logo, ChatAdminActivity;

	public String a() {
		return name();
	}
}
