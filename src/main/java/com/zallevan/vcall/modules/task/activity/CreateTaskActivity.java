/*
 * Collects a task's name, description and receivers, checks them, and posts them to the server's
 * /task/create path, then closes with RESULT_OK on success. Receivers come back from
 * MeetingSelectContactsActivity through onActivityResult, which replaces the whole list and
 * rewrites the receivers label. submit turns that list into a comma-joined string of user ids. A
 * progress indicator covers the request and is hidden on both outcomes.
 */
package com.zallevan.vcall.modules.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.base.GotResultCallback;
import com.zallevan.vcall.base.dto.BaseResultWithAuth;
import com.zallevan.vcall.config.ServerConfigCache;
import com.zallevan.vcall.modules.contact.activity.BaseContactsActivity;
import com.zallevan.vcall.modules.contact.activity.MeetingSelectContactsActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.task.dto.send.SendTask;
import com.zallevan.vcall.service.ProtocolService;
import com.zallevan.vcall.utils.StringUtil;
import com.zallevan.vcall.utils.Util;
import com.zallevan.vcall.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A new task: name, description and receivers; RESULT_OK once the server took it.
 */
public class CreateTaskActivity extends BaseSessionActivity {

	/**
	 * Request code that ties the contact picker's result back to onActivityResult.
	 */
	private static final int REQUEST_SELECT_RECEIVERS = 1;

	@ViewInject(R.id.task_name_et)
	private EditText nameEt;

	@ViewInject(R.id.task_desc_et)
	private EditText descEt;

	@ViewInject(R.id.task_receivers_tv)
	private TextView receiversTv;

	/**
	 * Starts empty so submit can test isEmpty before anything is picked; each picker result
	 * replaces it rather than adding to it.
	 */
	private List<MyContacts> receivers = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_task);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.task_receivers_tv)
	private void selectReceivers(View v) {
		MeetingSelectContactsActivity.start(this, receivers, REQUEST_SELECT_RECEIVERS, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SELECT_RECEIVERS && resultCode == RESULT_OK) {
			// The picker's result carries a string under this extra, and loadSelected turns that
			// string into the contact list.
			receivers = BaseContactsActivity.Selected.loadSelected(data.getStringExtra("ext.meeting.select.contacts.key"));
			StringBuilder names = new StringBuilder();
			for (MyContacts c : receivers) {
				// Names are separated by two spaces, and a trailing separator is left after the
				// last one.
				names.append(c.getName()).append("  ");
			}
			receiversTv.setText(names);
		}
	}

	@OnClick(R.id.task_submit_bt)
	private void submit(View v) {
		SendTask task = new SendTask();
		// The name is trimmed so that whitespace alone counts as empty in the check below; the
		// description is kept as typed.
		task.settN(nameEt.getText().toString().trim());
		task.settDs(descEt.getText().toString());
		if (StringUtil.isBlank(task.gettN())) {
			Util.sendToast(R.string.task_name_empty);
			return;
		}
		if (receivers.isEmpty()) {
			Util.sendToast(R.string.task_no_receiver);
			return;
		}
		// Each id gets a leading comma and substring(1) drops the first one: ids 7 and 9 give
		// ",7,9" and then "7,9". receivers is non-empty here, so there is always a comma to drop.
		StringBuilder ids = new StringBuilder();
		for (MyContacts c : receivers) {
			ids.append(',').append(c.getUserId());
		}
		task.settWs(ids.substring(1));
		showProgress(R.string.save_progress);
		ProtocolService.post(ServerConfigCache.getCaasServerUrl() + "/task/create", task,
				new GotResultCallback<BaseResultWithAuth>() {
					@Override
					public void onSuccess(BaseResultWithAuth result) {
						hideProgress();
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onFailed(Exception e, String msg) {
						hideProgress();
						Util.sendToast(msg);
					}
				});
	}
}
