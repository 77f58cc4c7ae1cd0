package com.zhang.circle.V500;

import android.content.Context;

/**
 * 一键预约的请求：h 免费次数，h 取消预约，a 预约（先 max 后 min），用户以登录令牌表明
 */
public class mq extends ApiRequest {
	public mq(Context context) {
		super(context);
	}

	/** 免费次数与进行中的预约 */
	public void h(String action) {
		post(action, mb.quickFree, "token", token());
	}

	/** 取消预约 */
	public void h(String action, String reserveId) {
		post(action, mb.quickCancel, "token", token(), "reserveId", reserveId);
	}

	/** 一键预约：心豆范围 min 到 max，condition 为 qo 的条件 */
	public void a(String action, int max, int min, String condition) {
		post(action, mb.quickReserve, "token", token(), "max", "" + max, "min", "" + min, "condition", condition);
	}
}
