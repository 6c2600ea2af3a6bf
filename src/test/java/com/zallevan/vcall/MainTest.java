/*
 * Tests start-up, login, the main tabs, logout and server pushes under Robolectric. Each test
 * instance starts its own server in a field, and tearDown stops it; main logs u1001 in before
 * setting up MainActivity. The helpers take the next started activity or stopped service from
 * Robolectric's shadows and list every posted notification, so assertions consume intents in
 * launch order.
 */
package com.zallevan.vcall;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.zallevan.vcall.config.*;
import com.zallevan.vcall.modules.contact.ContactDataUpdate;
import com.zallevan.vcall.modules.main.activity.*;
import com.zallevan.vcall.modules.mina.MinaPushService;
import com.zallevan.vcall.notify.*;
import com.zallevan.vcall.services.BaiduStatServiceManager;
import com.zallevan.vcall.stub.VcallServer;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.zallevan.vcall.video.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;

@org.junit.runner.RunWith(RobolectricTestRunner.class)
public class MainTest {
	private VcallServer server = TestEnv.startServer();
	private Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		server.stop();
	}

	private MainActivity main() {
		TestEnv.login(server, "u1001");
		return setupActivity(MainActivity.class);
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static boolean opens(Activity a, String name) {
		return next(a).getComponent().getClassName().endsWith(name);
	}

	private boolean pushStopped() {
		// Passes only if the push service is the next service stopped.
		return shadowOf(app).getNextStoppedService().getComponent().getClassName().endsWith("MinaPushService");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private List<Notification> notes() {
		return shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications();
	}

	@Test
	public void launcher() {
		// Without a login, the launcher sends the user to the login screen.
		assertTrue(opens(setupActivity(HomeActivity.class), "LoginActivity"));
		TestEnv.login(server, "u1001");
		Intent toMain = next(buildActivity(HomeActivity.class, new Intent("ACTION_SHOW_TASK_LIST")).setup().get());
		MainActivity main = buildActivity(MainActivity.class, toMain).setup().get();
		shadowOf(Looper.myLooper()).idleFor(300, java.util.concurrent.TimeUnit.MILLISECONDS);
		// A task-list launch is forwarded to MainActivity, which after 300 ms of idle time shows
		// page 3, the tasks page.
		assertEquals(3, main.getCurrentPager());
	}

	@Test
	public void login() {
		LoginActivity login = setupActivity(LoginActivity.class);
		((EditText) login.findViewById(login_account_et)).setText("wang");
		login.findViewById(login_bt).performClick();
		// The attempt without a password fails first. The second, with password 123456, succeeds
		// and grants voice meetings but not video meetings.
		TestEnv.waitFor(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) login.findViewById(login_password_et)).setText("123456");
		login.findViewById(login_bt).performClick();
		TestEnv.waitFor(login::isFinishing);
		assertTrue(opens(login, "MainActivity") && FunctionAuthCache.isVoiceMeetingHasAuth());
		assertFalse(FunctionAuthCache.isVideoMeetingHasAuth());
	}

	@Test
	public void tabsSwipePlusBack() {
		MainActivity main = main();
		ViewPager pager = (ViewPager) main.findViewById(main_view_pager);
		((ViewGroup) main.findViewById(tab_bar)).getChildAt(4).performClick();
		assertEquals("Me", text(main, title_tv));
		pager.setCurrentItem(3); // as a swipe ends
		assertEquals("Tasks", text(main, title_tv));
		assertEquals(5, pager.getAdapter().getCount());
		main.findViewById(title_right_iv).performClick();
		// The title bar's right image opens a screen for a result with request code 7000.
		assertEquals(7000, shadowOf(main).getNextStartedActivityForResult().requestCode);
		main.findViewById(title_left_bt).performClick(); // as the back key
		// The first back only warns with a toast; a second one finishes the screen.
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.findViewById(title_left_bt).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void onCreate() {
		new PcLoginNotify(app).show();
		new KickOffLoginNotify(app).show();
		MainActivity main = main();
		assertNotNull(shadowOf(main).getNextStartedService()); // the push service
		// Main clears both login notifications shown beforehand and starts the push service and
		// the statistics service.
		assertTrue(BaiduStatServiceManager.isStarted() && notes().isEmpty());
		assertEquals("1.0", app.getSharedPreferences("parmater", 0).getString("lastVersion", null));
		// Start-up also clears u1001's device token on the server and loads the contact cache.
		TestEnv.waitFor(() -> "".equals(server.getDeviceToken("u1001"))
				&& ContactDataUpdate.ContactsListCache.findContacts("u1002") != null);
	}

	@Test
	public void reloginAndExitFromAnotherScreen() {
		Activity other = setupActivity(LoginActivity.class);
		MainActivity.relogin(other);
		assertEquals("ACTION_RELOGIN", next(other).getAction());
		MainActivity.exitApp(other);
		assertEquals("ACTION_EXIT_APP", next(other).getAction());
		MainActivity.reloginAndAlert(other, "Bye");
		// Creating main with the relogin-and-alert intent finishes both it and the calling screen
		// and hands the message on to the next screen it starts.
		MainActivity main = buildActivity(MainActivity.class, next(other)).create().get();
		assertTrue(other.isFinishing() && main.isFinishing());
		assertEquals("Bye", next(main).getStringExtra("ext_show_login_alert_msg"));
	}

	@Test
	public void meTab() {
		MainActivity main = main();
		((ViewGroup) main.findViewById(tab_bar)).getChildAt(4).performClick();
		assertEquals("Logged in as Zhang Wei (u1001)", text(main, setting_user_tv));
		main.findViewById(setting_exit_bt).performClick();
		Message m = ReflectionHelpers.getField(Looper.myQueue(), "mMessages"); // the exit waits 2 s
		// Walks the queued messages for one due exactly 2000 ms from now. The clock moves only
		// when the test idles, so the match is exact, and running off the end of the list throws
		// and fails the test.
		while (m.getWhen() != SystemClock.uptimeMillis() + 2000) {
			m = ReflectionHelpers.getField(m, "next");
		}
		// The exit is only scheduled, so the screen is still open.
		assertFalse(main.isFinishing());
		main.findViewById(setting_logout_bt).performClick();
		// Logout clears the token, stops the push service and returns to the login screen.
		assertTrue(opens(main, "LoginActivity") && Parmater.getToken().isEmpty() && pushStopped());
	}

	@Test
	public void kickOff() {
		String msg = "Your account logged in on another device";
		TestEnv.login(server, "u1001");
		server.issueToken("u1001"); // the same user logs in elsewhere
		MainActivity main = setupActivity(MainActivity.class);
		// Once the new token is issued, main finishes by itself, posts a notification with the
		// message and passes the message on to the login screen's alert.
		TestEnv.waitFor(main::isFinishing);
		assertEquals(msg, shadowOf(notes().get(0)).getContentText());
		buildActivity(LoginActivity.class, next(main)).setup();
		assertEquals(msg, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(pushStopped());
	}

	@Test
	public void push() throws Exception {
		TestEnv.login(server, "u1001");
		MinaPushService s = buildService(MinaPushService.class).create().startCommand(0, 1).get();
		TestEnv.waitFor(() -> server.isPushConnected("u1001"));
		// An HTTP login with client=pc on the same account makes the server push a PC-login notice
		// to this device.
		new java.net.URL(server.getBaseUrl() + "/user/login?account=zhang&password=123456&client=pc").openStream().close();
		TestEnv.waitFor(() -> notes().size() == 1);
		// The text ends with a date and time, and tapping the notification opens HomeActivity.
		assertTrue(shadowOf(notes().get(0)).getContentText().toString().matches("Your account logged in from a PC at [-\\d]+ [:\\d]+"));
		assertEquals(HomeActivity.class.getName(),
				shadowOf(notes().get(0).contentIntent).getSavedIntent().getComponent().getClassName());
		app.getSystemService(NotificationManager.class).cancelAll();
		// A task push becomes a notification whose tap opens the task list.
		server.push("u1001", "{'md':'task','ms':'NEW_TASK','ob':{'taskName':'Budget'}}");
		TestEnv.waitFor(() -> notes().size() == 1);
		assertEquals("New task: Budget", shadowOf(notes().get(0)).getContentText());
		assertEquals("ACTION_SHOW_TASK_LIST", shadowOf(notes().get(0).contentIntent).getSavedIntent().getAction());
		// Destroying the service must drop its connection on the server.
		s.onDestroy();
		TestEnv.waitFor(() -> !server.isPushConnected("u1001"));
	}
}
