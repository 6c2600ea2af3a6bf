package com.zallevan.vcall.modules.caas.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;

// SKELETON (calls helper fills it)
public class MeetingPanelGridAdapter extends BaseAdapter {
    public MeetingPanelGridAdapter(Context context, CaasHistoryRecord record, View.OnClickListener onCallerRemove, View.OnClickListener onReCall) {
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
