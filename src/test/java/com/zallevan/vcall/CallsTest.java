/*
 * Drives the call tab, the call record screen and the meeting control panel under Robolectric,
 * with u1001 logged in against the server that LoggedInTest starts. The helpers build a panel for
 * session s1 from the server's current record. They also poll by advancing the main looper 100 ms
 * before each check, render a single adapter row to read one of its text views, and check which
 * activity was started next. meetingPanel opens several panels on one session, so a change made in
 * one must reach the others through polling.
 */
package com.zallevan.vcall;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.zallevan.vcall.modules.caas.CaasHelper;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.caas.dto.send.ControlMultiCall;
import com.zallevan.vcall.modules.contact.activity.BaseContactsActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.main.activity.MainActivity;
import com.zallevan.vcall.modules.meeting.activity.*;
import com.zallevan.vcall.utils.JSONUtils;
import com.zallevan.vcall.video.R;
import com.zallevan.vcall.view.MainSwitchTab;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallsTest extends LoggedInTest {

	private ActivityController<MeetingPanelActivity> panel() {
		CaasHistoryRecord s1 = JSONUtils.fromJson(server.getRecord("s1"), CaasHistoryRecord.class);
		return Robolectric.buildActivity(MeetingPanelActivity.class, new Intent().putExtra("callInfo", s1)).setup();
	}

	private static void poll(Callable<Boolean> c) {
		// Idling the looper first lets posted refresh callbacks run before the condition is
		// evaluated.
		TestEnv.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return c.call();
		});
	}

	private static String text(AdapterView<?> v, int i, int id) {
		// Builds a fresh row view from the adapter instead of reading a laid-out child, so any row
		// index can be checked.
		return v.getAdapter().getView(i, null, v).<TextView>findViewById(id).getText().toString();
	}

	private static void started(Activity a, String c) {
		assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith(c));
	}

	@Test
	public void callTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.<ViewPager>findViewById(R.id.main_view_pager).setCurrentItem(MainSwitchTab.TabIndex.getIndexCall());
		// Switching to the call tab launches the simple call helper screen.
		started(main, "SimpleCallHelperActivity");
		AdapterView<?> calls = main.findViewById(R.id.record_lv);
		poll(() -> calls.getCount() == 2);
		AdapterView<?> keys = main.findViewById(R.id.keypad_gv);
		// After the toggle the keypad grid is hidden, yet the item clicks below still reach its
		// listener.
		main.<MainSwitchTab>findViewById(R.id.main_tab).switchKeyBoardStatus();
		assertEquals(View.GONE, keys.getVisibility());
		// Five keypad presses followed by one delete leave four digits.
		for (int key : new int[]{8, 0, 1, 10, 10}) {
			keys.performItemClick(null, key, key);
		}
		main.findViewById(R.id.key_delete_bt).performClick();
		assertEquals("9120", main.<TextView>findViewById(R.id.key_number_tv).getText().toString());
		assertEquals("Call", main.getToolbarTitle());
		main.findViewById(R.id.key_call_bt).performClick();
		poll(() -> calls.getCount() == 3);
		assertTrue(calls.getItemAtPosition(1).toString().startsWith("9120 "));// after s2 (tomorrow)
		main.findViewById(R.id.key_clear_bt).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.key_bar).getVisibility());
		calls.performItemClick(null, 1, 1);
		started(main, "MeetingCallRecordActivity");
		calls.getOnItemLongClickListener().onItemLongClick(calls, null, 1, 1);
		started(main, "NewVoiceMeetingActivity");
	}

	@Test
	public void callRecord() {
		CaasHistoryRecord r = JSONUtils.fromJson("{callerStatus:[{callee:u9,calleeNbr:139,callState:2},"
				+ "{callee:u8,billDuring:5000,during:9000}]}", CaasHistoryRecord.class);
		AdapterView<?> lv = Robolectric.buildActivity(MeetingCallRecordActivity.class,
				new Intent().putExtra("callRecordInfo", r)).setup().get().findViewById(R.id.record_lv);
		// The callee is shown with calleeNbr in parentheses, and callState 2 reads as
		// Disconnected.
		assertEquals("u9 (139)", text(lv, 0, R.id.name_tv));
		assertEquals("Disconnected", text(lv, 0, R.id.status_tv));
		// The duration comes from billDuring in milliseconds: 5000 gives 0:05, while during (9000)
		// is not shown.
		assertEquals("Duration: 0:05", text(lv, 1, R.id.during_tv));
	}

	@Test
	public void meetingPanel() {
		ActivityController<MeetingPanelActivity> ctl = panel();
		MeetingPanelActivity a = ctl.get();
		MeetingPanelActivity other = panel().get();
		AdapterView<?> grid = a.findViewById(R.id.call_panel_gv);
		assertEquals(4, grid.getCount());
		assertEquals("Zhang Wei", text(grid, 0, R.id.name_tv));
		NotificationManager nm = a.getSystemService(NotificationManager.class);
		// Two panels on the same session still leave exactly one notification posted.
		assertEquals(1, shadowOf(nm).size());
		other.findViewById(R.id.lock_cb).performClick();
		poll(() -> a.<CheckBox>findViewById(R.id.lock_cb).isChecked());
		a.findViewById(R.id.record_cb).performClick();
		TestEnv.waitFor(() -> server.getRecord("s1").contains("\"recording\":true"));
		ControlMultiCall off = new ControlMultiCall(); // the server stops recording before the next poll
		off.setSession("s1");
		off.setControlType("ENDRECORDING");
		// Sent through CaasHelper rather than through a panel, so the panel can learn of the
		// change only by polling.
		new CaasHelper().control(off, null);
		TestEnv.waitFor(() -> server.getRecord("s1").contains("\"recording\":false"));
		poll(() -> !a.<CheckBox>findViewById(R.id.record_cb).isChecked());
		grid.performItemClick(null, 0, 0); // the host's own cell
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		grid.performItemClick(null, 1, 1);
		// Item 0 of the member dialog makes that member leave, and item 1 below brings them back.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		poll(() -> "Left".equals(text(grid, 1, R.id.status_tv)));
		grid.performItemClick(null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		poll(() -> !"Left".equals(text(grid, 1, R.id.status_tv)));
		grid.performItemClick(null, 3, 3);
		MyContacts liu = JSONUtils.fromJson("{userId:u1004}", MyContacts.class);
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		for (List<MyContacts> picked : Arrays.asList(Collections.<MyContacts>emptyList(), Collections.singletonList(liu))) {
			// Result code -1 is RESULT_OK. The empty selection arrives first and must add nobody;
			// the single contact then grows the grid from 4 to 5.
			shadowOf(a).receiveResult(picker, -1, new Intent().putExtra("ext.meeting.select.contacts.key",
					BaseContactsActivity.Selected.saveSelected(picked)));
		}
		poll(() -> grid.getCount() == 5);
		TestEnv.login(server, "u1002"); // a member without control keeps the panel, not its controls
		MeetingPanelActivity guest = panel().get();
		// The guest still sees the lock state that the other panel set earlier.
		poll(() -> guest.<CheckBox>findViewById(R.id.lock_cb).isChecked());
		assertFalse(guest.isFinishing());
		assertEquals(View.GONE, guest.findViewById(R.id.lock_cb).getVisibility());
		TestEnv.login(server, "u1001");
		// Back only asks for confirmation. The stop button is what ends the meeting and, through
		// polling, closes the other two panels.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.stop_call_bt).performClick();
		assertTrue(a.isFinishing());
		poll(() -> other.isFinishing() && guest.isFinishing());
		// Destroying the panel removes its notification.
		ctl.pause().stop().destroy();
		assertEquals(0, shadowOf(nm).size());
	}
}
