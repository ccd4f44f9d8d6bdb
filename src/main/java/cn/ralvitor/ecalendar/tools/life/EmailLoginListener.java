package cn.ralvitor.ecalendar.tools.life;

import android.view.KeyEvent;
import android.view.View;

/**
 * The enter key in FeedBackDetailsActivity's comment box sends the comment.
 */
final class EmailLoginListener implements View.OnKeyListener {
	final FeedBackDetailsActivity activity;

	EmailLoginListener(FeedBackDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			activity.sendButton.performClick();
			return true;
		}
		return false;
	}
}
