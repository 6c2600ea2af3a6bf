/*
 * Posts an auto-cancelling notification with the app name as title and the text from
 * setMsgContent, which must be set before show(). Tapping it opens HomeActivity. Posting and
 * cancelling both use getId(), which subclasses override to keep a separate entry.
 */
package com.zallevan.vcall.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zallevan.vcall.modules.main.activity.HomeActivity;
import com.zallevan.vcall.video.R;

public class PcLoginNotify {

	private static final int NEW_MESSAGE_NOTIFY_ID = 123121139;

	private NotificationManager mNotificationManager;
	private String mMsgContent;
	private Context mContext;

	public PcLoginNotify(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public PcLoginNotify setMsgContent(String msgContent) {
		mMsgContent = msgContent;
		return this;
	}

	public void show() {
		Notification notification = createNewMessageNotification();
		if (notification == null) {
			return;
		}
		// The id does not change, so calling show() again replaces the entry already shown.
		mNotificationManager.notify(getId(), notification);
	}

	protected int getId() {
		return NEW_MESSAGE_NOTIFY_ID;
	}

	private Notification createNewMessageNotification() {
		Notification notification = new Notification.Builder(mContext)
				.setTicker(mMsgContent)
				.setSmallIcon(R.drawable.ico_notify_logo)
				.setContentTitle(mContext.getString(R.string.app_name))
				.setContentText(mMsgContent)
				.setContentIntent(getPendingIntent()).setAutoCancel(true)
				.getNotification();
		// -1 sets every bit of defaults, so all of the system's default effects apply at once.
		notification.defaults = -1;// 铃声、震动和指示灯
		return notification;
	}

	protected PendingIntent getPendingIntent() {
		Intent intent = new Intent(mContext, HomeActivity.class);

		// Request code 0 and no flags, so an existing matching pending intent is reused unchanged.
		return PendingIntent.getActivity(mContext, 0,
				intent, 0);
	}

	public void clear() {
		mNotificationManager.cancel(getId());
	}
}
