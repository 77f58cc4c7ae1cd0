package com.zhang.circle.V500;

import android.graphics.Color;

/**
 * 标题栏背景色
 */
public enum qt {
	Transparent;

	public int a() {
		return Color.TRANSPARENT;
	}
}
