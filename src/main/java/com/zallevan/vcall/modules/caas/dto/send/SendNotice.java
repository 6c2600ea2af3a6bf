package com.zallevan.vcall.modules.caas.dto.send;

/**
 * A voice notice: the text read out to each member of outOffs (comma-separated user ids or
 * numbers).
 */
public class SendNotice {
	private String content;
	private String outOffs;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOutOffs() {
		return outOffs;
	}

	public void setOutOffs(String outOffs) {
		this.outOffs = outOffs;
	}
}
