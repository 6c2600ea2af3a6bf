/*
 * Lists, for one meeting record, how each called party's call went: photo, name with number, call
 * status, duration, and start and end times. start() passes the record under "callRecordInfo".
 * onCreate closes the screen if the record is missing and otherwise attaches CalledAdapter. The
 * adapter builds one row per entry of the record's caller status list, resolving each callee to a
 * cached contact or to a LocalContacts filled from the status itself.
 */
package com.zallevan.vcall.modules.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.modules.caas.CallStatusEnum;
import com.zallevan.vcall.modules.caas.dto.CaasCallerStatus;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.contact.ContactDataUpdate;
import com.zallevan.vcall.modules.contact.ContactNumberHelper;
import com.zallevan.vcall.modules.contact.dto.LocalContacts;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.utils.BitmapUtil;
import com.zallevan.vcall.utils.StringUtil;
import com.zallevan.vcall.utils.TimeUtil;
import com.zallevan.vcall.video.R;

public class MeetingCallRecordActivity extends BaseSessionActivity {

    @ViewInject(R.id.record_lv)
    private ListView listView;// 通话记录列表

    /**
     * Set once in onCreate; its caller status list drives every row of the adapter.
     */
    private CaasHistoryRecord record = null;//会议记录

    public static void start(Activity activity, CaasHistoryRecord caasHistoryRecord) {
        activity.startActivity(new Intent(activity, MeetingCallRecordActivity.class).putExtra("callRecordInfo",
                caasHistoryRecord));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meeting_call_record);
        ViewUtils.inject(this);

        record = (CaasHistoryRecord) getIntent().getSerializableExtra("callRecordInfo");
        // Without a record the screen closes and no adapter is attached.
        if (record == null) {
            finish();
        } else {
            listView.setAdapter(new CalledAdapter());
        }
    }

    private class CalledAdapter extends BaseAdapter {

        /**
         * 获取视图项的数量
         */
        @Override
        public int getCount() {
            int count = 0;
            // Row count is 0 when either the record or its status list is missing, so getView then
            // draws nothing.
            if (record != null && record.getCallerStatus() != null) {
                count = record.getCallerStatus().size();
            }
            return count;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        /**
         * 获取当前视图项ID
         */
        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // 历史通话列表
            ViewHolder viewHolder;
            // New rows are inflated only when no recycled view is given; the ViewHolder tag keeps
            // their child views for reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.call_detail_called_list_row, null);

                viewHolder = new ViewHolder();

                viewHolder.photoView = (ImageView) convertView.findViewById(R.id.photo_iv);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.name_tv);

                viewHolder.startView = (TextView) convertView.findViewById(R.id.start_tv);
                viewHolder.endView = (TextView) convertView.findViewById(R.id.end_tv);
                viewHolder.statusView = (TextView) convertView.findViewById(R.id.status_tv);
                viewHolder.duringView = (TextView) convertView.findViewById(R.id.during_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (record != null && record.getCallerStatus() != null) {
                CaasCallerStatus status = record.getCallerStatus().get(position);
                // The callee is looked up by id in the contact cache. When not found, a temporary
                // LocalContacts is built from the status fields so a photo and name can still be
                // shown.
                MyContacts myContacts = ContactDataUpdate.ContactsListCache.findContacts(status.getCallee());
                if (myContacts == null) {
                    myContacts = new LocalContacts();
                    myContacts.setAdType(false);
                    myContacts.setUserId(status.getCallee());
                    myContacts.setMobileNumber(status.getCalleeNbr());
                    myContacts.setName(status.getCalleeName());
                    myContacts.setPhotoUrl(status.getCalleeIcon());
                }

                BitmapUtil.displayUserPhoto(viewHolder.photoView, myContacts);

                String numberStr = status.getCalleeNbr();
                // The terminal text replaces the number when the number type is "3" or
                // ContactNumberHelper finds no number on the contact.
                if ("3".equals(status.getCalleeNbrType()) || !ContactNumberHelper.hasNumber(myContacts)) {
                    numberStr = getString(R.string.enter_meeting_by_terminal);
                }

                // The user id stands in for a blank name; either way the chosen number follows in
                // brackets, giving "name (number)".
                if (StringUtil.isBlank(myContacts.getName())) {
                    viewHolder.nameView.setText(myContacts.getUserId() + " (" + numberStr + ")");
                } else {
                    viewHolder.nameView.setText(myContacts.getName() + " (" + numberStr + ")");
                }

                // The OUT state gets its own disconnected text; every other state shows the enum's
                // display status.
                CallStatusEnum statusEnum = CallStatusEnum.getFromStatus(status.getCallState());
                if (statusEnum == CallStatusEnum.OUT) {
                    viewHolder.statusView.setText(R.string.call_status_disconnected);
                } else {
                    viewHolder.statusView.setText(statusEnum.getDisplayStatus());
                }

                // The billed duration is preferred; 0 or less falls back to the raw duration, so
                // billed 0 with raw 90,000 gives 90,000 ms, formatted through milliToMinute.
                long during = status.getBillDuring();
                if (during <= 0) {
                    during = status.getDuring();
                }


                viewHolder.duringView.setText(getString(R.string.called_list_during_time)
                        + TimeUtil.milliToMinute(during));

                // A start time of 0 means no start is known, so the placeholder text is shown.
                if (status.getStartTime() == 0) {
                    viewHolder.startView.setText(getString(R.string.called_list_start_time)
                            + getString(R.string.no_call_time));
                } else {
                    viewHolder.startView.setText(getString(R.string.called_list_start_time)
                            + TimeUtil.getFullDateWithTimeSecond(status.getStartTime()));
                }
                //如果开始时间为0，说明没有接通过，或开始时间加总时长为0，则结束时间取不到
                if (status.getStartTime() == 0 || (status.getStartTime() + during == 0)) {
                    viewHolder.endView.setText(getString(R.string.called_list_end_time) + getString(R.string.no_call_time));
                } else {
                    // End is start plus the chosen duration: a start of 1,000,000 with a duration
                    // of 90,000 shows the time at 1,090,000.
                    viewHolder.endView.setText(getString(R.string.called_list_end_time)
                            + TimeUtil.getFullDateWithTimeSecond(status.getStartTime() + during));
                }
            }

            return convertView;
        }

        /**
         * Caches a row's child views so recycled rows skip findViewById.
         */
        private class ViewHolder {

            ImageView photoView;                //头像

            TextView nameView;                    //姓名
            TextView startView;                    //开始时间
            TextView endView;                    //结束时间
            TextView statusView;                  //通话状态
            TextView duringView;                  //持续时间
        }
    }
}
