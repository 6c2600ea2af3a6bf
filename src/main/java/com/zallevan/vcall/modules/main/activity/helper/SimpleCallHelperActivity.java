/*
 * Shows a full-screen guide text over a translucent black backdrop and closes on any tap.
 */
package com.zallevan.vcall.modules.main.activity.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zallevan.vcall.video.R;

/**
 * A short guide over the call tab; a tap closes it.
 */
public class SimpleCallHelperActivity extends Activity {
	/**
	 * Starts the guide from the given activity; nothing is returned to it.
	 */
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, SimpleCallHelperActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView guide = new TextView(this);
		guide.setText(R.string.simple_call_helper);
		guide.setGravity(Gravity.CENTER);
		guide.setTextColor(Color.WHITE);
		// The alpha byte 0xCC is 204 of 255, about 80% opaque, so the tab underneath stays faintly
		// visible.
		guide.setBackgroundColor(0xCC000000);
		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The TextView is the whole content, so a tap anywhere on it closes the guide.
		setContentView(guide);
	}
}
