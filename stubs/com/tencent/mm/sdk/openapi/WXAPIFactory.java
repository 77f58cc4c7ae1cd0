// Stand-in for the WeChat SDK's WXAPIFactory: WeChat counts as installed only when the package
// com.tencent.mm is (never here, unless a test installs it); a request is handed to it by an Intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return isWXAppInstalled();
			}

			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean sendReq(PayReq req) {
				if (!isWXAppInstalled()) {
					return false;
				}
				context.startActivity(new Intent().setClassName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity")
						.putExtra("_wxapi_payreq_appid", req.appId).putExtra("_wxapi_payreq_partnerid", req.partnerId)
						.putExtra("_wxapi_payreq_prepayid", req.prepayId).putExtra("_wxapi_payreq_packagevalue", req.packageValue)
						.putExtra("_wxapi_payreq_noncestr", req.nonceStr).putExtra("_wxapi_payreq_timestamp", req.timeStamp)
						.putExtra("_wxapi_payreq_sign", req.sign));
				return true;
			}
		};
	}
}
