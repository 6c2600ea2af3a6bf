package com.zallevan.vcall.modules.mina;

import android.content.Context;

// SKELETON (main-screen helper fills it)
public class ServiceManager {
    public ServiceManager(Context context) {
    }

    public void startService() {
    }
}
