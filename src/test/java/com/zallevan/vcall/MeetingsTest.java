/*
 * Robolectric tests for the meeting screens, run against the server field inherited from
 * LoggedInTest. They cover the main meeting tab, the basic and advanced voice meeting forms,
 * editing, and the attendee grid. Each test builds activities itself through start() and drives
 * them with clicks. Results are carried between screens by hand with request() and reply(),
 * because a built activity does not launch the screens it starts. started() and request() consume
 * Robolectric's queues, so each name or request is read once and a later call sees only what came
 * after.
 */
package com.zallevan.vcall;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.contact.ContactDataUpdate;
import com.zallevan.vcall.modules.meeting.activity.*;
import com.zallevan.vcall.modules.main.activity.MainActivity;
import com.zallevan.vcall.utils.*;
import com.zallevan.vcall.view.AttendGridView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.zallevan.vcall.video.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class MeetingsTest extends LoggedInTest {

	/**
	 * setup() runs the activity through create, start and resume, so its views exist before the
	 * test touches them.
	 */
	private static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static String text(Activity a, int id) {
		// Assumes the id names a TextView; any other view type throws ClassCastException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Drains every intent a started since the last drain and joins their short names, newest first
	 * as Robolectric hands them out. The regex drops everything up to the last dot and the word
	 * Activity, so .modules.meeting.activity.EditMeetingActivity becomes EditMeeting.
	 */
	private static String started(Activity a) {
		String s = "";
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
			s += i.getComponent().getShortClassName().replaceAll(".*\\.|Activity", "") + " ";
		}
		return s.trim();
	}

	/**
	 * Pops one pending startActivityForResult request, so two calls read two different requests.
	 */
	private static IntentForResult request(Activity a) {
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/**
	 * Hands b's result code and data to a as if b had finished, matched to request r. b must
	 * already have set its result, for example through a back press or a click that finishes it.
	 */
	private static void reply(Activity a, IntentForResult r, Activity b) {
		shadowOf(a).receiveResult(r.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
	}

	/**
	 * -1 is Activity.RESULT_OK, so the send must end in success and not just finish the screen.
	 */
	private static void sent(Activity a, int button) {
		click(a, button);
		TestEnv.waitFor(a::isFinishing);
		assertEquals(-1, shadowOf(a).getResultCode());
	}

	private static AttendGridView attends(Activity a) {
		return (AttendGridView) a.findViewById(attend_gv);
	}

	/**
	 * Turns server JSON into the record object that screens take as an intent extra.
	 */
	private CaasHistoryRecord record(String json) {
		return JSONUtils.fromJson(json, CaasHistoryRecord.class);
	}

	@Test
	public void meetingTabListsPollsAndOffersRowActions() {
		MainActivity host = start(MainActivity.class, new Intent());
		assertEquals("Meetings", text(host, title_tv));
		// Moves the paused main looper's clock 300 ms ahead, so tasks posted with a delay inside
		// that span run before the list is polled.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		ListView list = (ListView) host.findViewById(meeting_lv);
		TestEnv.waitFor(() -> list.getCount() == 2);
		// Row views come straight from the adapter, so their buttons can be clicked without the
		// list being laid out.
		View s1 = list.getAdapter().getView(0, null, list);
		View s2 = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, s1.findViewById(edit_bt).getVisibility());
		s1.findViewById(enter_bt).performClick();
		s2.findViewById(video_bt).performClick();
		s2.findViewById(attends_bt).performClick();
		s2.findViewById(edit_bt).performClick();
		click(host, new_video_meeting_bt);
		// Names come back newest first, so this is the click order reversed: MeetingPanel is from
		// enter on the first row, and NewSimpleVideoMeeting is from the last click.
		assertEquals("NewSimpleVideoMeeting EditMeeting MeetingAttendList AttendVideoPanel MeetingPanel", started(host));
		// The for-result requests are read apart from started(), and each request() call takes a
		// different one.
		assertEquals(800, request(host).requestCode + request(host).requestCode);

		// After the saved login switches to u1003, five seconds of looper time let the tab reload,
		// and that user sees one meeting.
		TestEnv.login(server, "u1003");
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		TestEnv.waitFor(() -> list.getCount() == 1);
	}

	@Test
	public void basicScreenTicksGroupGoesAdvancedAndBackThenSends() {
		// Loads the contacts cache and waits until it holds one group before the basic form opens.
		ContactDataUpdate.getInstance().initContactsListCache();
		TestEnv.waitFor(() -> ContactDataUpdate.ContactsListCache.getGroups().size() == 1);
		Activity a = start(NewSimpleVoiceMeetingActivity.class, new Intent());
		ListView favs = (ListView) a.findViewById(favorite_lv);
		((CheckBox) favs.getAdapter().getView(2, null, favs)).setChecked(true);
		// Ticking the row at position 2 of the favorites list adds to the grid, which then holds
		// three attendees.
		assertEquals(3, attends(a).getAttends().size());

		click(a, title_right_bt);
		IntentForResult adv = request(a);
		assertEquals(1200, adv.requestCode);
		Activity b = start(NewVoiceMeetingActivity.class, adv.intent);
		// Keeps only the first attendee. The back press then returns the list, and reply() copies
		// it into the basic form, leaving one.
		attends(b).setAttends(attends(b).getAttends().subList(0, 1));
		b.onBackPressed();
		reply(a, adv, b);
		assertEquals(1, attends(a).getAttends().size());

		// Sending starts MeetingPanel. NewVoiceMeeting is the earlier advanced request, which is
		// still queued because nothing drained it.
		sent(a, submit_bt);
		assertEquals("MeetingPanel NewVoiceMeeting", started(a));
	}

	@Test
	public void advancedFormPicksAttendeesAndNotifyTypeRefusesNoNameAndSchedules() {
		// The s1 record comes in as an extra, so the form opens prefilled with its name and host.
		Activity a = start(NewVoiceMeetingActivity.class,
				new Intent().putExtra("ext_meeting_detail", record(server.getRecord("s1"))));
		assertEquals("Voice meeting 1", text(a, name_value_et));
		assertEquals("Host: Zhang Wei", text(a, host_value_tv));
		// Tapping grid position 2 asks for contacts for a result. The request stays queued and
		// shows up at the end as MeetingSelectContacts.
		attends(a).performItemClick(null, 2, 2);
		assertEquals(105, request(a).requestCode);

		// The notify-type screen runs on its own: two options are ticked, and its title button
		// sets the result that the form then shows.
		click(a, notify_type_tv);
		IntentForResult notify = request(a);
		Activity n = start(SelectMeetingNotifyTypeActivity.class, notify.intent);
		click(n, mail_layout);
		click(n, notice_layout);
		click(n, title_right_bt);
		reply(a, notify, n);
		assertEquals("Notify by: Mail + Notice", text(a, notify_type_tv));

		// Turning scheduling on fills the start field. Its Calendar tag is cloned so that a change
		// made in place to the tag object cannot make the later equality check pass trivially.
		click(a, schedule_sw);
		String start = text(a, start_value_tv);
		Calendar startTime = (Calendar) ((Calendar) a.findViewById(start_value_tv).getTag()).clone();
		// Cancelling at the time step after choosing a date must leave both the text and the tag
		// unchanged.
		click(a, start_value_tv);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2030, 0, 2);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(start, text(a, start_value_tv));
		assertEquals(startTime, a.findViewById(start_value_tv).getTag());
		click(a, start_value_tv);
		date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Date months count from zero, so 2030, 0, 2 is 2 January 2030. With 9:30 added, the field
		// reads Start: 2030-01-02 09:30:00.
		date.updateDate(2030, 0, 2);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.waitFor(() -> text(a, start_value_tv).equals("Start: 2030-01-02 09:30:00"));
		click(a, remind_sw);
		EditText name = (EditText) a.findViewById(name_value_et);
		// A name of one space counts as no name and is refused with a toast.
		name.setText(" ");
		click(a, title_right_bt);
		assertEquals("Enter the meeting name", getTextOfLatestToast());
		name.setText("Plan");
		sent(a, title_right_bt);
		assertEquals("SelectMeetingNotifyType MeetingSelectContacts", started(a));
		// The send created record s3 on the server, and its JSON must hold these flags in this
		// order.
		assertTrue(server.getRecord("s3").contains("\"alertBeforeStart\":1,\"remindFlag\":4,\"status\":0"));
		// A form opened with no extra takes the next default name and refuses to send without
		// attendees.
		Activity empty = start(NewVoiceMeetingActivity.class, new Intent());
		assertEquals("Voice meeting 2", text(empty, name_value_et));
		click(empty, title_right_bt);
		assertEquals("Add attendees", getTextOfLatestToast());
	}

	@Test
	public void editFillsFormFailsForNonHostThenChangesTypeAndSaves() {
		// The record is read before the login switch; u1002 is not its host.
		CaasHistoryRecord s2 = record(server.getRecord("s2"));
		TestEnv.login(server, "u1002");
		Activity a = start(EditMeetingActivity.class, new Intent().putExtra("ext.meeting.info", s2));
		assertEquals("Design review", text(a, name_value_et));
		// The end is the start plus 3600000 ms, one hour, so a start of 09:00:00 shows an end of
		// 10:00:00 on the same day.
		assertEquals("End: " + TimeUtil.getFullDateWithTimeSecond(s2.getTime() + 3600000), text(a, end_value_tv));
		click(a, title_right_bt);
		// Waiting until the save button is enabled lets the refused request finish before the
		// toast is read.
		TestEnv.waitFor(a.findViewById(title_right_bt)::isEnabled);
		assertEquals("Only the host can change the meeting", getTextOfLatestToast());

		// The same form is reused after logging in as the host, so only the login changes.
		TestEnv.login(server, "u1001");
		click(a, meeting_type_ly);
		IntentForResult type = request(a);
		Activity t = start(SelectMeetingTypeActivity.class, type.intent);
		// Tapping the voice option sets the type screen's result, which reply() carries back.
		click(t, voice_ly);
		reply(a, type, t);
		assertEquals("Meeting type: Voice meeting", text(a, meeting_type_ly));
		sent(a, title_right_bt);
		assertTrue(server.getRecord("s2").contains("\"callType\":2"));
	}

	@Test
	public void attendeesScreenShowsHostFirstAndTerminalsAndOpensDetail() {
		// Inside u1004's entry, changes the last Type value of 1 before its closing brace to 3,
		// since [^}]* is greedy. $13 reads as group 1 followed by a literal 3, because the pattern
		// has only one group.
		String json = server.getRecord("s2").replaceFirst("(u1004[^}]*Type\":\")1", "$13");
		Activity a = start(MeetingAttendListActivity.class, new Intent().putExtra("callRecordInfo", record(json)));
		GridView grid = (GridView) a.findViewById(attend_gv);
		// The grid item at position 0 is the host.
		TextView host = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(contact_select_grid_item_name_tv);
		assertEquals("Zhang Wei", host.getText().toString());
		// After the JSON change, the item at position 2 shows the sip sign, and tapping it opens
		// the contact detail screen.
		assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(sip_sign_iv).getVisibility());
		grid.performItemClick(null, 2, 2);
		assertEquals("ContactDetial", started(a));
	}
}
