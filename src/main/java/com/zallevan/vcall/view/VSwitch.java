package com.zallevan.vcall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * An on/off switch of a form (a CheckBox with its label).
 */
public class VSwitch extends CheckBox {
	public VSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
