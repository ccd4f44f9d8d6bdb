package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AvatarLoader;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * PersonalCenterActivity's handler: 0 avatar, 1 cover loaded, 13 no cover, 2/3 VIP or not, 15 no
 * bind info, 104 sign-in failed, and the results of the sign-in, profile, save and logout
 * threads.
 */
final class PersonalCenterHandler extends Handler {
	static final int MSG_LOGIN_OK = 20, MSG_USERINFO = 21, MSG_SAVED = 22, MSG_SAVE_FAIL = 23,
			MSG_LOGGED_OUT = 24;
	private final PersonalCenterActivity activity;

	PersonalCenterHandler(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
			case 0:
				AvatarLoader.getInstance(activity.appContext).loadAvatar(activity.appContext, activity.avatarView);
				break;
			case 1:
				if (activity.avatarBitmap != null) {
					activity.logoImage.setImageBitmap(activity.avatarBitmap);
				}
				break;
			case 104:
				CalendarUtils.showToast(activity.appContext, R.string.login_fail_message);
				break;
			case MSG_LOGIN_OK:
				activity.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
				activity.refreshLoginState();
				break;
			case MSG_USERINFO:
				activity.loadUserInfoIfPresent();
				break;
			case MSG_SAVED:
				CalendarUtils.showToast(activity.appContext, R.string.profile_saved);
				if (activity.isExitAfterSave) {
					activity.showLogoutDialog();
				} else {
					activity.finish();
				}
				break;
			case MSG_SAVE_FAIL:
				CalendarUtils.showToast(activity.appContext, R.string.profile_save_failed);
				break;
			case MSG_LOGGED_OUT:
				PersonalCenterActivity.isLoggedOut = true;
				activity.sendBroadcast(new Intent("im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED"));
				activity.finish();
				break;
			default:
				// 2/3 (VIP state), 13 (no cover: the layout's own image stays) and 15 change nothing shown.
				break;
		}
	}
}
