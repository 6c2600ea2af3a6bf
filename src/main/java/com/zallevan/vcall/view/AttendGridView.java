package com.zallevan.vcall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.zallevan.vcall.modules.contact.dto.MyContacts;

import java.util.List;

// SKELETON (meetings helper fills it)
public class AttendGridView extends GridView {
    public AttendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAttends(List<MyContacts> attends) {
    }

    public List<MyContacts> getAttends() {
        return null;
    }
}
