package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Opens the keyboard on a field shortly after it took focus.
 */
final class FocusTimerTask extends TimerTask {

	private final LoginGuideActivity activity;
	private final View view;

	FocusTimerTask(LoginGuideActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}
}
