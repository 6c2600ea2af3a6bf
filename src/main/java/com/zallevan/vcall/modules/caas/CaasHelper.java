/*
 * Turns each call and meeting operation into one asynchronous ProtocolService request to the
 * configured server and hands the parsed answer to the caller's callback. The helper keeps no
 * state, so one instance can serve many requests. It also builds contact lists from a history
 * record, merging each member with the contacts cache, for screens that reopen or extend a call.
 */
package com.zallevan.vcall.modules.caas;

import com.zallevan.vcall.base.GotResultCallback;
import com.zallevan.vcall.base.dto.BaseResultWithAuth;
import com.zallevan.vcall.config.ServerConfigCache;
import com.zallevan.vcall.modules.caas.dto.CaasCallerStatus;
import com.zallevan.vcall.modules.caas.dto.CaasHistoryRecord;
import com.zallevan.vcall.modules.caas.dto.result.CaasHistoryListResult;
import com.zallevan.vcall.modules.caas.dto.result.CaasRecordStatusResult;
import com.zallevan.vcall.modules.caas.dto.send.AddMultiCall;
import com.zallevan.vcall.modules.caas.dto.send.ControlMultiCall;
import com.zallevan.vcall.modules.caas.dto.send.GetRecordStatus;
import com.zallevan.vcall.modules.caas.dto.send.RemoveMultiCall;
import com.zallevan.vcall.modules.caas.dto.send.SendNotice;
import com.zallevan.vcall.modules.caas.dto.send.StartMultiCall;
import com.zallevan.vcall.modules.contact.ContactDataUpdate;
import com.zallevan.vcall.modules.contact.dto.LocalContacts;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.meeting.dto.result.GetShownTemplateResult;
import com.zallevan.vcall.modules.meeting.dto.send.ChangeVideoTemplate;
import com.zallevan.vcall.modules.meeting.dto.send.GetShownTemplate;
import com.zallevan.vcall.service.ProtocolService;

import java.util.ArrayList;
import java.util.List;

/**
 * The server calls of calls and meetings, one ProtocolService request each.
 */
public class CaasHelper {

	/**
	 * The base URL is read from ServerConfigCache on every request, so a changed server setting
	 * applies to the next call without rebuilding the helper.
	 */
	private static String getUrl(String path) {
		return ServerConfigCache.getCaasServerUrl() + path;
	}

	public void startMeeting(StartMultiCall startMultiCall, GotResultCallback<CaasRecordStatusResult> callback) {
		ProtocolService.post(getUrl("/caas/startMultiCall"), startMultiCall, callback);
	}

	/**
	 * Takes the same StartMultiCall body as startMeeting but goes to a different path, and the
	 * answer is again the record.
	 */
	public void modifyMeeting(StartMultiCall startMultiCall, GotResultCallback<CaasRecordStatusResult> callback) {
		ProtocolService.post(getUrl("/caas/modifyMultiCall"), startMultiCall, callback);
	}

	public void getRecordStatus(GetRecordStatus getRecordStatus, GotResultCallback<CaasRecordStatusResult> callback) {
		ProtocolService.get(getUrl("/caas/recordStatus"), getRecordStatus, callback);
	}

	public void getMeetingList(GotResultCallback<CaasHistoryListResult> callback) {
		// Sends no parameters; meetingList and historyList differ only in path and share the
		// CaasHistoryListResult answer.
		ProtocolService.get(getUrl("/caas/meetingList"), null, callback);
	}

	public void getCallRecords(GotResultCallback<CaasHistoryListResult> callback) {
		ProtocolService.get(getUrl("/caas/historyList"), null, callback);
	}

	public void control(ControlMultiCall controlMultiCall, GotResultCallback<BaseResultWithAuth> callback) {
		ProtocolService.post(getUrl("/caas/controlMultiCall"), controlMultiCall, callback);
	}

	public void remove(RemoveMultiCall removeMultiCall, GotResultCallback<BaseResultWithAuth> callback) {
		ProtocolService.post(getUrl("/caas/removeMultiCall"), removeMultiCall, callback);
	}

	public void add(AddMultiCall addMultiCall, GotResultCallback<BaseResultWithAuth> callback) {
		ProtocolService.post(getUrl("/caas/addMultiCall"), addMultiCall, callback);
	}

	public void sendNotice(SendNotice sendNotice, GotResultCallback<BaseResultWithAuth> callback) {
		ProtocolService.post(getUrl("/caas/sendNotice"), sendNotice, callback);
	}

	public void getShownTemplate(GetShownTemplate getShownTemplate, GotResultCallback<GetShownTemplateResult> callback) {
		ProtocolService.get(getUrl("/meeting/getShownTemplate"), getShownTemplate, callback);
	}

	public void changeVideoTemplate(ChangeVideoTemplate changeVideoTemplate, GotResultCallback<BaseResultWithAuth> callback) {
		ProtocolService.post(getUrl("/meeting/changeVideoTemplate"), changeVideoTemplate, callback);
	}

	/**
	 * The record's members as contacts, the host first. A member found in the contacts cache keeps
	 * its details; the number type picks the number (selectType).
	 */
	public static List<MyContacts> getContactsListByHistoryRecord(CaasHistoryRecord record) {
		// A record without members gives an empty list rather than null.
		List<MyContacts> list = new ArrayList<>();
		if (record.getCallerStatus() == null) {
			return list;
		}
		for (CaasCallerStatus status : record.getCallerStatus()) {
			MyContacts contacts = new LocalContacts();
			// The callee id is looked up in the contacts cache: a hit supplies name, photo and
			// addresses, and a miss falls back to what the record carries.
			MyContacts cached = ContactDataUpdate.ContactsListCache.findContacts(status.getCallee());
			contacts.setUserId(status.getCallee());
			contacts.setName(cached != null ? cached.getName() : status.getCalleeName());
			contacts.setPhotoUrl(cached != null ? cached.getPhotoUrl() : status.getCalleeIcon());
			// adType is true only for members found in the cache.
			contacts.setAdType(cached != null);
			if (cached != null) {
				contacts.setEmail(cached.getEmail());
				contacts.setMobileNumber(cached.getMobileNumber());
				contacts.setSipNumber(cached.getSipNumber());
			}
			// The record's own number replaces any cached one. Type "3" puts it in sipNumber and
			// sets selectType 3, and any other type puts it in mobileNumber, so the contact
			// carries the number this record used.
			if ("3".equals(status.getCalleeNbrType())) {
				contacts.setSelectType(3);
				contacts.setSipNumber(status.getCalleeNbr());
			} else {
				contacts.setMobileNumber(status.getCalleeNbr());
			}
			// The host goes to index 0 and the rest keep record order: members [a, host, b] give
			// [host, a, b].
			if (status.getCallee() != null && status.getCallee().equals(record.getCaller())) {
				list.add(0, contacts);
			} else {
				list.add(contacts);
			}
		}
		return list;
	}

	public static List<MyContacts> getContactsListByHistoryRecordWithoutHost(CaasHistoryRecord record) {
		List<MyContacts> list = getContactsListByHistoryRecord(record);
		List<MyContacts> result = new ArrayList<>();
		for (MyContacts contacts : list) {
			// Drops members whose id equals the record's caller; members with no id are kept.
			if (contacts.getUserId() == null || !contacts.getUserId().equals(record.getCaller())) {
				result.add(contacts);
			}
		}
		return result;
	}
}
