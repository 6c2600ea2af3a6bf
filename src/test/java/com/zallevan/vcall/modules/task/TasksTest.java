/*
 * Robolectric tests for the task tab and task creation, each against its own server started in
 * setUp and stopped in tearDown. taskTab logs a user in, builds the main screen, turns the pager
 * to the task page and waits for both lists to get adapters. It keeps that screen in main for
 * later steps. The tests cover listing, creating a task with a picked receiver, refusing
 * incomplete input, the detail dialog with its follow toggle, and a pushed task whose notification
 * leads back to the task page.
 */
package com.zallevan.vcall.modules.task;

import android.app.*;
import android.content.*;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import com.zallevan.vcall.TestEnv;
import com.zallevan.vcall.modules.contact.activity.BaseContactsActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.main.activity.*;
import com.zallevan.vcall.modules.mina.MinaPushService;
import com.zallevan.vcall.modules.task.activity.CreateTaskActivity;
import com.zallevan.vcall.modules.task.dto.send.SendTask;
import com.zallevan.vcall.service.ProtocolService;
import com.zallevan.vcall.stub.VcallServer;
import com.zallevan.vcall.video.R;
import com.zallevan.vcall.view.MainSwitchTab;
import com.zallevan.vcall.view.Toolbar;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;
import java.util.Arrays;
import static com.zallevan.vcall.TestEnv.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
	private VcallServer server;
	/**
	 * Set by taskTab and by the push test; later steps send results to it.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		server = TestEnv.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The login must come before MainActivity is built. The returned array holds the received list
	 * at 0 and the sent list at 1.
	 */
	private ListView[] taskTab(String user) {
		TestEnv.login(server, user);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(MainSwitchTab.TabIndex.getIndexTask());
		ListView[] l = {main.findViewById(R.id.task_received_lv), main.findViewById(R.id.task_sent_lv)};
		// Polls until both lists have adapters, which may be set after setup returns.
		waitFor(() -> l[0].getAdapter() != null && l[1].getAdapter() != null);
		return l;
	}

	@Test
	public void taskTabListsReceivedAndSent() {
		ListView[] l = taskTab("u1001");
		// Adapter items compare equal to plain task-name strings.
		assertEquals("Quarterly report", l[0].getAdapter().getItem(0));
		assertEquals(0, l[1].getAdapter().getCount());
	}

	@Test
	public void plusCreatesTaskAndReloadsSent() {
		ListView sent = taskTab("u1001")[1];
		((Toolbar) main.findViewById(R.id.main_toolbar)).rightIv.performClick();
		// The plus icon asks for the create screen for a result. in is kept so the result can be
		// routed back at the end.
		Intent in = shadowOf(main).getNextStartedActivityForResult().intent;
		CreateTaskActivity create = Robolectric.buildActivity(CreateTaskActivity.class, in).setup().get();
		((EditText) create.findViewById(R.id.task_name_et)).setText("Budget");
		// Tapping receivers starts the contact picker. Its answer is faked with one contact,
		// u1003, packed the way the picker returns it.
		create.findViewById(R.id.task_receivers_tv).performClick();
		MyContacts c = new MyContacts();
		c.setUserId("u1003");
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
				.putExtra("ext.meeting.select.contacts.key", BaseContactsActivity.Selected.saveSelected(Arrays.asList(c))));
		create.findViewById(R.id.task_submit_bt).performClick();
		// After submit, the screen finishes with RESULT_OK once the send completes.
		waitFor(create::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		// The new task is stored under 2 with u1003 as receiver.
		assertTrue(server.getTask(2).contains("\"tWs\":\"u1003\""));
		// Returning RESULT_OK with no data to the main screen makes the sent list reload and show
		// Budget.
		shadowOf(main).receiveResult(in, Activity.RESULT_OK, null);
		waitFor(() -> sent.getAdapter().getCount() == 1);
		assertEquals("Budget", sent.getAdapter().getItem(0));
	}

	@Test
	public void createRefusesEmptyNameAndNoReceiver() {
		// No login and no intent are needed, because both checks refuse before anything is sent;
		// nothing is stored under 2.
		CreateTaskActivity create = Robolectric.buildActivity(CreateTaskActivity.class).setup().get();
		create.findViewById(R.id.task_submit_bt).performClick();
		assertEquals("Please enter the task name", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.task_name_et)).setText("Budget");
		create.findViewById(R.id.task_submit_bt).performClick();
		assertEquals("Please pick the receivers", ShadowToast.getTextOfLatestToast());
		assertNull(server.getTask(2));
	}

	@Test
	public void rowShowsDetailAndTogglesFocus() {
		// Clicking the first received row shows its detail in a dialog.
		taskTab("u1001")[0].performItemClick(null, 0, 0);
		waitFor(() -> getLatestAlertDialog() != null);
		AlertDialog dialog = getLatestAlertDialog();
		String d = shadowOf(dialog).getMessage().toString();
		// The message starts with the description, a blank line and the follow state, and it ends
		// with one progress line per person.
		assertTrue(d, d.startsWith("Collect the numbers\n\nNot following") && d.contains(
				"Wang Fang: accepted Will do") && d.endsWith("Wang Fang: 60% Most numbers in\nZhang Wei: 50% Half way"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button toggles following. A new dialog replaces the old one, so the wait
		// compares dialogs by reference.
		waitFor(() -> getLatestAlertDialog() != dialog);
		assertTrue(shadowOf(getLatestAlertDialog()).getMessage().toString().contains("\nFollowing"));
		// The server now records u1001 as following task 1.
		assertEquals(1, server.getFocus(1, "u1001"));
	}

	@Test
	public void pushedNewTaskNotifiesAndOpensTaskTab() {
		TestEnv.login(server, "u1001");
		// The push service connects as u1001 before the saved login switches to u1002, who sends
		// the task.
		MinaPushService push = Robolectric.buildService(MinaPushService.class).create().startCommand(0, 1).get();
		waitFor(() -> server.isPushConnected("u1001"));
		TestEnv.login(server, "u1002");
		SendTask task = new SendTask();
		task.settN("Budget");
		task.settWs("u1001");
		// A null callback is passed, since only the push path is observed.
		ProtocolService.post(server.getBaseUrl() + "/task/create", task, null);
		NotificationManager nm = push.getSystemService(NotificationManager.class);
		waitFor(() -> shadowOf(nm).size() == 1);
		push.onDestroy();
		// The notification's content intent is unwrapped to its saved Intent and given to
		// HomeActivity, which starts MainActivity. After 300 ms of looper time, the pager must be
		// on the task page.
		Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(MainSwitchTab.TabIndex.getIndexTask(), main.getCurrentPager());
	}
}
