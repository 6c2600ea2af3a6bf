package com.zallevan.vcall.modules.task.fragment;

import android.text.SpannableStringBuilder;

import com.zallevan.vcall.base.BaseFragment;

// SKELETON (tasks helper fills it)
public class TaskFragment extends BaseFragment {
    @Override
    public SpannableStringBuilder getTitle() {
        return new SpannableStringBuilder("");
    }

    public void refreshSentList() {
    }
}
