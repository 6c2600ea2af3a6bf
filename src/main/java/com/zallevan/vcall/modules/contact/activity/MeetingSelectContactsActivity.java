/*
 * Passes the starting selection in by key through BaseContactsActivity.Selected and restores it
 * with each contact's own selectType. The confirm button saves the current selection under a new
 * key and returns it with RESULT_OK, in the same extra. The intent action decides which selectType
 * newly ticked contacts get.
 */
package com.zallevan.vcall.modules.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zallevan.vcall.exception.ContactsSelectMaxException;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.utils.Util;
import com.zallevan.vcall.video.R;

import java.util.List;

/**
 * Picks contacts for a meeting, starting from the ones given; confirming returns the key of the
 * selection. For a video meeting the picked contacts take the terminal number (selectType 3).
 */
public class MeetingSelectContactsActivity extends BaseContactsActivity {
	private static final String EXT_KEY = "ext.meeting.select.contacts.key";

	/**
	 * The action given here is what getSelectType checks later; requestCode comes back with the
	 * result.
	 */
	public static void start(Activity activity, List<MyContacts> selected, int requestCode, String action) {
		activity.startActivityForResult(new Intent(activity, MeetingSelectContactsActivity.class).setAction(action)
				.putExtra(EXT_KEY, Selected.saveSelected(selected)), requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_contacts);
		ViewUtils.inject(this);
		try {
			// Keeps the selectTypes the contacts came with. If the saved list holds more than
			// SELECT_MAX new contacts, the ones before the cap stay selected and a toast reports
			// the limit.
			selectContactsWithFormerSelectType(Selected.loadSelected(getIntent().getStringExtra(EXT_KEY)));
		} catch (ContactsSelectMaxException e) {
			Util.sendToast(getString(R.string.contacts_select_max, SELECT_MAX));
		}
	}

	@OnClick(R.id.confirm_bt)
	private void onClickConfirm(View v) {
		// Each confirm saves under a fresh key; the caller reads it back from the result's extra.
		setResult(RESULT_OK, new Intent().putExtra(EXT_KEY, Selected.saveSelected(selectedContacts)));
		finish();
	}

	@Override
	protected int getSelectType() {
		// 3 only for the video-meeting action; every other action, or none, gives 0.
		return "action_select_by_video_meeting".equals(getIntent().getAction()) ? 3 : 0;
	}

	@Override
	protected int getFragmentContainerId() {
		return R.id.select_contacts_container;
	}
}
