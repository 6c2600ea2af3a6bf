/*
 * Puts a record's host first in its member list, changing that list in place, and tells whether a
 * meeting has ended.
 */
package com.zallevan.vcall.modules.caas;

import com.zallevan.vcall.modules.caas.dto.CaasCallerStatus;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;

import java.util.List;

public class CallStatusUpdater {
	public static void moveHostToFirst(CaasHistoryRecord record) {
		List<CaasCallerStatus> list = record.getCallerStatus();
		for (int i = 0; i < list.size(); i++) {
			if (record.getCaller().equals(list.get(i).getCallee())) {
				// Only the first member matching the caller moves; with no match the list stays as
				// it was.
				list.add(0, list.remove(i));
				return;
			}
		}
	}

	/**
	 * Finished when the server says so (status 2) or every member is out.
	 */
	public static boolean isMeetingFinish(CaasHistoryRecord record) {
		if (record.getStatus() == 2) {
			return true;
		}
		// An empty member list falls through to true.
		for (CaasCallerStatus status : record.getCallerStatus()) {
			if (CallStatusEnum.getFromStatus(status.getCallState()) != CallStatusEnum.OUT) {
				return false;
			}
		}
		return true;
	}
}
