/*
 * Hosts one root contacts page and a stack of sub-pages in one container, plus the selection list
 * the pages read and change. checkAndAddFragment adds a page once; any page other than the root is
 * pushed onto subPages, and then onContactsFragmentStart runs. The back key pops the top sub-page
 * and refreshes the new top page, so its ticks match the selection. Every selection add goes
 * through add, which skips contacts already selected by MyContacts equality, stops at SELECT_MAX
 * and gives copies this screen's selectType. Subclasses supply the container id and may replace
 * the page factories and the selectType.
 */
package com.zallevan.vcall.modules.contact.activity;

import com.zallevan.vcall.base.BaseFragment;
import com.zallevan.vcall.base.BaseSessionActivity;
import com.zallevan.vcall.exception.ContactsSelectMaxException;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.contact.fragment.BaseContactFragment;
import com.zallevan.vcall.modules.contact.fragment.BaseContactSearchFragment;
import com.zallevan.vcall.modules.contact.fragment.main.AdminContactsFragment;
import com.zallevan.vcall.modules.contact.fragment.main.MainContactFragment;
import com.zallevan.vcall.modules.contact.fragment.main.MainContactsSearchFragment;
import com.zallevan.vcall.modules.contact.fragment.main.MainEnterpriseContactsFragment;
import com.zallevan.vcall.modules.contact.fragment.main.MainLocalContactsFragment;
import com.zallevan.vcall.modules.contact.group.GroupContacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen with contacts pages in getFragmentContainerId(): the root page, and sub-pages opened over
 * it that the back key closes; plus the selection the pages tick. The factories give the main pages.
 */
public abstract class BaseContactsActivity extends BaseSessionActivity {
	/**
	 * The most contacts the selection may hold.
	 */
	public static final int SELECT_MAX = 50;

	/**
	 * Compared through MyContacts.equals, which matches by user id or mobile number, so a copy
	 * with another selectType still counts as the same contact.
	 */
	protected final List<MyContacts> selectedContacts = new ArrayList<>();
	/**
	 * A stack of opened pages; the last entry is the page on top.
	 */
	private final List<BaseFragment> subPages = new ArrayList<>();
	/**
	 * Created lazily by getContactsFragment and compared by reference in checkAndAddFragment to
	 * tell the root page from sub-pages.
	 */
	private BaseContactFragment contactsFragment;

	protected BaseContactFragment createContactsFragment() {
		return new MainContactFragment();
	}

	protected BaseContactFragment createLocalContactsFragment() {
		return new MainLocalContactsFragment();
	}

	protected BaseContactFragment createEnterpriseContactsFragment() {
		return new MainEnterpriseContactsFragment();
	}

	protected BaseContactSearchFragment createSearchContactsFragment() {
		return new MainContactsSearchFragment();
	}

	protected BaseContactFragment createAdminFragment() {
		return new AdminContactsFragment();
	}

	protected abstract int getFragmentContainerId();

	/** The selectType a ticked contact takes. */
	protected int getSelectType() {
		return 0;
	}

	public BaseContactFragment getContactsFragment() {
		if (contactsFragment == null) {
			contactsFragment = createContactsFragment();
		}
		return contactsFragment;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// The root page is added once the content view is set, so a subclass must call
		// setContentView with a layout that holds getFragmentContainerId().
		checkAndAddFragment(getContactsFragment());
	}

	/** Opens a page over the root page: 0 local, 1 enterprise, 2 admins, else search. */
	public void openContactsPage(int page) {
		// Each call creates a new fragment, so opening the same page twice stacks two pages.
		checkAndAddFragment(page == 0 ? createLocalContactsFragment() : page == 1 ? createEnterpriseContactsFragment()
				: page == 2 ? createAdminFragment() : createSearchContactsFragment());
	}

	protected void checkAndAddFragment(BaseFragment contactFragment) {
		// An already added fragment is ignored, so repeated content changes add the root page only
		// once.
		if (contactFragment.isAdded()) {
			return;
		}
		// commitAllowingStateLoss lets the page change happen even after the activity's state has
		// been saved.
		getSupportFragmentManager().beginTransaction().add(getFragmentContainerId(), contactFragment)
				.commitAllowingStateLoss();
		// Only non-root pages go on the stack, which is why the back key can never remove the root
		// page.
		if (contactFragment != contactsFragment) {
			subPages.add(contactFragment);
			onContactsFragmentStart();
		}
	}

	protected void onContactsFragmentStart() {
	}

	protected void onContactsFragmentReturn() {
		refreshPages();
	}

	@Override
	protected boolean onBackKeyDown() {
		// With no sub-page open, false leaves the back key to the caller.
		if (subPages.isEmpty()) {
			return false;
		}
		// Removes the most recently opened page, then refreshes the page below it.
		getSupportFragmentManager().beginTransaction().remove(subPages.remove(subPages.size() - 1))
				.commitAllowingStateLoss();
		onContactsFragmentReturn();
		return true;
	}

	/** Shows the selection again on the page on top (a page below is refreshed when it returns). */
	private void refreshPages() {
		((BaseContactFragment) (subPages.isEmpty() ? getContactsFragment() : subPages.get(subPages.size() - 1)))
				.refresh();
	}

	/** A group counts as selected when all its members are. */
	public boolean isSelected(MyContacts contact) {
		// For a group, containsAll checks every member, so a group with no members always counts
		// as selected.
		return contact instanceof GroupContacts ? selectedContacts.containsAll(((GroupContacts) contact).getMembers())
				: selectedContacts.contains(contact);
	}

	/**
	 * Adds the contacts not yet selected, as copies with this screen's selectType unless keepSelectType; past
	 * SELECT_MAX it throws with the ones this call added.
	 */
	private void add(List<MyContacts> contactsList, boolean keepSelectType) throws ContactsSelectMaxException {
		// Collects the contacts this call has added, so the cap exception can report them; they
		// stay selected.
		List<MyContacts> added = new ArrayList<>();
		for (MyContacts contact : contactsList) {
			// Already selected contacts are skipped without counting toward the cap.
			if (selectedContacts.contains(contact)) {
				continue;
			}
			// The check comes before adding. With 49 selected and a list of 3 new contacts, the
			// first is added, bringing the total to 50, and the second throws with added holding
			// that one contact.
			if (selectedContacts.size() >= SELECT_MAX) {
				throw new ContactsSelectMaxException(added);
			}
			if (!keepSelectType) {
				// A copy gets the screen's selectType, so the cached contact shared with other
				// lists keeps its own.
				contact = contact.copy();
				contact.setSelectType(getSelectType());
			}
			selectedContacts.add(contact);
			added.add(contact);
		}
	}

	public void selectContacts(MyContacts contact) throws ContactsSelectMaxException {
		add(Collections.singletonList(contact), false);
	}

	public void deSelectContacts(MyContacts contact) {
		// Removal is by equality, so passing the cached contact removes its selected copy.
		selectedContacts.remove(contact);
	}

	public void selectContactsList(List<MyContacts> contactsList) throws ContactsSelectMaxException {
		add(contactsList, false);
	}

	public void deSelectContactsList(List<MyContacts> contactsList) {
		selectedContacts.removeAll(contactsList);
	}

	public void selectContactsWithFormerSelectType(List<MyContacts> contactsList) throws ContactsSelectMaxException {
		// Keeps each contact's own selectType, as when a saved selection is restored.
		add(contactsList, true);
	}

	protected void clearSelectContacts() {
		selectedContacts.clear();
	}

	protected void onContactsRemove(MyContacts contact) {
		deSelectContacts(contact);
		refreshPages();
	}

	protected void onContactsClear() {
		clearSelectContacts();
		refreshPages();
	}

	/** Selections handed between screens by a key, kept in memory. */
	public static class Selected {
		/**
		 * Keys are never removed, so every saved list stays in memory and each key stays unique.
		 */
		private static final Map<String, List<MyContacts>> saved = new HashMap<>();

		public static String saveSelected(List<MyContacts> list) {
			// The key is the map size before insertion: the first save gets "0", the next "1".
			String key = String.valueOf(saved.size());
			// Stores a copy, so later changes to the caller's list do not alter the saved
			// selection.
			saved.put(key, new ArrayList<>(list));
			return key;
		}

		public static List<MyContacts> loadSelected(String key) {
			// An unknown key gives null.
			return saved.get(key);
		}
	}

	/**
	 * The callbacks ContactDataUpdate sends after each contact list answer.
	 */
	public interface OnUpdateComplete {
		void onSuccess();

		void onFailed(String msg);
	}
}
