/*
 * Listens to the request that saves a new birthday, showing the loading dialog while it runs. On
 * success the profile is flagged as changed, birthdayView shows the value and AccountPrefs stores
 * it, followed by a saved toast. On failure only the dialog closes and a retry toast appears.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.net.callback.PushAliasListener;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import im.ecloud.ecalendar.R;

final class PersonalInfoBirthdayListener implements PushAliasListener {
	
	private final PersonalInfoActivity activity;
	private final String value;
	PersonalInfoBirthdayListener(PersonalInfoActivity activity,String value){
		this.activity = activity;
		this.value = value;
	}
	
	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}
	@Override
	public void onSuccess(Object data) {
		PersonalInfoActivity.markInfoChanged(activity);
		activity.loadingDialog.dismiss();
		// The view and prefs are updated only here, so they never change after a failed save.
		activity.birthdayView.setText(value);
		AccountPrefs.getInstance(activity.context).setBirthday(value);
		CalendarUtils.showToast(activity.context, R.string.saved);
	}
	@Override
	public void onFail(Object data) {
		activity.loadingDialog.dismiss();
		CalendarUtils.showToast(activity.context, R.string.save_failed_retry);
	}
}
