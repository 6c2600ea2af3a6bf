package com.zallevan.vcall.modules.setting;

import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.config.Parmater;
import com.zallevan.vcall.modules.main.activity.MainActivity;
import com.zallevan.vcall.modules.mina.ServiceManager;
import com.zallevan.vcall.notify.KickOffLoginNotify;
import com.zallevan.vcall.utils.StringUtil;

public class LogOff {
	/**
	 * Another device took this login: forget it, notify, and open the login screen with msg. The
	 * answers of requests still in flight for the forgotten login are ignored.
	 */
	public static void byKickoff(String msg) {
		if (StringUtil.isBlank(Parmater.getToken())) {
			return;
		}
		Parmater.clearLogin();
		new ServiceManager(BaseApp.getContext()).stopService();
		new KickOffLoginNotify(BaseApp.getContext()).setMsgContent(msg).show();
		MainActivity.reloginAndAlert(BaseSessionActivity.getResumed(), msg);
	}
}
