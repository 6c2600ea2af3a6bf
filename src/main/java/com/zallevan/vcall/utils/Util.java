/*
 * Shows short toasts from text or string resources through the application context, and reads the
 * app's version name.
 */
package com.zallevan.vcall.utils;

import android.content.Context;
import android.widget.Toast;

import com.zallevan.vcall.base.BaseApp;

public class Util {
	public static void sendToast(String msg) {
		Toast.makeText(BaseApp.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void sendToast(int resId) {
		sendToast(BaseApp.getContext().getString(resId));
	}

	public static String getCurrAppVersion() {
		Context context = BaseApp.getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any failure of the lookup gives an empty version instead of an exception.
			return "";
		}
	}
}
