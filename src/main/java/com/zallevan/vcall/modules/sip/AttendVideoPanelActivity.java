package com.zallevan.vcall.modules.sip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.meeting.activity.VideoControlActivity;
import com.zallevan.vcall.modules.sip.dto.SipCallInfo;
import com.zallevan.vcall.video.R;

/**
 * The video call of a video meeting, held by CallApi.
 */
public class AttendVideoPanelActivity extends BaseSessionActivity {
	@ViewInject(R.id.name_tv)
	private TextView nameTv;
	@ViewInject(R.id.number_tv)
	private TextView numberTv;

	private CaasHistoryRecord record;

	/**
	 * Without a call session of the record's meeting this ends the call in progress and calls the
	 * meeting (its session id). The last parameter is not used by this panel (callers pass null).
	 */
	public static void start(Activity activity, CaasHistoryRecord record, CallSession callSession, SipCallInfo sipCallInfo, String extra) {
		if (record != null && (callSession == null || !record.getSessionId().equals(callSession.getNumber()))) {
			if (callSession != null) {
				callSession.terminate();
			}
			CallApi.initiateVideoCall(record.getSessionId());
		}
		activity.startActivity(new Intent(activity, AttendVideoPanelActivity.class)
				.putExtra("record", record)
				.putExtra("sipCallInfo", sipCallInfo));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attend_video_panel);
		ViewUtils.inject(this);
		record = (CaasHistoryRecord) getIntent().getSerializableExtra("record");
		// VideoControlActivity comes back without a record when it got none: nothing to show.
		if (record == null) {
			finish();
			return;
		}
		nameTv.setText(record.getCallName());
		numberTv.setText(CallApi.getForegroudCallSession().getNumber());
	}

	@OnClick(R.id.video_control_bt)
	public void onClickControl(View v) {
		VideoControlActivity.start(this, record, (SipCallInfo) getIntent().getSerializableExtra("sipCallInfo"));
		finish();
	}

	@OnClick(R.id.hang_up_bt)
	public void onClickHangUp(View v) {
		CallApi.getForegroudCallSession().terminate();
		finish();
	}
}
