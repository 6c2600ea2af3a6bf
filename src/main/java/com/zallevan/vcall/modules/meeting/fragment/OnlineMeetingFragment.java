/*
 * Shows the meeting tab: a list of meeting records that CaasHelper refreshes every five seconds
 * between startUpdateData and stopUpdateData. The records list is the adapter's only data and is
 * replaced whole on each successful fetch. One shared click listener serves the top buttons and
 * every row. It tells them apart by view id and reads a row's record from the view's tag. The
 * new-meeting and edit screens are started for result on the host activity with request code 400.
 */
package com.zallevan.vcall.modules.meeting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.rcs.call.CallApi;
import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.base.BaseFragment;
import com.zallevan.vcall.base.GotResultCallback;
import com.zallevan.vcall.modules.caas.CaasHelper;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.caas.dto.result.CaasHistoryListResult;
import com.zallevan.vcall.modules.main.activity.MainActivity;
import com.zallevan.vcall.modules.meeting.activity.*;
import com.zallevan.vcall.modules.sip.AttendVideoPanelActivity;
import com.zallevan.vcall.utils.LogUtil;
import com.zallevan.vcall.utils.TimeUtil;
import com.zallevan.vcall.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The meeting tab: the user's ongoing and scheduled meetings, polled while the tab shows.
 */
public class OnlineMeetingFragment extends BaseFragment {
	/**
	 * Bound to the looper of the thread that creates the fragment, so the polling runs there.
	 */
	private final Handler handler = new Handler();
	private final List<CaasHistoryRecord> records = new ArrayList<CaasHistoryRecord>();

	/**
	 * Fetches, then schedules itself 5000 ms later, so polling goes on until its callbacks are
	 * removed; a fetch starts every 5 s whether or not the last one has answered.
	 */
	private final Runnable updateTask = new Runnable() {
		@Override
		public void run() {
			refreshList();
			handler.postDelayed(this, 5000);
		}
	};

	/** The new-meeting buttons, and a row's buttons (tagged with its record). */
	private final View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			FragmentActivity activity = getActivity();
			// Null for the two new-meeting buttons, which carry no tag; only the row buttons use
			// it.
			CaasHistoryRecord record = (CaasHistoryRecord) v.getTag();
			int id = v.getId();
			if (id == R.id.new_voice_meeting_bt) {
				activity.startActivityForResult(new Intent(activity, NewSimpleVoiceMeetingActivity.class), 400);
			} else if (id == R.id.new_video_meeting_bt) {
				activity.startActivityForResult(new Intent(activity, NewSimpleVideoMeetingActivity.class), 400);
			} else if (id == R.id.enter_bt) {
				MeetingPanelActivity.start(activity, record);
			} else if (id == R.id.video_bt) {
				AttendVideoPanelActivity.start(activity, record, CallApi.getForegroudCallSession(), null, null);
			} else if (id == R.id.attends_bt) {
				MeetingAttendListActivity.start(activity, record);
			} else {
				// Any other id, in practice edit_bt from a row, opens editing with request code
				// 400 on the host activity.
				EditMeetingActivity.start(activity, record, 400);
			}
		}
	};

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated once and reused; every field is set below, so a reused row
				// shows no old data.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_list_row, parent, false);
			}
			// Status 0 reads as scheduled and any other status as ongoing; type 3 reads as video
			// and any other type as voice.
			CaasHistoryRecord record = records.get(position);
			((TextView) convertView.findViewById(R.id.name_tv)).setText(record.getCallName() + "\n"
					+ getString(record.getCallType() == 3 ? R.string.video_meeting : R.string.voice_meeting) + ", "
					+ getString(record.getStatus() == 0 ? R.string.meeting_scheduled : R.string.meeting_ongoing) + "\n"
					+ TimeUtil.getFullDateWithTimeSecond(record.getTime()));
			// Tags and the listener are reset on each bind, so a reused row's buttons act on its
			// new record.
			for (int id : new int[] {R.id.enter_bt, R.id.video_bt, R.id.attends_bt, R.id.edit_bt}) {
				convertView.findViewById(id).setTag(record);
				convertView.findViewById(id).setOnClickListener(onClick);
			}
			// The video button shows only for video meetings, and edit only for scheduled ones
			// (status 0).
			convertView.findViewById(R.id.video_bt).setVisibility(record.getCallType() == 3 ? View.VISIBLE : View.GONE);
			convertView.findViewById(R.id.edit_bt).setVisibility(record.getStatus() == 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_online_meeting, container, false);
		view.findViewById(R.id.new_voice_meeting_bt).setOnClickListener(onClick);
		view.findViewById(R.id.new_video_meeting_bt).setOnClickListener(onClick);
		((ListView) view.findViewById(R.id.meeting_lv)).setAdapter(adapter);
		return view;
	}

	@Override
	public SpannableStringBuilder getTitle() {
		return new SpannableStringBuilder(BaseApp.getContext().getString(R.string.meeting_tab_title));
	}

	/** The main screen's title follows this page from the start, not only after a tab change. */
	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).refreshTitle();
	}

	public void startUpdateData() {
		// Removing first keeps a second start from running two polling chains; post runs the first
		// fetch at once.
		handler.removeCallbacks(updateTask);
		handler.post(updateTask);
	}

	public void stopUpdateData() {
		handler.removeCallbacks(updateTask);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the polling, so the handler keeps no task for this fragment after it is destroyed.
		stopUpdateData();
	}

	public void refreshList() {
		new CaasHelper().getMeetingList(new GotResultCallback<CaasHistoryListResult>() {
			@Override
			public void onSuccess(CaasHistoryListResult result) {
				// Cleared and refilled on each success, so meetings gone from the server vanish;
				// on failure the old list stays and the message only goes to the log.
				records.clear();
				records.addAll(result.getData());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailed(Exception e, String msg) {
				LogUtil.print(msg);
			}
		});
	}
}
