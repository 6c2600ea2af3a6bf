/*
 * A singleton that looks up a contact by user id in ContactDataUpdate's cached enterprise, admin
 * and favourite lists; it returns null when none matches.
 */
package com.zallevan.vcall.modules.contact;

import com.zallevan.vcall.modules.contact.dto.MyContacts;

/**
 * Reads the contacts ContactDataUpdate loaded.
 */
public class ContactsCache {
	private static final ContactsCache instance = new ContactsCache();

	public static ContactsCache getInstance() {
		return instance;
	}

	public MyContacts getContactsByUserId(String userId) {
		return ContactDataUpdate.ContactsListCache.findContacts(userId);
	}
}
