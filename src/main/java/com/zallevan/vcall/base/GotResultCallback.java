package com.zallevan.vcall.base;

/**
 * The answer of a server call, delivered on the main thread. T is the result type the answer is
 * parsed into (see ProtocolService).
 */
public interface GotResultCallback<T> {
	void onSuccess(T result);

	void onFailed(Exception e, String msg);
}
