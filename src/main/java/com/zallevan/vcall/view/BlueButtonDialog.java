package com.zallevan.vcall.view;

import android.content.Context;
import android.content.DialogInterface;

// SKELETON (main-screen helper fills it)
public class BlueButtonDialog {
    public interface OnClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setItems(String[] items, int[] icons, OnClickListener listener) {
            return this;
        }

        public void show() {
        }
    }
}
