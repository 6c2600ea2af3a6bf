/*
 * Starts and stops MinaPushService for the given context, each call building a new explicit intent
 * that targets it.
 */
package com.zallevan.vcall.modules.mina;

import android.content.Context;
import android.content.Intent;

public class ServiceManager {
	private Context context;

	public ServiceManager(Context context) {
		this.context = context;
	}

	public void startService() {
		context.startService(new Intent(context, MinaPushService.class));
	}

	public void stopService() {
		context.stopService(new Intent(context, MinaPushService.class));
	}
}
