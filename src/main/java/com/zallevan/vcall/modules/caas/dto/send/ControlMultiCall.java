package com.zallevan.vcall.modules.caas.dto.send;

/**
 * Switches a meeting control; controlType is a CallControlStatus name.
 */
public class ControlMultiCall {
	private String session;
	private String controlType;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}
}
