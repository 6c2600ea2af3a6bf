/*
 * Carries one task notification. The nested TaskMinaMsgContent groups the creator, task id and
 * name, task state, and receipt state and remark, and it is reached only through ob.
 */
package com.zallevan.vcall.modules.task.dto;

import com.zallevan.vcall.modules.task.TaskMinaStatus;

/**
 * A message with three parts: md as a String, ms as a TaskMinaStatus, and ob holding a
 * TaskMinaMsgContent. Any of them is null until set. A PC-login message (md "pcLogin") carries
 * time instead, that login's milliseconds.
 */
public class TaskMinaMsg {

    private String md;
    private TaskMinaStatus ms;
    private TaskMinaMsgContent ob;
    /**
     * Has a getter but no setter, so ordinary Java code cannot assign it and it reads 0 unless
     * filled by field access such as reflection.
     */
    private long time;

    public TaskMinaMsgContent getOb() {
        return ob;
    }

    public void setOb(TaskMinaMsgContent ob) {
        this.ob = ob;
    }

    public String getMd() {
        return md;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public long getTime() {
        return time;
    }

    public TaskMinaStatus getMs() {
        return ms;
    }

    public void setMs(TaskMinaStatus ms) {
        this.ms = ms;
    }


    /**
     * Static nested, so it can be created and deserialized without an enclosing TaskMinaMsg; its
     * int fields read 0 and its strings null until set.
     */
    public static class TaskMinaMsgContent{
        private String createUser;
        private int receiptState;
        /**
         * Held as a String here, whereas Task and SetTaskFocus store task ids as int.
         */
        private String taskId;
        private String taskName;
        private int taskState;
        private String receiptRemark;

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getReceiptRemark() {
            return receiptRemark;
        }

        public void setReceiptRemark(String receiptRemark) {
            this.receiptRemark = receiptRemark;
        }

        public int getReceiptState() {
            return receiptState;
        }

        public void setReceiptState(int receiptState) {
            this.receiptState = receiptState;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public int getTaskState() {
            return taskState;
        }

        public void setTaskState(int taskState) {
            this.taskState = taskState;
        }
    }

}
