package cn.ralvitor.ecalendar.sync;

import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.R;

/**
 * Keeps the checked sex (1 male, 0 female); a change from the loaded one is a profile change.
 */
final class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final PersonalCenterActivity activity;

	GenderCheckedListener(PersonalCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int checked = checkedId == R.id.radioMale ? 1 : 0;
		if (checked != activity.gender) {
			activity.gender = checked;
			activity.userInfo.gender = checked;
			activity.userInfo.hasChanges = true;
		}
	}
}
