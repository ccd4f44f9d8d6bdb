/*
 * Form for entering cycle and period selections and a last date, with buttons to save, query and
 * reset. onCreate fetches SettingsManager, binds the views, fills them from stored settings and
 * only then attaches the click listeners. loadDate parses the stored cycle info as JSON into
 * spinner positions and a date, and falls back to zero positions and the current date. The button
 * and date listeners are separate classes built with this activity.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.widget.datepicker.DatePickerDialog;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MCActivity extends EActionBarActivity {
	
	Spinner cycleSpinner;
	Spinner periodSpinner;
	TextView dateText;
	private Button saveButton;
	private Button queryButton;
	private Button resetButton;
	DatePickerDialog datePicker;

	SettingsManager settingsManager;
	/**
	 * The date shown in dateText, with month 1-based (January is 1).
	 */
	int year;
	int month;
	int day;
	int firstDayIndex;
	int lastDayIndex;

	private void bindViews() {
		cycleSpinner = (Spinner) findViewById(R.id.cycle_spinner);
		periodSpinner =  (Spinner) findViewById(R.id.period_spinner);
		dateText =  (TextView) findViewById(R.id.date_text_view);
		saveButton =  (Button) findViewById(R.id.save_button);
		queryButton =  (Button) findViewById(R.id.query_button);
		resetButton =  (Button) findViewById(R.id.reset_button);
	}

	final void loadDate() {
		int cycle = 0;
		int period = 0;
		Calendar c = Calendar.getInstance();
		// Reads the keys cycle, period and lastDate (milliseconds). A parse error keeps whatever
		// was already read: if cycle is present but period is missing, the cycle position is kept,
		// period stays 0 and the date stays today.
		String cycleInfo = settingsManager.getCycleInfo();
		if (!TextUtils.isEmpty(cycleInfo)) {
			try {
				JSONObject jsonObject = new JSONObject(cycleInfo);
				cycle = jsonObject.getInt("cycle");
				period = jsonObject.getInt("period");
				c.setTimeInMillis(jsonObject.getLong("lastDate"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so for example March is 2 and becomes 3 here.
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DATE);
		
		dateText.setText(CalendarUtils.formatDate(this, false, true, true, year, month, day));
		
		// The stored numbers are used directly as spinner positions, so they must be valid indices
		// into each spinner's items.
		cycleSpinner.setSelection(cycle);
		periodSpinner.setSelection(period);
	}
	
	private void bindListeners() {
		saveButton.setOnClickListener(new SaveClickListener(this));
		queryButton.setOnClickListener(new QueryClickListener(this));
		resetButton.setOnClickListener(new ResetClickListener(this));
		dateText.setOnClickListener(new DateClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mc_main);
		settingsManager = SettingsManager.getInstance(this);

		// loadDate needs both settingsManager and the bound views, and listeners are attached
		// after the fields are filled.
		bindViews();
		loadDate();
		bindListeners();
		MobclickAgent.onEvent(this, "ss_feature", "mc");

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		// The action-bar home item closes the screen; other items go to the superclass.
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
