package com.zallevan.vcall.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

/**
 * Base of every screen: the back key goes to onBackKeyDown first, and a progress dialog can be
 * shown while a request runs.
 */
public class BaseSessionActivity extends FragmentActivity {
	private static BaseSessionActivity resumed;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onResume() {
		super.onResume();
		resumed = this;
	}

	/**
	 * The screen resumed last (LogOff opens the login screen from it).
	 */
	public static BaseSessionActivity getResumed() {
		return resumed;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && onBackKeyDown()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true when the back key was handled here; false lets the screen close as usual.
	 */
	protected boolean onBackKeyDown() {
		return false;
	}

	/**
	 * The text view.Toolbar starts with: the screen's label.
	 */
	public String getToolbarTitle() {
		return getTitle() == null ? "" : getTitle().toString();
	}

	public void showProgress() {
		showProgress("", true);
	}

	public void showProgress(int resId) {
		showProgress(getString(resId), true);
	}

	public void showProgress(String msg, boolean cancelable) {
		hideProgress();
		mProgressDialog = ProgressDialog.show(this, "", msg, true, cancelable);
	}

	public void hideProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
