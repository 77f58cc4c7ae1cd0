// Stand-in for the Easemob IM SDK's FileMessageBody: a file's name, its local path and its address on the
// server, and the callback of its download.
package com.easemob.chat;

import java.io.File;

import com.easemob.EMCallBack;

public abstract class FileMessageBody extends MessageBody {
	String fileName, localUrl, remoteUrl;
	transient EMCallBack downloadCallback;

	FileMessageBody(File file) {
		fileName = file.getName();
		localUrl = file.getPath();
	}

	public String getFileName() {
		return fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setDownloadCallback(EMCallBack callback) {
		downloadCallback = callback;
	}
}
