package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.net.request.AliasRequestSender;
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
				AliasRequestSender.requestAlias(context, CalendarUtils.getDeviceId(context), "", aliasCallback);
			} else {
				AliasRequestSender.requestAlias(context, "", syncAccount, aliasCallback);
			}
		} else {
			MLog.d("push", "Push bind alias: " + alias + "已绑定");
		}
	}
}
