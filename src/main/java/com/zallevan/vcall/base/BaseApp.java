/*
 * Keeps the application context and a main-thread Handler in statics set in onCreate, so
 * getContext and doInMain work only after the application has been created.
 */
package com.zallevan.vcall.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BaseApp extends Application {
	private static Context mContext;
	private static Handler mHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		mHandler = new Handler(Looper.getMainLooper());
	}

	public static Context getContext() {
		return mContext;
	}

	public static void doInMain(Runnable runnable, long delayMs) {
		mHandler.postDelayed(runnable, delayMs);
	}
}
