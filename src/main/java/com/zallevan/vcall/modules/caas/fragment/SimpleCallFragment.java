/*
 * Shows the call history as a list above a twelve-key grid. Each key press appends to a typed
 * number, which goes to the hosting MainActivity on every change. startCallInputNumber sends that
 * number as the one member of a call with callType 1, and success reloads the history through
 * updateRecords. The list rows and the records list are filled in the same order, so a tapped
 * position indexes both. The keypad visibility is kept in keyBoardShow, so a state set before the
 * view exists is applied when onCreateView runs.
 */
package com.zallevan.vcall.modules.caas.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.base.BaseFragment;
import com.zallevan.vcall.base.GotResultCallback;
import com.zallevan.vcall.modules.caas.CaasHelper;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.caas.dto.result.CaasHistoryListResult;
import com.zallevan.vcall.modules.caas.dto.result.CaasRecordStatusResult;
import com.zallevan.vcall.modules.caas.dto.send.StartMultiCall;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.main.activity.MainActivity;
import com.zallevan.vcall.modules.meeting.activity.MeetingCallRecordActivity;
import com.zallevan.vcall.modules.meeting.activity.NewVideoMeetingActivity;
import com.zallevan.vcall.modules.meeting.activity.NewVoiceMeetingActivity;
import com.zallevan.vcall.utils.StringUtil;
import com.zallevan.vcall.utils.TimeUtil;
import com.zallevan.vcall.utils.Util;
import com.zallevan.vcall.video.R;

import java.util.List;

/**
 * The call tab: the call history over a keypad. The number typed shows in the tab bar
 * (MainActivity.inputNumber), whose buttons call, delete and show or hide the keypad. A tap on a
 * history row shows the record; a long tap starts the same meeting again.
 */
public class SimpleCallFragment extends BaseFragment {
	/**
	 * Starts empty rather than null, so appending a key and the length check in
	 * deleteLastOneNumber work before anything is typed.
	 */
	private String number = "";
	private boolean keyBoardShow;
	private GridView keypadGv;
	/**
	 * Stays null until the first successful updateRecords; the adapter rows are built from it in
	 * the same order.
	 */
	private List<CaasHistoryRecord> records;
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_simple_call, container, false);
		ListView recordLv = (ListView) view.findViewById(R.id.record_lv);
		adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
		recordLv.setAdapter(adapter);
		recordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes records directly because updateRecords adds one adapter row
				// per record, in list order.
				MeetingCallRecordActivity.start(getActivity(), records.get(position));
			}
		});
		recordLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				// A long tap rebuilds the meeting from the record, with the member list taken from
				// the record minus its host.
				CaasHistoryRecord record = records.get(position);
				List<MyContacts> people = CaasHelper.getContactsListByHistoryRecordWithoutHost(record);
				// callType 3 reopens the record as a video meeting; every other value opens a
				// voice meeting.
				if (record.getCallType() == 3) {
					NewVideoMeetingActivity.start(getActivity(), record, people);
				} else {
					NewVoiceMeetingActivity.start(getActivity(), record, people);
				}
				return true;
			}
		});
		keypadGv = (GridView) view.findViewById(R.id.keypad_gv);
		// The key labels come from splitting the string into single characters, and a tap appends
		// the tapped key's text.
		keypadGv.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
				"123456789*0#".split("")));
		keypadGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				setNumber(number + parent.getItemAtPosition(position));
			}
		});
		// Applies a visibility that may have been set while keypadGv was still null.
		setKeyBoardShowStatus(keyBoardShow);
		return view;
	}

	@Override
	public SpannableStringBuilder getTitle() {
		// The app name is the title while nothing is typed; once a number exists, the call title
		// is used.
		return new SpannableStringBuilder(BaseApp.getContext().getString(
				StringUtil.isBlank(number) ? R.string.app_name : R.string.main_tb_call));
	}

	/**
	 * This is the only writer of number, so MainActivity always mirrors it; the cast requires the
	 * fragment to be hosted by MainActivity.
	 */
	private void setNumber(String number) {
		this.number = number;
		((MainActivity) getActivity()).inputNumber(number);
	}

	public boolean isKeyBoardShow() {
		return keyBoardShow;
	}

	/**
	 * Before onCreateView, keypadGv is null, so only the flag is stored; the value passed is
	 * returned unchanged.
	 */
	public boolean setKeyBoardShowStatus(boolean show) {
		keyBoardShow = show;
		if (keypadGv != null) {
			keypadGv.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		return show;
	}

	/**
	 * Sends the typed number as the only outOffs entry. The number is not cleared afterwards, and
	 * a failure only shows the server message.
	 */
	public void startCallInputNumber() {
		StartMultiCall call = new StartMultiCall();
		call.setCallType(1);
		call.setOutOffs(number);
		new CaasHelper().startMeeting(call, new GotResultCallback<CaasRecordStatusResult>() {
			@Override
			public void onSuccess(CaasRecordStatusResult result) {
				updateRecords();
			}

			@Override
			public void onFailed(Exception e, String msg) {
				Util.sendToast(msg);
			}
		});
	}

	public void deleteLastOneNumber() {
		// Does nothing when the number is empty, so repeated deletes cannot go below zero length.
		if (number.length() > 0) {
			setNumber(number.substring(0, number.length() - 1));
		}
	}

	public void deleteAllNumber() {
		setNumber("");
	}

	/**
	 * Replaces records and rebuilds every row from it, so the list and records stay index-aligned
	 * after each reload.
	 */
	public void updateRecords() {
		new CaasHelper().getCallRecords(new GotResultCallback<CaasHistoryListResult>() {
			@Override
			public void onSuccess(CaasHistoryListResult result) {
				records = result.getData();
				adapter.clear();
				for (CaasHistoryRecord record : records) {
					adapter.add(record.getCallName() + "  " + TimeUtil.getFullDateWithTimeSecond(record.getTime()));
				}
			}

			@Override
			public void onFailed(Exception e, String msg) {
				Util.sendToast(msg);
			}
		});
	}
}
