package com.zallevan.vcall.modules.caas;

import com.zallevan.vcall.video.R;

/**
 * A member's call state as the server reports it.
 */
public enum CallStatusEnum {
	CALLING(0, R.string.call_status_calling),
	TALKING(1, R.string.call_status_talking),
	OUT(2, R.string.call_status_out);

	private int status;
	private int displayStatus;

	CallStatusEnum(int status, int displayStatus) {
		this.status = status;
		this.displayStatus = displayStatus;
	}

	/**
	 * An unknown state counts as OUT.
	 */
	public static CallStatusEnum getFromStatus(int status) {
		for (CallStatusEnum e : values()) {
			if (e.status == status) {
				return e;
			}
		}
		return OUT;
	}

	public int getDisplayStatus() {
		return displayStatus;
	}
}
