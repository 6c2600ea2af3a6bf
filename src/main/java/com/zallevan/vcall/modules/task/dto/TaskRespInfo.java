package com.zallevan.vcall.modules.task.dto;

import java.io.Serializable;

/**
 * A receiver's receipt of a task.
 */
public class TaskRespInfo implements Serializable {

	private String userName;
	/** Task.IS_RESP_ACCEPT or Task.IS_RESP_REJECT */
	private int respState;
	private String respRemark;

	public String getUserName() {
		return userName;
	}

	public int getRespState() {
		return respState;
	}

	public String getRespRemark() {
		return respRemark;
	}
}
