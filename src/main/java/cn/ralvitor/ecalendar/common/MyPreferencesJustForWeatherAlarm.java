/*
 * Keeps, per city key, the last alarm and last weather notification strings, plus one
 * year-month-date string, in its own SharedPreferences file. Each setter writes through the single
 * Editor and commits at once. Each getter returns an empty string when nothing is stored.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class MyPreferencesJustForWeatherAlarm {
	private String DB_NAME = "MyPreferencesJustForWeatherAlarm";
	SharedPreferences settings;
	SharedPreferences.Editor editor;

	public MyPreferencesJustForWeatherAlarm(Context context) {
		// Mode 4 is Context.MODE_MULTI_PROCESS, which only exists from Honeycomb on and makes the
		// file reload when another process changes it; older releases fall back to 0,
		// MODE_PRIVATE.
		settings = context.getSharedPreferences(DB_NAME, Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 4 : 0);
		editor = settings.edit();
	}

	public static MyPreferencesJustForWeatherAlarm getInstance(Context context) {
		return new MyPreferencesJustForWeatherAlarm(context);
	}

	public void setLastNotificationAlarm(String citykey, String temp) {
		// The key is the prefix plus the city key, so city key "101" is stored under
		// "LastNotificationAlarm_101" and each city keeps its own value; a null citykey becomes
		// the literal suffix "null".
		editor.putString("LastNotificationAlarm_" + citykey, temp);
		editor.commit();
	}

	public String getLastNotificationAlarm(String citykey) {
		return settings.getString("LastNotificationAlarm_" + citykey, "");
	}

	public void setLastNotificationWeather(String citykey, String temp) {
		editor.putString("LastNotificationWeather_" + citykey, temp);
		editor.commit();
	}

	public String getLastNotificationWeather(String citykey) {
		return settings.getString("LastNotificationWeather_" + citykey, "");
	}
	
	public void setYearMonthDate(String YearMonthDate) {
		editor.putString("YearMonthDate", YearMonthDate);
		editor.commit();
	}

	public String getYearMonthDate(){
		return settings.getString("YearMonthDate", "");
	}
	
	/**
	 * Removes every key in this file at once: all cities' alarm and weather entries and
	 * YearMonthDate together.
	 */
	public void clearData() {
		editor.clear();
		editor.commit();
	}
}
