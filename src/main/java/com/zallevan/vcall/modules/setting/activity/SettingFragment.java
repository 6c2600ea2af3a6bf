/*
 * Shows the logged-in user's name and id. Offers logout, which clears the stored login, stops the
 * push service and returns to the login screen, and offers exit of the whole app.
 */
package com.zallevan.vcall.modules.setting.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.base.BaseFragment;
import com.zallevan.vcall.config.Parmater;
import com.zallevan.vcall.modules.main.activity.MainActivity;
import com.zallevan.vcall.modules.mina.ServiceManager;
import com.zallevan.vcall.video.R;

/**
 * The me tab: who is logged in, log out and exit.
 */
public class SettingFragment extends BaseFragment {
	@ViewInject(R.id.setting_user_tv)
	private TextView userTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container, false);
		ViewUtils.inject(this, view);
		// Name and id are read only when the view is built, so a later login change shows only
		// after the view is created again.
		userTv.setText(getString(R.string.setting_user, Parmater.getCurrUserName(), Parmater.getCurrUserId()));
		return view;
	}

	@Override
	public SpannableStringBuilder getTitle() {
		return new SpannableStringBuilder(BaseApp.getContext().getString(R.string.setting_title));
	}

	@OnClick(R.id.setting_logout_bt)
	private void onClickLogout(View v) {
		// The login is cleared first, then the push service stops and the login screen opens, the
		// same order LogOff.byKickoff uses.
		Parmater.clearLogin();
		new ServiceManager(getActivity()).stopService();
		MainActivity.relogin(getActivity());
	}

	@OnClick(R.id.setting_exit_bt)
	private void onClickExit(View v) {
		MainActivity.exitApp(getActivity());
	}
}
