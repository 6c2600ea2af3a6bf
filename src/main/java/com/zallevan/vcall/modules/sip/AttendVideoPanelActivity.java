package com.zallevan.vcall.modules.sip;

import android.app.Activity;

import com.huawei.rcs.call.CallSession;
import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.sip.dto.SipCallInfo;

// SKELETON (video helper fills it; the fifth parameter's type is the helper's choice)
public class AttendVideoPanelActivity extends BaseSessionActivity {
    public static void start(Activity activity, CaasHistoryRecord record, CallSession callSession, SipCallInfo sipCallInfo, String extra) {
    }
}
