/*
 * Wraps a single Task as data.resObj on top of the fields inherited from BaseResultWithAuth; data
 * and resObj stay null until set, so readers pass through two levels that may be null.
 */
package com.zallevan.vcall.modules.task.dto.result;

import com.zallevan.vcall.base.dto.BaseResultWithAuth;
import com.zallevan.vcall.modules.task.dto.Task;

public class TaskDetailResultWithAuth extends BaseResultWithAuth {
	private TaskDetailData data;
	
	public TaskDetailData getData() {
		return data;
	}
	
	public void setData(TaskDetailData data) {
		this.data = data;
	}

	public static class TaskDetailData {
		private Task resObj;

		public Task getResObj() {
			return resObj;
		}

		public void setResObj(Task resObj) {
			this.resObj = resObj;
		}
	}

}
