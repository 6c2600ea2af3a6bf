/*
 * Opens a mail composer on a mailto address built from mails; a null value gives an empty mailto
 * address.
 */
package com.zallevan.vcall.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MailUtil {
	/**
	 * Joins several addresses in one mailto: address.
	 */
	public static final String splite = ",";

	public static void sendMailTo(Activity activity, String mails) {
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + StringUtil.null2blank(mails))));
	}
}
