/*
 * Holds one task record as a serializable bean. Its fields cover the id, name, date and time
 * values as longs, people and groups as strings, receipt and focus flags, and lists of receipt and
 * progress entries. Public int constants give named values for repeat, receiver, receipt and focus
 * states, and NO_REPEAT serves as the default of tRpt. Three field groups are aliases for one
 * value each: meetingid with meetingId, tIsRcp with tIsR, and tStat with tstate and state. Each
 * setter in a group writes every member, so any getter returns the last value set through any of
 * them.
 */
package com.zallevan.vcall.modules.task.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 任务
 */
public class Task implements Serializable {
	
	/**
	 * Shares its value with SendTask; changing it makes previously serialized Task objects fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -8687248064789000946L;
	
	/** 历史任务 */
	public static final int HISTORY_TASK = -1;
	
	/** 个人接受 */
	public static final int REC_PERSONAL = 0;
	/** 部门接收 */
	public static final int REC_DEPT = 1;
	/** 全员接收 */
	public static final int REC_TOTAL = 2;
	
	/** 不需要回执 */
	public static final int NEED_RESP_NO  = 0;
	/** 需要回执 */
	public static final int NEED_RESP_YES = 1;
	/** 不需要回执 -1 */
	public static final int IS_NOT_RESP = -1; 
	/** 接收 0 */
	public static final int IS_RESP_ACCEPT = 0; 
	/** 拒绝 1 */
	public static final int IS_RESP_REJECT = 1; 
	/** 不重复 */
	public static final int NO_REPEAT = 0;
	/** 一周重复 */
	public static final int WEEK_REPEAT = 1;
	/** 一月重复 */
	public static final int MOUNTH_REPEAT = 2;
	
	/** 不关注 */
	public static final int FOCUS_NO = 0;
	/** 关注 */
	public static final int FOCUS_YES = 1;

	/** ID */
	private int tId;
	/** 名称 */
	private String tN;
	/** 是否重复 */
	private int tRpt = NO_REPEAT;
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
	 * Setting null through either meeting setter clears both spellings, since each setter assigns
	 * its argument to both fields.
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
	
	/**
	 * 0 1 部门
	 * 2 个人任务
	 * 3 需要回执权限
	 */
	private int tstate;
	
/************* 预留字段 *************/
	/** 回执附件 */
	private int tIsRcp;
	/** 与 tIsRcp 同步 */
	private int tIsR;
	/**
	 * Together with tStat, this mirrors tstate, so the coded meanings listed on tstate apply to
	 * all three.
	 */
	private int state;
	private int tStat;
	/** 回执信息*/
	private List<TaskRespInfo> respInfos;
	/** 回执进度信息*/
	private List<TaskProgressInfo> schedulInfos;
	

	public List<TaskProgressInfo> getSchedulInfos() {
		return schedulInfos;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes to that list show through
	 * getSchedulInfos.
	 */
	public void setSchedulInfos(List<TaskProgressInfo> schedulInfos) {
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

	/**
	 * The field is spelled Focus with a capital F, so the plain assignment reaches it without
	 * this; the value is not checked against FOCUS_NO or FOCUS_YES.
	 */
	public void setFocus(int focus) {
		Focus = focus;
	}

	public String getMeetingid() {
		return meetingid;
	}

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

	/**
	 * Defaults to "y" when never set, and any string is accepted.
	 */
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

	public void settIsRcp(int tIsRcp) {
		// Works in both directions: settIsRcp(1) then gettIsR() returns 1, and settIsR(0) then
		// gettIsRcp() returns 0.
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

	public int gettStat() {
		return tStat;
	}

	/**
	 * Writes the value into tStat, tstate and state together; for example settStat(2) makes
	 * gettStat, getTstate and getState all return 2.
	 */
	public void settStat(int tStat) {
		this.tStat = tStat;
		this.tstate = tStat;
		this.state = tStat;
	}

	public int getTstate() {
		return tstate;
	}

	public void setTstate(int tstate) {
		this.tstate = tstate;
		this.tStat = tstate;
		this.state = tstate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		this.tstate = state;
		this.tStat = state;
	}

}
