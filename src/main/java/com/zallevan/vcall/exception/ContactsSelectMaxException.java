package com.zallevan.vcall.exception;

import com.zallevan.vcall.modules.contact.dto.MyContacts;

import java.util.List;

/**
 * Thrown when a selection passes the limit; the contacts that did get selected before it are
 * kept here.
 */
public class ContactsSelectMaxException extends Exception {
	private List<MyContacts> selectedList;

	public ContactsSelectMaxException(List<MyContacts> selectedList) {
		this.selectedList = selectedList;
	}

	public List<MyContacts> getSelectedList() {
		return selectedList;
	}
}
