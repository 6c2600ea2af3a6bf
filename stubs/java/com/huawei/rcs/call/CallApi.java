package com.huawei.rcs.call;

// SKELETON (video helper writes the stand-in)
public class CallApi {
    public static CallSession getForegroudCallSession() {
        return null;
    }
}
