/*
 * Edits an existing scheduled meeting on top of the new-meeting form it inherits. start() sends a
 * CaasHistoryRecord under "ext.meeting.info" and waits for a result. onCreate runs the parent
 * setup, reads the record, retitles the toolbar and fills the form from the record.
 * attemptSendMeeting builds the request from the inherited form, adds the record's session id and
 * hands it to CaasHelper.modifyMeeting, returning RESULT_OK and closing on success.
 */
package com.zallevan.vcall.modules.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.zallevan.vcall.base.GotResultCallback;
import com.zallevan.vcall.modules.caas.CaasHelper;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.caas.dto.result.CaasRecordStatusResult;
import com.zallevan.vcall.modules.caas.dto.send.StartMultiCall;
import com.zallevan.vcall.modules.contact.ContactsCache;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.utils.Util;
import com.zallevan.vcall.video.R;
import com.zallevan.vcall.view.AttendGridView;
import com.zallevan.vcall.view.VSwitch;

import java.util.Calendar;
import java.util.List;

public class EditMeetingActivity extends NewMeetingActivity {
    /**
     * Meeting being edited; when the intent carries none it stays null and initMeetingInfo leaves
     * the form as the parent set it up.
     */
    private CaasHistoryRecord mRecord = null;
    /**
     * The caller's requestCode comes back in its onActivityResult, with RESULT_OK only after a
     * successful save.
     */
    public static void start(Activity activity, CaasHistoryRecord record, int requestCode) {
        Intent intent = new Intent(activity, EditMeetingActivity.class);
        intent.putExtra("ext.meeting.info", record);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent's setup runs first because the steps below use views and fields it provides,
        // such as toolbar, remindSw and the show helpers.
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);
        mRecord = (CaasHistoryRecord) getIntent().getSerializableExtra("ext.meeting.info");//接收数据

        initToolbar();
        initMeetingInfo();//显示数据
    }

    /**
     * 编辑
     */
    private void initToolbar() {
        toolbar.setTitle(R.string.meeting_edit_activity_title);
        toolbar.rightBt.setText(R.string.btn_save);
    }

    /**
     * 显示信息
     */
    private void initMeetingInfo() {
        if (mRecord != null) {

            meetingType = mRecord.getCallType();
            findViewById(R.id.meeting_type_ly).setVisibility(View.VISIBLE);

            // The schedule switch is disabled here and turned on at the end of this method, so an
            // edited meeting stays scheduled and the user cannot toggle it.
            findViewById(R.id.schedule_sw).setEnabled(false);

            ((EditText) findViewById(R.id.name_value_et)).setText(mRecord.getCallName());
            showHoster(ContactsCache.getInstance().getContactsByUserId(mRecord.getCaller()));//显示主持人

            Calendar start = Calendar.getInstance();//设置开始时间和结束时间
            start.setTimeInMillis(mRecord.getTime());
            showTime((TextView) findViewById(R.id.start_value_tv), start);
            Calendar end = Calendar.getInstance();
            // End is derived in milliseconds: a start of 1,000,000 with a conference time of
            // 3,600,000 gives 4,600,000, one hour later.
            end.setTimeInMillis(mRecord.getTime() + mRecord.getConferenceTime());//开始时间+ 会议的总时间
            showTime((TextView) findViewById(R.id.end_value_tv), end);

            // The host is left out of this grid because showHoster above already shows them.
            List<MyContacts> calledContacts = CaasHelper.getContactsListByHistoryRecordWithoutHost(mRecord);
            ((AttendGridView) findViewById(R.id.attend_gv)).setAttends(calledContacts);
            //补齐标签是否提醒开启
            remindSw.setChecked(mRecord.getAlertBeforeStart() == 1);

            meetingNotifyType = mRecord.getRemindFlag();
            showMeetingNotifyType();

            ((VSwitch) findViewById(R.id.schedule_sw)).setChecked(true);

        }
    }

    @Override
    protected void attemptSendMeeting(final View v) {
        // createStartMeetingData is inherited; a null result sends nothing and leaves the button
        // and progress state unchanged.
        StartMultiCall startMultiCall = createStartMeetingData();
        if (startMultiCall != null) {
            startMultiCall.setSession(mRecord.getSessionId());
            showProgress();
            // Disabling the button blocks repeat submissions while the request runs; only the
            // failure path enables it again, since success closes the screen.
            v.setEnabled(false);
            new CaasHelper().modifyMeeting(startMultiCall, new GotResultCallback<CaasRecordStatusResult>() {
                @Override
                public void onSuccess(CaasRecordStatusResult caasRecordStatusResult) {
                    setResult(RESULT_OK);// 返回数据
                    finish();// 关闭编辑界面
                    hideProgress();// 等待界面消失
                }

                @Override
                public void onFailed(Exception e, String msg) {
                    hideProgress();
                    Util.sendToast(msg);
                    v.setEnabled(true);
                }
            });
        }
    }
}
