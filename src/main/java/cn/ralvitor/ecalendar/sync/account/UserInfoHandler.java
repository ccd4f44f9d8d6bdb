package cn.ralvitor.ecalendar.sync.account;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * PersonalInfoActivity's handler for the avatar upload: 1 shows the loading dialog, 3 hides it, 4
 * shows its text (obj).
 */
final class UserInfoHandler extends Handler {

	private final PersonalInfoActivity activity;

	UserInfoHandler(PersonalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 1:
			activity.loadingDialog.show();
			break;
		case 3:
			activity.loadingDialog.dismiss();
			break;
		case 4:
			CalendarUtils.showToast(activity.context, (String) msg.obj);
			break;
		default:
			break;
		}
	}
}
