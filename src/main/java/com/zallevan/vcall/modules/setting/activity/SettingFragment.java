package com.zallevan.vcall.modules.setting.activity;

import android.text.SpannableStringBuilder;

import com.zallevan.vcall.base.BaseFragment;

// SKELETON (main-screen helper fills it)
public class SettingFragment extends BaseFragment {
    @Override
    public SpannableStringBuilder getTitle() {
        return new SpannableStringBuilder("");
    }
}
