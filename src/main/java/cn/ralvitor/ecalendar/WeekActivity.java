/*
 * Shows a full-screen week view opened at the date passed in the intent extras, or at today when
 * any of them is missing. A data-change listener is added in onCreate and removed in onDestroy. An
 * accelerometer listener is registered in onResume and unregistered in onPause, so shake events
 * reach it only while the screen is in the foreground. Swipe-back is disabled.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.common.DataChangeListener;
import cn.ralvitor.ecalendar.manager.DataChangeNotifier;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import java.util.Calendar;

public class WeekActivity extends EFragmentActivity{

	long lastTime;
	private SensorManager sensorManager;
	int nowYear;
	int nowMonth;
	int nowDay;
	MainWeekView weekView;
	int nowViewYear;
	int nowViewMonth;
	int nowViewDate;
	int sensorState = -1;
	private SensorEventListener shakeListener = new ShakeListener(this);
	
	private DataChangeListener dataListener = new WeekDataListener(this);
	private ECalendar.ECalendarListener weekViewListener = new WeekViewListenerImpl(this);

	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The full-screen flag above is set before super.onCreate and before any content view
		// exists.
		super.onCreate(savedInstanceState);
		DataChangeNotifier.addListener(dataListener);

		Calendar c = Calendar.getInstance();
		nowYear = c.get(Calendar.YEAR);
		nowMonth = c.get(Calendar.MONTH) + 1;
		nowDay = c.get(Calendar.DAY_OF_MONTH);
		nowViewYear = getIntent().getIntExtra("nowView_year", 0);
		nowViewMonth = getIntent().getIntExtra("nowView_month", 0);
		nowViewDate = getIntent().getIntExtra("nowView_date", 0);
		// getIntExtra returns 0 for a missing extra, and a zero in any one field replaces all
		// three with today; for example, a year and month with date 0 opens the current day.
		if(nowViewDate==0 || nowViewMonth==0 || nowViewYear==0){
			nowViewYear = nowYear;
			nowViewMonth = nowMonth;
			nowViewDate = nowDay;
		}
		weekView = new MainWeekView(this, true, weekViewListener, nowViewYear, nowViewMonth, nowViewDate);
		setContentView(weekView.getRootView());
		
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before release so no data change reaches the week view after it
		// is released.
		DataChangeNotifier.removeListener(dataListener);
		if(weekView != null){
			weekView.release();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (sensorManager != null && shakeListener != null) {
			sensorManager.unregisterListener(shakeListener);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(shakeListener, sensor,
				SensorManager.SENSOR_DELAY_NORMAL);

	}

}
