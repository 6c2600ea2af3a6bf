package com.zallevan.vcall.modules.meeting.dto.send;

/**
 * The layout to show: imageType a VideoTemplateType id, outOffs and numTypes comma-separated, one
 * entry per slot (empty for a slot with nobody).
 */
public class ChangeVideoTemplate {
	private String session;
	private int imageType;
	private String outOffs;
	private String numTypes;

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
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
