/*
 * Shows a titled list whose rows come from getContactsList and whose check boxes show the hosting
 * BaseContactsActivity's selection. A row tap toggles that contact, or all of a group's members,
 * in the activity's selection; refresh then reads the list again and redraws it. The activity
 * calls refresh on the top page when the selection changes elsewhere. The page must be hosted by a
 * BaseContactsActivity, because both the tap handler and row drawing cast getActivity().
 */
package com.zallevan.vcall.modules.contact.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.base.BaseFragment;
import com.zallevan.vcall.exception.ContactsSelectMaxException;
import com.zallevan.vcall.modules.contact.ContactNumberHelper;
import com.zallevan.vcall.modules.contact.activity.BaseContactsActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.contact.group.GroupContacts;
import com.zallevan.vcall.utils.BitmapUtil;
import com.zallevan.vcall.utils.Util;
import com.zallevan.vcall.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of contacts whose rows tick the activity's selection. A page only supplies its
 * title and its list.
 */
public abstract class BaseContactFragment extends BaseFragment {
	/**
	 * Reads the contactsList field at draw time, so swapping the field and notifying is enough to
	 * show a new list.
	 */
	private final ContactsAdapter adapter = new ContactsAdapter();
	/**
	 * Empty until the first refresh, so the adapter starts with no rows.
	 */
	private List<MyContacts> contactsList = new ArrayList<>();
	protected ListView listView;

	protected abstract int getTitleId();

	protected abstract List<MyContacts> getContactsList();

	@Override
	public SpannableStringBuilder getTitle() {
		return new SpannableStringBuilder(BaseApp.getContext().getString(getTitleId()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contacts_page, container, false);
		((TextView) view.findViewById(R.id.title_tv)).setText(getTitle());
		listView = (ListView) view.findViewById(R.id.contacts_lv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The tapped item comes from the adapter, that is, from the list read by the last
				// refresh.
				onContactsClick((MyContacts) parent.getItemAtPosition(position));
			}
		});
		// Fills the list before the view is returned, so the first frame already shows the
		// contacts.
		refresh();
		return view;
	}

	/** Reads the list again and shows it with the current selection. */
	public void refresh() {
		// A subclass may return a live cache list or a freshly built list; either is shown as it
		// stands.
		contactsList = getContactsList();
		adapter.notifyDataSetChanged();
	}

	/** Ticks or unticks the contact; a group ticks all its members. */
	private void onContactsClick(MyContacts contacts) {
		BaseContactsActivity activity = (BaseContactsActivity) getActivity();
		try {
			if (contacts instanceof GroupContacts) {
				List<MyContacts> members = ((GroupContacts) contacts).getMembers();
				// A group counts as selected only when all its members are. Tapping a partly
				// selected group selects the rest; tapping a fully selected group deselects every
				// member.
				if (activity.isSelected(contacts)) {
					activity.deSelectContactsList(members);
				} else {
					// Can stop at the cap partway through; members added before that stay
					// selected.
					activity.selectContactsList(members);
				}
			} else if (activity.isSelected(contacts)) {
				activity.deSelectContacts(contacts);
			} else {
				activity.selectContacts(contacts);
			}
		} catch (ContactsSelectMaxException e) {
			Util.sendToast(getString(R.string.contacts_select_max, BaseContactsActivity.SELECT_MAX));
		}
		// Runs even after the cap toast, so rows added before the limit show as ticked.
		refresh();
	}

	private class ContactsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return contactsList.size();
		}

		@Override
		public Object getItem(int position) {
			return contactsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, since contacts have no numeric id.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled rows are reused, and every field below is set again so no old values
			// remain.
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_list_row, parent, false);
			}
			MyContacts contacts = contactsList.get(position);
			BitmapUtil.displayUserPhoto((ImageView) view.findViewById(R.id.photo_iv), contacts);
			((TextView) view.findViewById(R.id.name_tv)).setText(contacts.getName());
			((TextView) view.findViewById(R.id.number_tv)).setText(ContactNumberHelper.getSelectNumber(contacts));
			((CheckBox) view.findViewById(R.id.select_cb))
					.setChecked(((BaseContactsActivity) getActivity()).isSelected(contacts));
			return view;
		}
	}
}
