package cn.ralvitor.ecalendar.tools.life;

import android.os.Handler;
import android.os.Message;

/**
 * Fits LifePublishRelativeLayout's text box to the layout's height after a size change.
 */
final class PublishHandler extends Handler {
	final LifePublishRelativeLayout layout;

	PublishHandler(LifePublishRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		layout.updateEditTextHeight();
	}
}
