/*
 * Checks two pieces that need no server. SendTask.createFromTask must carry over the four fields
 * set on a Task, and the notification helpers must post, update and cancel through the system
 * NotificationManager.
 */
package com.zallevan.vcall;

import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.modules.task.dto.Task;
import com.zallevan.vcall.modules.task.dto.send.SendTask;
import com.zallevan.vcall.notify.*;
import com.zallevan.vcall.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
	@Test
	public void sendTaskCopiesTask() {
		Task t = new Task();
		t.settId(3);
		t.settN("n");
		t.settWs("u1,u2");
		t.setFocus(1);
		SendTask s = SendTask.createFromTask(t);
		assertTrue(s.gettId() == 3 && s.gettN().equals("n") && s.gettWs().equals("u1,u2") && s.getFocus() == 1);
	}

	@Test
	public void notificationsPostUpdateAndCancel() {
		ShadowNotificationManager nm = shadowOf(BaseApp.getContext().getSystemService(NotificationManager.class));
		new CallingNotify(new Intent()).show();
		assertEquals(1, nm.size());
		CallingNotify.clear();
		DownlaodNotify d = new DownlaodNotify(BaseApp.getContext());
		d.addDownloadNotify("f");
		d.updateDownloadNotify(50);
		// Inflates the download notification's custom view to read its progress text: an update of
		// 50 shows 50%.
		TextView tv = nm.getAllNotifications().get(0).contentView.apply(BaseApp.getContext(), null)
				.findViewById(R.id.tvProcess);
		assertEquals("50%", tv.getText().toString());
		d.removeDownloadNotify();
		// Zero remaining shows that the calling notification was cleared and the download one
		// removed.
		assertEquals(0, nm.size());
	}
}
