/*
 * Shows the outcome of saving a nickname after a phone login. Message 100 toasts saved and
 * finishes the screen held in activity.activity. Message 101 toasts a failure and keeps it open,
 * and other codes are ignored.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import im.ecloud.ecalendar.R;

final class InitNickHandler extends Handler{
	
	private final InitNick4PhoneLoginActivity activity;
	InitNickHandler(InitNick4PhoneLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 100:
			CalendarUtils.showToast(activity.context, R.string.saved);
			activity.activity.finish();
			break;
		case 101:
			CalendarUtils.showToast(activity.context, R.string.nickname_set_failed);
			break;
		default:
			break;
		}
	}
}
