package com.zallevan.vcall.modules.contact;

import com.zallevan.vcall.modules.contact.activity.BaseContactsActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.contact.group.GroupContacts;

import java.util.List;

// SKELETON (contacts helper fills it)
public class ContactDataUpdate {
    private static final ContactDataUpdate instance = new ContactDataUpdate();

    public static ContactDataUpdate getInstance() {
        return instance;
    }

    public void initContactsListCache() {
    }

    public void addOnFavoritesUpdateListener(BaseContactsActivity.OnUpdateComplete listener) {
    }

    public static class ContactsListCache {
        public static MyContacts findContacts(String userId) {
            return null;
        }

        public static List<MyContacts> getEnterpriseContacts() {
            return null;
        }

        public static List<MyContacts> getAdmins() {
            return null;
        }

        public static List<MyContacts> getFavorites() {
            return null;
        }

        public static List<GroupContacts> getGroups() {
            return null;
        }
    }
}
