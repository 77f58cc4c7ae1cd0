package com.zhang.circle.V500;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 音乐播放：a(ctx) 设定页面，a(resId, isLoop) 播放资源里的声音，b() 停止
 */
public class qb {
	private static final qb instance = new qb();
	private Context context;
	private MediaPlayer player;

	public static qb a() {
		return instance;
	}

	public void a(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public void a(int resId, boolean isLoop) {
		b();
		player = MediaPlayer.create(context, resId);
		if (player != null) {
			player.setLooping(isLoop);
			player.start();
		}
	}

	public void b() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
