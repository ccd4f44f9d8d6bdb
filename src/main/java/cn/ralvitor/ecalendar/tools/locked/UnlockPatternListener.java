package cn.ralvitor.ecalendar.tools.locked;

import android.app.Activity;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;

import java.util.List;

/**
 * Checks the pattern drawn on the unlock screen against the saved one: a match unlocks the app
 * and closes the screen with RESULT_OK; a wrong one is marked, told and cleared after 2 s.
 */
class UnlockPatternListener implements PatternListener {
	private final UnlockGesturePasswordActivity activity;

	UnlockPatternListener(UnlockGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPatternStart() {
		activity.lockPatternView.removeCallbacks(activity.clearTask);
	}

	@Override
	public void onPatternCleared() {
		activity.lockPatternView.removeCallbacks(activity.clearTask);
	}

	@Override
	public void onPatternCellAdded(List pattern) {
	}

	@Override
	public void onPatternDetected(List pattern) {
		if (pattern == null) {
			return;
		}
		LockedHelper helper = ApplicationManager.getInstance().getLockedHelper();
		if (helper.checkPattern(pattern)) {
			activity.lockPatternView.setDisplayMode(DisplayMode.Correct);
			helper.setUnlocked();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			activity.lockPatternView.setDisplayMode(DisplayMode.Wrong);
			activity.messageView.startAnimation(activity.shakeAnimation);
			activity.handler.obtainMessage(0, activity.getString(R.string.lockpattern_need_to_unlock_wrong)).sendToTarget();
			activity.lockPatternView.postDelayed(activity.clearTask, 2000);
		}
	}
}
