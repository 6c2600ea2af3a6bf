/*
 * An Activity with no layout or behavior of its own; onCreate only calls through to the platform
 * class.
 */
package com.zallevan.vcall.modules.meeting.activity;

import android.app.Activity;
import android.os.Bundle;

public class SelectAttendListActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
