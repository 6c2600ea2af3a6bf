package com.lidroid.xutils.exception;

/**
 * Stand-in for the xUtils 2 library's HttpException: the HTTP status (0 for a network failure)
 * with the failure as cause, and for an HTTP error the status and reason as message.
 */
public class HttpException extends Exception {
	private int exceptionCode;

	public HttpException(int exceptionCode, Throwable cause) {
		super(cause);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(int exceptionCode, String detailMessage, Throwable cause) {
		super(detailMessage, cause);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
