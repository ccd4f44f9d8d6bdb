/*
 * Lets the user switch four calendar display flags held in AppSettings: holidays, lunar dates,
 * solar terms and "other". Each row click toggles its checkbox and writes the new state at once.
 * onCreate records the starting values, and onDestroy compares them with the stored ones. A
 * holiday, lunar or solar-term change calls refreshAlarm(false), an "other" change calls
 * refreshAlarm(true), and both can run. Holiday and "other" clicks also set
 * MonthViewFragment.needRefresh.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.month.MonthViewFragment;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 在日历中显示
 */
public class ShowInCalendarSettingActivity extends EFragmentActivity implements View.OnClickListener {
	private CheckBox holidayBox, lunarBox, solarTermBox, otherBox;
	private AppSettings settings;
	/**
	 * onDestroy compares against this snapshot, so toggling a row twice restores the value and
	 * triggers no alarm refresh.
	 */
	private boolean initialHoliday, initialLunar, initialSolarTerm, initialOther;

	public static void start(Context context) {
		context.startActivity(new Intent(context, ShowInCalendarSettingActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_in_calendar_setting_activity);

		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.root);
		applyBackgroundAndInset(viewGroup);
		findViewById(R.id.item_holiday).setOnClickListener(this);
		findViewById(R.id.item_lunar).setOnClickListener(this);
		findViewById(R.id.item_solar_term).setOnClickListener(this);
		findViewById(R.id.item_other).setOnClickListener(this);
		findViewById(R.id.iv_back_calendar_setting).setOnClickListener(this);

		holidayBox = (CheckBox) findViewById(R.id.cb_holiday);
		lunarBox = (CheckBox) findViewById(R.id.cb_lunar);
		solarTermBox = (CheckBox) findViewById(R.id.cb_solar_term);
		otherBox = (CheckBox) findViewById(R.id.cb_other);

		settings = AppSettings.getInstance(getApplicationContext());
		initialHoliday = settings.isShowHoliday();
		initialLunar = settings.isShowLunar();
		initialSolarTerm = settings.isShowSolarTerm();
		initialOther = settings.isShowOther();

		holidayBox.setChecked(initialHoliday);
		lunarBox.setChecked(initialLunar);
		solarTermBox.setChecked(initialSolarTerm);
		otherBox.setChecked(initialOther);
	}

	@Override
	protected void onDestroy() {
		// Reads the stored values rather than the checkboxes; they agree because each click writes
		// straight through.
		if (initialHoliday != settings.isShowHoliday() || initialLunar != settings.isShowLunar()
				|| initialSolarTerm != settings.isShowSolarTerm()) {
			CalendarAlarmManager.getInstance(getApplicationContext()).refreshAlarm(false);
		}
		if (initialOther != settings.isShowOther()) {
			CalendarAlarmManager.getInstance(getApplicationContext()).refreshAlarm(true);
		}
		super.onDestroy();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.iv_back_calendar_setting:
			finish();
			break;
		case R.id.item_holiday:
			// The box toggles first and isChecked is stored after, so the saved flag always equals
			// what the box shows.
			holidayBox.toggle();
			settings.setShowHoliday(holidayBox.isChecked());
			// the month page lists holidays among its days' items: it reloads when shown again
			MonthViewFragment.needRefresh = true;
			break;
		case R.id.item_lunar:
			// Lunar and solar-term clicks leave the month page flag alone; they matter only to the
			// alarm refresh on exit.
			lunarBox.toggle();
			settings.setShowLunar(lunarBox.isChecked());
			break;
		case R.id.item_solar_term:
			solarTermBox.toggle();
			settings.setShowSolarTerm(solarTermBox.isChecked());
			break;
		case R.id.item_other:
			otherBox.toggle();
			settings.setShowOther(otherBox.isChecked());
			MonthViewFragment.needRefresh = true;
			break;
		default:
			break;
		}
	}

}
