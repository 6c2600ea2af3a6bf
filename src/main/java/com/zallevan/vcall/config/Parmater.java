/*
 * Reads and writes the login token, user id, user name and last version in one private preference
 * file; each getter falls back to an empty string when nothing is saved.
 */
package com.zallevan.vcall.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallevan.vcall.base.BaseApp;

/**
 * The logged-in user and the app's saved state, kept in SharedPreferences.
 */
public class Parmater {
	private static final String PREFS = "parmater";

	private static SharedPreferences prefs() {
		return BaseApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getToken() {
		return prefs().getString("token", "");
	}

	public static String getCurrUserId() {
		return prefs().getString("userId", "");
	}

	public static String getCurrUserName() {
		return prefs().getString("userName", "");
	}

	public static void saveLogin(String token, String userId, String userName) {
		// All three login values go out in one commit, so they are saved together; clearLogin
		// removes the same three keys and leaves lastVersion in place.
		prefs().edit().putString("token", token).putString("userId", userId).putString("userName", userName).commit();
	}

	public static void clearLogin() {
		prefs().edit().remove("token").remove("userId").remove("userName").commit();
	}

	public static void saveLastVersion(String version) {
		prefs().edit().putString("lastVersion", version).commit();
	}
}
