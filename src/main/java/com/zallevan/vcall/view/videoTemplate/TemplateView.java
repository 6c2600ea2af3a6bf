package com.zallevan.vcall.view.videoTemplate;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;

// SKELETON (video helper fills it)
public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(String userIds, String numTypes, CaasHistoryRecord record) {
    }

    public void setTemplateId(int id) {
    }

    public void removeDupAndAddAll() {
    }

    public int getTemplateType() {
        return 0;
    }

    public String getUserIds() {
        return null;
    }

    public String getNumTypes() {
        return null;
    }

    public void onSelect(Intent data) {
    }
}
