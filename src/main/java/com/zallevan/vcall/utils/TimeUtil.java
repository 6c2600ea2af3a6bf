/*
 * Formats millisecond durations as minutes and seconds, and epoch milliseconds as full date-times
 * in the device's time zone.
 */
package com.zallevan.vcall.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	/**
	 * "m:ss", e.g. 125000 ms gives "2:05".
	 */
	public static String milliToMinute(long milli) {
		long seconds = milli / 1000;
		// Minutes are not capped at 59: 3725000 ms gives 3725 seconds, which is "62:05".
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	public static String getFullDateWithTimeSecond(long milli) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(milli));
	}
}
