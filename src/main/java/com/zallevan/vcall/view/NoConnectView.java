/*
 * Keeps this text bar visible exactly while the active network is missing or not connected, and
 * re-checks on each connectivity broadcast. A tap opens the wireless settings until hideAction
 * turns that off. The owner must call destroy to unregister the receiver that the constructor
 * registers.
 */
package com.zallevan.vcall.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zallevan.vcall.video.R;

/**
 * A bar that shows while the network is down; a tap opens the network settings.
 */
public class NoConnectView extends TextView {
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// A null NetworkInfo counts as offline, so the bar hides only when an active network
			// reports connected.
			setVisibility(info != null && info.isConnected() ? GONE : VISIBLE);
		}
	};

	public NoConnectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(R.string.no_connect);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		// Sets the starting visibility at once; the null intent is harmless because onReceive
		// never reads it.
		receiver.onReceive(context, null);
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Only tells: a tap no longer opens the settings.
	 */
	public void hideAction() {
		setOnClickListener(null);
		setClickable(false);
	}

	public void destroy() {
		getContext().unregisterReceiver(receiver);
	}
}
