package cn.ralvitor.ecalendar.tools.alarm;

import android.content.DialogInterface;

/**
 * Shows the snooze type picked in the dialog.
 */
final class SleepChoseDialogListener implements DialogInterface.OnClickListener {
	private final AlarmSettingActivity activity;

	SleepChoseDialogListener(AlarmSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.tv_alarmsetting_sleepchose.setText(activity.alarmSleepType[which]);
	}
}
