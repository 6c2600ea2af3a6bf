package com.zallevan.vcall.modules.meeting;

// SKELETON (meetings helper fills it)
public class MeetingSubjectUtil {
    public static String getVoiceSubject() {
        return "";
    }

    public static String getVideoSubject() {
        return "";
    }

    public static void onVoiceSubjectUsed() {
    }

    public static void onVideoSubjectUsed() {
    }
}
