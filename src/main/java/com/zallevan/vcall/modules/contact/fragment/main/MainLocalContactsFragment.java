/*
 * Lists the phone's own contacts, read from the Android contacts provider on first use and kept
 * for later calls.
 */
package com.zallevan.vcall.modules.contact.fragment.main;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.modules.contact.dto.LocalContacts;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.contact.fragment.BaseContactFragment;
import com.zallevan.vcall.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts, one row per number; the number is also the contact's id.
 */
public class MainLocalContactsFragment extends BaseContactFragment {
	/**
	 * Null until the first getContactsList call fills it.
	 */
	private List<MyContacts> phoneContacts;

	@Override
	protected int getTitleId() {
		return R.string.contacts_local;
	}

	@Override
	protected List<MyContacts> getContactsList() {
		// Loaded only once; later calls return the same list, so numbers added on the phone
		// afterwards show only in a new fragment.
		if (phoneContacts == null) {
			phoneContacts = new ArrayList<>();
			// Only the name and number columns, sorted by display name; a contact with two numbers
			// gives two rows.
			Cursor cursor = BaseApp.getContext().getContentResolver().query(Phone.CONTENT_URI,
					new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME);
			while (cursor.moveToNext()) {
				MyContacts contacts = new LocalContacts();
				contacts.setName(cursor.getString(0));
				contacts.setUserId(cursor.getString(1));
				contacts.setMobileNumber(cursor.getString(1));
				phoneContacts.add(contacts);
			}
			// Closed once every row has been read.
			cursor.close();
		}
		return phoneContacts;
	}
}
