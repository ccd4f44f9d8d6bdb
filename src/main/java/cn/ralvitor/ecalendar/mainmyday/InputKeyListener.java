package cn.ralvitor.ecalendar.mainmyday;

import android.view.KeyEvent;
import android.view.View;

/** Enter in the comment box sends it, as the send button does. */
final class InputKeyListener implements View.OnKeyListener {
	final LifeDetailsActivity activity;

	InputKeyListener(LifeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			activity.mSendButton.performClick();
			return true;
		}
		return keyCode == KeyEvent.KEYCODE_ENTER;
	}
}
