package cn.ralvitor.ecalendar.account;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.SyncManager;

/**
 * The signed-in account as the settings screen shows it.
 */
public class AccountManager {
	private static AccountManager instance;
	private final SyncManager syncManager;

	private AccountManager(Context context) {
		syncManager = SyncManager.getInstance(context);
	}

	public static synchronized AccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new AccountManager(context.getApplicationContext());
		}
		return instance;
	}

	/** True when an account is signed in. */
	public boolean hasAccount() {
		return !TextUtils.isEmpty(syncManager.getUid());
	}

	public String getAccountName() {
		return syncManager.getUserName();
	}
}
