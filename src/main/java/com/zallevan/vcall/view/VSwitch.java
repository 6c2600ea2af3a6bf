package com.zallevan.vcall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

// SKELETON (meetings helper fills it)
public class VSwitch extends CheckBox {
    public VSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
