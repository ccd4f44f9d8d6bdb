package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Message;

/**
 * Ticks a CutDownView once a second (message 0) until it is stopped.
 */
class CutDownHandler extends Handler {
	private final CutDownView view;

	CutDownHandler(CutDownView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && !view.stopped) {
			CutDownView.computeCountDown(view);
			CutDownView.showCountDown(view);
			sendEmptyMessageDelayed(0, 1000);
		}
	}
}
