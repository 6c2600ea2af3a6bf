package com.huawei.rcs.call;

/**
 * A call of the CallApi stand-in.
 */
public class CallSession {
	private String number;

	CallSession(String number) {
		this.number = number;
	}

	/**
	 * The number called.
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * Hangs up: the call is no longer in progress.
	 */
	public void terminate() {
		if (CallApi.foreground == this) {
			CallApi.foreground = null;
		}
	}
}
