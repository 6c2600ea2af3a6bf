/*
 * The meeting and history list answer: the common frame plus the records in data.
 */
package com.zallevan.vcall.modules.caas.dto.result;

import com.zallevan.vcall.base.dto.BaseResultWithAuth;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;

import java.util.List;

public class CaasHistoryListResult extends BaseResultWithAuth {
	private List<CaasHistoryRecord> data;

	public List<CaasHistoryRecord> getData() {
		return data;
	}
}
