/*
 * Posts one status-bar notification that the user cannot swipe away, and whose tap launches the
 * intent given to the constructor, and later removes it. The constructor also stores the
 * notification manager in a static field, so the static clear() can cancel the fixed id without an
 * instance. Before any instance has been created, clear() does nothing. show() returns that
 * manager on success and null when building the notification failed.
 */
package com.zallevan.vcall.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.video.R;

public class CallingNotify {
    private static final int CALL_NOTIFY_ID = 8231123;

    /**
     * Static and overwritten by every constructor call; clear() depends on at least one
     * construction having set it.
     */
    private static NotificationManager mNotificationManager;
    private Intent mIntent;

    public CallingNotify(Intent intent) {
        mIntent = intent;
        mNotificationManager = (NotificationManager) BaseApp.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public NotificationManager show() {
        Notification notification = createNotification();
        if (notification == null) {
            return null;
        }
        mNotificationManager.notify(CALL_NOTIFY_ID, notification);
        return mNotificationManager;
    }

    private Notification createNotification() {
        Notification notification = null;
        try {
            // FLAG_UPDATE_CURRENT with request code 0 makes a later show() refresh the extras of
            // the existing pending intent instead of keeping the old ones.
            PendingIntent pendingIntent = PendingIntent.getActivity(BaseApp.getContext(), 0,
                    mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            String msgTitleString = BaseApp.getContext().getString(R.string.app_name);
            String msgContentString = BaseApp.getContext().getString(R.string.calling_notify_title);

            notification = new Notification.Builder(BaseApp.getContext()).setTicker(msgContentString).setContentTitle(msgTitleString).setContentText(msgContentString).setSmallIcon(R.drawable.ico_notify_logo) // 必填项
                    .setContentIntent(pendingIntent).getNotification();
            notification.flags |= Notification.FLAG_NO_CLEAR;// 不可清除
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notification;
    }

    public static void clear() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(CALL_NOTIFY_ID);
        }
    }
}
