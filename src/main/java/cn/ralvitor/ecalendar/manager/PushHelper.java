package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.net.request.PushAliasListener;
import cn.ralvitor.ecalendar.sync.SyncManager;

import com.igexin.sdk.PushManager;

/**
 * Registers the device with the push service and makes sure a push alias is bound to it.
 */
public final class PushHelper {
	/**
	 * One shared listener handles every alias request, so bind results always go through
	 * PushAliasCallback.
	 */
	private static PushAliasListener aliasCallback = new PushAliasCallback();
	public static void initPush(Context context) {
		PushManager.getInstance().initialize(context.getApplicationContext());
		bindAliasIfNeeded(context.getApplicationContext(), false);
	}

	/**
	 * Requests an alias only when none is stored or alwaysRequest is set. A signed-in sync account
	 * takes precedence over the device id, and only one of the two is sent.
	 */
	public static void bindAliasIfNeeded(Context context, boolean alwaysRequest) {
		SettingsManager mgr = SettingsManager.getInstance(context);
		String alias = mgr.getPushAlias();
		if (alwaysRequest || TextUtils.isEmpty(alias)) {
			String syncAccount = SyncManager.getInstance(context)
					.getAccount();
			if (TextUtils.isEmpty(syncAccount)) {
				requestAlias(context, CalendarUtils.getDeviceId(context), "", aliasCallback);
			} else {
				requestAlias(context, "", syncAccount, aliasCallback);
			}
		} else {
			MLog.d("push", "Push bind alias: " + alias + "已绑定");
		}
	}

	/**
	 * The alias for the account, or for the device id when no account is signed in, handed to the
	 * listener's onBind (which binds it with the push SDK and stores it). The alias is the account
	 * or device id itself, so the server can address the device without a lookup of its own; an
	 * empty one is reported as an unbind.
	 */
	static void requestAlias(Context context, String deviceId, String account, PushAliasListener listener) {
		listener.onStart();
		String alias = !TextUtils.isEmpty(account) ? account : deviceId;
		if (TextUtils.isEmpty(alias)) {
			listener.onUnbind(null);
		} else {
			listener.onBind(alias);
		}
	}
}
