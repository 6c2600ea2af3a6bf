/*
 * Takes a notice text, collects the ids of the contacts stored under the key passed to start, and
 * sends both in one notice request. On success it shows a confirmation and closes. On failure it
 * shows the server message and stays open with the text kept.
 */
package com.zallevan.vcall.modules.caas.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.base.GotResultCallback;
import com.zallevan.vcall.base.dto.BaseResultWithAuth;
import com.zallevan.vcall.modules.caas.CaasHelper;
import com.zallevan.vcall.modules.caas.dto.send.SendNotice;
import com.zallevan.vcall.modules.contact.activity.BaseContactsActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.utils.StringUtil;
import com.zallevan.vcall.utils.Util;
import com.zallevan.vcall.video.R;

/**
 * A voice notice: a text read out to the selected contacts.
 */
public class NewNoticeActivity extends BaseSessionActivity {
	@ViewInject(R.id.content_et)
	private EditText contentEt;

	public static void start(Activity activity, String key) {
		activity.startActivity(new Intent(activity, NewNoticeActivity.class).putExtra("ext.meeting.select.contacts.key", key));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_notice);
		// Binds contentEt and the send button's click to onClickSend, so it must follow
		// setContentView.
		ViewUtils.inject(this);
	}

	@OnClick(R.id.send_bt)
	private void onClickSend(View v) {
		String content = contentEt.getText().toString();
		// Blank text stops here with a toast, before any contacts are loaded.
		if (StringUtil.isBlank(content)) {
			Util.sendToast(R.string.notice_empty);
			return;
		}
		StringBuilder outOffs = new StringBuilder();
		String key = getIntent().getStringExtra("ext.meeting.select.contacts.key");
		for (MyContacts contacts : BaseContactsActivity.Selected.loadSelected(key)) {
			// The separator is added only once something has been written: ids a, b, c give
			// "a,b,c".
			outOffs.append(outOffs.length() == 0 ? "" : ",").append(contacts.getUserId());
		}
		SendNotice sendNotice = new SendNotice();
		sendNotice.setContent(content);
		sendNotice.setOutOffs(outOffs.toString());
		new CaasHelper().sendNotice(sendNotice, new GotResultCallback<BaseResultWithAuth>() {
			@Override
			public void onSuccess(BaseResultWithAuth result) {
				Util.sendToast(R.string.notice_sent);
				finish();
			}

			@Override
			public void onFailed(Exception e, String msg) {
				Util.sendToast(msg);
			}
		});
	}
}
