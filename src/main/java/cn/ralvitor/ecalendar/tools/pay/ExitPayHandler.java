package cn.ralvitor.ecalendar.tools.pay;

import android.os.Handler;
import android.os.Message;

/**
 * ExitPayActivity's handler: any message closes the screen.
 */
public class ExitPayHandler extends Handler {
	private ExitPayActivity activity;

	public ExitPayHandler(ExitPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.finish();
	}
}
