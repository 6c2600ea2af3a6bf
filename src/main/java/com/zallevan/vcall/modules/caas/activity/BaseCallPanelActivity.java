/*
 * Base of the panels shown during a call or meeting. After a subclass calls initMeetingView, a
 * main-thread tick shows the elapsed time and fetches the record each second. onRecordUpdate
 * copies each answer into the record, then runs the hooks for control states, member list, buttons
 * and finish. Member actions (adding from the contact picker, removing, calling again, the control
 * boxes) each send one CaasHelper request, and a successful add or remove fetches the record at
 * once. onDestroy stops the tick and clears the ongoing-call notification.
 */
package com.zallevan.vcall.modules.caas.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.base.GotResultCallback;
import com.zallevan.vcall.base.dto.BaseResultWithAuth;
import com.zallevan.vcall.config.Parmater;
import com.zallevan.vcall.modules.caas.CaasHelper;
import com.zallevan.vcall.modules.caas.dto.CaasCallerStatus;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.caas.dto.result.CaasRecordStatusResult;
import com.zallevan.vcall.modules.caas.dto.send.AddMultiCall;
import com.zallevan.vcall.modules.caas.dto.send.ControlMultiCall;
import com.zallevan.vcall.modules.caas.dto.send.GetRecordStatus;
import com.zallevan.vcall.modules.caas.dto.send.RemoveMultiCall;
import com.zallevan.vcall.modules.caas.fragment.CallControlStatus;
import com.zallevan.vcall.modules.contact.activity.BaseContactsActivity;
import com.zallevan.vcall.modules.contact.activity.MeetingSelectContactsActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.notify.CallingNotify;
import com.zallevan.vcall.utils.TimeUtil;
import com.zallevan.vcall.utils.Util;
import com.zallevan.vcall.video.R;

import java.util.ArrayList;
import java.util.List;

import static com.zallevan.vcall.modules.caas.fragment.CallControlStatus.*;

/**
 * A call panel: the record of extra "callInfo" is polled every second while the panel is open and
 * kept current in place, so views holding it see the changes.
 */
public abstract class BaseCallPanelActivity extends BaseSessionActivity {
	/**
	 * Request code of the contact picker started by openContacts, matched in onActivityResult.
	 */
	private static final int REQUEST_ADD = 300;

	protected CaasHistoryRecord historyRecord;
	private CaasHelper caasHelper = new CaasHelper();
	/**
	 * Created on the main thread along with the activity, so the updater and its view changes run
	 * there.
	 */
	private Handler handler = new Handler();

	/** The clicked view's tag is the member's CaasCallerStatus. */
	protected View.OnClickListener onCallerRemove = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			removeCaller((CaasCallerStatus) v.getTag());
		}
	};
	protected View.OnClickListener onReCall = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			reCall((CaasCallerStatus) v.getTag());
		}
	};
	/** None here; a panel may set one. */
	protected AdapterView.OnItemLongClickListener onItemLongClickListener;

	/**
	 * Runs once per second from initMeetingView until onDestroy removes it. It reposts itself
	 * last, so each tick comes one second after the previous one finished.
	 */
	private Runnable updater = new Runnable() {
		@Override
		public void run() {
			// Elapsed time counts from the record's time field in milliseconds, measured against
			// the device clock.
			long during = System.currentTimeMillis() - historyRecord.getTime();
			getDuringTimeTextView().setText(TimeUtil.milliToMinute(during));
			loadRecordStatus();
			handler.postDelayed(this, 1000);
		}
	};

	protected abstract TextView getDuringTimeTextView();

	protected boolean isMeetingPanel() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		historyRecord = (CaasHistoryRecord) getIntent().getSerializableExtra("callInfo");
	}

	protected void initMeetingView(CaasHistoryRecord record) {
		// Starts the first tick at once; polling does not run until a subclass calls this.
		handler.post(updater);
		// The notification reopens this panel from a copy of its own intent, and REORDER_TO_FRONT
		// brings an existing instance forward instead of stacking a new one.
		new CallingNotify(new Intent(getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).show();
	}

	private void loadRecordStatus() {
		GetRecordStatus get = new GetRecordStatus();
		get.setSession(historyRecord.getSessionId());
		caasHelper.getRecordStatus(get, new GotResultCallback<CaasRecordStatusResult>() {
			@Override
			public void onSuccess(CaasRecordStatusResult result) {
				// An answer that arrives after the panel began finishing is dropped.
				if (!isFinishing()) {
					onRecordUpdate(result.getData());
				}
			}

			// A failed poll is ignored; the next tick asks again.
			@Override
			public void onFailed(Exception e, String msg) {
			}
		});
	}

	private void onRecordUpdate(CaasHistoryRecord record) {
		// Control states go to the hook before historyRecord changes, so the hook still sees the
		// old flags.
		onPushedControlStatus(record.isAllSilence() ? ALLSILENCE : ENDALLSILENCE);
		onPushedControlStatus(record.isRecording() ? RECORDING : ENDRECORDING);
		onPushedControlStatus(record.isLocked() ? LOCKED : ENDLOCKED);
		historyRecord.setStatus(record.getStatus());
		historyRecord.setAllSilence(record.isAllSilence());
		historyRecord.setRecording(record.isRecording());
		historyRecord.setLocked(record.isLocked());
		// The member list is refilled rather than replaced, so adapters built on historyRecord and
		// its list show the new members.
		historyRecord.getCallerStatus().clear();
		historyRecord.getCallerStatus().addAll(record.getCallerStatus());
		updateMemberListView();
		updateActionButtons();
		// isCallFinish is protected, so a subclass can change when this fires.
		if (isCallFinish(historyRecord)) {
			onCallFinish();
		}
	}

	protected boolean hasControlPermission() {
		return Parmater.getCurrUserId().equals(historyRecord.getCaller());
	}

	protected void openContacts() {
		// Opens the picker with nothing preselected; a video meeting (callType 3) passes its own
		// select action.
		MeetingSelectContactsActivity.start(this, new ArrayList<MyContacts>(), REQUEST_ADD,
				historyRecord.getCallType() == 3 ? "action_select_by_video_meeting" : null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
			List<MyContacts> list = BaseContactsActivity.Selected.loadSelected(
					data.getStringExtra("ext.meeting.select.contacts.key"));
			StringBuilder outOffs = new StringBuilder();
			StringBuilder numTypes = new StringBuilder();
			// Builds two parallel comma lists. Contacts u1 selected by terminal number and u2
			// selected otherwise give outOffs "u1,u2" and numTypes "3,1" once the leading comma is
			// cut.
			for (MyContacts c : list) {
				outOffs.append(',').append(c.getUserId());
				numTypes.append(',').append(c.getSelectType() == 3 ? "3" : "1");
			}
			// The check skips an empty request and keeps substring(1) off an empty builder, where
			// it would throw.
			if (!list.isEmpty()) {
				addCallers(outOffs.substring(1), numTypes.substring(1));
			}
		}
	}

	private void addCallers(String outOffs, String numTypes) {
		AddMultiCall add = new AddMultiCall();
		add.setSession(historyRecord.getSessionId());
		add.setOutOffs(outOffs);
		add.setNumTypes(numTypes);
		caasHelper.add(add, refreshCallback);
	}

	private void reCall(CaasCallerStatus status) {
		// Calls one member again with the id and number type the server reported for it.
		addCallers(status.getCallee(), status.getCalleeNbrType());
	}

	private void removeCaller(CaasCallerStatus status) {
		RemoveMultiCall remove = new RemoveMultiCall();
		remove.setSession(historyRecord.getSessionId());
		remove.setRemoveType(1);
		remove.setOutOff(status.getCallee());
		caasHelper.remove(remove, refreshCallback);
	}

	/**
	 * Shared by add and remove: success polls at once instead of waiting for the next tick, and
	 * failure shows the server's message.
	 */
	private GotResultCallback<BaseResultWithAuth> refreshCallback = new GotResultCallback<BaseResultWithAuth>() {
		@Override
		public void onSuccess(BaseResultWithAuth result) {
			loadRecordStatus();
		}

		@Override
		public void onFailed(Exception e, String msg) {
			Util.sendToast(msg);
		}
	};

	protected void popupMeetingActionWindow(final int position) {
		// position indexes the live member list, so it must match the order the panel's list view
		// shows.
		final CaasCallerStatus status = historyRecord.getCallerStatus().get(position);
		if (status.getCallee().equals(historyRecord.getCaller())) {
			return; // the host's way out is the stop button
		}
		String[] items = {getString(R.string.caller_remove), getString(R.string.caller_recall)};
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					removeCaller(status);
				} else {
					reCall(status);
				}
			}
		}).show();
	}

	protected void updateMemberListView() {
	}

	protected void updateActionButtons() {
	}

	protected void onCallFinish() {
		finish();
	}

	protected boolean isCallFinish(CaasHistoryRecord record) {
		return record.getStatus() == 2;
	}

	protected void onPushedControlStatus(CallControlStatus status) {
	}

	protected void clickStopButton() {
		stopSelf();
	}

	protected void stopSelf() {
		finish();
	}

	protected void checkAndAlertExit() {
		new AlertDialog.Builder(this).setMessage(R.string.exit_alert)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						stopSelf();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	protected boolean onBackKeyDown() {
		checkAndAlertExit();
		return true;
	}

	protected void setMuteAllStatus(CheckBox cb) {
		control(cb, ALLSILENCE, ENDALLSILENCE);
	}

	protected void setRecordStatus(CheckBox cb) {
		control(cb, RECORDING, ENDRECORDING);
	}

	protected void setLockStatus(CheckBox cb) {
		control(cb, LOCKED, ENDLOCKED);
	}

	/** A refusal puts the checkbox back. */
	private void control(final CheckBox cb, CallControlStatus on, CallControlStatus off) {
		ControlMultiCall control = new ControlMultiCall();
		control.setSession(historyRecord.getSessionId());
		control.setControlType((cb.isChecked() ? on : off).name());
		caasHelper.control(control, new GotResultCallback<BaseResultWithAuth>() {
			@Override
			public void onSuccess(BaseResultWithAuth result) {
			}

			@Override
			public void onFailed(Exception e, String msg) {
				// On failure the box flips back; on success nothing changes here until the next
				// poll reports the state.
				cb.setChecked(!cb.isChecked());
				Util.sendToast(msg);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending tick stops polling, since each tick only reposts itself.
		handler.removeCallbacks(updater);
		CallingNotify.clear();
	}
}
