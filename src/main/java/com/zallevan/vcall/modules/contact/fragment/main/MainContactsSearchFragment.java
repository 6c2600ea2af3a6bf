/*
 * Gives the base search fragment its title, the contacts-search string; the searching itself is
 * the base's.
 */
package com.zallevan.vcall.modules.contact.fragment.main;

import com.zallevan.vcall.modules.contact.fragment.BaseContactSearchFragment;
import com.zallevan.vcall.video.R;

public class MainContactsSearchFragment extends BaseContactSearchFragment {
	@Override
	protected int getTitleId() {
		return R.string.contacts_search;
	}
}
