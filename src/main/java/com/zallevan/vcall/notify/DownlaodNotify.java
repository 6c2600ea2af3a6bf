/*
 * Shows one download's progress in a custom ongoing notification and lets the caller update or
 * remove it. addDownloadNotify must run first, because it creates the notification and its
 * RemoteViews. updateDownloadNotify then rewrites those same views and reposts under the
 * instance's id, and removeDownloadNotify cancels it.
 */
package com.zallevan.vcall.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.zallevan.vcall.video.R;

public class DownlaodNotify {
    private Context mContext;

    private NotificationManager nm;
    private Notification notification;//需要更新的状态栏
    private int notifyId;//状态栏通知id
    private RemoteViews views;//需要更新的视图界面

    public DownlaodNotify(Context pContext) {
        mContext = pContext;
        nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // 更新通知的id
        notifyId = (int) (Math.random() * 100000);
    }

    public void addDownloadNotify(String text) {
        // 创建通知
        notification = new Notification();
        // 图标
        notification.icon = android.R.drawable.stat_sys_download;
        // 显示在状态栏中
        notification.tickerText = text + " " + mContext.getString(R.string.downloading);
        // 通知时间
        notification.when = System.currentTimeMillis();

        // 指示灯
        notification.defaults = Notification.DEFAULT_LIGHTS;

        notification.flags = Notification.FLAG_ONGOING_EVENT;// 常驻通知

        // 创建远程视图
        views = new RemoteViews(mContext.getPackageName(),
                R.layout.app_update);
        // 更改Notification中的RemoteViews
        notification.contentView = views;

        // 发出通知 状态栏显示通知
        nm.notify(notifyId, notification);
    }

    public void updateDownloadNotify(int process) {
        // process is a percentage: 42 shows "42%" and fills 42 of the bar's 100 steps.
        views.setTextViewText(R.id.tvProcess, process + "%");
        views.setProgressBar(R.id.pbDownload, 100, process, false);
        notification.contentView = views;

        nm.notify(notifyId, notification);

    }

    public void removeDownloadNotify() {
        nm.cancel(notifyId);
    }
}
