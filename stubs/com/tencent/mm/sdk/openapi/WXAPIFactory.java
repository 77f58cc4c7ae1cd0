// Stand-in for the WeChat SDK's WXAPIFactory: there is no WeChat here, so it is not installed; only a
// test's own call may set `installed`. A request handed over is kept in `sent`.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	public static volatile boolean installed;
	public static volatile PayReq sent;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return installed;
			}

			public boolean isWXAppInstalled() {
				return installed;
			}

			public boolean sendReq(PayReq req) {
				if (installed) {
					sent = req;
				}
				return installed;
			}
		};
	}
}
