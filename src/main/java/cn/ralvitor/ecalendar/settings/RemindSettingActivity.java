package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;

/**
 * Reminder settings: whether the app's reminders ring (the alarm receiver reads it).
 */
public class RemindSettingActivity extends EFragmentActivity implements View.OnClickListener {
	CheckBox remindCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		remindCheck = new CheckBox(this);
		remindCheck.setText(R.string.app_des);
		remindCheck.setChecked(SettingsManager.getInstance(this).isRemindEnabled());
		remindCheck.setOnClickListener(this);
		root.addView(remindCheck);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		SettingsManager.getInstance(this).setRemindEnabled(remindCheck.isChecked());
	}
}
