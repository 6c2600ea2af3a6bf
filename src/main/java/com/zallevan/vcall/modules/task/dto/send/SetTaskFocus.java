/*
 * Pairs an int task id with an int focus value, both 0 until set; nothing here limits focus to
 * particular values.
 */
package com.zallevan.vcall.modules.task.dto.send;

public class SetTaskFocus {

    private int taskId;
    private int focus;

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
