package com.zhang.circle.V500;

import android.graphics.Color;

/**
 * 标题栏的颜色
 */
public enum qt {
	Transparent;

	public int a() {
		return Color.TRANSPARENT;
	}
}
