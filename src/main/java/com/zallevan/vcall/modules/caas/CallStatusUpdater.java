package com.zallevan.vcall.modules.caas;

import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;

// SKELETON (calls helper fills it)
public class CallStatusUpdater {
    public static void moveHostToFirst(CaasHistoryRecord record) {
    }

    public static boolean isMeetingFinish(CaasHistoryRecord record) {
        return false;
    }
}
