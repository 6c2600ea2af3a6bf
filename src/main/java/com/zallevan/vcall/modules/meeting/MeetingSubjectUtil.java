/*
 * Builds default meeting subjects from a string resource and a counter in private shared
 * preferences, with separate counters for voice and video.
 */
package com.zallevan.vcall.modules.meeting;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.video.R;

/**
 * Default meeting subjects, numbered ("Voice meeting 1", ...): the number moves on once a subject
 * was used for a meeting.
 */
public class MeetingSubjectUtil {

	private static SharedPreferences prefs() {
		return BaseApp.getContext().getSharedPreferences("meeting_subject", Context.MODE_PRIVATE);
	}

	private static String subject(int resId, String key) {
		// An unset counter reads as 1, so the first subject is numbered 1; the number fills the
		// resource's placeholder.
		return BaseApp.getContext().getString(resId, prefs().getInt(key, 1));
	}

	private static void used(String key) {
		// Example: a stored 3 becomes 4, and an unset counter becomes 2; commit writes
		// synchronously.
		prefs().edit().putInt(key, prefs().getInt(key, 1) + 1).commit();
	}

	public static String getVoiceSubject() {
		return subject(R.string.voice_meeting_subject, "voice");
	}

	public static String getVideoSubject() {
		return subject(R.string.video_meeting_subject, "video");
	}

	public static void onVoiceSubjectUsed() {
		used("voice");
	}

	public static void onVideoSubjectUsed() {
		used("video");
	}
}
