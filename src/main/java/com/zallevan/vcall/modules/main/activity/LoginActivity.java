package com.zallevan.vcall.modules.main.activity;

import com.zallevan.vcall.base.BaseSessionActivity;

// SKELETON (main-screen helper fills it)
public class LoginActivity extends BaseSessionActivity {
}
