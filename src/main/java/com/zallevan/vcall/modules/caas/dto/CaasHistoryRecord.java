/*
 * Holds one call or meeting as parsed from the server and carried between screens as a
 * Serializable extra. Only the status, the three control flags and the member list change after
 * parsing, when a panel copies a fresh poll into it.
 */
package com.zallevan.vcall.modules.caas.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A call or meeting as the server keeps it. callType: 1 call, 2 voice meeting, 3 video meeting.
 * status: 0 scheduled, 1 ongoing, 2 finished.
 */
public class CaasHistoryRecord implements Serializable {
	private String sessionId;
	private int callType;
	private String callName;
	private String caller;
	/**
	 * Start time in milliseconds; the panel subtracts it from the device clock to show elapsed
	 * time.
	 */
	private long time;
	private long conferenceTime;
	private int alertBeforeStart;
	private int remindFlag;
	private int status;
	private boolean recording;
	private boolean allSilence;
	private boolean locked;
	/**
	 * CaasHelper treats a null list as no members. The panel and CallStatusUpdater change this
	 * list in place, so every holder of the record sees the same members.
	 */
	private List<CaasCallerStatus> callerStatus;

	public String getSessionId() {
		return sessionId;
	}

	public int getCallType() {
		return callType;
	}

	public String getCallName() {
		return callName;
	}

	public String getCaller() {
		return caller;
	}

	public long getTime() {
		return time;
	}

	public long getConferenceTime() {
		return conferenceTime;
	}

	public int getAlertBeforeStart() {
		return alertBeforeStart;
	}

	public int getRemindFlag() {
		return remindFlag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isRecording() {
		return recording;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public boolean isAllSilence() {
		return allSilence;
	}

	public void setAllSilence(boolean allSilence) {
		this.allSilence = allSilence;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public List<CaasCallerStatus> getCallerStatus() {
		return callerStatus;
	}
}
