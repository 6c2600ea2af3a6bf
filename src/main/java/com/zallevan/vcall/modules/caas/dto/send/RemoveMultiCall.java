package com.zallevan.vcall.modules.caas.dto.send;

/**
 * Takes a member out of a session: removeType 1 removes another member, 2 is the user leaving.
 */
public class RemoveMultiCall {
	private String session;
	private int removeType;
	private String outOff;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public int getRemoveType() {
		return removeType;
	}

	public void setRemoveType(int removeType) {
		this.removeType = removeType;
	}

	public String getOutOff() {
		return outOff;
	}

	public void setOutOff(String outOff) {
		this.outOff = outOff;
	}
}
