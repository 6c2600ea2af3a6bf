package com.zallevan.vcall.modules.main.dto.send;

/**
 * Tells the server that this device takes no push token: an empty one clears it.
 */
public class ClearDeviceToken {
	private String deviceToken = "";

	public String getDeviceToken() {
		return deviceToken;
	}
}
