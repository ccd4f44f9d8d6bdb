/*
 * Shows and edits three calendar settings: the first day of the week, an entry into the
 * show-in-calendar screen, and an on/off switch for the calendar. onCreate binds the views and
 * gets the settings, sync and app-settings singletons through the application context. It then
 * fills the week-start label and the checkbox from the stored values, and onClick relies on those
 * fields being set. A week-start change goes through a two-item ChoiceDialog. Flipping the switch
 * saves the flag, then reinitializes and refreshes calendar alarms.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class CalendarSettingActivity extends EFragmentActivity implements View.OnClickListener{
	/**
	 * Holds the application context from onCreate; it is passed to the singletons, to the
	 * resources lookup and to CalendarAlarmManager.init.
	 */
	Context context;
	private ImageView backButton;
	private RelativeLayout choiceLayout;
	SettingsManager preferenceHelper;
	TextView valueText;
	private RelativeLayout titleBar;
	private CheckBox checkBox;
	private AppSettings appSettings;
	private SyncManager syncAccount;
	private Resources resources;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_calendar_setting);
	    context = this.getApplicationContext();
	    preferenceHelper = SettingsManager.getInstance(context);
	    syncAccount = SyncManager.getInstance(context);
	    appSettings = AppSettings.getInstance(context);
	    resources = context.getResources();
	    titleBar = (RelativeLayout) findViewById(R.id.title_bar);
	    applyBackgroundAndInset(titleBar);
	    backButton = (ImageView) findViewById(R.id.backBtn);
	    backButton.setOnClickListener(this);

	    choiceLayout = (RelativeLayout) findViewById(R.id.view_layout);
	    choiceLayout.setOnClickListener(this);
	    valueText = (TextView) findViewById(R.id.value_text);
	    findViewById(R.id.calendar_layout).setOnClickListener(this);
	    findViewById(R.id.enable_layout).setOnClickListener(this);
	    checkBox = (CheckBox) findViewById(R.id.checkbox);
	    String[] type = resources.getStringArray(R.array.first_day_of_week_type);
		// Without a sync account id the label shows the first array entry for a stored 0 and the
		// second for any other value, matching the dialog's checked item.
		if (!TextUtils.isEmpty(syncAccount.getAccountId())) {
			// The stored value is used as an index as it stands, so it must lie inside the label
			// array; for example, 1 shows the second label.
			valueText.setText(type[preferenceHelper.getWeekStart()]);
		} else {
			valueText.setText(type[preferenceHelper.getWeekStart() == 0 ? 0 : 1]);
		}
	    checkBox.setChecked(appSettings.isCalendarEnabled());
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch(v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.view_layout: {
			ArrayList<ChoiceItem> list = new ArrayList<ChoiceItem>();
			ChoiceDialog choiceDialog = new ChoiceDialog(this);
			ChoiceItem sundayItem = new ChoiceItem();
			ChoiceItem mondayItem = new ChoiceItem();
			// Exactly one of the two items is checked: a stored 0 checks the first, and any other
			// value, such as 1 or 6, checks the second.
			if (preferenceHelper.getWeekStart()==0) {
				sundayItem.checked = true;
				mondayItem.checked = false;
			} else {
				sundayItem.checked = false;
				mondayItem.checked = true;
			}
			String[] type = resources.getStringArray(R.array.first_day_of_week_type);
			sundayItem.text = type[0];
			mondayItem.text = type[1];
			list.add(sundayItem);
			list.add(mondayItem);
			choiceDialog.setItems(list);
			// The listener receives this activity and the same label array that supplied the item
			// texts.
			choiceDialog.setOnItemClickListener(new ChoiceDialogListener(this,type));
			choiceDialog.setTitleText(getString(R.string.choose_1_first_week_day));
			choiceDialog.show();
			break;
			}
		case R.id.calendar_layout:
			ShowInCalendarSettingActivity.start(CalendarSettingActivity.this);
			break;
		case R.id.enable_layout:
			// The box is toggled before saving, so the stored flag is the new state rather than
			// the old one.
			checkBox.toggle();
			appSettings.setCalendarEnabled(checkBox.isChecked());
			// init runs before refresh on every toggle and uses the application context kept from
			// onCreate.
			CalendarAlarmManager.init(context);
			CalendarAlarmManager.refresh(-1, "");
			break;
		}
	}
}
