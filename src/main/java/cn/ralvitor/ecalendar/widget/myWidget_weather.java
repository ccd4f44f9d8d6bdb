/*
 * Drives a home-screen widget that shows clock digits, today's date, the event of today with the
 * earliest alarm time, current-city weather and a row of shortcut buttons. onReceive maps each
 * broadcast to refreshAsync, which starts a MyWidgetWeatherRefreshThread carrying this provider
 * and two flags (calendar, weather). The synchronized methods updateTimeState, updateCalendarState
 * and loadWeather fill the static weatherState, and updateWidgetViews renders that state into
 * every placed instance. While the screen is on, a repeating 10-second alarm sends checkAction,
 * and each tick compares the current date and time with the last seen values so that only changed
 * parts are refreshed. Android normally creates a new receiver object per broadcast, so anything
 * that must outlive one broadcast is kept in static fields.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.DateCalc;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.data.WeatherApi;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.tools.search.SearchAllDataActivity;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;
import cn.ralvitor.ecalendar.tools.todo.AddEditTodoActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconProvider;
import cn.ralvitor.ecalendar.widget.model.WidgetState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class myWidget_weather extends AppWidgetProvider {
	private static int currentYear = 2012;
	/**
	 * Event chosen by updateCalendarState; updateWidgetViews reads it to decide whether the card
	 * icon gets a click target.
	 */
	private static CalendarEvent nearestEvent;
	/**
	 * Set at the start of every onReceive; updateCalendarState and updateWidgetViews rely on it
	 * being non-null, so they must only run after a broadcast has arrived.
	 */
	Context context;
	AppSettings settings;
	RemoteViews remoteViews;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Static so that the values survive between receiver objects; the check tick compares against
	 * them to avoid redundant refreshes.
	 */
	static String lastDateText = "", lastTimeText = "";
	/**
	 * Time in milliseconds of the last weather refresh triggered by a check tick, used for the age
	 * test in the checkAction branch.
	 */
	static long lastWeatherUpdate = 0L;
	/**
	 * Single shared snapshot of time, date, reminder and weather that the update methods write and
	 * updateWidgetViews reads.
	 */
	static WidgetState weatherState = new WidgetState();
	static String pendingText = "";
	PowerManager powerManager = null;
	/**
	 * Action of the self-addressed alarm broadcast; scheduleCheck and cancelCheck both build an
	 * Intent with it so that the cancel matches the scheduled alarm.
	 */
	public String checkAction = "im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK";

	public myWidget_weather() {
		// The handler receives the status codes 1, 2 and 6 that loadWeather sends when a city
		// refresh starts, fails or has no city id.
		handler = new WidgetHandler(this);
	}

	Handler handler;

	/**
	 * 接受控件发送的广播
	 */
	public void onReceive(Context mContext, Intent intent) {
		// Stored for the helper methods, which read this.context instead of taking a parameter.
		context = mContext;
		String action = intent.getAction();
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			// The widget id is read as a generic extra, converted with toString and parsed, so its
			// per-widget key "widget" + id can be dropped.
			int widgetID = Integer.valueOf(intent.getExtras().get("appWidgetId").toString());
			if (settings == null)
				settings = AppSettings.getInstance(mContext);
			//删除此widget的相关配置信息
			settings.remove("widget" + widgetID);
		} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
			// When the last instance is removed, the 10-second alarm is stopped.
			cancelCheck(mContext);
		} else {
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			ComponentName appWidget = new ComponentName(context, myWidget_weather.class);
			if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
				// Both flags true: calendar and weather are reloaded, and the date is recorded so
				// that the next check tick does not see a day change.
				refreshAsync(true, true);
				lastDateText = dateFormat.format(new Date());
				scheduleCheck(mContext);
			} else if (action.equals(Intent.ACTION_DATE_CHANGED) || action.equals("im.ecloud.ecalendar_CC_ETOUC_CALENDAR_WIDGET_UPDATE")) {
				refreshAsync(true, true);
				lastDateText = dateFormat.format(new Date());
			} else if (action.equals("im.ecloud.ecalendar_weather_change_unit")) {
				refreshAsync(true, true);
				lastDateText = dateFormat.format(new Date());
			} else if (action.equals(("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")) || action.equals(Intent.ACTION_TIME_CHANGED)) {
				refreshAsync(true, true);
				lastDateText = dateFormat.format(new Date());
			} else if (action.equals("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGET_SCREEN_ON")) {
				refreshAsync(true, true);
				lastDateText = dateFormat.format(new Date());
				scheduleCheck(mContext);
			} else if (action.equals(Intent.ACTION_USER_PRESENT) || action.equals("android.intent.action.PHONE_STATE") || action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE")) {
				// Cancelling before scheduling restarts the alarm so that its first tick lands on
				// a fresh 10-second boundary.
				refreshAsync(true, true);
				cancelCheck(mContext);
				scheduleCheck(mContext);
				lastDateText = dateFormat.format(new Date());
			} else if (action.equals("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGETNOTE4X2_STARDIALOG")) {
				refreshAsync(true, true);
				lastDateText = dateFormat.format(new Date());
				if (settings == null)
					settings = AppSettings.getInstance(mContext);
				// The dialog opens only when the setting allows it; a unique action per launch
				// keeps each Intent distinct.
				if (settings.shouldShowWidgetDialog()) {
					Intent dialogIntent = new Intent(context, WidgetDialog.class);
					dialogIntent.setAction("widgetdialog" + System.currentTimeMillis());
					dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(dialogIntent);
				}
			} else if (action.equals("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGET_SCREEN_OFF")) {
				cancelCheck(mContext);
			} else if (action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE") || action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED")) {
				// Weather-only refresh: the calendar flag is false because only weather or
				// location data changed.
				refreshAsync(false, true);
			} else if (action.equals(checkAction)) {
				if (powerManager == null)
					powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
				// With the screen off the alarm is cancelled and the method returns early, so
				// super.onReceive is not reached for this tick.
				if (!powerManager.isScreenOn()) {
					cancelCheck(mContext);
					return;
				}

				// The Long is formatted as a date; when the day differs from lastDateText, for
				// example just after midnight, everything is refreshed.
				String dn = dateFormat.format(Long.valueOf(System.currentTimeMillis()));

				if (!lastDateText.equals(dn)) {
					lastDateText = dn;
					refreshAsync(true, true);
				} else {
					// 城市变化或超过3小时则刷新天气，否则只刷新时间
					if (!SettingsManager.getInstance(context).getCityKey().equals(weatherState.cityId) || System.currentTimeMillis() - lastWeatherUpdate > 10800000L) {
						lastWeatherUpdate = System.currentTimeMillis();
						refreshAsync(false, true);
					} else {
						// Minutes only change every sixth tick or so; a tick inside the same
						// minute produces the same HH:mm text and triggers nothing.
						String dt = timeFormat.format(Long.valueOf(System.currentTimeMillis()));
						if (!lastTimeText.equals(dt)) {
							lastTimeText = dt;
							refreshAsync(false, false);
						}
					}
				}
			}
		}
		// AppWidgetProvider's own onReceive dispatches the standard widget actions to onUpdate,
		// onDeleted, onEnabled and onDisabled.
		super.onReceive(context, intent);
	}

	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	/**
	 * Registers a repeating alarm that fires checkAction every 10 seconds on the elapsed-realtime
	 * clock, which does not wake the device.
	 */
	private void scheduleCheck(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(checkAction);
		// Request code 0 and flags 0 give the same PendingIntent identity that cancelCheck
		// recreates.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		// The first delay aligns the tick to a wall-clock 10-second boundary: if the current time
		// in ms mod 10000 is 3400, the first fire comes after 6600 ms, then every 10000 ms.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + (10 * 1000 - System.currentTimeMillis() % (10 * 1000)), 10 * 1000, pi);
	}

	private void cancelCheck(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(checkAction), 0);
		am.cancel(pi);
	}

	/**
	 * Splits the current time into hour, minute and amPmMode (0 = 24-hour, 1 = AM, 2 = PM) for the
	 * digit images.
	 */
	public final synchronized void updateTimeState() {
		Calendar cl = Calendar.getInstance();
		int h = cl.get(Calendar.HOUR_OF_DAY);
		int m = cl.get(Calendar.MINUTE);

		if (DateFormat.is24HourFormat(ApplicationManager.appContext)) {
			weatherState.amPmMode = 0;
			weatherState.hour = h;
		} else {
			if (h < 12) {
				weatherState.amPmMode = 1;
			} else {
				weatherState.amPmMode = 2;
			}
			// In 12-hour mode hours up to 12 are kept as they are and later ones are reduced mod
			// 12: 13 becomes 1 PM, 12 stays 12 PM, and 0 stays 0 AM.
			if (h < 13) {
				weatherState.hour = h;
			} else {
				weatherState.hour = h % 12;
			}
		}
		weatherState.minute = m;
	}

	/**
	 * Stores today's date in weatherState and scans stored events to pick today's event with the
	 * smallest alarmTime as the reminder text.
	 */
	public final synchronized void updateCalendarState() {
		Calendar cl = Calendar.getInstance();
		int year = cl.get(Calendar.YEAR);
		int month = cl.get(Calendar.MONTH) + 1;// 1~12
		int day = cl.get(Calendar.DAY_OF_MONTH);
		weatherState.year = year;
		weatherState.month = month;
		weatherState.day = day;
		currentYear = year;
		new CalendarDataLoader();

		ArrayList<CalendarEvent> eventList = new ArrayList<CalendarEvent>();
		Calendar now = Calendar.getInstance();
		int yy, mm, dd;
		yy = now.get(Calendar.YEAR);
		mm = now.get(Calendar.MONTH) + 1;
		dd = now.get(Calendar.DAY_OF_MONTH);
		EventDbHelper.getInstance(this.context);
		// Group ids in syncids and event ids in newids are both used below to filter rows out.
		SparseIntArray syncids = EventDbHelper.getSyncIds();
		Cursor cur;
		SparseIntArray newids = AppSettings.getInstance(this.context).getNewIds();
		int todayNow[] = CalendarUtils.getToday();
		// The cursor is read by column index, so the column order of this query must match the
		// getInt and getString positions below.
		cur = EventDbHelper.queryEvents(-9);
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
					// Column 20 is the sub-category, also stored as subCatId; rows with any of the
					// three listed values are skipped.
					int tag = cur.getInt(20);
					if (tag != 5001 && tag != 5017 && tag != 5018) {
						// A row is skipped when its group (column 4) is a shared group in
						// syncids, or its id (column 0) is in newids.
						if (syncids.indexOfKey(cur.getInt(4)) < 0) {
							if (newids.indexOfKey(cur.getInt(0)) < 0) {
								CalendarEvent ec = new CalendarEvent();
								ec.id = cur.getInt(0);
								ec.sid = cur.getString(1);
								ec.title = cur.getString(2);
								ec.note = cur.getString(3);
								ec.flag = cur.getInt(4);
								ec.cycleType = cur.getInt(6);
								ec.year = cur.getInt(7);
								ec.month = cur.getInt(8);
								ec.date = cur.getInt(9);
								ec.hour = cur.getInt(10);
								ec.minute = cur.getInt(11);
								ec.endYear = cur.getInt(12);
								ec.endMonth = cur.getInt(13);
								ec.endDate = cur.getInt(14);
								ec.endHour = cur.getInt(15);
								ec.endMinute = cur.getInt(16);
								ec.remindType = cur.getInt(17);
								ec.remindAdvance = cur.getInt(18);
								ec.data = cur.getString(19);
								ec.subCatId = cur.getInt(20);
								// Only events whose start year, month and day equal today's are
								// collected; todayNow is compared as year, month and day.
								if (todayNow[0] == ec.year && todayNow[1] == ec.month && todayNow[2] == ec.date) {// 今天事件
									// For cycleType 1, alarmTime comes from the next occurrence.
									// next[1..3] holds year, 1-based month and day, hence the
									// -1 for Calendar.
									if (ec.cycleType == 1) {
										int[] next = DateCalc.calcNextDate(true, yy, mm, dd, false, ec.year, ec.month, ec.date, 1, 0);
										ec.nextDate = next[3];
										Calendar scal = Calendar.getInstance();
										scal.set(next[1], next[2] - 1, next[3], ec.hour, ec.minute);
										ec.alarmTime = scal.getTimeInMillis();
									}
									eventList.add(ec);
								}
							}
						}
					}
				} while (cur.moveToNext());
			}
		}
		// The cursor is closed even when it held no rows.
		if (cur != null)
			cur.close();

		// 取提醒时间最早的事件
		CalendarEvent nearest = null;
		if (eventList.size() > 0) {
			// A single candidate is taken directly; otherwise the loop keeps the first event with
			// a strictly smaller alarmTime, so on ties the earlier row wins.
			if (eventList.size() == 1) {
				nearest = eventList.get(0);
			} else {
				// Start value larger than any millisecond timestamp, so the first event's
				// alarmTime always replaces it.
				long min_alarm_time = 999999999999999999L;
				nearest = eventList.get(0);
				for (CalendarEvent c : eventList) {
					if (c.alarmTime < min_alarm_time) {
						min_alarm_time = c.alarmTime;
						nearest = c;
					}
				}
			}
		}
		nearestEvent = nearest;
		if (null == nearestEvent) {
			// Without an event, a fixed resource string fills the reminder line.
			weatherState.reminderText = this.context.getResources().getString(R.string.widget_cards_top);
		} else {
			// An event with an empty title is shown by the name of its sub-category instead.
			weatherState.reminderText = TextUtils.isEmpty(nearestEvent.title) ? CalendarUtils.getCategoryName(nearestEvent.subCatId) : nearestEvent.title;
		}
	}

	@SuppressWarnings("deprecation")
	public final synchronized void loadWeather(String city, String cityID, boolean isUpdateCity) {
		WeatherData ei = null;
		// City name and id are stored before loading, so updateWidgetViews can show the city even
		// when no weather arrives.
		weatherState.cityName = city;
		weatherState.cityId = cityID;
		if (!TextUtils.isEmpty(cityID)) {
			try {
				if (isUpdateCity) {
					handler.sendEmptyMessage(1);
					ei = WeatherApi.refreshWeather(context, city, cityID);
				} else {
					ei = WeatherApi.loadWeather(context, city, cityID);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (isUpdateCity) {
					handler.sendEmptyMessage(2);
				}
				// After any failure the cached data for the city id is tried; if that also fails,
				// ei stays null.
				try {
					ei = WeatherApi.getCachedWeather(context, cityID);
				} catch (Exception e1) {
					e1.printStackTrace();
					ei = null;
				}
			}
		} else {
			if (isUpdateCity) {
				handler.sendEmptyMessage(6);
			}
		}

		if (ei == null) {
			// Replacing null with a new WeatherData lets the code below read ei without a null
			// check.
			ei = new WeatherData();
		}
		if (ei.forecasts.size() > 0) {
			String today = "";
			// Day of month without padding, for example "5", compared with the day extracted from
			// each forecast date.
			today += Calendar.getInstance().get(Calendar.DATE);
			int i = 0;
			for (i = 0; i < ei.forecasts.size(); ++i) {
				String sBuffer = CalendarUtils.extractDay(ei.forecasts.get(i).date);
				if (sBuffer.equals(today)) {
					break;
				}
			}

			// When the loop ends without a match, i equals the list size and the "no matching day"
			// texts are used instead.
			if (i < ei.forecasts.size()) {
				int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				weatherState.weatherDesc = ei.weatherDesc;
				// Before 18:00 the daytime wind is shown, from 18:00 on the night wind.
				if (hour < 18) {
					weatherState.windText = ei.forecasts.get(i).dayWindDirection + ei.forecasts.get(i).dayWindPower;
				} else {
					weatherState.windText = ei.forecasts.get(i).nightWindDirection + ei.forecasts.get(i).nightWindPower;
				}
				weatherState.extraInfo = ei.extraInfo;
				// The degree suffixes are stripped so that updateWidgetViews can parse the values
				// as numbers for Fahrenheit.
				weatherState.lowTemp = ei.forecasts.get(i).lowTemp.replace("°C", "").replace("℃", "");
				weatherState.highTemp = ei.forecasts.get(i).highTemp.replace("°C", "").replace("℃", "");
				weatherState.condition = ei.condition;
				try {
					weatherState.iconCode = Integer.parseInt(ei.iconCode);
				} catch (Exception e) {
					// A non-numeric icon code falls back to 44, the same value the branches
					// without data use.
					weatherState.iconCode = 44;
				}
			} else {
				weatherState.weatherDesc = context.getResources().getString(R.string.weatherdetail_widget1);
				weatherState.lowTemp = "";
				weatherState.highTemp = "";
				weatherState.windText = "";
				weatherState.hintText = "";
				weatherState.iconCode = 44;
			}
		} else {
			weatherState.weatherDesc = context.getResources().getString(R.string.weatherdetail_widget2);
			weatherState.lowTemp = "";
			weatherState.highTemp = "";
			weatherState.windText = "";
			weatherState.hintText = "";
			weatherState.iconCode = 44;
		}
	}

	/**
	 * Each call starts its own thread; because the work methods are synchronized on this provider,
	 * threads from one instance run them one at a time.
	 */
	private synchronized void refreshAsync(boolean isReflashCalendar, boolean isReflashWeather) {
		new MyWidgetWeatherRefreshThread(this, isReflashCalendar, isReflashWeather).start();
	}

	/**
	 * 建立控件 update widget view
	 * 
	 * @param context
	 */
	public final synchronized void updateWidgetViews(Context context) {
		int widgetId;
		if (settings == null)
			settings = AppSettings.getInstance(context);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, myWidget_weather.class));
		for (int i = 0; i < appWidgetIds.length; i++) {
			widgetId = appWidgetIds[i];
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.weather_widget);
			// The per-widget setting has one style character ("0" or "1") followed by an opacity
			// from 0 to 255 that is scaled to a percent.
			String fill = settings.getString("widget" + widgetId);
			if (!TextUtils.isEmpty(fill)) {
				String temp = fill.substring(0, 1);
				String anp = "";
				int ap = 30;
				if (fill.length() > 1) {
					anp = fill.substring(1, fill.length());
				}
				try {
					// Worked example: the default "125" gives style "1" and "25", and 25 * 100 /
					// 255 = 9, so the widget_1_090 background is chosen; a missing or bad number
					// gives 30.
					ap = (Integer.valueOf(anp)) * 100 / 255;
				} catch (Exception e) {
					ap = 30;
				}
				// The percent is matched in steps of ten: 0 is transparent, 1–14 selects the _090
				// image, 15–24 the _080 image, down to 95 and above for _100. A style other than
				// "0" or "1" sets no background.
				if (temp.equals("0")) {
					if (ap == 0) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_calendar_transparent);
					} else if (ap > 0 && ap < 15) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_0_090);
					} else if (14 < ap && ap < 25) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_0_080);
					} else if (24 < ap && ap < 35) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_0_070);
					} else if (34 < ap && ap < 45) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_0_060);
					} else if (44 < ap && ap < 55) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_0_050);
					} else if (54 < ap && ap < 65) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_0_040);
					} else if (64 < ap && ap < 75) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_0_030);
					} else if (74 < ap && ap < 85) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_0_020);
					} else if (84 < ap && ap < 95) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_0_010);
					} else {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_0_100);
					}
				} else if (temp.equals("1")) {
					if (ap == 0) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_calendar_transparent);
					} else if (ap > 0 && ap < 15) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_1_090);
					} else if (14 < ap && ap < 25) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_1_080);
					} else if (24 < ap && ap < 35) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_1_070);
					} else if (34 < ap && ap < 45) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_1_060);
					} else if (44 < ap && ap < 55) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_1_050);
					} else if (54 < ap && ap < 65) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_1_040);
					} else if (64 < ap && ap < 75) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_1_030);
					} else if (74 < ap && ap < 85) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_1_020);
					} else if (84 < ap && ap < 95) {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_1_010);
					} else {
						remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_1_100);
					}
				}
			} else {
				// With no saved setting, the image that "125" maps to is shown and "125" is stored
				// for later passes.
				remoteViews.setImageViewResource(R.id.weather_rl, R.drawable.widget_1_090);
				settings.putString("widget" + widgetId, "125");
			}

			remoteViews.setTextViewText(R.id.currentReminder, weatherState.reminderText);
			remoteViews.setTextViewText(R.id.currentDate, CalendarUtils.formatDate(this.context, true, true, true, weatherState.year, weatherState.month, weatherState.day));
			// Each clock digit is an image picked by the digit: 9:05 uses indexes 0 and 9 for the
			// hour and 0 and 5 for the minute.
			remoteViews.setImageViewResource(R.id.hour10, WeatherIconProvider.iconResIds[weatherState.hour / 10]);
			remoteViews.setImageViewResource(R.id.hour1, WeatherIconProvider.iconResIds[weatherState.hour % 10]);
			remoteViews.setImageViewResource(R.id.min10, WeatherIconProvider.iconResIds[weatherState.minute / 10]);
			remoteViews.setImageViewResource(R.id.min1, WeatherIconProvider.iconResIds[weatherState.minute % 10]);
			remoteViews.setTextViewText(R.id.amAndPm, weatherState.amPmMode == 0 ? "" : (weatherState.amPmMode == 1 ? "AM" : "PM"));
			if (weatherState.amPmMode == 0) {
				remoteViews.setViewVisibility(R.id.amAndPm, View.GONE);
			} else {
				remoteViews.setViewVisibility(R.id.amAndPm, View.VISIBLE);
			}
			// Without a city name or id, a prompt to choose a city is shown and the weather text
			// and icon are left unset.
			if (weatherState.cityName.equals("") || weatherState.cityId.equals("")) {
				remoteViews.setTextViewText(R.id.tvLivingCity, ApplicationManager.appContext.getString(R.string.choiceCity));
				
			} else {
				remoteViews.setTextViewText(R.id.tvLivingCity, weatherState.cityName);

				int unit=SettingsManager.getInstance(context).getTemperatureUnit();
				remoteViews.setTextViewText(R.id.tvWDay, weatherState.weatherDesc);
				// Unit 0 shows the stored Celsius strings; any other unit converts them.
				if(unit == 0) {
					remoteViews.setTextViewText(R.id.tvWT, weatherState.highTemp + "℃/" + weatherState.lowTemp + "℃");
				} else {
					// Float.MAX_VALUE marks a value that could not be parsed; the check below,
					// which tests for less than 10000, then prints N/A, for example when highTemp
					// is "".
					float fHigh = Float.MAX_VALUE;
					try {
						fHigh = Float.parseFloat(weatherState.highTemp);
					} catch(Exception e) {
						
					}
					
					float fLow = Float.MAX_VALUE;
					try {
						fLow = Float.parseFloat(weatherState.lowTemp);
					} catch(Exception e) {
						
					}
					
					String fahrenheitText = fHigh < 10000 ? (CalendarUtils.celsiusToFahrenheit(fHigh) + "℉/") : "N/A/";
					fahrenheitText += (fLow < 10000 ? (CalendarUtils.celsiusToFahrenheit(fLow) + "℉"):"N/A");
					remoteViews.setTextViewText(R.id.tvWT, fahrenheitText);
				}
				WeatherIconProvider wip = WeatherIconProvider.getInstance();
				remoteViews.setImageViewResource(R.id.wIcon, wip.getIconResOrDefault("" + weatherState.iconCode));
			}

			Intent weatherLauchOut = null;
			// The icon's target depends on whether a specific external weather package is
			// installed, on the country code and on the city setting.
			Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage("mobi.infolife.ezweather");
	        String cityctity = SettingsManager.getInstance(ApplicationManager.appContext).getCityKey();
            boolean isHasCity = (cityctity==null || "".equals(cityctity))?false:true;
			if(launchIntent==null){
				String code = CalendarUtils.getCountryCode(this.context.getApplicationContext());
				// True only for a non-empty country code other than "CN".
				boolean isIn = !TextUtils.isEmpty(code) && !"CN".equals(code) ? true:false;
				// Outside that region, with the weather tab disabled, or with no city, the icon
				// opens WeatherMainActivity; otherwise it opens the main activity on tab 1, child
				// 3.
				if(!isIn || AppSettings.getInstance(this.context.getApplicationContext()).isWeatherTabDisabled() || !isHasCity){
					weatherLauchOut = new Intent(context, WeatherMainActivity.class);
					weatherLauchOut.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
					weatherLauchOut.putExtra("fromWhichWidget", 0);//从哪个Widget过来
					// PendingIntents are matched by action and component and not by extras, so the
					// timestamped action gives each update a fresh PendingIntent instead of
					// reusing one with stale extras.
					weatherLauchOut.setAction("action_weather_" + System.currentTimeMillis());
					weatherLauchOut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent intent = PendingIntent.getActivity(context, 2, weatherLauchOut, 0);
					remoteViews.setOnClickPendingIntent(R.id.wIcon, intent);
				}else{
					weatherLauchOut = new Intent(context, TimeMasterActivity.class);
					weatherLauchOut.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
					weatherLauchOut.putExtra("currentTabPosition", 1);
					weatherLauchOut.putExtra("currentChildPosition", 3);
					weatherLauchOut.putExtra("hupoapp", true);
					weatherLauchOut.setAction("MainTabActivity13");
					weatherLauchOut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent intent = PendingIntent.getActivity(context, 12, weatherLauchOut, 0);
					remoteViews.setOnClickPendingIntent(R.id.wIcon, intent);
				}
				
			}else{
				//已安装天气应用
				weatherLauchOut = new Intent(context, WeatherMainActivity.class);
				weatherLauchOut.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
				weatherLauchOut.putExtra("fromWhichWidget", 0);//从哪个Widget过来
				weatherLauchOut.setAction("action_weather_" + System.currentTimeMillis());
				weatherLauchOut.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent intent = PendingIntent.getActivity(context, 13, weatherLauchOut, 0);
				remoteViews.setOnClickPendingIntent(R.id.wIcon, intent);
			}
			// The card icon gets a click target only when an event was found; it opens that
			// event's detail by id.
			if (null != nearestEvent) {// 有事件呈现,设置点击事件
				Intent cardLauche = new Intent(context, TaskDetailNewVisionActivity.class);
				cardLauche.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
				cardLauche.putExtra("dataId", nearestEvent.id);
				cardLauche.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				cardLauche.setAction("widgte_eather_" + System.currentTimeMillis());
				PendingIntent pendingCard = PendingIntent.getActivity(context, 0, cardLauche, 0);
				remoteViews.setOnClickPendingIntent(R.id.cardIcon, pendingCard);
			}
			// The ocIcon shortcut opens the same tab 1, child 3 of the main activity, under its
			// own request code 4.
			Intent oc_intent = new Intent(context, TimeMasterActivity.class);
			oc_intent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
			oc_intent.putExtra("currentTabPosition", 1);
			oc_intent.putExtra("currentChildPosition", 3);
			oc_intent.setAction("MainTabActivity13");
			oc_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent oc_pi = PendingIntent.getActivity(context, 4, oc_intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.ocIcon, oc_pi);
			Intent q_note = new Intent(context, AddRichNoteActivity.class);
			q_note.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
			q_note.setAction("idgte_weath_" + System.currentTimeMillis());
			PendingIntent qn_pn = PendingIntent.getActivity(context, 0, q_note, 0);
			remoteViews.setOnClickPendingIntent(R.id.qd_note, qn_pn);

			Intent q_plan = new Intent(context, AddTaskActivity.class);
			q_plan.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
			q_plan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			q_plan.setAction("widgte_weather_" + System.currentTimeMillis());
			PendingIntent qp_pp = PendingIntent.getActivity(context, 0, q_plan, 0);
			remoteViews.setOnClickPendingIntent(R.id.qd_plan, qp_pp);

			// 添加一个待办
			Intent i_add = new Intent(context, AddEditTodoActivity.class);
			i_add.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
			i_add.putExtra("sub_catid", 4001);
			i_add.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i_add.setAction("weather" + System.currentTimeMillis());
			PendingIntent p_add = PendingIntent.getActivity(context, 0, i_add, 0);
			remoteViews.setOnClickPendingIntent(R.id.qd_todo, p_add);

			// 拍照
			Intent i_camera = new Intent(context, DealImageActivity.class);
			i_camera.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
			i_camera.putExtra("actionType", 1);
			i_camera.putExtra("isFromFastAdd", true);
			i_camera.putExtra("isWidgetAdd", true);
			i_camera.putExtra("sub_catId", 1000);
			i_camera.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i_camera.setAction("weather_camera" + System.currentTimeMillis());
			PendingIntent p_camera = PendingIntent.getActivity(context, 0, i_camera, 0);
			remoteViews.setOnClickPendingIntent(R.id.qd_camera, p_camera);

			// 搜索
			Intent i_search = new Intent(context, SearchAllDataActivity.class);
			i_search.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
			i_search.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i_search.setAction("weather_search" + System.currentTimeMillis());
			PendingIntent p_search = PendingIntent.getActivity(context, 0, i_search, 0);
			remoteViews.setOnClickPendingIntent(R.id.qd_search, p_search);

			// A failed update is logged and the loop continues with the next widget id.
			try {
				appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
