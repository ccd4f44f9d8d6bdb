/*
 * Lets the user toggle six on/off options stored in SettingsManager3 as one comma-separated string
 * of 1s and 0s. initViews binds the six rows to this activity's onClick, which flips the matching
 * checkbox, and then loadSettings copies the stored flags into the boxes. Nothing is written while
 * the screen is open. onDestroy serialises the boxes back in the same fixed order and then sends a
 * broadcast with a fixed action string.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.common.SettingsManager3;

public class SettingsSlideMenuActivity extends EActionBarActivity implements View.OnClickListener {

	private CheckBox remindCheck;
	private CheckBox alertCheck;
	private CheckBox vibrateCheck;
	private CheckBox soundCheck;
	private CheckBox weekCheck;
	private CheckBox dailyCheck;

	private Activity activity;

	private SettingsManager3 menuSettings;

	/**
	 * Field positions are 0 remind, 1 alert, 2 vibrate, 3 sound, 4 week and 5 daily. Only the
	 * exact value "1" checks a box. A shorter string sets just the leading boxes: "1,0" checks
	 * remind, unchecks alert and leaves the rest at their layout defaults. Fields past the sixth
	 * are ignored.
	 */
	private void loadSettings() {

		String settings = menuSettings.getMenuSettings();

		// String.split drops trailing empty fields, so "1,," yields a length of 1 and only the
		// remind box is set.
		int length = settings.split(",").length;

		for (int i = 0; i < length; i++) {
			switch (i) {
			case 0:
				remindCheck.setChecked(TextUtils.equals("1", settings.split(",")[0]));
				break;
			case 1:
				alertCheck.setChecked(TextUtils.equals("1", settings.split(",")[1]));
				break;
			case 2:
				vibrateCheck.setChecked(TextUtils.equals("1", settings.split(",")[2]));
				break;
			case 3:
				soundCheck.setChecked(TextUtils.equals("1", settings.split(",")[3]));
				break;
			case 4:
				weekCheck.setChecked(TextUtils.equals("1", settings.split(",")[4]));
				break;
			case 5:
				dailyCheck.setChecked(TextUtils.equals("1", settings.split(",")[5]));
				break;
			}
		}
	}

	/**
	 * Must use the same order as loadSettings. For example, everything checked except sound gives
	 * "1,1,1,0,1,1", with no trailing comma.
	 */
	private void saveSettings() {
		StringBuilder builder = new StringBuilder();

		builder.append((remindCheck.isChecked() ? 1 : 0) + ",");
		builder.append((alertCheck.isChecked() ? 1 : 0) + ",");
		builder.append((vibrateCheck.isChecked() ? 1 : 0) + ",");
		builder.append((soundCheck.isChecked() ? 1 : 0) + ",");
		builder.append((weekCheck.isChecked() ? 1 : 0) + ",");
		builder.append(dailyCheck.isChecked() ? 1 : 0);

		menuSettings.setMenuSettings(builder.toString());
	}

	public void initViews() {

		LinearLayout remindLayout = (LinearLayout) findViewById(R.id.remind_layout);
		LinearLayout alertLayout = (LinearLayout) findViewById(R.id.alert_layout);
		LinearLayout vibrateLayout = (LinearLayout) findViewById(R.id.vibrate_layout);
		LinearLayout soundLayout = (LinearLayout) findViewById(R.id.sound_layout);

		LinearLayout dailyLayout = (LinearLayout) findViewById(R.id.daily_layout);
		LinearLayout weekLayout = (LinearLayout) findViewById(R.id.week_layout);

		remindLayout.setOnClickListener(this);
		alertLayout.setOnClickListener(this);
		vibrateLayout.setOnClickListener(this);
		soundLayout.setOnClickListener(this);

		dailyLayout.setOnClickListener(this);
		weekLayout.setOnClickListener(this);

		// The checkboxes must be assigned before loadSettings runs below, or setChecked would be
		// called on null fields.
		remindCheck = (CheckBox) findViewById(R.id.remind_check);
		alertCheck = (CheckBox) findViewById(R.id.alert_check);
		vibrateCheck = (CheckBox) findViewById(R.id.vibrate_check);
		soundCheck = (CheckBox) findViewById(R.id.sound_check);
		weekCheck = (CheckBox) findViewById(R.id.week_check);
		dailyCheck = (CheckBox) findViewById(R.id.daily_check);

		loadSettings();
	}

	@Override
	public void onClick(View v) {
		// Tapping anywhere on a row toggles its checkbox. Views with other ids are ignored.
		switch (v.getId()) {
		case R.id.remind_layout:
			remindCheck.setChecked((remindCheck.isChecked() ? false : true));
			break;
		case R.id.alert_layout:
			alertCheck.setChecked((alertCheck.isChecked() ? false : true));
			break;
		case R.id.vibrate_layout:
			vibrateCheck.setChecked((vibrateCheck.isChecked() ? false : true));
			break;
		case R.id.sound_layout:
			soundCheck.setChecked((soundCheck.isChecked() ? false : true));
			break;
		case R.id.week_layout:
			weekCheck.setChecked((weekCheck.isChecked() ? false : true));
			break;
		case R.id.daily_layout:
			dailyCheck.setChecked((dailyCheck.isChecked() ? false : true));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_slide_menu);
		activity = this;
		menuSettings = SettingsManager3.getInstance(activity);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Saves before broadcasting, so any receiver that reads the settings sees the new string.
		saveSettings();
		Intent intent = new Intent("im.ecloud.ecalendar_DRAWER_CONTENT_SETTING");
		sendBroadcast(intent);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

}
