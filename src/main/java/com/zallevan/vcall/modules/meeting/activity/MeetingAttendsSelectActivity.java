/*
 * Lets the user pick one meeting attendee, or none, for a single position on a template and
 * returns the choice. start() stores the attendee list through BaseContactsActivity.Selected and
 * passes its key, the currently chosen contact and the position. onCreate reloads the list, drops
 * null entries and shows it in a list view behind an extra "none" row. A tap returns RESULT_OK
 * with the picked contact (null for "none") plus the unchanged position, then closes.
 */
package com.zallevan.vcall.modules.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.modules.contact.ContactNumberHelper;
import com.zallevan.vcall.modules.contact.activity.BaseContactsActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.utils.BitmapUtil;
import com.zallevan.vcall.video.R;
import com.zallevan.vcall.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MeetingAttendsSelectActivity extends BaseSessionActivity {
    /**
     * Attendees handed over by the caller, with null entries removed in onCreate; list row k above
     * 0 shows element k-1.
     */
    private List<MyContacts> contactses = new ArrayList<MyContacts>();
    /**
     * Contact now in the slot being edited; when null, the "none" row starts checked.
     */
    private MyContacts current = null;
    /**
     * Slot index from the caller, returned unchanged with the result; defaults to 0 when the extra
     * is missing.
     */
    private int templatePosition;

    public static void start(Activity activity, List<MyContacts> attends,
                             MyContacts current, int position, int requestCode) {
        // The list goes through BaseContactsActivity.Selected under the returned key instead of
        // into the intent; only the key, the current contact and the slot index travel as extras.
        String key = BaseContactsActivity.Selected.saveSelected(attends);
        activity.startActivityForResult(new Intent(activity,
                MeetingAttendsSelectActivity.class).putExtra("selectContact",
                current)
                        .putExtra("ext.meeting.select.contacts.key",
                                key).putExtra(
                                "ext_attend_position_on_template", position),
                requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_meeting_attends);

        String key = getIntent().getStringExtra(
                "ext.meeting.select.contacts.key");
        List<MyContacts> listWithNull = BaseContactsActivity.Selected.loadSelected(key);
        // A missing list leaves contactses empty, so only the "none" row is shown.
        if (listWithNull != null) {
            for (MyContacts cont : listWithNull) {
                if (cont != null) {
                    this.contactses.add(cont);
                }
            }
        }
        current = (MyContacts) getIntent().getSerializableExtra("selectContact");
        templatePosition = getIntent().getIntExtra(
                "ext_attend_position_on_template", 0);

        ((ListView) findViewById(R.id.attends_lv))
                .setAdapter(new AttendsAdapter());
        ((ListView) findViewById(R.id.attends_lv))
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        MyContacts selectContacts = null;
                        // Row 0 is the "none" choice and returns a null contact; row 2, for
                        // example, returns contactses[1].
                        if (position > 0) {
                            selectContacts = contactses.get(position - 1);
                        }
                        // The slot index is echoed back so the result carries the same position
                        // the caller passed to start.
                        Intent data = new Intent()
                                .putExtra("selectContact", selectContacts)
                                .putExtra(
                                        "ext_attend_position_on_template",
                                        templatePosition);

                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
    }

    public class AttendsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row holds the "none" choice, so 3 attendees give 4 rows.
            return contactses == null ? 1 : (contactses.size() + 1);
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.meeting_attends_select_row, parent, false);

                holder = new ViewHolder();
                holder.ivIcon = (CircleImageView) convertView
                        .findViewById(R.id.photo_iv);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.name_tv);
                holder.tvNumber = (TextView) convertView
                        .findViewById(R.id.number_tv);
                holder.selectRb = (RadioButton) convertView
                        .findViewById(R.id.select_rb);

                convertView.setTag(holder);// 存放数据
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Row 0 hides the photo and number; other rows make them visible again because a
            // recycled view may come from row 0.
            if (position == 0) {
                holder.ivIcon.setVisibility(View.GONE);
                holder.tvNumber.setVisibility(View.GONE);
                holder.tvName.setText(R.string.attends_select_none);
                holder.selectRb.setChecked(current == null);
            } else {
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.tvNumber.setVisibility(View.VISIBLE);

                MyContacts cont = contactses.get(position - 1);

                BitmapUtil.displayUserPhoto(holder.ivIcon, cont);

                holder.tvName.setText(cont.getName());
                holder.tvNumber.setText(ContactNumberHelper
                        .getSelectNumber(cont));
                // The check mark relies on MyContacts.equals to find the current contact among the
                // list entries.
                holder.selectRb.setChecked(cont.equals(current));
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView ivIcon;
            public TextView tvName;
            public TextView tvNumber;
            public RadioButton selectRb;
        }
    }
}
