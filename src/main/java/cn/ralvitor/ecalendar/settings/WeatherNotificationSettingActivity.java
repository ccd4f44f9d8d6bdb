/*
 * Weather notification settings. onCreate reads the temperature unit index, the enabled flag and
 * the update interval from SettingsManager, and shows each through a string array. It then dims
 * the sub items when notifications are off. Each clickable view gets its own WeatherClickListener
 * built with this activity. setItemsEnabled and sendWeatherUnitChangedBroadcast are
 * package-visible helpers. onActivityResult refreshes the unit label after an OK result for
 * request code 1.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

public class WeatherNotificationSettingActivity extends EFragmentActivity {

	LinearLayout alertLayout;
	CheckBox enableCheckBox;
	private LinearLayout alphaLayout;
	private LinearLayout headerLayout;
	View titleView;
	TextView tempText;

	LinearLayout unitLayout, intervalLayout;
	TextView unitText, intervalText;
	String[] unitNames;
	String[] tempNames;
	String[] intervalNames;

	SettingsManager settingsManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_notification_setting_activity);
		tempNames = this.getResources().getStringArray(R.array.pref_temp);
		settingsManager = SettingsManager.getInstance(this);
		unitNames = getResources().getStringArray(R.array.temp_unit);
		intervalNames = getResources().getStringArray(R.array.weather_notification_update);
		// Overwrites the field's -1 default, which is set when the instance is constructed, before
		// onCreate.
		selectedUnit = settingsManager.getTemperatureUnit();

		headerLayout = (LinearLayout) findViewById(R.id.ll_root);
		applyBackgroundAndInset(headerLayout);
		titleView = findViewById(R.id.view_title_btn_back);
		// createClickListener returns a new listener on each call, five in all.
		titleView.setOnClickListener(createClickListener());
		intervalText = (TextView) findViewById(R.id.tv_interval);
		alertLayout = (LinearLayout) findViewById(R.id.ll_weather_alert);
		alertLayout.setOnClickListener(createClickListener());
		unitLayout = (LinearLayout) findViewById(R.id.ll_weather_notification_unit);
		intervalLayout = (LinearLayout) findViewById(R.id.ll_weather_interval);
		unitText = (TextView) findViewById(R.id.tv_weather_notification_unit);
		enableCheckBox = (CheckBox) findViewById(R.id.cb_enable);
		tempText = (TextView) findViewById(R.id.ll_temp);
		String[] tempNames = this.getResources().getStringArray(
				R.array.pref_temp);
		// R.array.pref_temp has "Automatic" first, like unitNames, so the unit shows one entry on.
		// This local array shadows the field but loads the same resource.
		this.tempText.setText(tempNames[settingsManager.getUnitIndex() + 1]);
		alphaLayout = (LinearLayout) findViewById(R.id.notification_setting_sub_items);

		unitLayout.setOnClickListener(createClickListener());
		intervalLayout.setOnClickListener(createClickListener());
		enableCheckBox.setOnClickListener(createClickListener());

		enableCheckBox.setChecked(settingsManager.isWeatherEnabled());

		// The index is shifted by one as for tempText, e.g. a stored index of 0 shows
		// unitNames[1].
		unitText.setText(unitNames[settingsManager.getUnitIndex() + 1]);
		long interval = settingsManager.getWeatherInterval();
		// Maps the stored interval, in milliseconds, to a label index. 3, 6 and 12 hours give 1 to
		// 3 and a day gives 4. Any other value, such as one hour, falls back to 0.
		int selected = 0;
		if (interval == AlarmManager.INTERVAL_HOUR * 3) {
			selected = 1;
		} else if (interval == AlarmManager.INTERVAL_HOUR * 6) {
			selected = 2;
		} else if (interval == AlarmManager.INTERVAL_HOUR * 12) {
			selected = 3;
		} else if (interval == AlarmManager.INTERVAL_DAY) {
			selected = 4;
		}
		intervalText.setText(intervalNames[selected]);

		// Runs after the checkbox is set, so the starting dim state matches the stored flag.
		setItemsEnabled(enableCheckBox.isChecked());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	void setItemsEnabled(boolean isEnabled) {
		// Only the alert and unit rows change clickability; the interval row and the checkbox keep
		// theirs.
		if (isEnabled) {
			// ViewHelper sets the alpha of the sub item block: full opacity when enabled, half
			// when disabled.
			com.nineoldandroids.view.ViewHelper.setAlpha(this.alphaLayout, 1f);
			alertLayout.setClickable(true);
			unitLayout.setClickable(true);
		} else {
			com.nineoldandroids.view.ViewHelper.setAlpha(this.alphaLayout, 0.5f);
			alertLayout.setClickable(false);
			unitLayout.setClickable(false);
		}
	}

	// Tells listeners that the weather unit changed and the weather data should be redrawn.
	void sendWeatherUnitChangedBroadcast() {
		Intent intent = new Intent();
		intent.setAction("im.ecloud.ecalendar_weather_change_unit");
		sendBroadcast(intent);
		// A second broadcast marks the weather data as updated, after the unit-change action.
		sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE"));
	}

	private View.OnClickListener createClickListener() {
		return new WeatherClickListener(this);
	}

	int selectedUnit = -1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled. For request 1 the stored unit index is read again with the
		// same one-entry shift.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				int index = settingsManager.getUnitIndex();
				unitText.setText(unitNames[index + 1]);
				break;
			default:
				break;
			}
		}
	}

}
