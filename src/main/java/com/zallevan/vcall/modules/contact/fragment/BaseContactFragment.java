package com.zallevan.vcall.modules.contact.fragment;

import com.zallevan.vcall.base.BaseFragment;

// SKELETON (contacts helper fills it)
public abstract class BaseContactFragment extends BaseFragment {
}
