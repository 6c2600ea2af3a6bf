package com.zallevan.vcall.modules.contact.activity;

import com.zallevan.vcall.base.BaseFragment;
import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.exception.ContactsSelectMaxException;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.contact.fragment.BaseContactFragment;
import com.zallevan.vcall.modules.contact.fragment.BaseContactSearchFragment;

import java.util.List;

// SKELETON (contacts helper fills it)
public abstract class BaseContactsActivity extends BaseSessionActivity {

    protected abstract BaseContactFragment createContactsFragment();

    protected abstract BaseContactFragment createLocalContactsFragment();

    protected abstract BaseContactFragment createEnterpriseContactsFragment();

    protected abstract BaseContactSearchFragment createSearchContactsFragment();

    protected abstract BaseContactFragment createAdminFragment();

    protected abstract int getFragmentContainerId();

    public BaseContactFragment getContactsFragment() {
        return null;
    }

    protected void checkAndAddFragment(BaseFragment contactFragment) {
    }

    protected void onContactsFragmentStart() {
    }

    protected void onContactsFragmentReturn() {
    }

    public void selectContacts(MyContacts contact) throws ContactsSelectMaxException {
    }

    public void deSelectContacts(MyContacts contact) {
    }

    public void selectContactsList(List<MyContacts> contactsList) throws ContactsSelectMaxException {
    }

    public void deSelectContactsList(List<MyContacts> contactsList) {
    }

    public void selectContactsWithFormerSelectType(List<MyContacts> contactsList) throws ContactsSelectMaxException {
    }

    protected void clearSelectContacts() {
    }

    protected void onContactsRemove(MyContacts contact) {
    }

    protected void onContactsClear() {
    }

    public static class Selected {
        public static String saveSelected(List<MyContacts> list) {
            return null;
        }

        public static List<MyContacts> loadSelected(String key) {
            return null;
        }
    }

    public interface OnUpdateComplete {
        void onSuccess();

        void onFailed(String msg);
    }
}
