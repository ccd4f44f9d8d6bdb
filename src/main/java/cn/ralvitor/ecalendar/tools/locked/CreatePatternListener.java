package cn.ralvitor.ecalendar.tools.locked;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the patterns drawn on the create screen: the first choice (at least 4 dots), then the
 * same pattern again to confirm it.
 */
class CreatePatternListener implements PatternListener {
	private final CreateGesturePasswordActivity activity;

	CreatePatternListener(CreateGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPatternStart() {
		activity.lockPatternView.removeCallbacks(activity.clearPatternTask);
	}

	@Override
	public void onPatternCleared() {
		activity.lockPatternView.removeCallbacks(activity.clearPatternTask);
	}

	@Override
	public void onPatternCellAdded(List pattern) {
	}

	@Override
	public void onPatternDetected(List pattern) {
		if (pattern == null) {
			return;
		}
		PatternStage stage = activity.stage;
		if (stage == PatternStage.NeedToConfirm || stage == PatternStage.ConfirmWrong) {
			if (activity.chosenPattern == null) {
				throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
			}
			if (activity.chosenPattern.equals(pattern)) {
				CreateGesturePasswordActivity.changeStage(activity, PatternStage.ChoiceConfirmed);
			} else {
				CreateGesturePasswordActivity.changeStage(activity, PatternStage.ConfirmWrong);
			}
		} else if (stage == PatternStage.Introduction || stage == PatternStage.ChoiceTooShort) {
			if (pattern.size() < 4) {
				CreateGesturePasswordActivity.changeStage(activity, PatternStage.ChoiceTooShort);
			} else {
				activity.chosenPattern = new ArrayList(pattern);
				CreateGesturePasswordActivity.changeStage(activity, PatternStage.FirstChoiceValid);
			}
		} else {
			throw new IllegalStateException("Unexpected stage " + stage + " when entering the pattern.");
		}
	}
}
