/*
 * Fetches four contact lists from the CAAS server with ProtocolService.get: enterprise, admins,
 * favourites and groups. Each answer clears and refills one static list in ContactsListCache in
 * place, so other code that holds those lists sees the new contents. Each answer, success or
 * failure, calls onLoaded once. A registered listener is therefore told four times per
 * initContactsListCache call, in whatever order the answers arrive. Listeners are only ever added;
 * this class has no way to remove them.
 */
package com.zallevan.vcall.modules.contact;

import com.zallevan.vcall.base.GotResultCallback;
import com.zallevan.vcall.base.dto.BaseResultWithAuth;
import com.zallevan.vcall.config.ServerConfigCache;
import com.zallevan.vcall.modules.contact.activity.BaseContactsActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.contact.group.GroupContacts;
import com.zallevan.vcall.service.ProtocolService;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the server's contact lists into ContactsListCache. The cache's lists are kept and refilled,
 * so a list taken from it stays current.
 */
public class ContactDataUpdate {
	/**
	 * One shared instance, so every screen registers listeners with, and reloads, the same cache.
	 */
	private static final ContactDataUpdate instance = new ContactDataUpdate();
	/**
	 * Registered through addOnFavoritesUpdateListener and kept for the life of the instance.
	 */
	private final List<BaseContactsActivity.OnUpdateComplete> listeners = new ArrayList<>();

	public static ContactDataUpdate getInstance() {
		return instance;
	}

	public void initContactsListCache() {
		// The four requests are issued one after another without waiting, so their answers can
		// arrive in any order.
		load("/contacts/enterpriseList", ContactsListCache.enterprise);
		load("/contacts/adminList", ContactsListCache.admins);
		load("/contacts/favoriteList", ContactsListCache.favorites);
		ProtocolService.get(ServerConfigCache.getCaasServerUrl() + "/contacts/groupList", null,
				new GotResultCallback<GroupsResult>() {
					@Override
					public void onSuccess(GroupsResult result) {
						// Clearing and refilling keeps the same list object, so references taken
						// earlier from ContactsListCache stay valid.
						ContactsListCache.groups.clear();
						ContactsListCache.groups.addAll(result.data);
						// null marks success for onLoaded.
						onLoaded(null);
					}

					@Override
					public void onFailed(Exception e, String msg) {
						onLoaded(msg);
					}
				});
	}

	/**
	 * into is one of the cache's lists; a successful answer replaces its whole contents, and a
	 * failure leaves it as it was.
	 */
	private void load(String path, final List<MyContacts> into) {
		ProtocolService.get(ServerConfigCache.getCaasServerUrl() + path, null,
				new GotResultCallback<ContactsResult>() {
					@Override
					public void onSuccess(ContactsResult result) {
						into.clear();
						into.addAll(result.data);
						onLoaded(null);
					}

					@Override
					public void onFailed(Exception e, String msg) {
						onLoaded(msg);
					}
				});
	}

	/** Tells the listeners after each list's answer; failMsg null = loaded. */
	private void onLoaded(String failMsg) {
		// Each listener gets one callback per answer, chosen by whether failMsg is null.
		for (BaseContactsActivity.OnUpdateComplete listener : listeners) {
			if (failMsg == null) {
				listener.onSuccess();
			} else {
				listener.onFailed(failMsg);
			}
		}
	}

	public void addOnFavoritesUpdateListener(BaseContactsActivity.OnUpdateComplete listener) {
		listeners.add(listener);
	}

	/**
	 * The shape of a list answer, with the contacts in data.
	 */
	private static class ContactsResult extends BaseResultWithAuth {
		private List<MyContacts> data;
	}

	private static class GroupsResult extends BaseResultWithAuth {
		private List<GroupContacts> data;
	}

	/**
	 * Static final lists shared by every reader; the getters hand out the live lists, not copies.
	 */
	public static class ContactsListCache {
		private static final List<MyContacts> enterprise = new ArrayList<>();
		private static final List<MyContacts> admins = new ArrayList<>();
		private static final List<MyContacts> favorites = new ArrayList<>();
		private static final List<GroupContacts> groups = new ArrayList<>();

		/** The contact with that user id among the enterprise contacts, admins and favourites. */
		public static MyContacts findContacts(String userId) {
			// Searches enterprise, then admins, then favourites, and the first match wins. Joining
			// them into a new list leaves the cached lists untouched.
			List<MyContacts> all = new ArrayList<>(enterprise);
			all.addAll(admins);
			all.addAll(favorites);
			for (MyContacts contacts : all) {
				if (contacts.getUserId().equals(userId)) {
					return contacts;
				}
			}
			// No cached contact has that user id.
			return null;
		}

		public static List<MyContacts> getEnterpriseContacts() {
			return enterprise;
		}

		public static List<MyContacts> getAdmins() {
			return admins;
		}

		public static List<MyContacts> getFavorites() {
			return favorites;
		}

		public static List<GroupContacts> getGroups() {
			return groups;
		}
	}
}
