// Stand-in for the Easemob IM SDK's EaseMobException: an IM failure with its error code.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	private final int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public EaseMobException(String message) {
		this(-1, message);
	}

	public int getErrorCode() {
		return errorCode;
	}
}
