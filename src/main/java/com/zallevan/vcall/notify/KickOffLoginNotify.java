/*
 * Shows its parent's login notification under its own id, so neither one replaces or clears the
 * other.
 */
package com.zallevan.vcall.notify;

import android.content.Context;

public class KickOffLoginNotify extends PcLoginNotify {

	private static final int NEW_MESSAGE_NOTIFY_ID = 123121138;

	public KickOffLoginNotify(Context context) {
		super(context);
	}

	@Override
	protected int getId() {
		return NEW_MESSAGE_NOTIFY_ID;
	}
}
