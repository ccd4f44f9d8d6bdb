package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.callback.PushAliasListener;
import im.ecloud.ecalendar.R;

/**
 * Outcome of setting the password: the screen closes once it is set, else it stays with a toast.
 */
final class SetPasswordListener implements PushAliasListener {

	private final SetPswActivity activity;

	SetPasswordListener(SetPswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(Object data) {
		activity.tipDialog.dismiss();
		CalendarUtils.showToast(activity.context, R.string.saved);
		activity.finish();
	}

	@Override
	public void onFail(Object data) {
		activity.tipDialog.dismiss();
		CalendarUtils.showToast(activity.context, R.string.save_failed_retry);
	}
}
