/*
 * Writes debug messages to the Android log, under the vcall tag unless a tag is given.
 */
package com.zallevan.vcall.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "vcall";

	public static void print(String msg) {
		print(TAG, msg);
	}

	public static void print(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
