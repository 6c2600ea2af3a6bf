/*
 * Holds only the session this request names; set it before sending.
 */
package com.zallevan.vcall.modules.meeting.dto.send;

public class GetShownTemplate {
	private String session;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}
}
