package com.zallevan.vcall.modules.task.activity;

import com.zallevan.vcall.base.BaseSessionActivity;

// SKELETON (tasks helper fills it)
public class CreateTaskActivity extends BaseSessionActivity {
}
