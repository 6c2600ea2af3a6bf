/*
 * Looks up server settings in a private preference file and uses the string resource of the same
 * setting when no value is saved.
 */
package com.zallevan.vcall.config;

import android.content.Context;

import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.video.R;

/**
 * Where the server is: a saved value, else the default in res/values.
 */
public class ServerConfigCache {
	private static final String PREFS = "server_config";

	private static String get(String key, int defaultResId) {
		Context context = BaseApp.getContext();
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, context.getString(defaultResId));
	}

	public static String getCaasServerUrl() {
		return get("caas_server_url", R.string.caas_server_url);
	}

	public static String getPushHost() {
		return get("push_host", R.string.push_host);
	}

	public static int getPushPort() {
		// The port is kept as text, so a saved or default value that is not a whole number makes
		// parseInt throw NumberFormatException.
		return Integer.parseInt(get("push_port", R.string.push_port));
	}
}
