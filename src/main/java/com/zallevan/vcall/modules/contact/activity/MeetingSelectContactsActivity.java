package com.zallevan.vcall.modules.contact.activity;

import android.app.Activity;

import com.zallevan.vcall.modules.contact.dto.MyContacts;

import java.util.List;

// SKELETON (contacts helper fills it)
public class MeetingSelectContactsActivity extends com.zallevan.vcall.base.BaseSessionActivity {
    public static void start(Activity activity, List<MyContacts> selected, int requestCode, String action) {
    }
}
