package com.zallevan.vcall.modules.caas.activity;

import android.app.Activity;

import com.zallevan.vcall.base.BaseSessionActivity;

// SKELETON (contacts helper fills it)
public class NewNoticeActivity extends BaseSessionActivity {
    public static void start(Activity activity, String key) {
    }
}
