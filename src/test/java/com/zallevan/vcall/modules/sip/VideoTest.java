/*
 * Robolectric tests for a meeting's video screens, using the server inherited from LoggedInTest.
 * They cover opening the panel from the meeting tab, changing and saving the video template,
 * leaving the control screen when the record cannot be used, and picking an attendee for a
 * template slot. setUp parses record s2 before each test, and the screens receive it as an intent
 * extra. open() builds one activity at a time, and results are moved between activities by hand.
 */
package com.zallevan.vcall.modules.sip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.huawei.rcs.call.CallApi;
import com.zallevan.vcall.LoggedInTest;
import com.zallevan.vcall.TestEnv;
import com.zallevan.vcall.modules.caas.CaasHelper;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.main.activity.MainActivity;
import com.zallevan.vcall.modules.meeting.activity.*;
import com.zallevan.vcall.utils.JSONUtils;
import com.zallevan.vcall.video.R;
import com.zallevan.vcall.view.Toolbar;
import com.zallevan.vcall.view.videoTemplate.TemplateView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends LoggedInTest {
	/**
	 * The class the control screen must start when it leaves, compared against next().
	 */
	static final String PANEL = AttendVideoPanelActivity.class.getName();
	private CaasHistoryRecord s2;

	@Before
	public void setUp() {
		s2 = JSONUtils.fromJson(server.getRecord("s2"), CaasHistoryRecord.class);
	}

	private static <T extends Activity> T open(Class<T> c, Intent in) {
		return Robolectric.buildActivity(c, in).setup().get();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static boolean checked(View v) {
		return ((RadioButton) v).isChecked();
	}

	/**
	 * Gives the class of the newest started intent; if nothing was started, the null intent makes
	 * the test throw.
	 */
	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void meetingTabOpensVideoPanel() {
		MainActivity main = open(MainActivity.class, null);
		ListView lv = main.findViewById(R.id.meeting_lv);
		shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		TestEnv.waitFor(() -> lv.getAdapter().getCount() == 2);
		CallApi.initiateVideoCall("s1"); // another meeting's call goes on
		// Row 1 is s2. Its video button starts the panel with the intent that is reused below.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.video_bt).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		Activity panel = open(AttendVideoPanelActivity.class, i);
		assertEquals("Design review", text(panel.findViewById(R.id.name_tv)));
		assertEquals("s2", text(panel.findViewById(R.id.number_tv)));
		panel.findViewById(R.id.video_control_bt).performClick();
		assertEquals(VideoControlActivity.class.getName(), next(panel));
		// A fresh panel is built from the same intent for the hang-up check.
		panel = open(AttendVideoPanelActivity.class, i);
		// Hanging up leaves no foreground call session and finishes the panel.
		panel.findViewById(R.id.hang_up_bt).performClick();
		assertNull(CallApi.getForegroudCallSession());
		assertTrue(panel.isFinishing());
	}

	@Test
	public void templateLoadsChangesAndSaves() {
		Activity a = open(VideoControlActivity.class, new Intent().putExtra("record", s2));
		// The toolbar's right button is save, and the test waits for it to be enabled before
		// reading the template.
		View save = ((Toolbar) a.findViewById(R.id.video_control_title)).rightBt;
		TestEnv.waitFor(save::isEnabled);
		TemplateView tv = a.findViewById(R.id.template_view);
		assertTrue(checked(a.findViewById(R.id.filter_1)));
		assertEquals("Single", text(a.findViewById(R.id.select_tv)));
		// Choosing filter_6 clears filter_1, so the filters act as a single choice. The trailing
		// comma in the ids marks an empty fourth slot.
		a.findViewById(R.id.filter_6).performClick();
		assertFalse(checked(a.findViewById(R.id.filter_1)));
		assertEquals("One and three", text(a.findViewById(R.id.select_tv)));
		assertEquals("u1001,u1002,u1004,", tv.getUserIds());
		((LinearLayout) tv.getChildAt(1)).getChildAt(1).performClick();
		// Tapping the second view in the second row asks for an attendee for a result.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(3000, pick.requestCode);
		Activity sel = open(MeetingAttendsSelectActivity.class, pick.intent);
		// Row 0 of the picker is the no-one entry (see the last test), so row 2 is the second
		// attendee, u1002. It fills the empty fourth slot.
		shadowOf((ListView) sel.findViewById(R.id.attends_lv)).performItemClick(2);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(sel).getResultIntent());
		assertEquals("u1001,u1002,u1004,u1002", tv.getUserIds());
		save.performClick();
		TestEnv.waitFor(a::isFinishing);
		// The saved template holds the layout name and the four slot ids in order, and the screen
		// then goes back to the panel.
		assertTrue(server.getTemplate("s2").contains("OnePlusThree\",\"outOffs\":\"u1001,u1002,u1004,u1002"));
		assertEquals(PANEL, next(a));
	}

	@Test
	public void controlReturnsOnFailedLoadOrNoRecord() {
		// A record holding only the unknown session s9. Loading fails with a toast, save stays
		// disabled, and the screen finishes back to the panel.
		s2 = JSONUtils.fromJson("{\"sessionId\":\"s9\"}", CaasHistoryRecord.class);
		Activity a = open(VideoControlActivity.class, new Intent().putExtra("record", s2));
		TestEnv.waitFor(a::isFinishing);
		assertEquals("Unknown session", ShadowToast.getTextOfLatestToast());
		assertFalse(((Toolbar) a.findViewById(R.id.video_control_title)).rightBt.isEnabled());
		assertEquals(PANEL, next(a));
		// Without a record extra, the screen finishes during setup and still starts the panel.
		a = open(VideoControlActivity.class, new Intent());
		assertTrue(a.isFinishing());
		assertEquals(PANEL, next(a));
	}

	@Test
	public void attendeeListOffersNoneThenAttendees() {
		// A bare Activity serves as the caller of the static start helper.
		Activity host = open(Activity.class, null);
		List<MyContacts> attends = CaasHelper.getContactsListByHistoryRecord(s2);
		// attends.get(1) is passed as the current choice and 2 as the template position.
		MeetingAttendsSelectActivity.start(host, attends, attends.get(1), 2, 3000);
		Activity sel = open(MeetingAttendsSelectActivity.class, shadowOf(host).getNextStartedActivity());
		ListView lv = sel.findViewById(R.id.attends_lv);
		// Because row 0 is the no-one entry, that choice appears one row down, at 2, and checked.
		View li = lv.getAdapter().getView(2, null, lv);
		assertEquals("Li Na", text(li.findViewById(R.id.name_tv)));
		assertTrue(checked(li.findViewById(R.id.select_rb)));
		// Row 0 answers with no contact but still echoes position 2. Since getIntExtra defaults to
		// 0 here, reading 2 proves the extra was set.
		shadowOf(lv).performItemClick(0);
		Intent r = shadowOf(sel).getResultIntent();
		assertNull(r.getSerializableExtra("selectContact"));
		assertEquals(2, r.getIntExtra("ext_attend_position_on_template", 0));
	}
}
