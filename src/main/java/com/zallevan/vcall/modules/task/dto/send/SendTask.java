/*
 * Copy of a task with the same fields as Task, minus the state aliases tStat, tstate and state.
 * createFromTask builds one from a Task by reading its getters and writing the private fields
 * directly. The setters match Task's, including the paired writes of meetingid/meetingId and
 * tIsRcp/tIsR.
 */
package com.zallevan.vcall.modules.task.dto.send;

import com.zallevan.vcall.modules.task.dto.Task;
import com.zallevan.vcall.modules.task.dto.TaskProgressInfo;
import com.zallevan.vcall.modules.task.dto.TaskRespInfo;

import java.io.Serializable;
import java.util.List;

public class SendTask implements Serializable{
    /**
     * Holds the same number as Task.serialVersionUID; Java serialization also checks the class
     * name, so this does not make the two classes interchangeable.
     */
    private static final long serialVersionUID = -8687248064789000946L;

    /** 历史任务 */
    public static final int HISTORY_TASK = -1;

    /** ID */
    private int tId;
    /** 名称 */
    private String tN;
    /** 是否重复 */
    private int tRpt = Task.NO_REPEAT;
    /** 开始日期 */
    private long tSd;
    /** 结束日期 */
    private long tEd;
    /** 开始时间 */
    private long tSt;
    /** 结束时间 */
    private long tEt;
    /** 参与人 */
    private String tWs;
    /** 描述 */
    private String tDs;
    /** 分组-个人 */
    private String tC = "";
    /** 是否接收回执 */
    private int tRcpt;
    /** 回执人 */
    private String tRcps = "";
    /** 抄送人 */
    private String tCcs = "";
    /** 抄送部门 */
    private String tCc = "";
    /** 紧急度 */
    private String tQuS;
    /** 创建时间	 */
    private String tCt;
    /** 会议室名称*/
    private String meetingname;
    /** 会议室ID*/
    private String meetingid;
    /**
     * Second spelling of the meeting room id, written together with meetingid by both meeting
     * setters.
     */
    private String meetingId;
    /** 附件 */
    private int tSigns;
    /** 是否回执 */
    private int tResps;
    /** 是否是新任务 */
    private String isNew = "y";
    /** 更新时间 */
    private long updateTime;
    /** 是否关注 */
    private int Focus;
    /** 是否需要回执 */
    private int isResps;

    /************* 预留字段 *************/
    /** 回执附件 */
    private int tIsRcp;
    /** 与 tIsRcp 同步 */
    private int tIsR;
    /** 回执信息*/
    private List<TaskRespInfo> respInfos;
    /** 回执进度信息*/
    private List<TaskProgressInfo> schedulInfos;


    /**
     * Copies a Task field by field; a null task throws NullPointerException at the first getter
     * call. The fields left out here keep their declared defaults: tRpt is NO_REPEAT (0), isNew is
     * "y" and schedulInfos is null.
     */
    public static SendTask createFromTask(Task task) {
        SendTask sendTask = new SendTask();
        // Fields are assigned directly rather than through setters, so each alias pair is copied
        // as the source holds it instead of one value overwriting the other.
        sendTask.tId = task.gettId();
        sendTask.tN = task.gettN();
        sendTask.tSd = task.gettSd();
        sendTask.tEd = task.gettEd();
        sendTask.tSt = task.gettSt();
        sendTask.tEt = task.gettEt();
        sendTask.tWs = task.gettWs();
        sendTask.tDs = task.gettDs();
        sendTask.tC = task.gettC();
        sendTask.tRcpt = task.gettRcpt();
        sendTask.tRcps = task.gettRcps();
        sendTask.tCcs = task.gettCcs();
        sendTask.tCc = task.gettCc();
        // Copies both receipt-attachment aliases from their own getters; in a Task whose values
        // came through its setters, the two are equal.
        sendTask.tIsRcp = task.gettIsRcp();
        sendTask.tIsR = task.gettIsR();
        sendTask.tQuS = task.gettQuS();
        sendTask.tCt = task.gettCt();
        // The list reference is shared, so adding to it through either object changes what both
        // return.
        sendTask.respInfos = task.getRespInfos();
        sendTask.tSigns = task.gettSigns();
        sendTask.tResps = task.gettResps();
        sendTask.isResps = task.getIsResps();
        sendTask.Focus = task.getFocus();
        sendTask.meetingid = task.getMeetingid();
        sendTask.meetingId = task.getMeetingId();
        sendTask.meetingname = task.getMeetingname();
        sendTask.updateTime = task.getUpdateTime();
        return sendTask;
    }

    public List<TaskProgressInfo> getSchedulInfos() {
        return schedulInfos;
    }

    public void setSchedulInfos(List<TaskProgressInfo> schedulInfos) {
        // The only way schedulInfos gets a value, since createFromTask does not fill it.
        this.schedulInfos = schedulInfos;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsResps() {
        return isResps;
    }

    public void setIsResps(int isResps) {
        this.isResps = isResps;
    }

    public int getFocus() {
        return Focus;
    }

    public void setFocus(int focus) {
        // Assigns the capital-F field with no range check against Task.FOCUS_NO or FOCUS_YES.
        Focus = focus;
    }

    public String getMeetingid() {
        return meetingid;
    }

    /**
     * Writes both meeting id spellings, matching Task.setMeetingid.
     */
    public void setMeetingid(String meetingid) {
        this.meetingid = meetingid;
        this.meetingId = meetingid;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
        this.meetingid = meetingId;
    }

    public String getMeetingname() {
        return meetingname;
    }

    public void setMeetingname(String meetingname) {
        this.meetingname = meetingname;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public int gettId() {
        return tId;
    }

    public void settId(int tId) {
        this.tId = tId;
    }

    public String gettN() {
        return tN;
    }

    public void settN(String tN) {
        this.tN = tN;
    }

    public int gettRpt() {
        return tRpt;
    }

    public void settRpt(int tRpt) {
        this.tRpt = tRpt;
    }

    public long gettSd() {
        return tSd;
    }

    public void settSd(long tSd) {
        this.tSd = tSd;
    }

    public long gettEd() {
        return tEd;
    }

    public void settEd(long tEd) {
        this.tEd = tEd;
    }

    public long gettSt() {
        return tSt;
    }

    public void settSt(long tSt) {
        this.tSt = tSt;
    }

    public long gettEt() {
        return tEt;
    }

    public void settEt(long tEt) {
        this.tEt = tEt;
    }

    public String gettWs() {
        return tWs;
    }

    public void settWs(String tWs) {
        this.tWs = tWs;
    }

    public String gettDs() {
        return tDs;
    }

    public void settDs(String tDs) {
        this.tDs = tDs;
    }

    public String gettC() {
        return tC;
    }

    public void settC(String tC) {
        this.tC = tC;
    }

    public int gettRcpt() {
        return tRcpt;
    }

    public void settRcpt(int tRcpt) {
        this.tRcpt = tRcpt;
    }

    public String gettRcps() {
        return tRcps;
    }

    public void settRcps(String tRcps) {
        this.tRcps = tRcps;
    }

    public String gettCcs() {
        return tCcs;
    }

    public void settCcs(String tCcs) {
        this.tCcs = tCcs;
    }

    public int gettIsRcp() {
        return tIsRcp;
    }

    /**
     * Also sets tIsR, and settIsR writes back the other way, so the two stay equal after either
     * call.
     */
    public void settIsRcp(int tIsRcp) {
        this.tIsRcp = tIsRcp;
        this.tIsR = tIsRcp;
    }

    public String gettQuS() {
        return tQuS;
    }

    public void settQuS(String tQuS) {
        this.tQuS = tQuS;
    }

    public String gettCt() {
        return tCt;
    }

    public void settCt(String tCt) {
        this.tCt = tCt;
    }

    public List<TaskRespInfo> getRespInfos() {
        return respInfos;
    }

    public void setRespInfos(List<TaskRespInfo> respInfos) {
        // Stores the list itself; as in createFromTask, no copy is made.
        this.respInfos = respInfos;
    }

    public int gettSigns() {
        return tSigns;
    }

    public void settSigns(int tSigns) {
        this.tSigns = tSigns;
    }

    public int gettResps() {
        return tResps;
    }

    public void settResps(int tResps) {
        this.tResps = tResps;
    }

    public int gettIsR() {
        return tIsR;
    }

    public void settIsR(int tIsR) {
        this.tIsR = tIsR;
        this.tIsRcp = tIsR;
    }

    public String gettCc() {
        return tCc;
    }

    public void settCc(String tCc) {
        this.tCc = tCc;
    }

}
