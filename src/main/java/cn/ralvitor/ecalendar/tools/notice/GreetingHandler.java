package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the loaded greeting's repeat once the screen is built: message 1 the weekly cycle,
 * message 2 its own cycle.
 */
class GreetingHandler extends Handler {
	private final TimingGreetingActivity activity;

	GreetingHandler(TimingGreetingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.applyCycleType(3);
		} else if (msg.what == 2) {
			activity.applyCycleType(activity.noticeInfo.cycle);
		}
	}
}
