/*
 * Opens a messaging app on an smsto address built from the numbers, with body filled in; null
 * numbers give an empty address.
 */
package com.zallevan.vcall.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtil {
	/**
	 * Joins several numbers in one smsto: address.
	 */
	public static final String splite = ";";

	public static void sendSms(Activity activity, String numbers, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + StringUtil.null2blank(numbers)));
		intent.putExtra("sms_body", body);
		activity.startActivity(intent);
	}
}
