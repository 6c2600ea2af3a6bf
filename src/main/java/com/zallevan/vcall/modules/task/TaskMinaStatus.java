package com.zallevan.vcall.modules.task;

/**
 * The kinds of task message the push channel sends (TaskMinaMsg.ms).
 */
public enum TaskMinaStatus {
	NEW_TASK, RECEIPT, PROGRESS, FINISHED
}
