/*
 * Saves the server's comma-separated function codes under one preference key and answers whether a
 * given code is among them.
 */
package com.zallevan.vcall.config;

import android.content.Context;

import com.zallevan.vcall.base.BaseApp;

/**
 * The functions the user may use, as the server lists them: comma-separated codes.
 */
public class FunctionAuthCache {
	private static final String PREFS = "function_auth";

	public static void saveFunctionAuths(String auths) {
		BaseApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("auths", auths).commit();
	}

	private static boolean hasAuth(String code) {
		String auths = BaseApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("auths", "");
		// Wrapping both sides in commas matches whole codes only: "voiceMeeting,videoMeeting"
		// becomes ",voiceMeeting,videoMeeting,", which contains ",videoMeeting," but not
		// ",video,".
		return ("," + auths + ",").contains("," + code + ",");
	}

	public static boolean isVoiceMeetingHasAuth() {
		return hasAuth("voiceMeeting");
	}

	public static boolean isVideoMeetingHasAuth() {
		return hasAuth("videoMeeting");
	}

	public static boolean isVoiceNoticeHasAuth() {
		return hasAuth("voiceNotice");
	}
}
