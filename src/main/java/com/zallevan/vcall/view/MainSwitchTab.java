/*
 * Inflates a bar with three parts: a row of tabs built from the main_tab_names array, a keypad bar
 * shown only on the call tab while a number is entered, and a bar of picked contacts shown only
 * while any are picked. Taps go to the OnTabClickListener, which must be set before any tap. The
 * host reports the current tab through onTabChange and the typed number through setInputNumber,
 * and both refresh the keypad bar. The selection is kept here and redrawn in full on every change.
 */
package com.zallevan.vcall.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.utils.StringUtil;
import com.zallevan.vcall.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom bar: the five tabs, the call buttons while a number is typed on the call
 * tab, and the picked contacts (a tap on a name removes it) with clear and confirm.
 */
public class MainSwitchTab extends LinearLayout {
	@ViewInject(R.id.select_bar)
	private View selectBar;
	@ViewInject(R.id.select_names_ly)
	private LinearLayout selectNamesLy;
	@ViewInject(R.id.key_bar)
	private View keyBar;
	@ViewInject(R.id.key_number_tv)
	private TextView keyNumberTv;
	@ViewInject(R.id.tab_bar)
	private LinearLayout tabBar;

	private OnTabClickListener listener;
	/**
	 * Index of the tab shown as current; only onTabChange sets it.
	 */
	private int currentIndex;
	/**
	 * The last keypad state the listener accepted, which need not be the state that was asked for.
	 */
	private boolean keyShow;
	/**
	 * Null until setInputNumber is called; null and blank both hide the keypad bar.
	 */
	private String inputNumber;
	/**
	 * Ordered selection without duplicates, compared by equals.
	 */
	private List<MyContacts> selected = new ArrayList<>();

	public MainSwitchTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.view_main_switch_tab, this);
		ViewUtils.inject(this, this);
		String[] names = getResources().getStringArray(R.array.main_tab_names);
		for (int i = 0; i < names.length; i++) {
			final int index = i;
			TextView tab = new TextView(context);
			tab.setText(names[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on the call tab while it shows opens or closes the keypad.
					if (index == currentIndex && index == TabIndex.getIndexCall()) {
						switchKeyBoardStatus();
					}
					// Every tap is passed on, including a tap on the tab that is already current.
					// The tab does not recolor itself; the host must call onTabChange.
					listener.onTabClick(index);
				}
			});
			// Zero width with weight 1 spreads the tabs evenly across the bar.
			tabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Marks the first tab as current and hides the keypad bar until the host reports
		// otherwise.
		onTabChange(0);
	}

	/**
	 * Fixed positions of the tabs in the bar; the checks for the call tab use getIndexCall.
	 */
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
		this.listener = listener;
	}

	public void onTabChange(int index) {
		currentIndex = index;
		// Only the tab at index is highlighted; an index out of range leaves every tab gray.
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			((TextView) tabBar.getChildAt(i)).setTextColor(i == index ? 0xFF3F7FBF : Color.GRAY);
		}
		showKeyBar();
	}

	/**
	 * Opens or closes the call keypad; the call page answers with the state it took.
	 */
	public void switchKeyBoardStatus() {
		// Stores whatever the listener returns, so the listener can refuse the change by returning
		// the old value.
		keyShow = listener.onSetKeyStatus(!keyShow);
	}

	public void setInputNumber(String number) {
		inputNumber = number;
		keyNumberTv.setText(number);
		showKeyBar();
	}

	private void showKeyBar() {
		// Shown only on the call tab with a non-blank number: after typing on the call tab,
		// switching to the contacts tab hides it.
		boolean show = currentIndex == TabIndex.getIndexCall() && StringUtil.isNotBlank(inputNumber);
		keyBar.setVisibility(show ? VISIBLE : GONE);
	}

	@OnClick(R.id.key_call_bt)
	private void onClickCall(View v) {
		listener.onStartCall();
	}

	@OnClick(R.id.key_delete_bt)
	private void onClickDeleteOne(View v) {
		listener.onDeleteOne();
	}

	@OnClick(R.id.key_clear_bt)
	private void onClickDeleteAll(View v) {
		listener.onDeleteAll();
	}

	@OnClick(R.id.select_confirm_bt)
	private void onClickConfirm(View v) {
		listener.onConfirmSelect(getSelectContacts());
	}

	@OnClick(R.id.select_clear_bt)
	private void onClickClear(View v) {
		clearSelectContacts();
		listener.onClearSelect();
	}

	public void addContacts(MyContacts contacts) {
		// contains uses MyContacts.equals, so a contact that is already selected is not added
		// again.
		if (!selected.contains(contacts)) {
			selected.add(contacts);
		}
		showSelected();
	}

	/**
	 * Contacts are added one by one, so the selection is redrawn once per contact.
	 */
	public void addContactsList(List<MyContacts> list) {
		for (MyContacts contacts : list) {
			addContacts(contacts);
		}
	}

	public void removeContacts(MyContacts contacts) {
		selected.remove(contacts);
		showSelected();
	}

	public void removeContactsList(List<MyContacts> list) {
		// removeAll drops every selected entry that equals one in list.
		selected.removeAll(list);
		showSelected();
	}

	/**
	 * Does not notify the listener; onClickClear does that after calling this.
	 */
	public void clearSelectContacts() {
		selected.clear();
		showSelected();
	}

	/**
	 * A copy: the selection is cleared after it was handed on.
	 */
	public List<MyContacts> getSelectContacts() {
		return new ArrayList<>(selected);
	}

	private void showSelected() {
		// Every name view is rebuilt from the list each time rather than updated in place.
		selectNamesLy.removeAllViews();
		for (final MyContacts contacts : selected) {
			TextView name = new TextView(getContext());
			name.setText(contacts.getName() + " \u00d7");
			name.setPadding(8, 0, 8, 0);
			name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The contact is removed first and then reported, so the listener already sees
					// the selection without it.
					removeContacts(contacts);
					listener.onRemoveSelect(contacts);
				}
			});
			selectNamesLy.addView(name);
		}
		// The bar hides itself once the last contact is removed.
		selectBar.setVisibility(selected.isEmpty() ? GONE : VISIBLE);
	}

	/**
	 * Hides the tabs (a contacts sub-page is open); true when they were showing.
	 */
	public boolean hideTab() {
		// Returns the previous visibility so the caller can restore the tabs with showTab only if
		// they were showing.
		boolean shown = tabBar.getVisibility() == VISIBLE;
		tabBar.setVisibility(GONE);
		return shown;
	}

	public void showTab() {
		tabBar.setVisibility(VISIBLE);
	}
}
