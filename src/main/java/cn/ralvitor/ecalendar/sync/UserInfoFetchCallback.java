package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.UserInfoCallback;

/**
 * The profile fetch for a session with no stored user: the handler fills the screen (MSG_USERINFO)
 * or reports the failure (15).
 */
final class UserInfoFetchCallback implements UserInfoCallback {
	private final PersonalCenterActivity activity;

	UserInfoFetchCallback(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.uiHandler.sendEmptyMessage(PersonalCenterHandler.MSG_USERINFO);
	}

	@Override
	public void onFailure() {
		activity.uiHandler.sendEmptyMessage(15);
	}
}
