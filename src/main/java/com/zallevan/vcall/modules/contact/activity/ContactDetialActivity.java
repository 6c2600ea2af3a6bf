/*
 * Shows one contact's name and a formatted line with its mobile number, SIP number and email.
 * start puts the contact in the intent as the serializable extra "contacts", and onCreate reads it
 * back under the same key.
 */
package com.zallevan.vcall.modules.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.utils.StringUtil;
import com.zallevan.vcall.video.R;

public class ContactDetialActivity extends BaseSessionActivity {
	/**
	 * Filled by ViewUtils.inject in onCreate; it is null before then.
	 */
	@ViewInject(R.id.name_tv)
	private TextView nameTv;

	@ViewInject(R.id.info_tv)
	private TextView infoTv;

	public static void start(Activity activity, MyContacts contacts) {
		activity.startActivity(new Intent(activity, ContactDetialActivity.class).putExtra("contacts", contacts));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_detail);
		// Must run after setContentView, so the annotated views exist to be found.
		ViewUtils.inject(this);
		MyContacts contacts = (MyContacts) getIntent().getSerializableExtra("contacts");
		nameTv.setText(contacts.getName());
		// Missing numbers show as blank instead of the text "null".
		infoTv.setText(getString(R.string.contact_detail_info, StringUtil.null2blank(contacts.getMobileNumber()),
				StringUtil.null2blank(contacts.getSipNumber()), StringUtil.null2blank(contacts.getEmail())));
	}
}
