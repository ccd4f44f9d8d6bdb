package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.R;

/**
 * When LifeMessageActivity's keyboard closes with nothing typed, the reply box stops answering
 * the message it was answering.
 */
final class KeyboardStateListener {
	final LifeMessageActivity activity;

	KeyboardStateListener(LifeMessageActivity activity) {
		this.activity = activity;
	}

	/** shown: whether the keyboard is now up. */
	void onKeyboardStateChanged(boolean shown) {
		if (!shown && activity.messageInput.getText().toString().trim().length() == 0) {
			activity.currentMessage = new cn.ralvitor.ecalendar.bean.LifeMessageBean();
			activity.messageInput.setHint(R.string.has_no_content);
		}
	}
}
