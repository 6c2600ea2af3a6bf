package com.zallevan.vcall.modules.contact.fragment.main;

import android.text.SpannableStringBuilder;

import com.zallevan.vcall.modules.contact.fragment.BaseContactFragment;

// SKELETON (contacts helper fills it)
public class MainContactFragment extends BaseContactFragment {
    @Override
    public SpannableStringBuilder getTitle() {
        return new SpannableStringBuilder("");
    }
}
