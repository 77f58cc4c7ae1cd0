// Stand-in for the WeChat SDK's pay request (its fields, handed to WeChat by IWXAPI.sendReq).
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
