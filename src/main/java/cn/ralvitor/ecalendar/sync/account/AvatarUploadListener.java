/*
 * Listens to the request that stores a newly uploaded avatar URL on the profile, showing the
 * loading dialog while it runs. On success the URL in activity.avatarUrl goes to AccountPrefs, the
 * profile is flagged as changed and a saved toast appears. On failure only the dialog closes and a
 * retry toast shows.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.net.callback.PushAliasListener;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import im.ecloud.ecalendar.R;

final class AvatarUploadListener implements PushAliasListener {
	
	private final PersonalInfoActivity activity;
	AvatarUploadListener(PersonalInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.loadingDialog.show();
	}
	@Override
	public void onSuccess(Object data) {
		activity.loadingDialog.dismiss();
		AccountPrefs.getInstance(activity.context).setAvatar(activity.avatarUrl);
		
		PersonalInfoActivity.markInfoChanged(activity);
		CalendarUtils.showToast(activity.context, R.string.saved);
	}
	@Override
	public void onFail(Object data) {
		activity.loadingDialog.dismiss();
		CalendarUtils.showToast(activity.context, R.string.save_failed_retry);
	}
}
