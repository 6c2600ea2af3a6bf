package com.zallevan.vcall.modules.caas.dto;

import java.io.Serializable;

/**
 * One member of a call: who (callee, a user id or a number), the number called and its type
 * ("3" = terminal), the state (CallStatusEnum) and the times in milliseconds.
 */
public class CaasCallerStatus implements Serializable {
	private String callee;
	private String calleeNbr;
	private String calleeName;
	private String calleeIcon;
	private String calleeNbrType;
	private int callState;
	private long billDuring;
	private long during;
	private long startTime;

	public String getCallee() {
		return callee;
	}

	public String getCalleeNbr() {
		return calleeNbr;
	}

	public String getCalleeName() {
		return calleeName;
	}

	public String getCalleeIcon() {
		return calleeIcon;
	}

	public String getCalleeNbrType() {
		return calleeNbrType;
	}

	public int getCallState() {
		return callState;
	}

	public long getBillDuring() {
		return billDuring;
	}

	public long getDuring() {
		return during;
	}

	public long getStartTime() {
		return startTime;
	}
}
