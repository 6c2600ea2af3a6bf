package com.zallevan.vcall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// SKELETON (meetings helper fills it)
public class CircleImageView extends ImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
