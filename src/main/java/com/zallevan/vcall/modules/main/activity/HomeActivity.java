package com.zallevan.vcall.modules.main.activity;

import android.app.Activity;

// SKELETON (main-screen helper fills it)
public class HomeActivity extends Activity {
}
