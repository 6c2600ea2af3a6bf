package com.huawei.rcs.call;

/**
 * Stand-in for the phone's RCS/SIP video-call SDK (a device service): no media, it only keeps the
 * call in progress in memory.
 */
public class CallApi {
	static CallSession foreground;

	/**
	 * Places a video call; it becomes the call in progress.
	 */
	public static CallSession initiateVideoCall(String number) {
		foreground = new CallSession(number);
		return foreground;
	}

	/**
	 * The call in progress, or null.
	 */
	public static CallSession getForegroudCallSession() {
		return foreground;
	}
}
