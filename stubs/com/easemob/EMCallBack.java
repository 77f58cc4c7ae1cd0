// Stand-in for the Easemob IM SDK's EMCallBack: the outcome and progress of a send or a download.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
