/*
 * Has the same shape as the detail result, but data.resObjs holds a list of Task. The setter
 * stores the given list, and both data and resObjs are null until set.
 */
package com.zallevan.vcall.modules.task.dto.result;

import com.zallevan.vcall.base.dto.BaseResultWithAuth;
import com.zallevan.vcall.modules.task.dto.Task;

import java.util.List;

public class TaskListResultWithAuth extends BaseResultWithAuth {
	private TaskListData data;
	
	public TaskListData getData() {
		return data;
	}
	
	public void setData(TaskListData data) {
		this.data = data;
	}

	public static class TaskListData {
		private List<Task> resObjs;

		public List<Task> getResObjs() {
			return resObjs;
		}

		public void setResObjs(List<Task> resObjs) {
			this.resObjs = resObjs;
		}
	}

}
