package com.zallevan.vcall.modules.main.activity.helper;

import android.app.Activity;

// SKELETON (main-screen helper fills it)
public class SimpleCallHelperActivity extends Activity {
    public static void start(Activity activity) {
    }
}
