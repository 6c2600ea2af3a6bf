package com.zallevan.vcall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

// SKELETON (main-screen helper fills it)
public class Toolbar extends LinearLayout {
    public Button leftBt;
    public Button rightBt;
    public ImageView rightIv;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(CharSequence title) {
    }

    public void setTitle(int resId) {
    }

    public void showRightImageBt(boolean show) {
    }
}
