package com.zallevan.vcall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zallevan.vcall.modules.contact.dto.MyContacts;

import java.util.List;

// SKELETON (main-screen helper fills it)
public class MainSwitchTab extends LinearLayout {
    public MainSwitchTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class TabIndex {
        public static int getIndexMeeting() {
            return 0;
        }

        public static int getIndexCall() {
            return 1;
        }

        public static int getIndexContact() {
            return 2;
        }

        public static int getIndexTask() {
            return 3;
        }

        public static int getIndexMe() {
            return 4;
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int index);

        boolean onSetKeyStatus(boolean kStatus);

        void onStartCall();

        void onDeleteOne();

        void onDeleteAll();

        void onConfirmSelect(List<MyContacts> selectedContacts);

        void onRemoveSelect(MyContacts myContacts);

        void onClearSelect();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
    }

    public void onTabChange(int index) {
    }

    public void switchKeyBoardStatus() {
    }

    public void setInputNumber(String number) {
    }

    public void addContacts(MyContacts contacts) {
    }

    public void addContactsList(List<MyContacts> list) {
    }

    public void removeContacts(MyContacts contacts) {
    }

    public void removeContactsList(List<MyContacts> list) {
    }

    public void clearSelectContacts() {
    }

    public List<MyContacts> getSelectContacts() {
        return null;
    }

    public boolean hideTab() {
        return false;
    }

    public void showTab() {
    }
}
