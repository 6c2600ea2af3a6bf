package com.zallevan.vcall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// SKELETON (calls helper fills it)
public class NoConnectView extends TextView {
    public NoConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideAction() {
    }

    public void destroy() {
    }
}
