/*
 * Keeps one process-wide list of saved weather cities, built from database rows. The rows feed two
 * parallel lists: CityItem summaries and the WeatherData parsed from each row. The same position
 * refers to the same city in both lists, so loading, refreshing and removal always touch both.
 * Each getInstance call recomputes the selected index from the city key in settings. Changes to
 * the selection are written back to settings, and removals are announced by broadcast.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import im.ecloud.ecalendar.R;

public final class WeatherCityManager {
	private static WeatherCityManager instance;

	/**
	 * -1 means nothing is selected; once cities exist, an index equal to the list size means the
	 * settings key matched no city.
	 */
	private int selectedIndex = -1;
	private Context context;
	private ArrayList<CityItem> cityList = new ArrayList<CityItem>();
	private ArrayList<WeatherData> cityDataList = new ArrayList<WeatherData>();
	private SettingsManager settings;
	public boolean hasLocation = false;
	public int cityIndex = -1;
	public ArrayList<Integer> cityIds = new ArrayList<Integer>();
	public int displayType = 0;
	public String cityKey = "";

	private WeatherCityManager(Context _context) {
		context = _context.getApplicationContext();
		settings = SettingsManager.getInstance(_context);
		reloadCities();
	}

	public static WeatherCityManager getInstance(Context _context) {
		if (instance == null) {
			instance = new WeatherCityManager(_context);
		}
		// This runs on every call, not only when the instance is created, so a city key changed in
		// settings is picked up.
		instance.selectedIndex = instance.indexOfCity(instance.settings.getCityKey());
		return instance;
	}

	public void reloadCities() {
		if (cityDataList.size() > 0) {
			cityDataList.clear();
		}
		if (cityList.size() > 0) {
			cityList.clear();
		}
		EventDbHelper calendarManager = EventDbHelper.getInstance(context);
		Cursor c = calendarManager.queryCities();
		WeatherData wd = null;
		// Cursor columns used: 1 key, 2 name, 3 stored weather text, 4 update time.
		if (c != null && c.moveToFirst()) {
			String todayDay = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			int time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			do {
				CityItem city = new CityItem();
				city.cityName = c.getString(2);
				city.cityKey = c.getString(1);
				city.updateTime = c.getLong(4);
				wd = new WeatherData();
				wd.parse(c.getString(3));
				wd.cityName = city.cityName;
				wd.cityKey = city.cityKey;
				wd.updateTime = city.updateTime;
				int index = 0;
				// Finds today's forecast entry; todayDay has no leading zero (for example "7"), so
				// the entry matches only when extractDay yields exactly "7".
				while (index < wd.days.size() && !CalendarUtils.extractDay(wd.days.get(index).date).equals(todayDay)) {
					index++;
				}
				// When no entry matches today, description, icon and temperatures are left unset,
				// and the fallbacks below apply.
				if (index < wd.days.size()) {
					city.weatherDesc = wd.weatherDesc;
					city.weatherIcon = wd.weatherIcon;
					city.high = wd.days.get(index).high;
					city.low = wd.days.get(index).low;
					city.currentTemp = wd.currentTemp;
				}
				// Fallbacks are the no-network string and icon code "44".
				if (TextUtils.isEmpty(city.weatherDesc)) {
					city.weatherDesc = context.getString(R.string.no_network_connection);
				}
				if (TextUtils.isEmpty(city.weatherIcon)) {
					city.weatherIcon = "44";
				}
				cityDataList.add(wd);
				cityList.add(city);
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
	}

	public void refreshCity(String cityKey) {
		// Updates the existing objects at the key's index in place, so the key must already be in
		// the list, and lists returned earlier see the new values.
		int index = indexOfCity(cityKey);
		EventDbHelper calendarManager = EventDbHelper.getInstance(context);
		Cursor c = calendarManager.queryCity(cityKey);
		WeatherData wd = null;
		if (c != null && c.moveToFirst()) {
			String todayDay = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			int time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			do {
				CityItem city = cityList.get(index);
				city.cityName = c.getString(2);
				city.cityKey = c.getString(1);
				city.updateTime = c.getLong(4);
				wd = cityDataList.get(index);
				wd.parse(c.getString(3));
				wd.cityName = city.cityName;
				wd.cityKey = city.cityKey;
				wd.updateTime = city.updateTime;
				if (wd != null) {
					int dayIndex = 0;
					while (dayIndex < wd.days.size() && !CalendarUtils.extractDay(wd.days.get(dayIndex).date).equals(todayDay)) {
						dayIndex++;
					}
					if (dayIndex < wd.days.size()) {
						city.weatherDesc = wd.weatherDesc;
						city.weatherIcon = wd.weatherIcon;
						city.high = wd.days.get(dayIndex).high;
						city.low = wd.days.get(dayIndex).low;
						city.currentTemp = wd.currentTemp;
					}
				}
			} while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Returns the live list, not a copy, and the same holds for getCityDataList.
	 */
	public ArrayList<CityItem> getCityList() {
		return cityList;
	}
	
	public ArrayList<WeatherData> getCityDataList() {
		return cityDataList;
	}

	// Returns -1 for an empty list and the list size when the key is not found.
	private int indexOfCity(String key) {
		if (cityList == null || cityList.size() == 0) {
			return -1;
		}
		ArrayList<CityItem> list = cityList;
		int i = 0, len = list.size();
		while (i < len && !list.get(i).cityKey.equals(key)) {
			i++;
		}
		return i;
	}

	/**
	 * Removes the city from both lists. If the removed city was selected, the selection resets to
	 * 0; if it came after the removed one, it moves down by one (selected 3, remove 1 gives 2).
	 * The city now selected is saved to settings, and a broadcast with type 0 is sent.
	 */
	public void removeCity(int position) {
		cityList.remove(position);
		cityDataList.remove(position);
		if (position == selectedIndex || selectedIndex > cityList.size()) {
			selectedIndex = 0;
		} else if (selectedIndex > position) {
			selectedIndex--;
		}
		final CityItem city = cityList.get(selectedIndex);
		settings.setCity(city.cityName, city.cityKey);
		sendWeatherBroadcast(position, 0);
	}

	/**
	 * Listeners registered for ACTION_CITY_UPDATE receive the type and position as extras.
	 */
	public void sendWeatherBroadcast(int position, int type) {
		Intent intent = new Intent(WeatherMainActivity.ACTION_CITY_UPDATE);
		intent.putExtra("type", type);
		intent.putExtra("position", position);
		context.sendBroadcast(intent);
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		// The index is stored even when out of range, but settings are written only for an index
		// inside the list, and only when its key differs from the saved one.
		if (cityList.size() - 1 >= index) {
			CityItem city = cityList.get(index);
			if (!settings.getCityKey().equals(city.cityKey)) {
				settings.setCity(city.cityName, city.cityKey);
			}
		}
	}
}
