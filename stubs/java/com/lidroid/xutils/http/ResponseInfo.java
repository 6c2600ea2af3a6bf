package com.lidroid.xutils.http;

/** Stand-in for the xUtils 2 library's ResponseInfo: the answer of a request. */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
