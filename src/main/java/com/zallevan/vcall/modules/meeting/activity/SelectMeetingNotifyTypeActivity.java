/*
 * Lets the user pick any mix of mail, SMS and notice delivery and returns the mix as a single
 * code. The code comes in as the "type" extra and updateSelection() spreads it onto three
 * checkboxes. When the toolbar's right button is pressed, getSelectedType() rebuilds the code from
 * the boxes. It goes back with RESULT_OK under "meeting_notify_type_select_result".
 */
package com.zallevan.vcall.modules.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.video.R;
import com.zallevan.vcall.view.Toolbar;

/**
 * 选择发送方式
 */
public class SelectMeetingNotifyTypeActivity extends BaseSessionActivity {
    @ViewInject(R.id.mail_select_cb)
    private CheckBox mailSelectCb;
    @ViewInject(R.id.sms_select_cb)
    private CheckBox smsSelectCb;
    @ViewInject(R.id.notice_select_cb)
    private CheckBox noticeSelectCb;

    @ViewInject(R.id.select_notify_type_toolbar)
    private Toolbar toolbar;

    /**
     * selectedType uses the same codes as getSelectedType(); the caller receives the new choice in
     * onActivityResult under requestCode.
     */
    public static void start(Activity activity, int selectedType, int requestCode) {
        Intent intent = new Intent(activity, SelectMeetingNotifyTypeActivity.class);
        intent.putExtra("type", selectedType);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_meeting_notify_type);
        ViewUtils.inject(this);
        // Without a "type" extra the code defaults to 1, so only mail starts checked.
        int selectType = getIntent().getIntExtra("type", 1);

        initViews(selectType);
    }

    @OnClick(R.id.mail_layout)
    public void onClickMail(View v) {
        // The whole row acts as the toggle, so a tap anywhere in it flips the mail choice; the SMS
        // and notice rows below work the same way.
        mailSelectCb.setChecked(!mailSelectCb.isChecked());
    }

    @OnClick(R.id.sms_layout)
    public void onClickSms(View v) {
        smsSelectCb.setChecked(!smsSelectCb.isChecked());
    }

    @OnClick(R.id.notice_layout)
    public void onClickNotice(View v) {
        noticeSelectCb.setChecked(!noticeSelectCb.isChecked());
    }

    private void initViews(int selectType) {
        toolbar.rightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFinish();
            }
        });

        updateSelection(selectType);
    }

    private void selectFinish() {
        Intent data = new Intent();

        data.putExtra("meeting_notify_type_select_result", getSelectedType());

        setResult(RESULT_OK, data);
        finish();
    }

    // 1 邮件，2 短信，3 通知，4 邮件+通知，5 邮件+短信，6 短信+通知，7 全部，0 无
    private int getSelectedType() {
        int selectType;
        // The three-way test must come first: otherwise mail+SMS+notice would match the mail+SMS
        // branch and return 5 instead of 7. For example, with mail and notice checked but not SMS,
        // the first two tests fail and the third returns 4.
        if (mailSelectCb.isChecked() && smsSelectCb.isChecked() && noticeSelectCb.isChecked()) {
            selectType = 7;
        } else if (mailSelectCb.isChecked() && smsSelectCb.isChecked()) {
            selectType = 5;
        } else if (mailSelectCb.isChecked() && noticeSelectCb.isChecked()) {
            selectType = 4;
        } else if (smsSelectCb.isChecked() && noticeSelectCb.isChecked()) {
            selectType = 6;
        } else if (mailSelectCb.isChecked()) {
            selectType = 1;
        } else if (smsSelectCb.isChecked()) {
            selectType = 2;
        } else if (noticeSelectCb.isChecked()) {
            selectType = 3;
        } else
            selectType = 0;
        return selectType;
    }

    /**
     * Inverse of getSelectedType(): each box is checked when the code includes it, so 6 checks SMS
     * and notice but not mail. Any code outside 1 to 7, including 0, leaves all three unchecked,
     * and saving that state returns 0.
     */
    private void updateSelection(int selectType) {
        mailSelectCb.setChecked(selectType == 7
                || selectType == 1
                || selectType == 4
                || selectType == 5);

        smsSelectCb.setChecked(selectType == 7
                || selectType == 2
                || selectType == 6
                || selectType == 5);

        noticeSelectCb.setChecked(selectType == 7
                || selectType == 3
                || selectType == 4
                || selectType == 6);
    }
}
