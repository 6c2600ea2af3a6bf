package com.zallevan.vcall.modules.caas.dto.send;

/**
 * Calls members into a session, new ones or again; outOffs and numTypes as in StartMultiCall.
 */
public class AddMultiCall {
	private String session;
	private String outOffs;
	private String numTypes;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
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
}
