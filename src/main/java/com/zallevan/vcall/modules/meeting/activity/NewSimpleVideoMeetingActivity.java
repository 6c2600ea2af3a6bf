/*
 * Basic-mode video meeting form. It reuses NewVideoMeetingActivity, adds a list of favorite
 * contacts and groups, and turns the toolbar's right button into a jump to the full form. The jump
 * passes the current attendees and is started for result with request code 1200. If that screen
 * returns RESULT_OK, this one finishes too; otherwise the attendee grid is reloaded from the
 * selection key handed back.
 */
package com.zallevan.vcall.modules.meeting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zallevan.vcall.modules.contact.activity.BaseContactsActivity;
import com.zallevan.vcall.modules.contact.activity.MeetingSelectContactsActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.contact.group.GroupContacts;
import com.zallevan.vcall.video.R;
import com.zallevan.vcall.view.NoScrollListView;

import java.util.List;

/**
 * 基本模式的新建视频会议页面，可切换到高级模式
 */
public class NewSimpleVideoMeetingActivity extends NewVideoMeetingActivity {

    @ViewInject(R.id.favorite_lv)
    private NoScrollListView favListView;

    @OnClick(R.id.submit_bt)
    private void onClickSubmit(View v) {
        attemptSendMeeting(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initFavorites(), because favListView is only bound by this injection.
        ViewUtils.inject(this);

        initFavorites();

        toolbar.rightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchAdvanceMode();
            }
        });
    }

    private void switchAdvanceMode() {
        // start() saves the attendee list through saveSelected, and 1200 is the request code that
        // onActivityResult() matches.
        NewVideoMeetingActivity.start(this, attendGv.getAttends(), 1200);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_simple_meeting;
    }

    private void initFavorites() {
        List<MyContacts> favs = getFavoriteContacts();
        List<GroupContacts> groups = getGroupContacts();

        // Groups are appended to the list returned by getFavoriteContacts(), so the adapter shows
        // contacts first and then groups; this compiles only because GroupContacts is a subtype of
        // MyContacts. If either list is null, nothing is merged.
        if (null != favs && null != groups) {
            favs.addAll(groups);
        }

        final NewMeetingActivity.FavoriteContactsAdapter adapter = new NewMeetingActivity.FavoriteContactsAdapter(this, favs);
        favListView.setAdapter(adapter);
        // Redraws the same adapter once favorites finish updating; a failed update leaves the list
        // as it is.
        setOnFavoritesUpdateListener(new BaseContactsActivity.OnUpdateComplete() {
            @Override
            public void onSuccess() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * For request 1200, a non-OK result must carry the "ext.meeting.select.contacts.key" extra,
     * whose saved selection replaces the attendee grid. After every result, whatever the request
     * code, the favorites adapter is refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1200) {
            if (RESULT_OK == resultCode) {
                finish();
            } else {
                String key = data.getStringExtra("ext.meeting.select.contacts.key");
                List<MyContacts> list = BaseContactsActivity.Selected.loadSelected(key);
                attendGv.setAttends(list);
            }
        }
        ((BaseAdapter) favListView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.meeting_base_mode);
    }

    @Override
    protected void selectCalledFromContacts() {
        // Here getMeetingType() comes from NewVideoMeetingActivity and returns 3, so the picker
        // receives "action_select_by_video_meeting"; 105 is the request code used for the picker.
        MeetingSelectContactsActivity.start(this, attendGv.getAttends(), 105, getMeetingType() == 3 ? "action_select_by_video_meeting" : "");
    }
}
