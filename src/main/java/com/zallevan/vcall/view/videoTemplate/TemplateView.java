/*
 * Lays out a grid of slots for a video template and tracks which attendee sits in each, keeping
 * userIds and numTypes parallel by index. setDatas loads the attendee list and the comma-separated
 * slot strings. setTemplateId must follow it, because it sets the slot count, pads both lists and
 * draws the grid. Tapping a slot starts the attendee picker with request code 3000, and the result
 * passed to onSelect rewrites that slot and redraws. getUserIds and getNumTypes join the first
 * slots entries back into comma-separated strings.
 */
package com.zallevan.vcall.view.videoTemplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.vcall.modules.caas.CaasHelper;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.meeting.VideoTemplateType;
import com.zallevan.vcall.modules.meeting.activity.MeetingAttendsSelectActivity;
import com.zallevan.vcall.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A video layout: one slot per picture, each showing the attendee put there (a tap picks another).
 * userIds and numTypes hold one entry per slot, empty for a slot with nobody.
 */
public class TemplateView extends LinearLayout {
	private List<MyContacts> attends = new ArrayList<MyContacts>();
	private List<String> userIds = new ArrayList<String>();
	private List<String> numTypes = new ArrayList<String>();
	private int templateId;
	/**
	 * Number of slots in the current template; getUserIds and getNumTypes read exactly this many
	 * entries, so both lists must hold at least this many.
	 */
	private int slots;

	public TemplateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setDatas(String userIds, String numTypes, CaasHistoryRecord record) {
		attends = CaasHelper.getContactsListByHistoryRecord(record);
		this.userIds = split(userIds);
		this.numTypes = split(numTypes);
	}

	private static List<String> split(String s) {
		// The -1 limit keeps trailing empty entries, so "u1,," gives three slots: "u1", "", "". A
		// null string gives an empty list, which setTemplateId then pads.
		return s == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(s.split(",", -1)));
	}

	public void setTemplateId(int id) {
		templateId = id;
		// Template ids are 1-based: id 1 reads the first VideoTemplateType.
		slots = VideoTemplateType.values()[id - 1].getSlots();
		while (userIds.size() < slots) {
			userIds.add("");
			numTypes.add("");
		}
		showSlots();
	}

	/**
	 * Drops empty and repeated slots, then appends every attendee not shown yet, so a larger
	 * layout fills up with the meeting's members.
	 */
	public void removeDupAndAddAll() {
		List<String> ids = new ArrayList<String>();
		List<String> types = new ArrayList<String>();
		for (int i = 0; i < userIds.size(); i++) {
			if (!userIds.get(i).isEmpty() && !ids.contains(userIds.get(i))) {
				ids.add(userIds.get(i));
				types.add(numTypes.get(i));
			}
		}
		for (MyContacts c : attends) {
			if (!ids.contains(c.getUserId())) {
				ids.add(c.getUserId());
				types.add(numType(c));
			}
		}
		userIds = ids;
		numTypes = types;
	}

	private static String numType(MyContacts c) {
		return c.getSelectType() == 3 ? "3" : "1";
	}

	public int getTemplateType() {
		return templateId;
	}

	public String getUserIds() {
		return TextUtils.join(",", userIds.subList(0, slots));
	}

	public String getNumTypes() {
		return TextUtils.join(",", numTypes.subList(0, slots));
	}

	/**
	 * Puts the attendee MeetingAttendsSelectActivity returned (null = nobody) into its slot.
	 */
	public void onSelect(Intent data) {
		MyContacts c = (MyContacts) data.getSerializableExtra("selectContact");
		int position = data.getIntExtra("ext_attend_position_on_template", 0);
		// A null contact writes an empty entry into both lists, so they stay parallel and the slot
		// shows as unfilled.
		userIds.set(position, c == null ? "" : c.getUserId());
		numTypes.set(position, c == null ? "" : numType(c));
		showSlots();
	}

	private MyContacts findAttend(String userId) {
		for (MyContacts c : attends) {
			if (c.getUserId().equals(userId)) {
				return c;
			}
		}
		return null;
	}

	private void showSlots() {
		removeAllViews();
		// Columns are the rounded-up square root of the slot count: 4 slots give 2 columns and 2
		// rows, while 5 slots give 3 columns, so the second row holds 2 slots that share its full
		// width.
		int columns = (int) Math.ceil(Math.sqrt(slots));
		LinearLayout row = null;
		for (int i = 0; i < slots; i++) {
			if (i % columns == 0) {
				row = new LinearLayout(getContext());
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			}
			final int position = i;
			// A slot whose id matches no attendee, an empty id included, shows its 1-based number
			// instead of a name.
			final MyContacts current = findAttend(userIds.get(i));
			TextView slot = new TextView(getContext());
			slot.setGravity(Gravity.CENTER);
			slot.setBackgroundColor(Color.LTGRAY);
			if (current == null) {
				slot.setText(String.valueOf(i + 1));
			} else {
				slot.setText(StringUtil.isBlank(current.getName()) ? current.getUserId() : current.getName());
			}
			slot.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the slot's current occupant, which may be null, and its position, so
					// the picker's result can be routed back through onSelect.
					MeetingAttendsSelectActivity.start((Activity) getContext(), attends, current, position, 3000);
				}
			});
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			lp.setMargins(1, 1, 1, 1);
			row.addView(slot, lp);
		}
	}
}
