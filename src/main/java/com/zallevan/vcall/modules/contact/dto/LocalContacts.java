package com.zallevan.vcall.modules.contact.dto;

/**
 * A contact from the phone's own address book.
 */
public class LocalContacts extends MyContacts {
}
