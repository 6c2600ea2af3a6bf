package com.zallevan.vcall.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// SKELETON (protocol helper fills it)
public class FileDownloadService extends Service {
    public static void cancelDownload(String url) {
    }

    public static boolean isWaiting(String url) {
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
