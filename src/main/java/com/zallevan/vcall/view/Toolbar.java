package com.zallevan.vcall.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.video.R;

/**
 * The title bar each screen draws: a back button, the title and a right button or image. The right
 * button shows only when the layout gives it a text (android:text on the toolbar).
 */
public class Toolbar extends LinearLayout {
	public Button leftBt;
	public Button rightBt;
	public ImageView rightIv;
	private TextView titleTv;

	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_toolbar, this);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xFF3F7FBF);
		leftBt = (Button) findViewById(R.id.title_left_bt);
		rightBt = (Button) findViewById(R.id.title_right_bt);
		rightIv = (ImageView) findViewById(R.id.title_right_iv);
		titleTv = (TextView) findViewById(R.id.title_tv);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		if (a.getText(0) != null) {
			rightBt.setText(a.getText(0));
			rightBt.setVisibility(VISIBLE);
		}
		a.recycle();
		leftBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// As the back key: the screen's onBackKeyDown comes first.
				Activity activity = (Activity) getContext();
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
		});
	}

	/**
	 * The screen's own title is read once the screen is built (MainActivity's needs its pager),
	 * unless the screen has set a title already.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (titleTv.length() == 0) {
			titleTv.setText(((BaseSessionActivity) getContext()).getToolbarTitle());
		}
	}

	public void setTitle(CharSequence title) {
		titleTv.setText(title);
	}

	public void setTitle(int resId) {
		titleTv.setText(resId);
	}

	public void showRightImageBt(boolean show) {
		rightIv.setVisibility(show ? VISIBLE : GONE);
	}
}
