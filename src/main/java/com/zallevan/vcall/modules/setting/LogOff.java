package com.zallevan.vcall.modules.setting;

// SKELETON (main-screen helper fills it)
public class LogOff {
    public static void byKickoff(String msg) {
    }
}
