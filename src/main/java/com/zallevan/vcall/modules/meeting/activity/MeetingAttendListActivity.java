/*
 * Shows the attendees of a meeting record in a grid and opens a contact's detail screen when one
 * is tapped. onCreate reads the record from the "callRecordInfo" extra and closes the screen if it
 * is absent. Otherwise initGrid converts the record into contactses through CaasHelper and
 * attaches the adapter and the click listener. The adapter and the listener both read that one
 * list, so grid positions index it directly.
 */
package com.zallevan.vcall.modules.meeting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.modules.caas.CaasHelper;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.contact.ContactNumberHelper;
import com.zallevan.vcall.modules.contact.activity.ContactDetialActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.utils.BitmapUtil;
import com.zallevan.vcall.utils.StringUtil;
import com.zallevan.vcall.video.R;
import com.zallevan.vcall.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示参会人列表
 *
 */
public class MeetingAttendListActivity extends BaseSessionActivity {

    private AttendsAdapter adapter;// 参与会议的成员列表

    @ViewInject(R.id.attend_gv)
    private GridView gridView;

    /**
     * Starts empty so the adapter and listener see no items until initGrid replaces it with the
     * record's attendees.
     */
    private List<MyContacts> contactses = new ArrayList<MyContacts>();

    public static void start(Activity activity, CaasHistoryRecord caasHistoryRecord) {
        activity.startActivity(new Intent(activity, MeetingAttendListActivity.class).putExtra("callRecordInfo",
                caasHistoryRecord));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置页面，加载参与会议的人员列表
        setContentView(R.layout.activity_meeting_attend_list);
        ViewUtils.inject(this);// 注解方式设置视图

        // 加载数据
        CaasHistoryRecord callRecord = (CaasHistoryRecord) getIntent().getSerializableExtra("callRecordInfo"); // 获取前一个界面传递过来的数据
        if (callRecord == null) {
            finish();// 如果为空，就无法加载新的界面
        } else {
            initGrid(callRecord);//加载参会人员列表
        }
    }

    /**
     * 加载视图
     */
    private void initGrid(CaasHistoryRecord callRecord) {
        // The list is replaced before the adapter is attached, so the grid's first getCount
        // already sees every attendee.
        contactses = CaasHelper.getContactsListByHistoryRecord(callRecord);// 转化数据
        adapter = new AttendsAdapter();// 加载适配器
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(onClickAttend);// 设置点击事件
    }

    /**
     * getItem returns null, so this listener maps the clicked position straight into contactses
     * instead of asking the adapter.
     */
    private AdapterView.OnItemClickListener onClickAttend = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (contactses == null) {
                return;
            }
            // Positions outside the list are ignored; with 5 attendees, position 5 returns here.
            if (position < 0 || position >= contactses.size()) {
                return;
            }
            MyContacts cont = contactses.get(position);//显示数据

            if (cont != null) {
                ContactDetialActivity.start(MeetingAttendListActivity.this,
                        cont);// 显示联系人详情
            }
        }
    };

    /**
     * Row count follows contactses and is 0 when the list is null, so getView is never asked for a
     * row in that case.
     */
    private class AttendsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count = 0;

            if (contactses != null) {
                count = contactses.size();
            }

            return count;
        }//获取数量

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * The SIP badge is set on every call, so a recycled row never keeps the badge of the
         * contact it showed before; INVISIBLE keeps the badge's space in the layout.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // A row is inflated only when no recycled view is handed in; its child views are kept
            // in a ViewHolder tag so later calls skip the lookups.
            if (convertView == null) {

                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.meeting_attend_grid_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView
                        .findViewById(R.id.contact_select_grid_item_name_tv);
                viewHolder.photo = (CircleImageView) convertView
                        .findViewById(R.id.contact_select_grid_item_photo_iv);
                viewHolder.sipIv = (ImageView) convertView.findViewById(R.id.sip_sign_iv);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            MyContacts myContacts = contactses.get(position);
            // A null entry still gets a row, with an empty name and the default photo, so grid
            // positions stay aligned with contactses.
            if (myContacts == null) {
                viewHolder.name.setText("");
                viewHolder.photo.setImageDrawable(getResources().getDrawable(
                        R.drawable.nophoto));
            } else {
                // Without a usable name the number chosen by ContactNumberHelper is shown instead.
                if (StringUtil.isBlank(myContacts.getName())) {
                    viewHolder.name.setText(ContactNumberHelper
                            .getSelectNumber(myContacts));
                } else {
                    viewHolder.name.setText(myContacts.getName());
                }

                BitmapUtil.displayUserPhoto(viewHolder.photo, myContacts);
            }
            // 选择类型为3时显示SIP标识
            viewHolder.sipIv.setVisibility(myContacts != null && 3 == myContacts.getSelectType() ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }

        public class ViewHolder {
            public TextView name;
            public CircleImageView photo;
            public ImageView sipIv;
        }
    }
}
