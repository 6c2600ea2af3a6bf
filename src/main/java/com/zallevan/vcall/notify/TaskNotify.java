/*
 * Posts a notification with the text from setMsgContent that opens HomeActivity with the task-list
 * action and closes itself when tapped. Every show() uses a fresh id, so repeated calls stack
 * separate entries. The id is not kept, so this class offers no way to cancel one of them.
 */
package com.zallevan.vcall.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zallevan.vcall.modules.main.activity.HomeActivity;
import com.zallevan.vcall.modules.main.activity.MainActivity;
import com.zallevan.vcall.video.R;

public class TaskNotify {

	private NotificationManager mNotificationManager;
	private String mMsgContent;
	private Context mContext;

	private int clickType = CLICK_TYPE_ACTIVITY_LIST;

	public static final int CLICK_TYPE_ACTIVITY_LIST = 1;
	public static final int CLICK_TYPE_ACTIVITY_DETAIL = 2;

	public TaskNotify(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public TaskNotify setMsgContent(String msgContent) {
		mMsgContent = msgContent;
		return this;
	}

	public TaskNotify setClickType(int clickType) {
		this.clickType = clickType;
		return this;
	}

	public void show() {
		Notification notification = createNewMessageNotification();
		if (notification == null) {
			return;
		}
		mNotificationManager.notify(getId(), notification);
	}

	private int getId() {
		// Current milliseconds cut to int; two calls in the same millisecond would share an id,
		// and the second would replace the first.
		return (int) System.currentTimeMillis();
	}

	private Notification createNewMessageNotification() {
		Notification notification = new Notification.Builder(mContext)
				.setTicker(mMsgContent)
				.setSmallIcon(R.drawable.ico_notify_logo)
				.setContentTitle(mContext.getString(R.string.app_name))
				.setContentText(mMsgContent)
				.setContentIntent(getPendingIntent()).setAutoCancel(true)
				.getNotification();
		notification.defaults = -1;// 铃声、震动和指示灯
		return notification;
	}

	protected PendingIntent getPendingIntent() {
		Intent intent = new Intent(mContext, HomeActivity.class);

		// The action makes this intent differ from PcLoginNotify's plain HomeActivity intent under
		// Intent comparison, so the two pending intents with the same request code 0 are not
		// merged.
		intent.setAction(MainActivity.ACTION_SHOW_TASK_LIST);

		return PendingIntent.getActivity(mContext, 0,
				intent, 0);
	}
}
