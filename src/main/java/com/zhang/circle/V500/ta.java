package com.zhang.circle.V500;

import android.content.Context;

/**
 * 整数设置的保存
 */
public class ta {
	public static void a(Context ctx, String key, int value) {
		tc.a(ctx, key, value);
	}
}
