/*
 * A one-field holder for a session string, with its getter and setter.
 */
package com.zallevan.vcall.modules.caas.dto.send;

public class GetRecordStatus {
	private String session;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}
}
