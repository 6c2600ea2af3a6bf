package com.zallevan.vcall.modules.task;

// SKELETON (tasks helper fills it)
public enum TaskMinaStatus {
    NEW_TASK
}
