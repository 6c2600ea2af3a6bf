/*
 * Hosts the main screen: five pages (meeting list, call pad, contacts, tasks, settings) in a
 * ViewPager kept in step with a MainSwitchTab, and mirrors every contact selection change onto
 * that tab. onCreate first passes the launch intent's action to swithAction, and exit or re-login
 * actions end setup there. Otherwise it wires the pager, starts services, warms the contact cache
 * and, after 200 ms, sets meeting-list polling for page 0. The static exitApp, relogin and
 * reloginAndAlert helpers send other screens back here with a clear-top intent, so this activity
 * performs the action. Page changes drive the title, the toolbar button and meeting polling
 * through showTitleByIndex and setMeetingListCycleUpdate.
 */
package com.zallevan.vcall.modules.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zallevan.vcall.base.BaseApp;
import com.zallevan.vcall.base.BaseFragment;
import com.zallevan.vcall.base.GotResultCallback;
import com.zallevan.vcall.base.dto.BaseResultWithAuth;
import com.zallevan.vcall.config.FunctionAuthCache;
import com.zallevan.vcall.config.Parmater;
import com.zallevan.vcall.config.ServerConfigCache;
import com.zallevan.vcall.exception.ContactsSelectMaxException;
import com.zallevan.vcall.modules.caas.activity.NewNoticeActivity;
import com.zallevan.vcall.modules.caas.fragment.SimpleCallFragment;
import com.zallevan.vcall.modules.contact.ContactDataUpdate;
import com.zallevan.vcall.modules.contact.activity.BaseContactsActivity;
import com.zallevan.vcall.modules.contact.dto.MyContacts;
import com.zallevan.vcall.modules.contact.fragment.BaseContactFragment;
import com.zallevan.vcall.modules.contact.fragment.BaseContactSearchFragment;
import com.zallevan.vcall.modules.contact.fragment.main.AdminContactsFragment;
import com.zallevan.vcall.modules.contact.fragment.main.MainContactFragment;
import com.zallevan.vcall.modules.contact.fragment.main.MainContactsSearchFragment;
import com.zallevan.vcall.modules.contact.fragment.main.MainEnterpriseContactsFragment;
import com.zallevan.vcall.modules.contact.fragment.main.MainLocalContactsFragment;
import com.zallevan.vcall.modules.main.activity.helper.SimpleCallHelperActivity;
import com.zallevan.vcall.modules.main.dto.send.ClearDeviceToken;
import com.zallevan.vcall.modules.meeting.activity.NewVideoMeetingActivity;
import com.zallevan.vcall.modules.meeting.activity.NewVoiceMeetingActivity;
import com.zallevan.vcall.modules.meeting.fragment.OnlineMeetingFragment;
import com.zallevan.vcall.modules.mina.ServiceManager;
import com.zallevan.vcall.modules.setting.activity.SettingFragment;
import com.zallevan.vcall.modules.task.activity.CreateTaskActivity;
import com.zallevan.vcall.modules.task.fragment.TaskFragment;
import com.zallevan.vcall.notify.KickOffLoginNotify;
import com.zallevan.vcall.notify.PcLoginNotify;
import com.zallevan.vcall.service.ProtocolService;
import com.zallevan.vcall.services.BaiduStatServiceManager;
import com.zallevan.vcall.utils.LogUtil;
import com.zallevan.vcall.utils.MailUtil;
import com.zallevan.vcall.utils.PhoneUtil;
import com.zallevan.vcall.utils.StringUtil;
import com.zallevan.vcall.utils.Util;
import com.zallevan.vcall.video.R;
import com.zallevan.vcall.view.BlueButtonDialog;
import com.zallevan.vcall.view.MainSwitchTab;
import com.zallevan.vcall.view.Toolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseContactsActivity {
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Static, so swithAction can post the delayed exit even when called from the static helpers;
	 * it binds to the looper of the thread that first loads this class.
	 */
	private static Handler handler = new Handler();
	/**
	 * Set by inputNumber when a non-blank number is entered; getToolbarTitle uses it only while
	 * the call page is current.
	 */
	private boolean hadInputNumber = false;

	@ViewInject(R.id.main_view_pager)
	private ViewPager mainViewPager;

	/**
	 * Set in onCreate before the adapter exists; the adapter's show and hide transactions go
	 * through it.
	 */
	private FragmentManager mFragmentManager;

	@ViewInject(R.id.main_tab)
	private MainSwitchTab switchTab;

	@ViewInject(R.id.main_toolbar)
	private Toolbar toolbar;

	private MainPagerAdapter mMainPagerAdapter;
	/**
	 * The page fragments are created lazily by their getters and then reused, so the pager, titles
	 * and callbacks all act on the same instance.
	 */
	private SimpleCallFragment simpleCallFragment;
	private OnlineMeetingFragment onlineMeetingFragment;
	private SettingFragment settingFragment;
	private TaskFragment taskFragment;

	private static final String ACTION_EXIT_APP = "ACTION_EXIT_APP";
	private static final String ACTION_RELOGIN = "ACTION_RELOGIN";
	private static final String ACTION_RELOGIN_ALERT = "ACTION_RELOGIN_ALERT";
	private static final String ACTION_RESTART_APP = "ACTION_RESTART_APP";
	public static final String ACTION_SHOW_TASK_LIST = "ACTION_SHOW_TASK_LIST";

	private Bundle mSavedInstanceState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mSavedInstanceState = savedInstanceState;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		String action = getIntent().getAction();
		// Exit or re-login actions finish this activity, so skip the normal setup
		if (swithAction(this, action, getIntent().getStringExtra("ext_show_login_alert_msg"))) {
			return;
		}
		// Fills the @ViewInject fields; initViews then looks up the pager and tab again with
		// findViewById.
		ViewUtils.inject(this);
		mFragmentManager = getSupportFragmentManager();
		this.initViews();
		this.switchTab.switchKeyBoardStatus();
		startServices();
		saveCurrentVersion();
		startInitContacts();

		// Delayed 200 ms; with index 0, meeting polling starts only if the meeting tab index is 0,
		// otherwise it is stopped.
		BaseApp.doInMain(new Runnable() {
			@Override
			public void run() {
				setMeetingListCycleUpdate(0);
			}
		}, 200);
		clearDeviceToken();
		clearNotifyies();
		// May move to the task page, 200 ms later, when launched with ACTION_SHOW_TASK_LIST.
		checkActionAfterCreate(getIntent().getAction());
		mainViewPager.setCurrentItem(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The clear-top intents from the static helpers arrive here when this activity already
		// exists; the task-list check still runs after any action.
		swithAction(this, intent.getAction(), intent.getStringExtra("ext_show_login_alert_msg"));
		checkActionAfterCreate(intent.getAction());
	}

	private void clearDeviceToken() {
		// Fire-and-forget request: both callbacks are empty, so success and failure both leave the
		// screen unchanged.
		ProtocolService.get(ServerConfigCache.getCaasServerUrl() + "/init/initAppleDevice", new ClearDeviceToken(),
				new GotResultCallback<BaseResultWithAuth>() {
					@Override
					public void onSuccess(BaseResultWithAuth baseResult) {
					}

					@Override
					public void onFailed(Exception e, String msg) {
					}
				});
	}

	private void startInitContacts() {
		ContactDataUpdate.getInstance().initContactsListCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void hideKeyBoard() {
		// Reads the field directly, so it expects the call fragment to have been created through
		// getSimpleFragment (the pager does this).
		if (simpleCallFragment.isKeyBoardShow()) {
			switchTab.switchKeyBoardStatus();
		}
	}

	private SimpleCallFragment getSimpleFragment() {
		if (simpleCallFragment == null) {
			simpleCallFragment = new SimpleCallFragment();
		}
		return simpleCallFragment;
	}

	private OnlineMeetingFragment getOnlineMeetingFragment() {
		if (onlineMeetingFragment == null) {
			onlineMeetingFragment = new OnlineMeetingFragment();
		}
		return onlineMeetingFragment;
	}

	private SettingFragment getSettingFragment() {
		if (settingFragment == null) {
			settingFragment = new SettingFragment();
		}
		return settingFragment;
	}

	private TaskFragment getTaskFragment() {
		if (taskFragment == null) {
			taskFragment = new TaskFragment();
		}
		return taskFragment;
	}

	@Override
	protected void checkAndAddFragment(BaseFragment contactFragment) {
		// The main contacts fragment is served as a pager page by getItem, so only the other
		// contact fragments go through the base class into the container.
		if(contactFragment instanceof MainContactFragment) {
			//do nothing
		}else {
			super.checkAndAddFragment(contactFragment);
		}
	}

	private void saveCurrentVersion() {
		Parmater.saveLastVersion(Util.getCurrAppVersion());
	}

	private void startServices() {
		BaiduStatServiceManager.start();
		ServiceManager sdkMgr = new ServiceManager(this);
		sdkMgr.startService();
	}

	private void initViews() {
		// Overwrites the injected fields with the same views, then hooks tab clicks before the
		// pager is built.
		this.mainViewPager = (ViewPager) this.findViewById(R.id.main_view_pager);
		this.switchTab = (MainSwitchTab) this.findViewById(R.id.main_tab);
		this.switchTab.setOnTabClickListener(onTabClick);

		initViewPager();
	}

	private void initViewPager() {
		// The listener set here reacts to swipes and to setCurrentItem calls alike.
		mMainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
		mainViewPager.setAdapter(mMainPagerAdapter);
		mainViewPager.setOnPageChangeListener(onPageChangeListener);
	}

	private void setMeetingListCycleUpdate(int index) {
		// Polling runs only while the meeting page is selected; every page change calls this, so
		// leaving that page stops it.
		if (index == MainSwitchTab.TabIndex.getIndexMeeting()) {
			getOnlineMeetingFragment().startUpdateData();
		} else {
			getOnlineMeetingFragment().stopUpdateData();
		}
	}

	private void showTitleByIndex(int index) {
		// An index matching no tab leaves the title empty; the toolbar button is updated in every
		// case.
		SpannableStringBuilder title = new SpannableStringBuilder("");
		if (index == MainSwitchTab.TabIndex.getIndexMeeting()) {
			title = getOnlineMeetingFragment().getTitle();
		}else if(index == MainSwitchTab.TabIndex.getIndexCall()) {
			title = getSimpleFragment().getTitle();
		}else if(index == MainSwitchTab.TabIndex.getIndexContact()) {
			title = getContactsFragment().getTitle();
		}else if(index == MainSwitchTab.TabIndex.getIndexTask()) {
			title = getTaskFragment().getTitle();
		}else if(index == MainSwitchTab.TabIndex.getIndexMe()) {
			title = getSettingFragment().getTitle();
		}
		setTitleText(title);
		setToolbarRightBtByIndex(index);
	}

	private void setToolbarRightBtByIndex(int index) {
		// Only the task page shows the plus button; it opens CreateTaskActivity with request code
		// 7000, which onActivityResult uses to refresh the sent list.
		if(index == MainSwitchTab.TabIndex.getIndexTask()) {
			toolbar.showRightImageBt(true);
			toolbar.rightIv.setImageDrawable(getResources().getDrawable(R.drawable.ico_plus));
			toolbar.rightIv.setOnClickListener(taskClickListener);
		}else {
			toolbar.showRightImageBt(false);
		}
	}

	private void setTitleText(SpannableStringBuilder title) {
		toolbar.setTitle(title);
	}

	public void inputNumber(String number) {
		// Forces the call page title whatever page is shown, then records whether a number is
		// present for getToolbarTitle.
		showTitleByIndex(MainSwitchTab.TabIndex.getIndexCall());
		switchTab.setInputNumber(number);
		hadInputNumber = StringUtil.isNotBlank(number);
	}

	public void refreshTitle() {
		showTitleByIndex(mainViewPager.getCurrentItem());
	}

	private class MainPagerAdapter extends FragmentPagerAdapter {

		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			LogUtil.print("-----------get item-------------" + index);
			Fragment result = null;
			if (index == MainSwitchTab.TabIndex.getIndexMeeting()) {
				result = getOnlineMeetingFragment();
			} else if (index == MainSwitchTab.TabIndex.getIndexCall()) {
				result = getSimpleFragment();
			} else if (index == MainSwitchTab.TabIndex.getIndexTask()) {
				result = getTaskFragment();
			} else if (index == MainSwitchTab.TabIndex.getIndexContact() ) {
				result = getContactsFragment();
			} else if (index == MainSwitchTab.TabIndex.getIndexMe()) {
				result = getSettingFragment();
			} else {
				result = getSettingFragment();
			}
			return result;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super re-attaches or adds the fragment; it is then shown because destroyItem only
			// hid it.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			ft.show(f);
			// commitAllowingStateLoss keeps this from throwing if the pager instantiates pages
			// after the activity state has been saved.
			ft.commitAllowingStateLoss();
			return f;
		}

		@Override
		public int getCount() {
			// Must equal the number of tab indexes handled in getItem, or pages beyond them all
			// become the settings page.
			return 5;
		}

		// Pages are only hidden, not destroyed, so their state is kept
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// super is not called, so the fragment stays attached and instantiateItem only has to
			// show it again.
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			ft.hide((Fragment) object);
			ft.commitAllowingStateLoss();
		}

	}

	private MainSwitchTab.OnTabClickListener onTabClick = new MainSwitchTab.OnTabClickListener() {

		@Override
		public void onTabClick(int index) {
			// The title is set here as well as in onPageSelected, which does not fire when the
			// tapped tab is already current.
			mainViewPager.setCurrentItem(index);
			showTitleByIndex(index);
		}

		@Override
		public boolean onSetKeyStatus(boolean kStatus) {
			// The call fragment decides whether the keyboard state change is accepted; the tab
			// gets its answer back.
			return getSimpleFragment().setKeyBoardShowStatus(kStatus);
		}

		@Override
		public void onStartCall() {
			getSimpleFragment().startCallInputNumber();
		}

		@Override
		public void onDeleteOne() {
			getSimpleFragment().deleteLastOneNumber();
		}

		@Override
		public void onDeleteAll() {
			getSimpleFragment().deleteAllNumber();
		}

		@Override
		public void onConfirmSelect(List<MyContacts> selectedContacts) {
			// The dialog reads the current selection from the switch tab rather than from this
			// list.
			popupSelectConfirmDialog();
		}

		@Override
		public void onRemoveSelect(MyContacts myContacts) {
			onContactsRemove(myContacts);
		}

		@Override
		public void onClearSelect() {
			onContactsClear();
		}
	};

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Keeps the tab highlight in step with swipes, then title, toolbar button and polling
			// follow the same index.
			switchTab.onTabChange(index);
			showTitleByIndex(index);
			setMeetingListCycleUpdate(index);
			if (index == MainSwitchTab.TabIndex.getIndexCall()) {
				// Entering the call page opens the helper screen and reloads call records; the
				// field is already set because getItem created the fragment.
				SimpleCallHelperActivity.start(MainActivity.this);
				simpleCallFragment.updateRecords();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};

	/**
	 * True for 3 seconds after a first unhandled back press; a second press in that window
	 * finishes the activity.
	 */
	private boolean hasFirstBackDown = false;

	@Override
	protected boolean onBackKeyDown() {
		// Only acts when the base class did not handle the key; the key is always reported as
		// consumed.
		if (!super.onBackKeyDown()) {
			if (hasFirstBackDown) {
				finish();
			} else {
				hasFirstBackDown = true;
				Util.sendToast(R.string.re_click_back_to_finish);
				startFinishStatusTimer();
			}
		}
		return true;
	}

	private void startFinishStatusTimer() {
		// The reset runs on the Timer's own thread after 3000 ms: pressing at 0 s shows the toast,
		// at 2 s finishes, but at 4 s only shows the toast again.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				hasFirstBackDown = false;
			}
		}, 3000);
	}

	@Override
	protected BaseContactFragment createContactsFragment() {
		return new MainContactFragment();
	}

	@Override
	protected BaseContactFragment createLocalContactsFragment() {
		return new MainLocalContactsFragment();
	}

	@Override
	protected BaseContactFragment createEnterpriseContactsFragment() {
		return new MainEnterpriseContactsFragment();
	}

	@Override
	protected BaseContactSearchFragment createSearchContactsFragment() {
		return new MainContactsSearchFragment();
	}

	@Override
	protected BaseContactFragment createAdminFragment() {
		return new AdminContactsFragment();
	}

	@Override
	protected int getFragmentContainerId() {
		return R.id.contacts_fragments_container;
	}

	/**
	 * Stack of whether each contact fragment start actually hid the tab, so nested starts and
	 * returns pair up.
	 */
	private List<Boolean> hideTabStatus = new ArrayList<>();

	@Override
	protected void onContactsFragmentStart() {
		hideTabStatus.add(switchTab.hideTab());
	}

	@Override
	protected synchronized void onContactsFragmentReturn() {
		super.onContactsFragmentReturn();
		// Pops the latest entry and shows the tab only if that start hid it; with entries [true,
		// false] the first return leaves the tab hidden, the second shows it.
		int size = hideTabStatus.size();
		if(size > 0) {
			Boolean lastHideStatus = hideTabStatus.get(size - 1);
			hideTabStatus.remove(size - 1);
			if(lastHideStatus) {
				switchTab.showTab();
			}
		}
	}

	@Override
	public void selectContactsWithFormerSelectType(List<MyContacts> contactsList) throws ContactsSelectMaxException {
		// On the maximum-selection exception the contacts accepted before the limit are still
		// shown on the tab, then the exception is rethrown to the caller.
		try{
			super.selectContactsWithFormerSelectType(contactsList);
			if(switchTab != null) {
				switchTab.addContactsList(contactsList);
			}
		} catch(ContactsSelectMaxException e) {
			if(switchTab != null) {
				switchTab.addContactsList(e.getSelectedList());
			}
			throw e;
		}

	}

	@Override
	public void selectContacts(MyContacts contact) throws ContactsSelectMaxException {
		super.selectContacts(contact);
		switchTab.addContacts(contact);
	}

	@Override
	public void deSelectContacts(MyContacts contact) {
		super.deSelectContacts(contact);
		switchTab.removeContacts(contact);
	}

	@Override
	public void selectContactsList(List<MyContacts> contactsList) throws ContactsSelectMaxException {
		try {
			// Same pattern as above: the partial selection from the exception reaches the tab
			// before rethrowing.
			super.selectContactsList(contactsList);
			switchTab.addContactsList(contactsList);
		}catch (ContactsSelectMaxException e) {
			switchTab.addContactsList(e.getSelectedList());
			throw e;
		}
	}

	@Override
	public void deSelectContactsList(List<MyContacts> contactsList) {
		super.deSelectContactsList(contactsList);
		switchTab.removeContactsList(contactsList);
	}

	@Override
	protected void clearSelectContacts() {
		super.clearSelectContacts();
		if(switchTab != null) {
			switchTab.clearSelectContacts();
		}
	}

	protected void popupSelectConfirmDialog() {
		// Items 0 to 4 map to voice meeting, video meeting, voice notice, SMS and mail, in the
		// order of the icon array.
		new BlueButtonDialog.Builder(MainActivity.this)
				.setItems(getResources().getStringArray(R.array.contact_caas_alert_types),
						new int[] { R.drawable.ico_contacts_select_multi_call,
								R.drawable.ico_contacts_select_video_meeting,
								R.drawable.ico_contacts_select_voice_notice,
								R.drawable.ico_contacts_select_sms,
								R.drawable.ico_contacts_select_mail },
						new BlueButtonDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								switch (which) {

								// The meeting and notice items open only with function
								// authorisation; Selected.saveSelected stores the contacts and
								// returns the key the next screen receives.
								case 0:
									if (FunctionAuthCache.isVoiceMeetingHasAuth()) {
										String key = Selected.saveSelected(switchTab.getSelectContacts());
										NewVoiceMeetingActivity.start(MainActivity.this, key);
									}
									break;
								case 1:
									if (FunctionAuthCache.isVideoMeetingHasAuth()) {
										String key = Selected.saveSelected(switchTab.getSelectContacts());
										NewVideoMeetingActivity.start(MainActivity.this, key);
									}
									break;
								case 2:
									if (FunctionAuthCache.isVoiceNoticeHasAuth()) {
										String key = Selected.saveSelected(switchTab.getSelectContacts());
										NewNoticeActivity.start(MainActivity.this, key);
									}
									break;
								case 3:
									PhoneUtil.sendSms(MainActivity.this,
											getMemberMobiles(switchTab.getSelectContacts()), "");
									break;
								case 4:
									MailUtil.sendMailTo(MainActivity.this,
											getMemberMails(switchTab.getSelectContacts()));
									break;

								}
								// Runs for every item, including an unauthorised one that opens
								// nothing, so the selection is always cleared after a choice.
								clearSelectContacts();
								switchTab.clearSelectContacts();
							}

							// Prefixes each number with PhoneUtil.splite and drops the first
							// character; with separator s, numbers A and B give "sAsB" and then
							// "AsB", which assumes a one-character separator.
							private String getMemberMobiles(List<MyContacts> list) {
								String res = null;
								if (list != null) {
									StringBuffer sb = new StringBuffer();
									for (MyContacts c : list) {
										sb.append(PhoneUtil.splite).append(c.getMobileNumber());
									}
									// An empty list leaves the buffer empty, so the result stays
									// null.
									if (sb.length() > 1) {
										res = sb.substring(1);
									}
								}
								return res;
							}

							// Same joining with MailUtil.splite; a null or empty list returns null
							// instead of an empty string.
							private String getMemberMails(List<MyContacts> list) {
								String res = null;
								if (list != null && list.size() != 0) {
									StringBuffer sb = new StringBuffer();
									for (int i = 0; i < list.size(); i++) {
										sb.append(MailUtil.splite).append(list.get(i).getEmail());
									}
									res = sb.substring(1);
								}
								return res;
							}

						})
				.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are used only on RESULT_OK: code 400 reloads the meeting list, and code 7000,
		// sent by the toolbar plus button, reloads the sent task list.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 400:
					getOnlineMeetingFragment().refreshList();
					break;
				case 7000:
					getTaskFragment().refreshSentList();
					break;
			}
		}
	}

	/**
	 * Acts directly when already in this activity; otherwise it relaunches this activity with
	 * clear-top and the exit action, then finishes the caller with no animation.
	 */
	public static void exitApp(Context context) {
		if(context instanceof MainActivity) {
			swithAction((MainActivity)context, ACTION_EXIT_APP, "");
		} else {
			try {
				Intent mainActivity = new Intent(context, MainActivity.class);
				mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainActivity.setAction(ACTION_EXIT_APP);
				context.startActivity(mainActivity);
				((Activity) context).overridePendingTransition(0, 0);
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(0, 0);
			} catch (Exception e) {
				// Exceptions, such as a context that is not an Activity, are only printed, so the
				// exit then does not happen.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same routing as exitApp, also carrying the alert message extra that the login screen later
	 * shows.
	 */
	public static void reloginAndAlert(Context context, String alertMsg) {
		if(context instanceof MainActivity) {
			swithAction((MainActivity)context, ACTION_RELOGIN_ALERT, alertMsg);
		}else {
			try {
				Intent mainActivity = new Intent(context, MainActivity.class);
				mainActivity.setAction(ACTION_RELOGIN_ALERT);
				mainActivity.putExtra("ext_show_login_alert_msg", alertMsg);
				mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(mainActivity);
				((Activity)context).overridePendingTransition(0, 0);
				((Activity)context).finish();
				((Activity)context).overridePendingTransition(0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same routing with the plain re-login action and no message.
	 */
	public static void relogin(Context context) {
		if(context instanceof MainActivity) {
			swithAction((MainActivity)context, ACTION_RELOGIN, "");
		}else {
			try {
				Intent mainActivity = new Intent(context, MainActivity.class);
				mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainActivity.setAction(ACTION_RELOGIN);
				context.startActivity(mainActivity);
				((Activity)context).overridePendingTransition(0, 0);
				((Activity)context).finish();
				((Activity)context).overridePendingTransition(0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true for the three known actions so onCreate skips setup; any other action,
	 * including null, returns false and does nothing.
	 */
	private static boolean swithAction(final MainActivity mainActivity, String action, String msg) {
		boolean hasAction = true;
		if(ACTION_EXIT_APP.equals(action)) {
			// Exit waits 2000 ms, then finishes and kills the whole process.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mainActivity.finish();
					mainActivity.overridePendingTransition(0, 0);
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}, 2000);
		}else if(ACTION_RELOGIN.equals(action)) {
			// Re-login opens LoginActivity and finishes this activity without a transition
			// animation.
			Intent intent = new Intent(mainActivity, LoginActivity.class);
			mainActivity.startActivity(intent);
			mainActivity.overridePendingTransition(0, 0);
			mainActivity.finish();
		}else if (ACTION_RELOGIN_ALERT.equals(action)) {
			Intent intent = new Intent(mainActivity, LoginActivity.class);
			// The flag extra tells the login screen to display the message passed in.
			intent.putExtra("ext_show_login_alert_msg", msg);
			intent.putExtra("ext_if_show_login_alert_msg", true);
			mainActivity.startActivity(intent);
			mainActivity.overridePendingTransition(0, 0);
			mainActivity.finish();
		}else {
			hasAction = false;
		}
		return hasAction;
	}

	private void checkActionAfterCreate(String action) {
		if(ACTION_SHOW_TASK_LIST.equals(action)) {
			// Delayed 200 ms before moving to the task page.
			BaseApp.doInMain(new Runnable() {
				@Override
				public void run() {
					mainViewPager.setCurrentItem(MainSwitchTab.TabIndex.getIndexTask());
				}
			}, 200);
		}
	}

	private void clearNotifyies() {
		// Clears both the PC-login and the kick-off login notifications when the main screen is
		// created.
		new PcLoginNotify(this).clear();
		new KickOffLoginNotify(this).clear();
	}

	@Override
	public String getToolbarTitle() {
		// The call title applies only while the call page is current and a non-blank number was
		// entered; otherwise the base title is used.
		if(mainViewPager.getCurrentItem() == MainSwitchTab.TabIndex.getIndexCall() && hadInputNumber) {
			return getString(R.string.main_tb_call);
		}else {
			return super.getToolbarTitle();
		}
	}

	public int getCurrentPager() {
		return mainViewPager.getCurrentItem();
	}

	/**
	 * Opens task creation with request code 7000 so the sent list is refreshed on return.
	 */
	private View.OnClickListener taskClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivityForResult(new Intent(MainActivity.this, CreateTaskActivity.class),
					7000);
		}
	};
}
