package com.zallevan.vcall.modules.caas.fragment;

import android.text.SpannableStringBuilder;

import com.zallevan.vcall.base.BaseFragment;

// SKELETON (calls helper fills it)
public class SimpleCallFragment extends BaseFragment {
    @Override
    public SpannableStringBuilder getTitle() {
        return new SpannableStringBuilder("");
    }

    public boolean isKeyBoardShow() {
        return false;
    }

    public boolean setKeyBoardShowStatus(boolean show) {
        return show;
    }

    public void startCallInputNumber() {
    }

    public void deleteLastOneNumber() {
    }

    public void deleteAllNumber() {
    }

    public void updateRecords() {
    }
}
