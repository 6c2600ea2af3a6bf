package com.zallevan.vcall.modules.contact;

import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.utils.StringUtil;

public class ContactNumberHelper {
	/**
	 * The number the contact's selectType picks: the SIP number for 3, else the mobile number.
	 */
	public static String getSelectNumber(MyContacts contacts) {
		return contacts.getSelectType() == 3 ? contacts.getSipNumber() : contacts.getMobileNumber();
	}

	public static boolean hasNumber(MyContacts contacts) {
		return StringUtil.isNotBlank(getSelectNumber(contacts));
	}
}
