package com.zallevan.vcall.modules.contact.fragment;

// SKELETON (contacts helper fills it)
public abstract class BaseContactSearchFragment extends BaseContactFragment {
}
