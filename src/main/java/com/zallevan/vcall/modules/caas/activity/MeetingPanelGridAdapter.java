/*
 * Shows each member of a record as a grid cell with its name, call state and one action button,
 * followed by a final cell for adding members. It reads the record the panel passes in on every
 * call, so the grid follows changes made to that same record once it is redrawn.
 */
package com.zallevan.vcall.modules.caas.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zallevan.vcall.modules.caas.CallStatusEnum;
import com.zallevan.vcall.modules.caas.dto.CaasCallerStatus;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.utils.StringUtil;
import com.zallevan.vcall.video.R;

/**
 * A cell per member of the record, then the add cell. A member's button removes it, or calls it
 * again once it is out; the listeners get the button, tagged with the member's CaasCallerStatus.
 */
public class MeetingPanelGridAdapter extends BaseAdapter {
	private Context context;
	private CaasHistoryRecord record;
	private View.OnClickListener onCallerRemove;
	private View.OnClickListener onReCall;

	public MeetingPanelGridAdapter(Context context, CaasHistoryRecord record, View.OnClickListener onCallerRemove,
								   View.OnClickListener onReCall) {
		this.context = context;
		this.record = record;
		this.onCallerRemove = onCallerRemove;
		this.onReCall = onReCall;
	}

	@Override
	public int getCount() {
		// There is one cell more than members: 3 members take positions 0 to 2 and position 3 is
		// the add cell.
		return record.getCallerStatus().size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.caller_grid_item, null);
		TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
		Button actionBt = (Button) view.findViewById(R.id.action_bt);
		if (position == record.getCallerStatus().size()) {
			nameTv.setText(R.string.caller_add);
			actionBt.setVisibility(View.GONE);
			return view;
		}
		CaasCallerStatus status = record.getCallerStatus().get(position);
		// A member with a blank name shows its number instead.
		nameTv.setText(StringUtil.isBlank(status.getCalleeName()) ? status.getCalleeNbr() : status.getCalleeName());
		CallStatusEnum state = CallStatusEnum.getFromStatus(status.getCallState());
		((TextView) view.findViewById(R.id.status_tv)).setText(state.getDisplayStatus());
		// The host has no button: the stop button is its way out.
		actionBt.setVisibility(status.getCallee().equals(record.getCaller()) ? View.GONE : View.VISIBLE);
		// An out member gets call-again and any other state gets remove; the tag lets the listener
		// know which member was clicked.
		actionBt.setText(state == CallStatusEnum.OUT ? R.string.caller_recall : R.string.caller_remove);
		actionBt.setOnClickListener(state == CallStatusEnum.OUT ? onReCall : onCallerRemove);
		actionBt.setTag(status);
		return view;
	}
}
