/*
 * The start, modify and record-status answer: the common frame plus one record.
 */
package com.zallevan.vcall.modules.caas.dto.result;

import com.zallevan.vcall.base.dto.BaseResultWithAuth;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;

public class CaasRecordStatusResult extends BaseResultWithAuth {
	private CaasHistoryRecord data;

	public CaasHistoryRecord getData() {
		return data;
	}
}
