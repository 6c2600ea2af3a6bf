/*
 * Drives the in-call panel for a multi-party meeting. It lays out the callers of historyRecord in
 * a grid, mirrors pushed meeting-control states onto the record, mute-all and lock checkboxes, and
 * hides those checkboxes when hasControlPermission() is false. A tap on the grid opens either the
 * contact picker or a per-caller action popup. The buttons and checkboxes forward to helpers
 * inherited from BaseCallPanelActivity. Leaving through stopSelf() first asks the server to remove
 * the current user from the session.
 */
package com.zallevan.vcall.modules.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zallevan.vcall.base.GotResultCallback;
import com.zallevan.vcall.base.dto.BaseResultWithAuth;
import com.zallevan.vcall.config.Parmater;
import com.zallevan.vcall.modules.caas.CaasHelper;
import com.zallevan.vcall.modules.caas.CallStatusUpdater;
import com.zallevan.vcall.modules.caas.activity.BaseCallPanelActivity;
import com.zallevan.vcall.modules.caas.activity.MeetingPanelGridAdapter;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.caas.dto.send.RemoveMultiCall;
import com.zallevan.vcall.modules.caas.fragment.CallControlStatus;
import com.zallevan.vcall.utils.LogUtil;
import com.zallevan.vcall.video.R;
import com.zallevan.vcall.view.NoConnectView;

public class MeetingPanelActivity extends BaseCallPanelActivity implements View.OnClickListener {
    @ViewInject(R.id.time_tv)
    protected TextView duringTimeView;// 通话时长
    @ViewInject(R.id.no_connect_view)
    protected NoConnectView noConnectView;

    /**
     * Not annotated, so it is bound only by findViews(); a subclass that overrides findViews()
     * must still set it before initViews() uses it.
     */
    protected GridView callerGridView;

    @ViewInject(R.id.record_cb)
    protected CheckBox recordCb;
    @ViewInject(R.id.mute_all_cb)
    protected CheckBox muteAllCb;
    @ViewInject(R.id.lock_cb)
    protected CheckBox lockCb;

    /**
     * Created once in initViews() over historyRecord; later member refreshes reuse this instance
     * through notifyDataSetChanged().
     */
    private MeetingPanelGridAdapter mAdapter;

    protected AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!hasControlPermission()) {// 无会议操作权限，不显示操作框
                LogUtil.print("无会议操作权限，不显示操作框");
                return;
            }

            // A position at or past the size of getCallerStatus() is a cell beyond the last
            // caller: with three callers, position 3 opens the contact picker, while positions 0
            // to 2 open the action window for that caller.
            if (position >= historyRecord.getCallerStatus().size()) {
                openContacts();
            } else {
                popupMeetingActionWindow(position);
            }
        }
    };

    @Override
    protected TextView getDuringTimeTextView() {
        return duringTimeView;
    }

    @Override
    protected boolean isMeetingPanel() {
        return true;
    }

    /**
     * The record travels as the "callInfo" extra, so CaasHistoryRecord has to be a type that
     * Intent.putExtra accepts, such as Serializable or Parcelable.
     */
    public static void start(Activity activity, CaasHistoryRecord record) {
        Intent it = new Intent(activity, MeetingPanelActivity.class);
        it.putExtra("callInfo", record);
        activity.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_panel);
        // Binding after setContentView lets xUtils find the annotated views in the inflated
        // layout; findViews() then looks the same ids up again and also fills callerGridView.
        ViewUtils.inject(this);

        findViews();
        noConnectView.hideAction();

        initViews();
        // Must follow initViews(), because updateMemberListView() dereferences mAdapter, which
        // initViews() creates.
        updateMemberListView();

        // Subclasses return false from needInitCallView() to skip initMeetingView for the current
        // record.
        if (needInitCallView())
            initMeetingView(historyRecord);
    }

    protected boolean needInitCallView() {
        return true;
    }

    protected void findViews() {
        duringTimeView = (TextView) findViewById(R.id.time_tv);
        noConnectView = (NoConnectView) findViewById(R.id.no_connect_view);

        callerGridView = (GridView) findViewById(R.id.call_panel_gv);

        recordCb = (CheckBox) findViewById(R.id.record_cb);
        muteAllCb = (CheckBox) findViewById(R.id.mute_all_cb);
    }

    private void initViews() {
        findViewById(R.id.stop_call_bt).setOnClickListener(this);
        // Reorders the record before the adapter is constructed, so the grid is built from the
        // reordered caller list.
        CallStatusUpdater.moveHostToFirst(historyRecord);
        mAdapter = new MeetingPanelGridAdapter(this, historyRecord, onCallerRemove, onReCall);
        callerGridView.setAdapter(mAdapter);
        callerGridView.setOnItemClickListener(onItemClickListener);
        callerGridView.setOnItemLongClickListener(onItemLongClickListener);

        // Seeds the record checkbox from the record's recording flag.
        if (null != historyRecord)
            recordCb.setChecked(historyRecord.isRecording());
    }

    @Override
    protected void onPushedControlStatus(CallControlStatus status) {
        switch (status) {
            case ALLSILENCE:// 全场静音
                muteAllCb.setChecked(true);
                break;
            case ENDALLSILENCE:// 取消全场静音
                muteAllCb.setChecked(false);
                break;
            case RECORDING:// 开始录音
                recordCb.setChecked(true);
                break;
            case ENDRECORDING:// 结束录音
                recordCb.setChecked(false);
                break;
            case LOCKED:// 锁定会议
                lockCb.setChecked(true);
                break;
            case ENDLOCKED:// 解锁会议
                lockCb.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the grid first and then lets the base class run its own update. For users without
     * control permission, the action buttons are recomputed afterwards, which hides all three
     * checkboxes.
     */
    @Override
    protected void updateMemberListView() {
        mAdapter.notifyDataSetChanged();
        super.updateMemberListView();
        // Without control permission the panel stays open for this user, with the controls hidden.
        if (!hasControlPermission()) {
            updateActionButtons();
        }
    }

    @Override
    protected void updateActionButtons() {
        super.updateActionButtons();
        // Each null check turns the change into a no-op for a checkbox that is not bound yet; GONE
        // also removes the box from the layout, unlike INVISIBLE.
        if (null != recordCb) {
            recordCb.setVisibility(hasControlPermission() ? View.VISIBLE : View.GONE);
        }
        if (null != muteAllCb) {
            muteAllCb.setVisibility(hasControlPermission() ? View.VISIBLE : View.GONE);
        }
        if (null != lockCb) {
            lockCb.setVisibility(hasControlPermission() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected boolean isCallFinish(CaasHistoryRecord historyRecord) {
        return CallStatusUpdater.isMeetingFinish(historyRecord);
    }

    /**
     * Dispatches by view id, and any id not listed is ignored; in this class only stop_call_bt is
     * registered with this listener directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stop_call_bt:
                clickStopButton();
                break;
            case R.id.caller_iv:
                openContacts();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the removal request with the current user id and this record's session, then calls
     * super.stopSelf() at once without waiting. Both callbacks are empty, so the request's outcome
     * does not change how the panel closes.
     */
    @Override
    protected void stopSelf() {
        // 退出前将自己从会议中移除
        RemoveMultiCall remove = new RemoveMultiCall();
        remove.setRemoveType(2);
        remove.setOutOff(Parmater.getCurrUserId());
        remove.setSession(historyRecord.getSessionId());
        CaasHelper caasHelper = new CaasHelper();
        caasHelper.remove(remove, new GotResultCallback<BaseResultWithAuth>() {
            @Override
            public void onSuccess(BaseResultWithAuth result) {

            }

            @Override
            public void onFailed(Exception e, String msg) {

            }
        });

        super.stopSelf();
    }

    @OnClick(R.id.title_left_bt)
    public void onReturnClick(View b) {
        checkAndAlertExit();
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so cb already carries the new
     * checked state that the setter acts on.
     */
    @OnClick(R.id.mute_all_cb)
    public void onMuteAllClick(CheckBox cb) {
        setMuteAllStatus(cb);
    }

    @OnClick(R.id.record_cb)
    public void onRecordClick(CheckBox cb) {
        setRecordStatus(cb);
    }

    @OnClick(R.id.lock_cb)
    public void onLockClick(CheckBox cb) {
        setLockStatus(cb);
    }

    /**
     * super.onDestroy() runs first, then noConnectView releases its own resources; the null check
     * covers a view that was never bound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != noConnectView)
            noConnectView.destroy();
    }
}
