/*
 * Drives a 5x2 weather widget showing the current temperature, today's range and icon, and a
 * five-slot daily forecast for the city saved in SettingsManager. onReceive stores its Context in
 * a field and, while at least one instance is placed, maps refresh-type broadcasts to loadWeather.
 * loadWeather fetches a WeatherData into the shared weather field and then calls updateWidget.
 * updateWidget redraws every placed instance from that field. A failed or skipped load therefore
 * renders whatever weather the instance already held, or the empty state when there is none. Tap
 * targets either send a refresh broadcast back to this provider or open a weather or main screen.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.DailyForecast;
import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.data.WeatherApi;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconProvider;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class Widget_weather5x2 extends AppWidgetProvider {

	/**
	 * Sent by the refresh button; onReceive answers it by starting a WeatherRefreshThread.
	 */
	public String changeCityAction = "im.ecloud.ecalendar_CN_ETOUCH_ECALENDAR_WEATHERWIDGET4x1_CHANGECITY";
	public static String dialogAction = "im.ecloud.ecalendar_"
			+ "com.example.android.weather4x1.DIALOG";
	/**
	 * Set at the top of onReceive and read by loadWeather and updateWidget, so those run only
	 * after a broadcast has set it.
	 */
	Context context;
	AppSettings dataStore;
	RemoteViews remoteViews;
	/**
	 * Last loaded forecast. It stays null until a load succeeds, and null selects the empty
	 * display.
	 */
	WeatherData weather = null;
	/**
	 * Icon views of the five forecast slots, indexed like the day-label and range arrays built in
	 * updateWidget.
	 */
	int dayIconIds[] = {R.id.iv_day1, R.id.iv_day2, R.id.iv_day3,
			R.id.iv_day4, R.id.iv_day5};
	Handler handler = new Widget5x2Handler(this);

	@Override
	public void onReceive(Context c, Intent intent) {
		context = c;
		String action = intent.getAction();
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			int appWidgetId = Integer.valueOf(intent.getExtras().get(AppWidgetManager.EXTRA_APPWIDGET_ID)
				.toString());
			if (dataStore == null) {
				dataStore = AppSettings.getInstance(c);
			}
			// Drops the key that updateWidget writes for this widget.
			dataStore.remove("widget" + appWidgetId);
		}

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, Widget_weather5x2.class));
		// Nothing is loaded or drawn while no instance of this widget is placed.
		if (appWidgetIds.length > 0) {
			if (action.equals(Intent.ACTION_USER_PRESENT)) {
				String cityName = SettingsManager.getInstance(context).getCityName();
				String cityId = SettingsManager.getInstance(context).getCityKey();
				loadWeather(cityName, cityId);
			} else if (action.equals(changeCityAction)) {
				// The refresh runs off the broadcast thread; its work lives in
				// WeatherRefreshThread.
				WeatherRefreshThread thread = new WeatherRefreshThread(this);
				thread.start();
			} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
				String cityName = SettingsManager.getInstance(context).getCityName();
				String cityId = SettingsManager.getInstance(context).getCityKey();
				loadWeather(cityName, cityId);
			} else if (action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE") || action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED") || action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) || action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE")|| action.equals("im.ecloud.ecalendar_weather_change_unit") || action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_TimeChanged") || action.equals("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGET_SCREEN_ON")) {
				String cityName = SettingsManager.getInstance(context).getCityName();
				String cityId = SettingsManager.getInstance(context).getCityKey();
				loadWeather(cityName, cityId);
			} else if (action.equals(dialogAction)) {
				String cityName = SettingsManager.getInstance(context).getCityName();
				String cityId = SettingsManager.getInstance(context).getCityKey();
				loadWeather(cityName, cityId);
				if (dataStore == null) {
					dataStore = AppSettings.getInstance(c);
				}
				// After redrawing, the dialog activity starts only when the settings allow it; the
				// time-stamped action makes each launch Intent distinct.
				boolean isCanPost = dataStore.shouldShowWidgetDialog();
				if (isCanPost) {// 打开对话框
					Intent it = new Intent(context, WidgetDialog.class);
					it.setAction("widgetdialog" + System.currentTimeMillis());
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				}
			}
		}

		super.onReceive(context, intent);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	/**
	 * Synchronized on this provider like updateWidget, so a load and a redraw on the same instance
	 * don't interleave. An empty city key skips loading but still redraws. If the first fetch
	 * throws, it retries with a null city name. When a result has no city name, the passed name is
	 * filled in. If both attempts fail, weather keeps its earlier value.
	 */
	synchronized void loadWeather(String cityName, String cityId) {
		if (!TextUtils.isEmpty(cityId)) {
			try {
				WeatherData loaded = WeatherApi.loadWeather(context, cityName, cityId);
				if (TextUtils.isEmpty(loaded.cityName)) {
					loaded.cityName = cityName;
				}
				weather = loaded;
			} catch (Exception e) {
				e.printStackTrace();
				try {
					WeatherData loaded = WeatherApi.loadWeather(context, null, cityId);
					if (TextUtils.isEmpty(loaded.cityName)) {
						loaded.cityName = cityName;
					}
					weather = loaded;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		updateWidget(context);
	}

	/**
	 * One RemoteViews is built and refilled for each placed id, so any view not set again on a
	 * later pass keeps the value from the earlier pass.
	 */
	public final synchronized void updateWidget(Context context) {
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget5x2_index);
		if (dataStore == null) {
			dataStore = AppSettings.getInstance(context);
		}
		AppWidgetManager updateView = AppWidgetManager.getInstance(context);
		int[] ids = updateView.getAppWidgetIds(new ComponentName(context,
				Widget_weather5x2.class));
		for (int i = 0; i < ids.length; i++) {
			remoteViews.setImageViewResource(R.id.widget_bgimg, R.drawable.inner_widget_bg);
			// Writes the same fixed value under each widget's key on every redraw; the
			// deleted-widget branch of onReceive removes it.
			dataStore.putString("widget" + ids[i], "125");
			String corent_temp = "";
			if (weather != null) {
				corent_temp = weather.currentTemp;
			}
			if (corent_temp.equals("")) {
				remoteViews.setTextViewText(R.id.now_temp, "");
			} else {
				// Unit 0 shows the raw text with the Celsius sign. Other units parse and convert
				// it. Float.MAX_VALUE marks a parse failure and fails the < 10000 check, so text
				// like "--" leaves the field blank, while "23" is converted and given the
				// Fahrenheit sign.
				if (SettingsManager.getInstance(context).getTemperatureUnit() == 0) {
					remoteViews.setTextViewText(R.id.now_temp, corent_temp
							+ "\u2103");
				} else {
					float temp_frah = Float.MAX_VALUE;
					try {
						temp_frah = Float.parseFloat(corent_temp);
					} catch (Exception e) {
					}
					if (temp_frah < 10000) {
						corent_temp = CalendarUtils.celsiusToFahrenheit(temp_frah) + "\u2109";
						remoteViews.setTextViewText(R.id.now_temp, corent_temp);
					} else {
						remoteViews.setTextViewText(R.id.now_temp, "");
					}
				}
			}

			ArrayList<DailyForecast> daily_forecast_list = new ArrayList<DailyForecast>();
			DailyForecast temp;

			if (weather == null) {
				// Without data, the tap area is hidden and the location line shows the app's
				// weather label.
				remoteViews.setViewVisibility(R.id.widget_click, View.GONE);
				remoteViews.setTextViewText(R.id.location,
						ApplicationManager.appContext.getString(R.string.weatherapp));
			} else {
				remoteViews.setViewVisibility(R.id.widget_click, View.VISIBLE);
				if (weather.dailyForecasts.size() > 0) {
					int dayTextIds[] = { R.id.tv_weekday1, R.id.tv_weekday2,
							R.id.tv_weekday3, R.id.tv_weekday4, R.id.tv_weekday5 };

					int lowAndHighIds[] = { R.id.tv_low_and_high_temp_1_5x2,
							R.id.tv_low_and_high_temp_2_5x2,
							R.id.tv_low_and_high_temp_3_5x2,
							R.id.tv_low_and_high_temp_4_5x2,
							R.id.tv_low_and_high_temp_5_5x2 };


					Calendar cNow = null;
					// Today's forecast is matched by day of month only. For example, on the 7th,
					// the first forecast whose date gives "7" is used. The displayed list runs
					// from today onward, so the slot labelled today shows today. If no day
					// matches, the list stays empty and every slot is blanked below.
					int index = -1;
					cNow = Calendar.getInstance();
					int today = cNow.get(Calendar.DAY_OF_MONTH);
					String currentFormatWeatherDate = "" + today;
					int size = weather.dailyForecasts.size();
					for (int i2 = 0; i2 < size; ++i2) {
						String d = CalendarUtils
								.extractDay(weather.dailyForecasts.get(i2).date);
						if (d.equals(currentFormatWeatherDate)) {
							index = i2;
							break;
						}
					}
					if (index != -1) {
						for (int i2 = index; i2 < size; ++i2) {
							daily_forecast_list.add(weather.dailyForecasts.get(i2));
						}
					}

					// The header uses the matched day, or the first forecast when no day matched.
					temp = weather.dailyForecasts.get(index < 0 ? 0 : index);
					if (temp != null) {
						remoteViews.setTextViewText(R.id.location, weather.cityName
								+ " " + weather.weatherText);
						if (SettingsManager.getInstance(context).getTemperatureUnit() == 0) {
							String highAndLow = temp.high + "\u2103" + "/"
									+ temp.low + "\u2103";
							remoteViews.setTextViewText(
									R.id.tv_low_and_high_temp,
									highAndLow);
						} else {
							float high = Float.MAX_VALUE;
							try {
								high = Float.parseFloat(temp.high);
							} catch (Exception e) {
							}
							float low = Float.MAX_VALUE;
							try {
								low = Float.parseFloat(temp.low);
							} catch (Exception e) {
							}
							// Each bound is converted on its own, and an unparsable one shows N/A;
							// e.g. high "30" with an empty low gives the converted high, the
							// Fahrenheit sign, then "/N/A".
							String highLowTemp = (high < 10000 ? CalendarUtils
									.celsiusToFahrenheit(high) + "\u2109/" : "N/A/")
									+ (low < 10000 ? CalendarUtils.celsiusToFahrenheit(low)
											+ "\u2109"
											: "N/A");
							remoteViews.setTextViewText(
									R.id.tv_low_and_high_temp,
									highLowTemp);
						}
						// 44 is the fallback code used when weatherCode is not an integer.
						int icon = 44;

						try {
							icon = Integer.parseInt(temp.weatherCode);
						} catch (Exception e) {
						}

						WeatherIconProvider provider = WeatherIconProvider
								.getInstance();
						remoteViews.setImageViewResource(
								R.id.iv_cloudness,
								provider.getIconRes(String.valueOf(icon)));
					}
					// Both slot loops stop at five or at the forecast count, so slots past a short
					// forecast keep what the layout defines. Slots 0 and 1 get fixed today and
					// tomorrow labels. Each later slot formats cNow, which is advanced one day in
					// place on each of those passes.
					for (int j = 0; j < size && j < 5; ++j) {
						if (j == 0) {
							remoteViews.setTextViewText(dayTextIds[j],
									context.getString(R.string.today));
						} else if (j == 1) {
							remoteViews.setTextViewText(dayTextIds[j],
									context.getString(R.string.tomorrow));
						} else {
							cNow.add(Calendar.DAY_OF_MONTH, 1);
							remoteViews.setTextViewText(dayTextIds[j],
									CalendarUtils.formatDayLabel(cNow.get(Calendar.YEAR),
									cNow.get(Calendar.MONTH) + 1,
									cNow.get(Calendar.DAY_OF_MONTH)));
						}
					}
					for (int j = 0; j < size && j < 5; ++j) {
						// daily_forecast_list starts at today's match, so slot j shows the
						// forecast j entries after it.
						if (daily_forecast_list.size() > j) {
							temp = daily_forecast_list.get(j);
							if (SettingsManager.getInstance(context).getTemperatureUnit() == 0) {
								// Empty bounds are replaced by "N/A" inside the forecast object
								// itself, so the change stays in weather for later redraws.
								if (TextUtils.isEmpty(temp.high)) {
									temp.high = "N/A";
								}
								if (TextUtils.isEmpty(temp.low)) {
									temp.low = "N/A";
								}
								String highAndLow = temp.high + "\u2103"
										+ "/" + temp.low + "\u2103";
								remoteViews.setTextViewText(
										lowAndHighIds[j], highAndLow);
							} else {
								float high = Float.MAX_VALUE;
								try {
									high = Float.parseFloat(temp.high);
								} catch (Exception e) {
								}
								float low = Float.MAX_VALUE;
								try {
									low = Float.parseFloat(temp.low);
								} catch (Exception e) {
								}
								String highLowTemp = (high < 10000 ? CalendarUtils
										.celsiusToFahrenheit(high)
										+ "\u2109/"
										: "N/A/")
										+ (low < 10000 ? CalendarUtils
												.celsiusToFahrenheit(low) + "\u2109"
												: "N/A");
								remoteViews.setTextViewText(
										lowAndHighIds[j], highLowTemp);
							}
							int icon = 44;

							try {
								icon = Integer.parseInt(temp.weatherCode);
							} catch (Exception e) {
							}

							WeatherIconProvider provider = WeatherIconProvider
									.getInstance();
							remoteViews.setImageViewResource(
									dayIconIds[j], provider.getIconRes(String
											.valueOf(icon)));

						} else {
							// A slot with no matched forecast loses its range text and gets a
							// placeholder drawable.
							remoteViews.setTextViewText(lowAndHighIds[j],
									"");
							remoteViews.setImageViewResource(
									dayIconIds[j], R.drawable.battery_bg_blue);
						}
					}

				}
			}

			Intent intent = new Intent(changeCityAction);
			// The explicit class makes the refresh broadcast reach only this provider.
			intent.setClass(context, Widget_weather5x2.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					0, intent, 0);
			intent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
			remoteViews.setOnClickPendingIntent(R.id.widget5x2_Refresh,
					pendingIntent);

			// The launch Intent serves only to check that the named package is present; either way
			// it is replaced by a new Intent below.
			Intent it = this.context.getPackageManager().getLaunchIntentForPackage(
					"mobi.infolife.ezweather");

			String cityId = SettingsManager.getInstance(ApplicationManager.appContext).getCityKey();
			boolean hasCity = cityId != null && !"".equals(cityId);
			if (it != null) {
				it = new Intent(context, WeatherMainActivity.class);
				it.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
				it.putExtra("fromWhichWidget", 3);
				it.setAction("action_weather2_" + System.currentTimeMillis());
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pi = PendingIntent.getActivity(context, 13, it, 0);
				remoteViews.setOnClickPendingIntent(R.id.widget_click, pi);
			} else {
				String countryCode = CalendarUtils
						.getCountryCode(this.context
								.getApplicationContext());
				// An empty or "CN" country code counts as China.
				boolean isChina = false;

				if (TextUtils.isEmpty(countryCode)
						|| "CN".equals(countryCode)) {
					isChina = true;
				}

				// Outside China, without the native-weather preference and with a saved city, a
				// tap opens the splash screen with tab extras; in every other case it opens the
				// weather screen.
				if (!isChina
						&& !AppSettings.getInstance(
								this.context.getApplicationContext()).isNativeWeatherPreferred()
						&& hasCity) {
					it = new Intent(context, SplashActivity.class);
					it.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
					it.putExtra("currentTabPosition", 1);
					it.putExtra("currentChildPosition", 3);
					it.putExtra("hupoapp", true);
					it.setAction("MainTabActivity13");
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pi = PendingIntent.getActivity(context, 0,
							it, 0);
					remoteViews.setOnClickPendingIntent(R.id.widget_click,
							pi);

				} else {
					it = new Intent(context, WeatherMainActivity.class);
					it.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
					it.putExtra("fromWhichWidget", 3);
					it.setAction("action_weather2_" + System.currentTimeMillis());
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pi = PendingIntent.getActivity(context, 0, it, 0);
					remoteViews.setOnClickPendingIntent(R.id.widget_click, pi);
				}
			}
			try {
				// A failure on one id is printed and the loop moves on to the next id.
				updateView.updateAppWidget(ids[i], remoteViews);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
