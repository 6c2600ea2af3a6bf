/*
 * A contacts page listing the admins. It returns ContactDataUpdate's live admin list, so a refresh
 * after that list reloads shows the new contents.
 */
package com.zallevan.vcall.modules.contact.fragment.main;

import com.zallevan.vcall.modules.contact.ContactDataUpdate;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.contact.fragment.BaseContactFragment;
import com.zallevan.vcall.video.R;

import java.util.List;

public class AdminContactsFragment extends BaseContactFragment {
	@Override
	protected int getTitleId() {
		return R.string.contacts_admin;
	}

	@Override
	protected List<MyContacts> getContactsList() {
		return ContactDataUpdate.ContactsListCache.getAdmins();
	}
}
