/*
 * Carries only a task id, an int that stays 0 until set.
 */
package com.zallevan.vcall.modules.task.dto.send;

public class SendGetTaskDetail {

    private int tId;

    public int gettId() {
        return tId;
    }

    public void settId(int tId) {
        this.tId = tId;
    }
}
