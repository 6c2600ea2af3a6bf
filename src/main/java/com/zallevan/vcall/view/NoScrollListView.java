package com.zallevan.vcall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

// SKELETON (meetings helper fills it)
public class NoScrollListView extends ListView {
    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
