package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.UserInfoCallback;

/**
 * The profile refresh on every show: the handler refills the screen with the saved profile; a
 * failure leaves what is shown.
 */
final class UserInfoRefreshCallback implements UserInfoCallback {
	private final PersonalCenterActivity activity;

	UserInfoRefreshCallback(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.uiHandler.sendEmptyMessage(PersonalCenterHandler.MSG_USERINFO);
	}

	@Override
	public void onFailure() {
	}
}
