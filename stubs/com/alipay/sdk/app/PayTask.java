// Stand-in for the Alipay SDK's PayTask: there is no Alipay here, so every payment comes back unpaid
// (resultStatus 6001, the user cancelled); only a test's own call to answer(...) changes that.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String status = "6001", memo = "用户中途取消";
	/** the order last handed over */
	public static volatile String order;

	public PayTask(Activity activity) {
	}

	public static void answer(String resultStatus, String resultMemo) {
		status = resultStatus;
		memo = resultMemo;
	}

	/** Alipay's result string for the order (payInfo: the order content with its sign) */
	public String pay(String payInfo, boolean isShowPayLoading) {
		order = payInfo;
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}
