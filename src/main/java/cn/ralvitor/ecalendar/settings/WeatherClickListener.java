package cn.ralvitor.ecalendar.settings;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The rows of WeatherNotificationSettingActivity: back, the on/off box (the ongoing weather
 * notification; the rows follow it), the unit (unitNames is one ahead of the stored index, which
 * is told by broadcast) and the update interval (entry 0 one hour, then 3, 6, 12 hours or a day,
 * as the screen reads them back).
 */
final class WeatherClickListener implements View.OnClickListener {
	static final long[] INTERVALS = { AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR * 3,
			AlarmManager.INTERVAL_HOUR * 6, AlarmManager.INTERVAL_HOUR * 12, AlarmManager.INTERVAL_DAY };
	final WeatherNotificationSettingActivity owner;

	WeatherClickListener(WeatherNotificationSettingActivity owner) {
		this.owner = owner;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == owner.titleView) {
			owner.finish();
		} else if (v == owner.enableCheckBox) {
			boolean enabled = owner.enableCheckBox.isChecked();
			owner.settingsManager.setWeatherEnabled(enabled);
			owner.setItemsEnabled(enabled);
			owner.sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE"));
		} else if (v == owner.unitLayout) {
			new AlertDialog.Builder(owner).setSingleChoiceItems(owner.unitNames, owner.settingsManager.getUnitIndex() + 1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							owner.settingsManager.setUnitIndex(which - 1);
							owner.unitText.setText(owner.unitNames[which]);
							owner.tempText.setText(owner.tempNames[which]);
							owner.sendWeatherUnitChangedBroadcast();
							dialog.dismiss();
						}
					}).show();
		} else if (v == owner.intervalLayout) {
			new AlertDialog.Builder(owner).setSingleChoiceItems(owner.intervalNames, -1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							owner.settingsManager.setWeatherInterval(INTERVALS[Math.min(which, INTERVALS.length - 1)]);
							owner.intervalText.setText(owner.intervalNames[which]);
							dialog.dismiss();
						}
					}).show();
		}
	}
}
