package com.zallevan.vcall.modules.meeting.fragment;

import android.text.SpannableStringBuilder;

import com.zallevan.vcall.base.BaseFragment;

// SKELETON (meetings helper fills it)
public class OnlineMeetingFragment extends BaseFragment {
    @Override
    public SpannableStringBuilder getTitle() {
        return new SpannableStringBuilder("");
    }

    public void startUpdateData() {
    }

    public void stopUpdateData() {
    }

    public void refreshList() {
    }
}
