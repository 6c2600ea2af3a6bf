package com.zallevan.vcall.modules.meeting.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.modules.caas.dto.send.StartMultiCall;
import com.zallevan.vcall.modules.contact.activity.BaseContactsActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.contact.group.GroupContacts;
import com.zallevan.vcall.view.AttendGridView;
import com.zallevan.vcall.view.Toolbar;
import com.zallevan.vcall.view.VSwitch;

import java.util.Calendar;
import java.util.List;

// SKELETON (meetings helper fills it)
public class NewMeetingActivity extends BaseSessionActivity {
    protected Toolbar toolbar;
    protected int meetingType;
    protected int meetingNotifyType;
    protected VSwitch remindSw;
    protected AttendGridView attendGv;

    protected int getLayoutId() {
        return 0;
    }

    protected int getMeetingType() {
        return meetingType;
    }

    protected int getDefaultCallNumType() {
        return 0;
    }

    protected String getTitleStr() {
        return "";
    }

    protected String createDefaultMeetingName() {
        return "";
    }

    protected void onSubmitMeetingSuccess() {
    }

    protected void attemptSendMeeting(View v) {
    }

    protected StartMultiCall createStartMeetingData() {
        return null;
    }

    protected void showHoster(MyContacts hoster) {
    }

    protected void showTime(TextView textView, Calendar calendar) {
    }

    protected void showMeetingNotifyType() {
    }

    protected void selectCalledFromContacts() {
    }

    protected List<MyContacts> getFavoriteContacts() {
        return null;
    }

    protected List<GroupContacts> getGroupContacts() {
        return null;
    }

    protected void setOnFavoritesUpdateListener(BaseContactsActivity.OnUpdateComplete listener) {
    }

    public static class FavoriteContactsAdapter extends BaseAdapter {
        public FavoriteContactsAdapter(Context context, List<MyContacts> list) {
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }
}
