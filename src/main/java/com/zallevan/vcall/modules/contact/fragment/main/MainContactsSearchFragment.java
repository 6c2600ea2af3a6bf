package com.zallevan.vcall.modules.contact.fragment.main;

import android.text.SpannableStringBuilder;

import com.zallevan.vcall.modules.contact.fragment.BaseContactSearchFragment;

// SKELETON (contacts helper fills it)
public class MainContactsSearchFragment extends BaseContactSearchFragment {
    @Override
    public SpannableStringBuilder getTitle() {
        return new SpannableStringBuilder("");
    }
}
