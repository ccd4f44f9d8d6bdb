/*
 * Lets the user change three widget preferences kept in MyPreferences: the weather cycle, picked
 * in a ListDialog from a string array; the app opened by a widget time click, chosen in
 * ChooseAppActivity; and a 24-hour toggle. Init loads the current values into the labels and
 * checkbox, one listener handles all three rows, and each change is written at once. The chosen
 * app name comes back through onActivityResult with request code 1.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.tools.notebook.ListDialog;

import im.ecloud.ecalendar.R;

public class WidgetSettingsActivity extends EActivity {
	private LinearLayout ll_weatherCycle, ll_weatherWidgetTimeClick,
			ll_isUse24Hours;
	private TextView tv_weatherCycle, tv_weatherWidgetTimeClick;
	private CheckBox checkBox_isUse24Hours;
	private MyPreferences preference;
	/**
	 * Labels from R.array.weatherCycle; positions 0 to 4 match the stored values used in Init and
	 * in the dialog listener, so the array needs at least five entries.
	 */
	private String[] weatherCycle;
	ListDialog listdialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.widget_setings_activity);
		preference = MyPreferences.getInstance(this);
		weatherCycle = getResources().getStringArray(R.array.weatherCycle);
		Init();
	}

	public void Init() {
		ll_weatherCycle = (LinearLayout) findViewById(R.id.linearLayout_widgetSettings_weatherCycle);
		ll_weatherWidgetTimeClick = (LinearLayout) findViewById(R.id.linearLayout_widgetSettings_weatherWidgetClick);
		ll_isUse24Hours = (LinearLayout) findViewById(R.id.linearLayout_widgetSettings_isUse24Hours);
		tv_weatherCycle = (TextView) findViewById(R.id.textView_widgetSettings_weatherCycle);
		tv_weatherWidgetTimeClick = (TextView) findViewById(R.id.textView_widgetSettings_weatherWidgetClick);
		checkBox_isUse24Hours = (CheckBox) findViewById(R.id.checkBox_widgetSettings_isUse24Hours);

		// onClick() builds a new listener on each call, so each row gets its own instance running
		// the same switch.
		ll_weatherCycle.setOnClickListener(onClick());
		ll_weatherWidgetTimeClick.setOnClickListener(onClick());
		ll_isUse24Hours.setOnClickListener(onClick());

		// Maps the stored value back to a list position: -1 gives 0 and the four fixed values give
		// 1 to 4, e.g. 10800000 gives 1; any other stored value falls back to 0.
		int cycle = 0;
		long oldcycle = preference.getWeatherCycle();
		if (oldcycle == -1) {
			cycle = 0;
		} else if (oldcycle == 10800000) {
			cycle = 1;
		} else if (oldcycle == 21600000) {
			cycle = 2;
		} else if (oldcycle == 43200000) {
			cycle = 3;
		} else if (oldcycle == 86400000) {
			cycle = 4;
		}
		tv_weatherCycle.setText(weatherCycle[cycle]);

		tv_weatherWidgetTimeClick.setText(preference
				.getWeatherWidgetTimeClickActionAppName());

		checkBox_isUse24Hours.setChecked(preference.getIsWidgetUse24Hours());

	}

	private View.OnClickListener onClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.linearLayout_widgetSettings_weatherCycle: {
					listdialog = new ListDialog(WidgetSettingsActivity.this);
					listdialog.setStrings(weatherCycle,
							new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Inverse of the mapping in Init; a position outside 0 to 4
									// leaves temp at -1.
									tv_weatherCycle.setText(weatherCycle[position]);
									long temp = -1;
									switch (position) {
									case 0:
										temp = -1;
										break;
									case 1:
										temp = 10800000;
										break;
									case 2:
										temp = 21600000;
										break;
									case 3:
										temp = 43200000;
										break;
									case 4:
										temp = 86400000;
										break;
									default:
										break;
									}
									preference.setWeatherCycle(temp);
									// The choice is saved before the dialog closes, with no
									// confirm step.
									listdialog.cancel();
								}
							});
					listdialog.show();

					break;
				}
				case R.id.linearLayout_widgetSettings_weatherWidgetClick: {
					Intent intent = new Intent(WidgetSettingsActivity.this,
							ChooseAppActivity.class);
					// Request code 1 is the one onActivityResult checks.
					startActivityForResult(intent, 1);
					break;
				}
				case R.id.linearLayout_widgetSettings_isUse24Hours: {
					// Toggles the stored flag and then sets the checkbox from storage rather than
					// from its own state, so the two stay in step.
					preference.setIsWidgetUse24Hours(!preference
							.getIsWidgetUse24Hours());
					checkBox_isUse24Hours.setChecked(preference
							.getIsWidgetUse24Hours());
					// Sends this action string after the new value has been written.
					sendBroadcast(new Intent(
							"im.ecloud.ecalendar_ACTION_ETOUCH_CHANGE_TIME_SET_24HOUR"));
					break;
				}
				default:
					break;
				}

			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 1 updates the label, from the "appName" extra; no
		// preference is written here.
		if (resultCode == RESULT_OK && requestCode == 1) {
			String appName = data.getStringExtra("appName");
			tv_weatherWidgetTimeClick.setText(appName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
