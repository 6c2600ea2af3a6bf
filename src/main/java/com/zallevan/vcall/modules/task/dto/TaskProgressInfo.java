/*
 * One receiver's progress report: who sent it, the percent done, a remark, and its update time,
 * which TaskFragment compares to find each user's latest report.
 */
package com.zallevan.vcall.modules.task.dto;

import java.io.Serializable;

/**
 * One progress report of a receiver.
 */
public class TaskProgressInfo implements Serializable {

	private String userId;
	private String userName;
	/** percent */
	private int progress;
	private String remark;
	private long updateTime;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public int getProgress() {
		return progress;
	}

	public String getRemark() {
		return remark;
	}

	public long getUpdateTime() {
		return updateTime;
	}
}
