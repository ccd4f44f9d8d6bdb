/*
 * Re-runs a stored login on a worker thread and reports the outcome through an AutoLoginCallback,
 * whose methods are called on this worker thread. The saved account is reloaded into SyncManager
 * and the login type is read from AccountPrefs. Only phone or email logins are retried, through
 * the owner's login method. Every other case, including an empty type, ends in onFailure.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.os.Looper;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.sync.SyncManager;

final class AutoLoginThread extends Thread{
	
	private final AccountHelper owner;
	private final AutoLoginCallback callback;
	AutoLoginThread(AccountHelper owner,AutoLoginCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		super.run();
		Looper.prepare();
		SyncManager manager = SyncManager.getInstance(owner.context);
		// The account must be set on the manager before the user name and password are read from
		// it below.
		manager.setAccount(manager.loadAccount());
		String type = AccountPrefs.getInstance(owner.context).getLoginType();
		String name = manager.getUserName();
		String pass = manager.getPassword();
		if (TextUtils.isEmpty(type)) {
			callback.onFailure();
			return;
		}
		
		if (type.equals("PhoneLogin") || type.equals("EmailLogin")) {
			// Email logins pass an empty area code; only phone logins read one from AccountPrefs.
			String code = "";
			if (type.equals("PhoneLogin")) {
				code = AccountPrefs.getInstance(owner.context).getAreaCode();
			}
			LoginResult result = owner.login(name, pass, code);
			// Only status 1000 counts as success; a null result, 1005 or any other status all call
			// onFailure.
			if (result == null) {
				callback.onFailure();
			} else if (result.status == 1000) {
				callback.onSuccess();
			} else if (result.status == 1005) {
				callback.onFailure();
			} else {
				callback.onFailure();
			}
		} else {
			MLog.e("非手机号 、邮箱方式登录 relogin直接失败");
			callback.onFailure();
		}
	}
}
