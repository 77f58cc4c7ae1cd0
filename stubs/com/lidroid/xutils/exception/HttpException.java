// Stand-in for xUtils 2's HttpException: a failed request, with the HTTP status when there is one.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private int exceptionCode;

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(int code, String msg) {
		super(msg);
		exceptionCode = code;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
