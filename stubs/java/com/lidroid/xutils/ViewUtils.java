package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

// SKELETON (protocol helper writes the stand-in)
public class ViewUtils {
    public static void inject(Activity activity) {
    }

    public static void inject(Object handler, View view) {
    }
}
