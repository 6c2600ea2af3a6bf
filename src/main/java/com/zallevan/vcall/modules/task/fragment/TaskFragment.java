/*
 * Lists the tasks the user received and the tasks the user sent, fetching both lists from the
 * server on each resume. Tapping a row fetches that task's detail by id. The dialog text is built
 * from the description, the focus state, each receipt and each user's latest progress. The
 * dialog's button posts the opposite focus state; on success it updates the task in place and
 * shows the dialog again. Server errors appear as toasts.
 */
package com.zallevan.vcall.modules.task.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.base.BaseFragment;
import com.zallevan.vcall.base.GotResultCallback;
import com.zallevan.vcall.base.dto.BaseResultWithAuth;
import com.zallevan.vcall.config.ServerConfigCache;
import com.zallevan.vcall.modules.task.dto.Task;
import com.zallevan.vcall.modules.task.dto.TaskProgressGroup;
import com.zallevan.vcall.modules.task.dto.TaskProgressInfo;
import com.zallevan.vcall.modules.task.dto.TaskRespInfo;
import com.zallevan.vcall.modules.task.dto.result.TaskDetailResultWithAuth;
import com.zallevan.vcall.modules.task.dto.result.TaskListResultWithAuth;
import com.zallevan.vcall.modules.task.dto.send.SendGetTaskDetail;
import com.zallevan.vcall.modules.task.dto.send.SetTaskFocus;
import com.zallevan.vcall.service.ProtocolService;
import com.zallevan.vcall.utils.StringUtil;
import com.zallevan.vcall.utils.Util;
import com.zallevan.vcall.video.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The task tab: the received and the sent tasks; a row opens the task's detail in a dialog.
 */
public class TaskFragment extends BaseFragment {

	@ViewInject(R.id.task_received_lv)
	private ListView receivedLv;

	@ViewInject(R.id.task_sent_lv)
	private ListView sentLv;

	@Override
	public SpannableStringBuilder getTitle() {
		return new SpannableStringBuilder(BaseApp.getContext().getString(R.string.task_tab_title));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_task, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both lists are reloaded on every resume, so changes made elsewhere show when the tab
		// comes back.
		loadList("/task/receivedList", receivedLv);
		refreshSentList();
	}

	/**
	 * Public so callers can reload only the sent list, without the received one.
	 */
	public void refreshSentList() {
		loadList("/task/sentList", sentLv);
	}

	/**
	 * Serves both lists: path picks the list and listView is where it goes. Each success replaces
	 * both the adapter and the click listener, so rows and tasks stay matched by position.
	 */
	private void loadList(String path, final ListView listView) {
		ProtocolService.get(ServerConfigCache.getCaasServerUrl() + path, null,
				new GotResultCallback<TaskListResultWithAuth>() {
					@Override
					public void onSuccess(TaskListResultWithAuth result) {
						// Final so the click listener can map a row position back to its task; the
						// names are built from this same list in the same order.
						final List<Task> tasks = result.getData().getResObjs();
						List<String> names = new ArrayList<>();
						for (Task task : tasks) {
							names.add(task.gettN());
						}
						listView.setAdapter(new ArrayAdapter<String>(listView.getContext(),
								android.R.layout.simple_list_item_1, names));
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Only the id is used; the detail is fetched again on every tap.
								showDetail(tasks.get(position).gettId());
							}
						});
					}

					@Override
					public void onFailed(Exception e, String msg) {
						Util.sendToast(msg);
					}
				});
	}

	private void showDetail(int taskId) {
		SendGetTaskDetail send = new SendGetTaskDetail();
		send.settId(taskId);
		ProtocolService.get(ServerConfigCache.getCaasServerUrl() + "/task/detail", send,
				new GotResultCallback<TaskDetailResultWithAuth>() {
					@Override
					public void onSuccess(TaskDetailResultWithAuth result) {
						showDetailDialog(result.getData().getResObj());
					}

					@Override
					public void onFailed(Exception e, String msg) {
						Util.sendToast(msg);
					}
				});
	}

	private void showDetailDialog(final Task task) {
		// The focus state is read once here, and both the button label and the value sent on click
		// come from it.
		final boolean focused = task.getFocus() == Task.FOCUS_YES;
		// null2blank keeps a missing description from reaching the StringBuilder constructor,
		// which throws on null.
		StringBuilder sb = new StringBuilder(StringUtil.null2blank(task.gettDs()));
		sb.append("\n\n").append(getString(focused ? R.string.task_focused : R.string.task_not_focused));
		sb.append("\n\n").append(getString(R.string.task_receipts));
		for (TaskRespInfo info : task.getRespInfos()) {
			// Any respState other than IS_RESP_ACCEPT is shown as reject.
			sb.append('\n').append(info.getUserName()).append(": ")
					.append(getString(info.getRespState() == Task.IS_RESP_ACCEPT ? R.string.task_accept : R.string.task_reject))
					.append(' ').append(StringUtil.null2blank(info.getRespRemark()));
		}
		sb.append("\n\n").append(getString(R.string.task_progress));
		// One line per user, showing only that user's latest report: reports of 30% and then 80%
		// from one user give a single line at 80%.
		for (TaskProgressGroup group : groupProgress(task.getSchedulInfos())) {
			TaskProgressInfo last = group.getLastInfo();
			sb.append('\n').append(last.getUserName()).append(": ").append(last.getProgress())
					.append("% ").append(StringUtil.null2blank(last.getRemark()));
		}
		new AlertDialog.Builder(getActivity()).setTitle(task.gettN()).setMessage(sb)
				.setPositiveButton(focused ? R.string.task_unfocus : R.string.task_focus,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Sends the opposite of the state that was shown when this dialog
								// was built.
								setFocus(task, focused ? Task.FOCUS_NO : Task.FOCUS_YES);
							}
						}).show();
	}

	/**
	 * Each user's progress entries in one group, in the order the users first appear; lastInfo is
	 * the entry with the latest updateTime.
	 */
	private List<TaskProgressGroup> groupProgress(List<TaskProgressInfo> infos) {
		// LinkedHashMap keeps the users in the order of their first entry. Example: entries u1 at
		// time 10, u1 at time 5 and u2 at time 7 give u1 with both entries and lastInfo at time
		// 10, then u2 with lastInfo at time 7.
		Map<String, TaskProgressGroup> groups = new LinkedHashMap<>();
		for (TaskProgressInfo info : infos) {
			TaskProgressGroup group = groups.get(info.getUserId());
			if (group == null) {
				group = new TaskProgressGroup();
				group.setUserId(info.getUserId());
				groups.put(info.getUserId(), group);
			}
			group.getUserInfos().add(info);
			// With >=, a later entry that has the same updateTime wins: of two entries at time 5,
			// the second becomes lastInfo.
			if (group.getLastInfo() == null || info.getUpdateTime() >= group.getLastInfo().getUpdateTime()) {
				group.setLastInfo(info);
			}
		}
		return new ArrayList<>(groups.values());
	}

	private void setFocus(final Task task, final int focus) {
		SetTaskFocus send = new SetTaskFocus();
		send.setTaskId(task.gettId());
		send.setFocus(focus);
		ProtocolService.post(ServerConfigCache.getCaasServerUrl() + "/task/focus", send,
				new GotResultCallback<BaseResultWithAuth>() {
					@Override
					public void onSuccess(BaseResultWithAuth result) {
						// The local task changes only after the server accepts the change, and the
						// dialog is rebuilt from it so its text and button show the new state. On
						// failure the old state stays.
						task.setFocus(focus);
						showDetailDialog(task);
					}

					@Override
					public void onFailed(Exception e, String msg) {
						Util.sendToast(msg);
					}
				});
	}
}
