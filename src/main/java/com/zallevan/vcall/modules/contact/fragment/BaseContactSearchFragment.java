/*
 * Reuses the base contacts page, makes its search box visible and filters the enterprise contacts
 * by the typed text. Each text change trims and lower-cases the text into keyword and calls
 * refresh. refresh then calls getContactsList, which builds a new list of matching contacts on
 * every call.
 */
package com.zallevan.vcall.modules.contact.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zallevan.vcall.modules.contact.ContactDataUpdate;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The enterprise contacts whose name or numbers contain the text of the search box.
 */
public abstract class BaseContactSearchFragment extends BaseContactFragment {
	/**
	 * Empty at first, and contains("") is true, so every enterprise contact is listed until
	 * something is typed.
	 */
	private String keyword = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		EditText searchEt = (EditText) view.findViewById(R.id.search_et);
		searchEt.setVisibility(View.VISIBLE);
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Locale.US makes lower-casing independent of the device language, matching the
				// lower-casing of the contact text.
				keyword = s.toString().trim().toLowerCase(Locale.US);
				refresh();
			}
		});
		return view;
	}

	@Override
	protected List<MyContacts> getContactsList() {
		List<MyContacts> found = new ArrayList<>();
		for (MyContacts contacts : ContactDataUpdate.ContactsListCache.getEnterpriseContacts()) {
			// Name and numbers are joined with spaces. A keyword can therefore match across them;
			// for example, a name followed by part of the mobile number matches.
			String text = contacts.getName() + " " + contacts.getMobileNumber() + " " + contacts.getSipNumber();
			if (text.toLowerCase(Locale.US).contains(keyword)) {
				found.add(contacts);
			}
		}
		return found;
	}
}
