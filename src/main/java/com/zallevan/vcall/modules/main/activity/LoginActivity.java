/*
 * Shows the login form and posts the account and password to the server's /user/login without a
 * token. On success it stores the token, user and function rights, opens the main screen and
 * closes itself. A failed login leaves the form open with the server's message as a toast.
 */
package com.zallevan.vcall.modules.main.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.base.GotResultCallback;
import com.zallevan.vcall.config.FunctionAuthCache;
import com.zallevan.vcall.config.Parmater;
import com.zallevan.vcall.config.ServerConfigCache;
import com.zallevan.vcall.modules.main.dto.result.LoginResult;
import com.zallevan.vcall.modules.main.dto.send.Login;
import com.zallevan.vcall.service.ProtocolService;
import com.zallevan.vcall.utils.Util;
import com.zallevan.vcall.video.R;

/**
 * Account and password to the server; the accepted login is saved and the main screen opens.
 * Started with ext_if_show_login_alert_msg true, it first shows ext_show_login_alert_msg.
 */
public class LoginActivity extends BaseSessionActivity {
	@ViewInject(R.id.login_account_et)
	private EditText accountEt;
	@ViewInject(R.id.login_password_et)
	private EditText passwordEt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Binds the annotated fields and the click handler; it follows setContentView so the views
		// exist.
		ViewUtils.inject(this);
		if (getIntent().getBooleanExtra("ext_if_show_login_alert_msg", false)) {
			new AlertDialog.Builder(this).setMessage(getIntent().getStringExtra("ext_show_login_alert_msg"))
					.setPositiveButton(android.R.string.ok, null).show();
		}
	}

	@OnClick(R.id.login_bt)
	private void onClickLogin(View v) {
		showProgress();
		// The account is trimmed but the password is sent exactly as typed, so spaces in it count.
		Login login = new Login(accountEt.getText().toString().trim(), passwordEt.getText().toString());
		// No token exists yet, hence postNoToken; the URL is the configured server base plus
		// /user/login.
		ProtocolService.postNoToken(ServerConfigCache.getCaasServerUrl() + "/user/login", login,
				new GotResultCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult result) {
						hideProgress();
						LoginResult.Data data = result.getData();
						// Saved before the main screen opens, so it and the launcher, which checks
						// the token, see the user as logged in.
						Parmater.saveLogin(data.getToken(), data.getUserId(), data.getUserName());
						FunctionAuthCache.saveFunctionAuths(data.getFunctionAuths());
						startActivity(new Intent(LoginActivity.this, MainActivity.class));
						// Finishing takes the login screen off the back stack, so Back from the
						// main screen does not return here.
						finish();
					}

					@Override
					public void onFailed(Exception e, String msg) {
						// The progress is hidden on both paths, so a failure leaves the form
						// usable for another try.
						hideProgress();
						Util.sendToast(msg);
					}
				});
	}
}
