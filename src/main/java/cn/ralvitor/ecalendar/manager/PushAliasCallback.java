/*
 * Keeps the alias stored in settings in step with the push SDK. A successful bind stores the
 * alias, a failed bind stores an empty string, and an unbind releases any stored alias from the
 * SDK before clearing it. onStart does nothing.
 */
package cn.ralvitor.ecalendar.manager;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.net.request.PushAliasListener;

import com.igexin.sdk.PushManager;

final class PushAliasCallback implements PushAliasListener {

	@Override
	public void onStart() {
	}

	@Override
	public void onBind(Object _data) {
		// The bind payload must be a String, or the cast throws.
		String alias = (String) _data;
		boolean result = PushManager.getInstance().bindAlias(ApplicationManager.applicationContext, alias);
		MLog.d("push", "Push bind alias: " + alias + " " + result);
		if (result) {
			SettingsManager.getInstance(ApplicationManager.applicationContext).setPushAlias(alias);
		} else {
			SettingsManager.getInstance(ApplicationManager.applicationContext).setPushAlias("");
		}
	}

	@Override
	public void onUnbind(Object _data) {
		SettingsManager mgr = SettingsManager.getInstance(ApplicationManager.applicationContext);
		String alias = mgr.getPushAlias();
		if (!TextUtils.isEmpty(alias)) {
			boolean result = PushManager.getInstance().unBindAlias(ApplicationManager.applicationContext, alias, true);
			MLog.d("push", "Push unbind alias: " + alias + " " + result);
		}
		// The stored alias is cleared even when there was nothing to unbind.
		mgr.setPushAlias("");
	}
}
