package com.zallevan.vcall.modules.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zallevan.vcall.config.Parmater;
import com.zallevan.vcall.utils.StringUtil;

/**
 * The launcher, and where notifications lead: the main screen (with this intent's action) when
 * logged in, else the login screen.
 */
public class HomeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;
		if (StringUtil.isNotBlank(Parmater.getToken())) {
			intent = new Intent(this, MainActivity.class);
			intent.setAction(getIntent().getAction());
		} else {
			intent = new Intent(this, LoginActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
