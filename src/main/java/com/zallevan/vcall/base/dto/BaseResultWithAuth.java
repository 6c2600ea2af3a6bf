package com.zallevan.vcall.base.dto;

/**
 * The frame of every server answer: result 0 is success, force "9" means the login was taken by
 * another device, errCode 201 carries the user's new function auths in errInfo.
 */
public class BaseResultWithAuth {
	private int result;
	private String msg;
	private String force;
	private int errCode;
	private String errInfo;

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getForce() {
		return force;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrInfo() {
		return errInfo;
	}
}
