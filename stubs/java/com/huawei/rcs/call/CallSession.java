package com.huawei.rcs.call;

// SKELETON (video helper writes the stand-in)
public class CallSession {
}
