package com.zallevan.vcall.base;

import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;

/**
 * A page of the main screen; its title shows on the toolbar while it is the current page.
 */
public abstract class BaseFragment extends Fragment {
	public abstract SpannableStringBuilder getTitle();
}
