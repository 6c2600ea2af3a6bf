package com.zallevan.vcall.modules.contact.activity;

import android.app.Activity;

import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;

// SKELETON (contacts helper fills it)
public class ContactDetialActivity extends BaseSessionActivity {
    public static void start(Activity activity, MyContacts contacts) {
    }
}
