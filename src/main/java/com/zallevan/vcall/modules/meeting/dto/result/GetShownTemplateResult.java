package com.zallevan.vcall.modules.meeting.dto.result;

import com.zallevan.vcall.base.dto.BaseResultWithAuth;
import com.zallevan.vcall.modules.meeting.VideoTemplateType;

/**
 * data is null when the session shows no layout yet; imageType comes as a VideoTemplateType name.
 */
public class GetShownTemplateResult extends BaseResultWithAuth {
	private ShownTemplate data;

	public ShownTemplate getData() {
		return data;
	}

	public static class ShownTemplate {
		private VideoTemplateType imageType;
		private String outOffs;
		private String numTypes;

		public VideoTemplateType getImageType() {
			return imageType;
		}

		public String getOutOffs() {
			return outOffs;
		}

		public String getNumTypes() {
			return numTypes;
		}
	}
}
