// Stand-in for the Easemob IM SDK's EMChat: init keeps the app's context for the in-process chat manager.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	Context context;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		context = ctx.getApplicationContext();
	}
}
