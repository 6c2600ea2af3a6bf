/*
 * Tests the contacts tab and the contact pickers with u1001 logged in. main opens MainActivity on
 * the contacts tab, and list waits until the contacts list holds four rows before each use.
 * Selections travel between screens as a string under KEY, written by saveSelected and read back
 * by loadSelected. meetingPicker and confirmDialog compare those results against plain contacts
 * built by c.
 */
package com.zallevan.vcall;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.zallevan.vcall.exception.ContactsSelectMaxException;
import com.zallevan.vcall.modules.caas.activity.NewNoticeActivity;
import com.zallevan.vcall.modules.contact.activity.*;
import com.zallevan.vcall.modules.contact.dto.*;
import com.zallevan.vcall.modules.main.activity.MainActivity;
import com.zallevan.vcall.video.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;

import java.util.stream.*;

import static com.zallevan.vcall.modules.contact.activity.BaseContactsActivity.Selected.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends LoggedInTest {
	private static final String KEY = "ext.meeting.select.contacts.key";
	private MainActivity a;

	private static <T extends Activity> T start(Class<T> type, Intent i) {
		return Robolectric.buildActivity(type, i).setup().get();
	}

	private static MyContacts c(String id) {
		MyContacts c = new MyContacts();
		c.setUserId(id);
		return c;
	}

	private ListView list() {
		ListView list = a.getContactsFragment().getView().findViewById(R.id.contacts_lv);
		TestEnv.waitFor(() -> list.getCount() == 4); // entries, favourites, group
		return list;
	}

	private void main() {
		a = start(MainActivity.class, null);
		((ViewGroup) a.findViewById(R.id.tab_bar)).getChildAt(2).performClick(); // contacts
	}

	@Test
	public void contactsTabPages() {
		main();
		RoboCursor phone = new RoboCursor();
		// Supplies one device contact with a name and a number, so the phone contacts page has a
		// row to show.
		phone.setResults(new Object[][]{{"Ann", "139"}});
		shadowOf(a.getContentResolver()).setCursor(phone);
		View tabs = a.findViewById(R.id.tab_bar);
		ViewGroup box = a.findViewById(R.id.contacts_fragments_container);
		for (int i = 0; i < 4; i++) {
			((ViewGroup) list().getChildAt(0)).getChildAt(i).performClick();
			TestEnv.waitFor(() -> !tabs.isShown() && box.getChildCount() > 0
					&& ((ListView) box.findViewById(R.id.contacts_lv)).getCount() > 0);
			a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			TestEnv.waitFor(() -> box.getChildCount() == 0 && tabs.isShown());
		}
	}

	@Test
	public void selectionBar() {
		main();
		ViewGroup names = a.findViewById(R.id.select_names_ly);
		list().performItemClick(null, 1, 0);
		list().performItemClick(null, 3, 0); // the group
		names.getChildAt(0).performClick();
		// The two list clicks followed by one chip tap leave two names in the bar before the bulk
		// add.
		assertEquals(2, names.getChildCount());
		// Adding 60 more throws, yet the bar is left full at the cap of 50 names.
		assertThrows(ContactsSelectMaxException.class, () -> a.selectContactsList(
				IntStream.range(0, 60).mapToObj(i -> c("x" + i)).collect(Collectors.toList())));
		assertEquals(50, names.getChildCount());
		a.findViewById(R.id.select_clear_bt).performClick();
		assertEquals(0, names.getChildCount());
	}

	@Test
	public void confirmDialog() throws Exception {
		TestEnv.login(server, "u1003"); // voice only
		main();
		MyContacts phone = new LocalContacts();
		phone.setMobileNumber("139");
		// Each round selects two list rows and a local phone contact, confirms, and picks the
		// dialog item at index item; the bar must hide after every choice.
		for (int item = 0; item < 5; item++) {
			list().performItemClick(null, 1, 0);
			list().performItemClick(null, 2, 0);
			a.selectContacts(phone);
			a.findViewById(R.id.select_confirm_bt).performClick();
			ViewGroup items = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
			((ViewGroup) items.getChildAt(0)).getChildAt(item).performClick();
			assertFalse(a.findViewById(R.id.select_bar).isShown());
		}
		// The mail intent joins addresses with commas, a trailing one included, while the message
		// intent joins numbers with semicolons and ends with the local contact's 139.
		assertEquals("mailto:liu@example.com,chen@example.com,", shadowOf(a).getNextStartedActivity().getDataString());
		assertEquals("smsto:13800000004;13800000005;139", shadowOf(a).getNextStartedActivity().getDataString());
		Intent voice = shadowOf(a).getNextStartedActivity(); // newest first; no video, no notice
		// The voice meeting receives the selection in order under KEY, with the phone contact
		// last.
		assertEquals(asList(c("u1004"), c("u1005"), phone), loadSelected(voice.getStringExtra(KEY)));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void voiceNotice() {
		NewNoticeActivity a = start(NewNoticeActivity.class,
				new Intent().putExtra(KEY, saveSelected(asList(c("u1002"), c("u1003")))));
		a.findViewById(R.id.send_bt).performClick();
		// Empty text is refused with a toast, and nothing is sent.
		assertEquals("Enter the notice text", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.content_et)).setText("Drill at 3");
		a.findViewById(R.id.send_bt).performClick();
		TestEnv.waitFor(a::isFinishing);
		// The server stores a notice as comma-joined user ids, a bar, then the text.
		assertEquals(asList("u1002,u1003|Drill at 3"), server.getNotices());
	}

	@Test
	public void contactDetail() {
		MyContacts li = c("u1002");
		li.setName("Li Na");
		Activity host = start(Activity.class, null);
		// Starting from a plain host activity captures the intent, which then launches the detail
		// screen.
		ContactDetialActivity.start(host, li);
		TextView name = start(ContactDetialActivity.class, shadowOf(host).getNextStartedActivity())
				.findViewById(R.id.name_tv);
		assertEquals("Li Na", name.getText().toString());
	}

	@Test
	public void meetingPicker() throws Exception {
		Activity host = start(Activity.class, null);
		// Request code 105 with the video meeting action; u1002 arrives preselected.
		MeetingSelectContactsActivity.start(host, asList(c("u1002")), 105, "action_select_by_video_meeting");
		MeetingSelectContactsActivity a = start(MeetingSelectContactsActivity.class,
				shadowOf(host).getNextStartedActivity());
		MyContacts wang = c("u1003");
		a.selectContacts(wang);
		a.findViewById(R.id.confirm_bt).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		String key = shadowOf(a).getResultIntent().getStringExtra(KEY);
		assertEquals(asList(c("u1002"), c("u1003")), loadSelected(key));
		// The added contact comes back with select type 3.
		assertEquals(3, loadSelected(key).get(1).getSelectType());
		assertEquals(0, wang.getSelectType()); // the shared contact stays as it was
	}
}
