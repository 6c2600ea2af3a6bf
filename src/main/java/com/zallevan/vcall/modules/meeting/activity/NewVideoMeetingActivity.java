/*
 * Video variant of the new-meeting form. Its overrides give NewMeetingActivity the type code 3,
 * the default call-number type 3, the video title and a default subject from MeetingSubjectUtil,
 * and report that subject as used once a meeting is submitted. The three start overloads differ in
 * what they pass: a record plus contacts, a ready selection key, or contacts from the basic form
 * with a result request. Contacts never go into the Intent directly; saveSelected stores them and
 * only the returned key is sent.
 */
package com.zallevan.vcall.modules.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.contact.activity.BaseContactsActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.meeting.MeetingSubjectUtil;
import com.zallevan.vcall.video.R;

import java.util.List;

public class NewVideoMeetingActivity extends NewMeetingActivity {

    /**
     * Stores the contacts, then sends both the selection key and the record under
     * "ext_meeting_detail" for the opened screen to read.
     */
    public static void start(Activity activity, CaasHistoryRecord record, List<MyContacts> selectContacts) {
        Intent intent = new Intent();
        intent.setClass(activity, NewVideoMeetingActivity.class);
        String selectKey = BaseContactsActivity.Selected.saveSelected(selectContacts);
        intent.putExtra("ext.meeting.select.contacts.key", selectKey);
        intent.putExtra("ext_meeting_detail", record);

        activity.startActivity(intent);
    }

    /**
     * For callers that already hold a saved selection key; no record is attached.
     */
    public static void start(Activity activity, String selectKey) {
        Intent intent = new Intent();
        intent.setClass(activity, NewVideoMeetingActivity.class);
        intent.putExtra("ext.meeting.select.contacts.key", selectKey);

        activity.startActivity(intent);
    }

    /**
     * 从基本模式过来的，用这个
     */
    public static void start(Activity activity, List<MyContacts> selectContacts, int requestCode) {
        // Started for result, so the caller's onActivityResult receives the outcome under
        // requestCode; the action string lets the opened screen tell this launch apart from the
        // other two.
        Intent intent = new Intent();
        intent.setClass(activity, NewVideoMeetingActivity.class);
        String selectKey = BaseContactsActivity.Selected.saveSelected(selectContacts);
        intent.putExtra("ext.meeting.select.contacts.key", selectKey);
        intent.setAction("action_new_from_base_mode");

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getMeetingType() {
        return 3;
    }

    @Override
    protected int getDefaultCallNumType() {
        return 3;
    }

    @Override
    protected String getTitleStr() {
        return getString(R.string.new_video_meeting_title);
    }

    @Override
    protected String createDefaultMeetingName() {
        return MeetingSubjectUtil.getVideoSubject();
    }

    @Override
    protected void onSubmitMeetingSuccess() {
        // Pairs with createDefaultMeetingName(): the subject util is told a video subject was used
        // only after a successful submit, not when the default is generated.
        MeetingSubjectUtil.onVideoSubjectUsed();
    }
}
