package com.zallevan.vcall.modules.caas.dto.send;

/**
 * Starts (or, with a session, modifies) a call or meeting. outOffs and numTypes are
 * comma-separated, one entry per member: the user id (or the number for a contact without one)
 * and the number type (3 = terminal). startTime 0 starts it now.
 */
public class StartMultiCall {
	private String session;
	private int callType;
	private String callName;
	private String outOffs;
	private String numTypes;
	private long startTime;
	private long conferenceTime;
	private int alertBeforeStart;
	private int remindFlag;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public String getCallName() {
		return callName;
	}

	public void setCallName(String callName) {
		this.callName = callName;
	}

	public String getOutOffs() {
		return outOffs;
	}

	public void setOutOffs(String outOffs) {
		this.outOffs = outOffs;
	}

	public String getNumTypes() {
		return numTypes;
	}

	public void setNumTypes(String numTypes) {
		this.numTypes = numTypes;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getConferenceTime() {
		return conferenceTime;
	}

	public void setConferenceTime(long conferenceTime) {
		this.conferenceTime = conferenceTime;
	}

	public int getAlertBeforeStart() {
		return alertBeforeStart;
	}

	public void setAlertBeforeStart(int alertBeforeStart) {
		this.alertBeforeStart = alertBeforeStart;
	}

	public int getRemindFlag() {
		return remindFlag;
	}

	public void setRemindFlag(int remindFlag) {
		this.remindFlag = remindFlag;
	}
}
