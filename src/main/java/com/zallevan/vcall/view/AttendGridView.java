/*
 * Shows a list of contacts as a grid that ends in one extra add cell. The adapter counts the
 * attendees plus one and returns null as the item at the last position, which getView draws as the
 * add icon. The other cells show the contact's photo and name, or its selected number when the
 * name is blank. onMeasure lets the grid take its full content height so it can sit inside a
 * scrolling parent.
 */
package com.zallevan.vcall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.vcall.modules.contact.ContactNumberHelper;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.utils.BitmapUtil;
import com.zallevan.vcall.utils.StringUtil;
import com.zallevan.vcall.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendees of a meeting form at full height, one cell each, then an "add" cell (the host
 * screen's item click opens the contacts picker on it).
 */
public class AttendGridView extends GridView {
	/**
	 * Always the grid's own list, because setAttends copies whatever it is given.
	 */
	private List<MyContacts> attends = new ArrayList<MyContacts>();

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			// The extra position is the add cell: with three attendees, positions 0 to 2 are
			// contacts and position 3 is add.
			return attends.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position < attends.size() ? attends.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is filled in completely below, the sign included, so nothing from
			// its previous position remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.meeting_attend_grid_item, parent, false);
			}
			ImageView photo = (ImageView) convertView.findViewById(R.id.contact_select_grid_item_photo_iv);
			TextView name = (TextView) convertView.findViewById(R.id.contact_select_grid_item_name_tv);
			MyContacts contacts = (MyContacts) getItem(position);
			if (contacts == null) {
				photo.setImageResource(R.drawable.ico_caller_add);
				name.setText(R.string.caller_add);
			} else {
				BitmapUtil.displayUserPhoto(photo, contacts);
				name.setText(StringUtil.isBlank(contacts.getName()) ? ContactNumberHelper.getSelectNumber(contacts) : contacts.getName());
			}
			// The sign shows only for contacts whose selectType is 3; the add cell never shows it.
			convertView.findViewById(R.id.sip_sign_iv).setVisibility(contacts != null && contacts.getSelectType() == 3 ? VISIBLE : INVISIBLE);
			return convertView;
		}
	};

	public AttendGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height this large makes GridView measure every row, so the grid is as tall as
		// its content instead of scrolling by itself. The shift keeps the value inside the size
		// bits of a MeasureSpec.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public void setAttends(List<MyContacts> attends) {
		// null gives an empty grid that shows only the add cell; the copy keeps later changes to
		// the caller's list away from the adapter.
		this.attends = attends == null ? new ArrayList<MyContacts>() : new ArrayList<MyContacts>(attends);
		adapter.notifyDataSetChanged();
	}

	public List<MyContacts> getAttends() {
		// Returns the grid's own list, not a copy.
		return attends;
	}
}
