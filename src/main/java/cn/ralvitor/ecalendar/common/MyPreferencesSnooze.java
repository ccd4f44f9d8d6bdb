/*
 * Keeps three alarm-related flags (ignore silent, weather status-bar visibility and screen on) in
 * a private SharedPreferences file, committing each one as soon as it is set; each reads true when
 * unset.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferencesSnooze {
	private String FILE_NAME = "Suisent_snooze";
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	private Context context;

	public MyPreferencesSnooze(Context context) {
		this.context = context;
		// Unlike the other preference wrappers, this file opens with MODE_PRIVATE, so changes made
		// by another process are not reloaded automatically.
		settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();
	}

	public void setIsIgnoreSlient(boolean isIgnoreSlient) {
		editor.putBoolean("isIgnoreSlient", isIgnoreSlient);
		editor.commit();
	}
	
	public boolean getIsIgnoreSlient() {
		return settings.getBoolean("isIgnoreSlient", true);
	}
	
	public void setWeatherStatusBar(boolean statusBarVisible) {
		editor.putBoolean("weatherStatusBarVisible", statusBarVisible);
		editor.commit();
	}
	
	public boolean getWeatherStatusBar() {
		return settings.getBoolean("weatherStatusBarVisible", true);
	}
	
	public void setScreenIsOn(boolean screenIsOn) {
		editor.putBoolean("ScreenIsOn", screenIsOn);
		editor.commit();
	}
	
	public boolean getScreenIsOn() {
		return settings.getBoolean("ScreenIsOn", true);
	}
}
