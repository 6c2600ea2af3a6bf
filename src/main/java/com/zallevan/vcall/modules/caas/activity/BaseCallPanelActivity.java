package com.zallevan.vcall.modules.caas.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.caas.fragment.CallControlStatus;

// SKELETON (calls helper fills it)
public abstract class BaseCallPanelActivity extends BaseSessionActivity {
    protected CaasHistoryRecord historyRecord;
    protected View.OnClickListener onCallerRemove;
    protected View.OnClickListener onReCall;
    protected AdapterView.OnItemLongClickListener onItemLongClickListener;

    protected abstract TextView getDuringTimeTextView();

    protected boolean isMeetingPanel() {
        return false;
    }

    protected boolean hasControlPermission() {
        return false;
    }

    protected void openContacts() {
    }

    protected void popupMeetingActionWindow(int position) {
    }

    protected void updateMemberListView() {
    }

    protected void updateActionButtons() {
    }

    protected void onCallFinish() {
    }

    protected boolean isCallFinish(CaasHistoryRecord record) {
        return false;
    }

    protected void onPushedControlStatus(CallControlStatus status) {
    }

    protected void clickStopButton() {
    }

    protected void stopSelf() {
    }

    protected void checkAndAlertExit() {
    }

    protected void setMuteAllStatus(CheckBox cb) {
    }

    protected void setRecordStatus(CheckBox cb) {
    }

    protected void setLockStatus(CheckBox cb) {
    }

    protected void initMeetingView(CaasHistoryRecord record) {
    }
}
