/*
 * Advanced settings screen where four rows either flip a stored preference in SettingsManager or
 * open another settings screen. onCreate binds the rows and sets the two check boxes from the
 * stored values. onClick finds the tapped row by comparing view references. A toggle writes
 * through SettingsManager first and then updates its check box, and each toggle also tells other
 * components, either by starting the weather configuration screen or by sending a broadcast.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;

import im.ecloud.ecalendar.R;

public class AdvanceSettingsActivity extends EActivity implements View.OnClickListener {
	private Context mContext;
	private LinearLayout weatherStatusLayout, autoLocationLayout, backupLayout, importBirthdayLayout;
	private SettingsManager mSm;
	private CheckBox weatherStatusCheckBox, autoLocationCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.advance_setings_activity);
		mContext = this;
		// The stored values are read only here to seed the check boxes; this class does not
		// re-read them, so a change made elsewhere while this screen is open is not reflected.
		mSm = SettingsManager.getInstance(mContext);
		weatherStatusLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_weahterStatus);
		autoLocationLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_autoLocation);
		backupLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_backupAndRecovery);
		importBirthdayLayout = (LinearLayout) findViewById(R.id.LinearLayout_import_birthday);
		weatherStatusLayout.setOnClickListener(this);
		autoLocationLayout.setOnClickListener(this);
		backupLayout.setOnClickListener(this);
		importBirthdayLayout.setOnClickListener(this);
		weatherStatusCheckBox = (CheckBox) findViewById(R.id.checkBox_settings_weahterStatus);
		autoLocationCheckBox = (CheckBox) findViewById(R.id.checkBox_settings_autoLocation);
		weatherStatusCheckBox.setChecked(mSm.isStatusBarWeatherEnabled());
		autoLocationCheckBox.setChecked(mSm.isAutoLocationEnabled());
	}

	@Override
	public void onClick(View v) {
		// Rows are matched by identity against the fields set in onCreate, so a click from any
		// other view takes no branch and does nothing.
		if (v == weatherStatusLayout) {
			// The new value inverts the stored setting rather than the check box, so
			// SettingsManager stays the source of truth for the UI.
			boolean enabled = !mSm.isStatusBarWeatherEnabled();
			mSm.setStatusBarWeatherEnabled(enabled);
			weatherStatusCheckBox.setChecked(enabled);
			if(enabled) {
				Intent in = new Intent(AdvanceSettingsActivity.this, ConfigureStatusBarWeatherActivity.class);
				startActivity(in);
			}else {
				// Switching status-bar weather off broadcasts a request to hide its notification;
				// switching it on opens the configuration screen instead.
				Intent viewHideNotification = new Intent(cn.ralvitor.ecalendar.common.MidData.viewHideNotification);
				sendBroadcast(viewHideNotification);
			}
		} else if (v == autoLocationLayout) {
			mSm.setAutoLocationEnabled(!mSm.isAutoLocationEnabled());
			// Reading the value back after the write keeps the box equal to what SettingsManager
			// holds, and the notice dialog below shows only when the feature was just switched on.
			autoLocationCheckBox.setChecked(mSm.isAutoLocationEnabled());
			if(autoLocationCheckBox.isChecked()) {
				MessageDialog confirmDialog = new MessageDialog(mContext);
				confirmDialog.setTitle(R.string.notice);
				confirmDialog.setMessage(getResources().getString(R.string.settings_widgetIsUseAutoLocation_notice));
				confirmDialog.show();
			}
			// This broadcast is sent for both on and off, so receivers must read the current
			// setting themselves.
			Intent openOrCloseAutoLocation = new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION");
			sendBroadcast(openOrCloseAutoLocation);
		} else if (v == backupLayout) {
			Intent i = new Intent(mContext, BackupAndRecoveryActivity.class);
			startActivity(i);
		} else if (v == importBirthdayLayout) {
			// Build.VERSION.SDK is a string, so it is parsed first; API levels below 5 get an
			// error toast instead of the import screen.
			if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
				Intent i = new Intent(mContext, ImportBirthdayActivity.class);
				startActivity(i);
			} else {
				Toast.makeText(mContext, R.string.import_error, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
