package com.zallevan.vcall.services;

/**
 * Stand-in for the Baidu statistics SDK the app starts: analytics can't be had here, so starting
 * only records that statistics started.
 */
public class BaiduStatServiceManager {
	private static boolean started = false;

	public static void start() {
		started = true;
	}

	public static boolean isStarted() {
		return started;
	}
}
