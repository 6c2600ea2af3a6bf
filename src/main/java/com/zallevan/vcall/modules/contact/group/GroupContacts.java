package com.zallevan.vcall.modules.contact.group;

import com.zallevan.vcall.modules.contact.dto.MyContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of contacts; selecting it selects all its members.
 */
public class GroupContacts extends MyContacts {
	private List<MyContacts> members = new ArrayList<>();

	public List<MyContacts> getMembers() {
		return members;
	}
}
