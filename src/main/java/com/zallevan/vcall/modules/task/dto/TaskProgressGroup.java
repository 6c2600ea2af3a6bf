/*
 * Groups one user's progress entries under a user id and keeps a latest entry in a separate field.
 */
package com.zallevan.vcall.modules.task.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户进度组
 */
public class TaskProgressGroup {
	
	/** 用户ID */
	private String userId;
	
	/** 任务进度集合 */
	private List<TaskProgressInfo> userInfos = new ArrayList<TaskProgressInfo>();

	/** 最后一条任务进度 */
	private TaskProgressInfo lastInfo;
	
	public TaskProgressInfo getLastInfo() {
		return lastInfo;
	}

	/**
	 * Independent of userInfos; neither setter updates the other field.
	 */
	public void setLastInfo(TaskProgressInfo lastInfo) {
		this.lastInfo = lastInfo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<TaskProgressInfo> getUserInfos() {
		return userInfos;
	}

	/**
	 * Replaces the initial empty ArrayList; passing null makes getUserInfos return null.
	 */
	public void setUserInfos(List<TaskProgressInfo> userInfos) {
		this.userInfos = userInfos;
	}
	
}
