/*
 * Runs the new-meeting form. It fills the defaults (subject, host, a start one hour from now and
 * an end one hour later) and takes attendees from a history record or a passed selection. On send
 * it turns the form into a StartMultiCall posted through CaasHelper. The attendee, notify-type and
 * meeting-type screens report back through onActivityResult under request codes 105, 1100 and
 * 1101. The chosen times live on the start and end views as Calendar tags, and subclasses change
 * layout, type and texts through the protected hooks.
 */
package com.zallevan.vcall.modules.meeting.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.base.GotResultCallback;
import com.zallevan.vcall.config.Parmater;
import com.zallevan.vcall.modules.caas.CaasHelper;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.caas.dto.result.CaasRecordStatusResult;
import com.zallevan.vcall.modules.caas.dto.send.StartMultiCall;
import com.zallevan.vcall.modules.contact.*;
import com.zallevan.vcall.modules.contact.activity.BaseContactsActivity;
import com.zallevan.vcall.modules.contact.activity.MeetingSelectContactsActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.contact.group.GroupContacts;
import com.zallevan.vcall.utils.*;
import com.zallevan.vcall.video.R;
import com.zallevan.vcall.view.AttendGridView;
import com.zallevan.vcall.view.Toolbar;
import com.zallevan.vcall.view.VSwitch;

import java.util.*;

/**
 * The advanced new-meeting form; the toolbar's right button sends it. Subclasses give the type,
 * title and default subject.
 */
public class NewMeetingActivity extends BaseSessionActivity {
	/**
	 * Extra key for a serialized attendee selection, used both to read the incoming selection and
	 * to hand the attendees back.
	 */
	private static final String SELECT_KEY = "ext.meeting.select.contacts.key";

	@ViewInject(R.id.meeting_toolbar)
	protected Toolbar toolbar;
	@ViewInject(R.id.name_value_et)
	private EditText nameEt;
	@ViewInject(R.id.host_value_tv)
	private TextView hostTv;
	@ViewInject(R.id.schedule_sw)
	private VSwitch scheduleSw;
	@ViewInject(R.id.start_value_tv)
	private TextView startTv;
	@ViewInject(R.id.end_value_tv)
	private TextView endTv;
	@ViewInject(R.id.remind_sw)
	protected VSwitch remindSw;
	@ViewInject(R.id.notify_type_tv)
	private TextView notifyTypeTv;
	@ViewInject(R.id.attend_gv)
	protected AttendGridView attendGv;

	/**
	 * Set from the meeting-type screen's result; 3 means video wherever it is checked here, and
	 * any other value means voice.
	 */
	protected int meetingType;
	/** 0..7 as in SelectMeetingNotifyTypeActivity. */
	protected int meetingNotifyType;
	/**
	 * Set only after the server accepts the meeting, so finish knows not to hand the attendees
	 * back.
	 */
	private boolean sent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		ViewUtils.inject(this);
		// Any other layout is a subclass's basic screen; the advanced layout keeps its options.
		if (getLayoutId() != R.layout.activity_new_meeting) {
			// The basic screen: favourites and a send button in place of the options.
			findViewById(R.id.options_ly).setVisibility(View.GONE);
			findViewById(R.id.favorite_lv).setVisibility(View.VISIBLE);
			findViewById(R.id.submit_bt).setVisibility(View.VISIBLE);
			// On the basic screen the right button is labelled as the advanced option, but its
			// click still goes to attemptSendMeeting, which subclasses may override.
			toolbar.rightBt.setText(R.string.meeting_advanced);
		}

		toolbar.rightBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attemptSendMeeting(v);
			}
		});
		nameEt.setText(createDefaultMeetingName());
		// The host shown is always the logged-in user.
		showHoster(ContactsCache.getInstance().getContactsByUserId(Parmater.getCurrUserId()));
		// Example: opened at 14:20:37, the start shows 15:20:37 and the end 16:20:37; seconds stay
		// until a picker clears them.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.HOUR_OF_DAY, 1);
		showTime(startTv, start);
		// Cloned so that moving the end does not move the start; both calendars stay live as view
		// tags.
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.HOUR_OF_DAY, 1);
		showTime(endTv, end);
		showMeetingNotifyType();

		// With a record, the attendees come from it without its host; otherwise they come from the
		// selection passed under SELECT_KEY.
		CaasHistoryRecord record = (CaasHistoryRecord) getIntent().getSerializableExtra("ext_meeting_detail");
		attendGv.setAttends(record != null ? CaasHelper.getContactsListByHistoryRecordWithoutHost(record)
				: BaseContactsActivity.Selected.loadSelected(getIntent().getStringExtra(SELECT_KEY)));
		attendGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell one past the last attendee opens contact selection, so with 3 attendees
				// that is position 3; taps on attendees do nothing here.
				if (position == attendGv.getAttends().size()) {
					selectCalledFromContacts();
				}
			}
		});
	}

	@Override
	public String getToolbarTitle() {
		return getTitleStr();
	}

	protected int getLayoutId() {
		return R.layout.activity_new_meeting;
	}

	protected int getMeetingType() {
		return meetingType;
	}

	/** The number type of attendees who did not pick their terminal (3). */
	protected int getDefaultCallNumType() {
		return 1;
	}

	protected String getTitleStr() {
		return "";
	}

	protected String createDefaultMeetingName() {
		return "";
	}

	protected void onSubmitMeetingSuccess() {
	}

	protected void attemptSendMeeting(final View v) {
		// Null means a check failed and a toast was already shown, so nothing is sent.
		final StartMultiCall startMultiCall = createStartMeetingData();
		if (startMultiCall == null) {
			return;
		}
		showProgress();
		// The pressed button stays disabled until the reply so a second tap cannot send again;
		// only a failure enables it, since success finishes the screen.
		v.setEnabled(false);
		new CaasHelper().startMeeting(startMultiCall, new GotResultCallback<CaasRecordStatusResult>() {
			@Override
			public void onSuccess(CaasRecordStatusResult result) {
				hideProgress();
				onSubmitMeetingSuccess();
				// A start time of 0 means the schedule switch was off, so the live meeting's panel
				// opens; a scheduled meeting just closes the form.
				if (startMultiCall.getStartTime() == 0) {
					MeetingPanelActivity.start(NewMeetingActivity.this, result.getData());
				}
				// Set before finish so the overridden finish sees the meeting as sent and skips
				// the hand-back.
				sent = true;
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailed(Exception e, String msg) {
				hideProgress();
				Util.sendToast(msg);
				v.setEnabled(true);
			}
		});
	}

	protected StartMultiCall createStartMeetingData() {
		String name = nameEt.getText().toString().trim();
		List<MyContacts> attends = attendGv.getAttends();
		if (StringUtil.isBlank(name)) {
			Util.sendToast(R.string.meeting_name_empty);
			return null;
		}
		if (attends.isEmpty()) {
			Util.sendToast(R.string.meeting_no_attends);
			return null;
		}
		StringBuilder outOffs = new StringBuilder();
		StringBuilder numTypes = new StringBuilder();
		for (MyContacts contacts : attends) {
			// Each attendee is sent by user id, or by the number chosen through
			// ContactNumberHelper if it has none; outOffs and numTypes line up by position.
			outOffs.append(',').append(StringUtil.isNotBlank(contacts.getUserId()) ? contacts.getUserId() : ContactNumberHelper.getSelectNumber(contacts));
			// Example: attendees with select types 3 and 1 and a default of 1 give numTypes "3,1".
			numTypes.append(',').append(contacts.getSelectType() == 3 ? 3 : getDefaultCallNumType());
		}
		long start = ((Calendar) startTv.getTag()).getTimeInMillis();
		StartMultiCall data = new StartMultiCall();
		data.setCallType(getMeetingType());
		data.setCallName(name);
		// substring(1) drops the comma before the first entry; the attendee list is non-empty
		// here, so there is one to drop.
		data.setOutOffs(outOffs.substring(1));
		data.setNumTypes(numTypes.substring(1));
		data.setStartTime(scheduleSw.isChecked() ? start : 0);
		// The length in milliseconds, counted from the start field even when not scheduled; 15:00
		// to 16:30 gives 5 400 000.
		data.setConferenceTime(((Calendar) endTv.getTag()).getTimeInMillis() - start);
		data.setAlertBeforeStart(remindSw.isChecked() ? 1 : 0);
		data.setRemindFlag(meetingNotifyType);
		return data;
	}

	/** A host missing from the contacts cache shows as the user. */
	protected void showHoster(MyContacts hoster) {
		hostTv.setText(getString(R.string.meeting_host, hoster == null ? Parmater.getCurrUserName() : hoster.getName()));
	}

	/** The calendar stays on the view as its tag: the form's time. */
	protected void showTime(TextView textView, Calendar calendar) {
		textView.setTag(calendar);
		textView.setText(getString(textView == startTv ? R.string.meeting_start : R.string.meeting_end,
				TimeUtil.getFullDateWithTimeSecond(calendar.getTimeInMillis())));
	}

	/** The date, then the time of day, to the minute. */
	@OnClick({R.id.start_value_tv, R.id.end_value_tv})
	private void onClickTime(final View v) {
		// The pickers edit the view's own Calendar in place, so the tag read at send time already
		// holds the new values.
		final Calendar c = (Calendar) v.getTag();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
				// The time dialog opens only after a date is set; cancelling either dialog leaves
				// the calendar unchanged, since it is changed only in onTimeSet.
				new TimePickerDialog(NewMeetingActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Seconds and milliseconds are cleared, so a picked time is exact to the
						// minute; the month stays zero-based, as the picker gives it.
						c.set(year, month, dayOfMonth, hourOfDay, minute, 0);
						c.set(Calendar.MILLISECOND, 0);
						showTime((TextView) v, c);
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	protected void showMeetingNotifyType() {
		// meetingNotifyType indexes the notify-types array directly, so it must stay within that
		// array's range.
		notifyTypeTv.setText(getString(R.string.meeting_notify, getResources().getStringArray(R.array.meeting_notify_types)[meetingNotifyType]));
	}

	@OnClick(R.id.notify_type_tv)
	private void onClickNotifyType(View v) {
		// Request code 1100; the choice comes back in onActivityResult.
		SelectMeetingNotifyTypeActivity.start(this, meetingNotifyType, 1100);
	}

	@OnClick(R.id.meeting_type_ly)
	private void onClickMeetingType(View v) {
		SelectMeetingTypeActivity.start(this, meetingType, 1101);
	}

	protected void selectCalledFromContacts() {
		// Request code 105; video meetings (type 3) pass action_select_by_video_meeting and the
		// others an empty action.
		MeetingSelectContactsActivity.start(this, attendGv.getAttends(), 105, getMeetingType() == 3 ? "action_select_by_video_meeting" : "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed child screen changes nothing; data is read only on RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 105) {
			attendGv.setAttends(BaseContactsActivity.Selected.loadSelected(data.getStringExtra(SELECT_KEY)));
		} else if (requestCode == 1100) {
			// A missing extra falls back to 0, the first notify type.
			meetingNotifyType = data.getIntExtra("meeting_notify_type_select_result", 0);
			showMeetingNotifyType();
		} else if (requestCode == 1101) {
			// A missing extra keeps the current type.
			meetingType = data.getIntExtra("meeting_type_select_result", meetingType);
			((TextView) findViewById(R.id.meeting_type_ly)).setText(getString(R.string.meeting_type,
					getString(meetingType == 3 ? R.string.video_meeting : R.string.voice_meeting)));
		}
	}

	/** Opened from the basic screen, leaving without sending hands the attendees back to it. */
	@Override
	public void finish() {
		// Only when not sent and started with action_new_from_base_mode; the hand-back is a cancel
		// result carrying the serialized attendees.
		if (!sent && "action_new_from_base_mode".equals(getIntent().getAction())) {
			setResult(RESULT_CANCELED, new Intent().putExtra(SELECT_KEY, BaseContactsActivity.Selected.saveSelected(attendGv.getAttends())));
		}
		super.finish();
	}

	/** A copy: the caller adds the groups to it. */
	protected List<MyContacts> getFavoriteContacts() {
		return new ArrayList<MyContacts>(ContactDataUpdate.ContactsListCache.getFavorites());
	}

	protected List<GroupContacts> getGroupContacts() {
		return ContactDataUpdate.ContactsListCache.getGroups();
	}

	/**
	 * Registers with the shared ContactDataUpdate instance, for subclasses that show favourites.
	 */
	protected void setOnFavoritesUpdateListener(BaseContactsActivity.OnUpdateComplete listener) {
		ContactDataUpdate.getInstance().addOnFavoritesUpdateListener(listener);
	}

	/**
	 * A row per favourite or group; ticking adds the contact (a group: its members) to the hosting
	 * form's attendees, unticking takes them out.
	 */
	public static class FavoriteContactsAdapter extends BaseAdapter {
		/**
		 * The context must be a NewMeetingActivity, or the constructor's cast fails.
		 */
		private final NewMeetingActivity activity;
		private final List<MyContacts> list;

		public FavoriteContactsAdapter(Context context, List<MyContacts> list) {
			this.activity = (NewMeetingActivity) context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are plain CheckBoxes, reused when the list passes one back.
			CheckBox cb = convertView == null ? new CheckBox(activity) : (CheckBox) convertView;
			MyContacts contacts = list.get(position);
			final List<MyContacts> members = contacts instanceof GroupContacts
					? ((GroupContacts) contacts).getMembers() : Collections.singletonList(contacts);
			// The old listener is cleared first, so setting a reused box's state does not fire it
			// and change the attendees.
			cb.setOnCheckedChangeListener(null);
			cb.setText(contacts.getName());
			// Ticked only when every member is already an attendee; a group with one member
			// missing shows unticked, and an empty group always shows ticked.
			cb.setChecked(activity.attendGv.getAttends().containsAll(members));
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					List<MyContacts> attends = activity.attendGv.getAttends();
					// Removing first stops members appearing twice when a partly present group is
					// ticked; unticking takes all of them out, even ones added another way.
					attends.removeAll(members);
					if (isChecked) {
						attends.addAll(members);
					}
					// Set back so the grid redraws with the edited list.
					activity.attendGv.setAttends(attends);
					// All rows are redrawn, since one tick can change others, such as a group and
					// a contact in it.
					notifyDataSetChanged();
				}
			});
			return cb;
		}
	}
}
