/*
 * Builds the contacts tab on the base contact list. A header of page entries sits above the
 * favourites, which are followed by the groups. The list is redrawn after each successful
 * favourites update.
 */
package com.zallevan.vcall.modules.contact.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevan.vcall.modules.contact.ContactDataUpdate;
import com.zallevan.vcall.modules.contact.activity.BaseContactsActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.contact.fragment.BaseContactFragment;
import com.zallevan.vcall.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts tab: favourites and groups, under entries that open the other pages.
 */
public class MainContactFragment extends BaseContactFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base call runs first, and listView is used only after it has built the view.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Inflated against listView but not attached (false), so the header gets list layout
		// params and is added below.
		ViewGroup entries = (ViewGroup) inflater.inflate(R.layout.contacts_entries, listView, false);
		// In the order of BaseContactsActivity.openContactsPage.
		for (int i = 0; i < entries.getChildCount(); i++) {
			// The child index doubles as the page number: the first child opens page 0, the second
			// page 1, and so on.
			final int page = i;
			entries.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseContactsActivity) getActivity()).openContactsPage(page);
				}
			});
		}
		// Added as non-selectable, so the header area is not a list item click; each child handles
		// its own tap.
		listView.addHeaderView(entries, null, false);
		ContactDataUpdate.getInstance().addOnFavoritesUpdateListener(new BaseContactsActivity.OnUpdateComplete() {
			@Override
			public void onSuccess() {
				// refresh() is the base's and runs only on success; failures leave the list as it
				// was.
				refresh();
			}

			@Override
			public void onFailed(String msg) {
			}
		});
		return view;
	}

	@Override
	protected int getTitleId() {
		return R.string.contacts_title;
	}

	@Override
	protected List<MyContacts> getContactsList() {
		// A copy of the favourites, so adding the groups leaves the cached list untouched;
		// favourites come first, then groups.
		List<MyContacts> list = new ArrayList<>(ContactDataUpdate.ContactsListCache.getFavorites());
		list.addAll(ContactDataUpdate.ContactsListCache.getGroups());
		return list;
	}
}
