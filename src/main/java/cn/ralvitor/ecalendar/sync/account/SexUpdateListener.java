package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.callback.PushAliasListener;

/**
 * The dialog covers the request. On success the sex (0 male, 1 female) goes to the view and
 * AccountPrefs. On failure nothing is stored.
 */
final class SexUpdateListener implements PushAliasListener {

	private final PersonalInfoActivity activity;
	private final int sex;

	SexUpdateListener(PersonalInfoActivity activity, int sex) {
		this.activity = activity;
		this.sex = sex;
	}

	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}

	@Override
	public void onSuccess(Object data) {
		PersonalInfoActivity.markInfoChanged(activity);
		activity.loadingDialog.dismiss();
		activity.sexView.setText(sex == 0 ? R.string.male : R.string.female);
		AccountPrefs.getInstance(activity.context).setUserSex(sex);
		CalendarUtils.showToast(activity.context, R.string.saved);
	}

	@Override
	public void onFail(Object data) {
		activity.loadingDialog.dismiss();
		CalendarUtils.showToast(activity.context, R.string.save_failed_retry);
	}
}
