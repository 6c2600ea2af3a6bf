/*
 * Builds a dialog without a title that holds a vertical column of blue rows, one per item, each
 * with its icon on the left. Tapping a row passes the dialog and the row's index to the listener,
 * then dismisses the dialog.
 */
package com.zallevan.vcall.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog of blue buttons, one per item (icon and text); a tap tells the listener the item's
 * position, then the dialog closes.
 */
public class BlueButtonDialog {
	public interface OnClickListener {
		void onClick(DialogInterface dialog, int which);
	}

	public static class Builder {
		private Context context;
		private String[] items;
		private int[] icons;
		private OnClickListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Must be called before show. icons needs at least as many entries as items, matched by
		 * index.
		 */
		public Builder setItems(String[] items, int[] icons, OnClickListener listener) {
			this.items = items;
			this.icons = icons;
			this.listener = listener;
			return this;
		}

		public void show() {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout list = new LinearLayout(context);
			list.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < items.length; i++) {
				// A final copy of i, so each row's click handler reports its own index.
				final int which = i;
				TextView row = new TextView(context);
				row.setText(items[i]);
				row.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
				// Paddings and margins here are raw pixels, not scaled for screen density.
				row.setCompoundDrawablePadding(16);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(24, 16, 24, 16);
				row.setTextColor(Color.WHITE);
				row.setBackgroundColor(0xFF3F7FBF);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener runs before dismiss, so the dialog it receives is still
						// open.
						listener.onClick(dialog, which);
						dialog.dismiss();
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(16, 8, 16, 8);
				list.addView(row, lp);
			}
			dialog.setContentView(list);
			dialog.show();
		}
	}
}
