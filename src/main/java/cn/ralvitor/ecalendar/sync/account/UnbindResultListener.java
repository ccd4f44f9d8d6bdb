package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.callback.PushAliasListener;
import im.ecloud.ecalendar.R;

/**
 * Outcome of the unbind: on success the phone is no longer bound here either, the other screens
 * hear that the user changed, and this one closes.
 */
final class UnbindResultListener implements PushAliasListener {

	private final UnbindTipActivity activity;

	UnbindResultListener(UnbindTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(Object data) {
		AccountPrefs prefs = AccountPrefs.getInstance(activity.context);
		prefs.setPhone("");
		prefs.setBindStatus(0);
		activity.sendBroadcast(new Intent("im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED"));
		CalendarUtils.showToast(activity.context, R.string.saved);
		activity.finish();
	}

	@Override
	public void onFail(Object data) {
		CalendarUtils.showToast(activity.context, R.string.save_failed_retry);
	}
}
