package cn.ralvitor.ecalendar.sync;

import android.view.View;
import android.widget.CompoundButton;

/**
 * ManagerLoginUserActivity's switches: auto sync (wifiSyncCheckBox, which also shows the
 * wifi-only row) and wifi only (syncCheckBox), kept in the session store.
 */
final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final ManagerLoginUserActivity activity;

	CheckChangeListener(ManagerLoginUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == activity.wifiSyncCheckBox) {
			activity.userPrefs.setAutoSync(isChecked);
			activity.wifiSyncLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		} else if (buttonView == activity.syncCheckBox) {
			activity.userPrefs.setWifiOnly(isChecked);
		}
	}
}
