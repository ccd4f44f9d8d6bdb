/*
 * Drives a home-screen month agenda widget. It keeps a selected year and month in AppSettings and
 * redraws every placed instance with a background chosen from that instance's stored style string.
 * Each redraw also binds a list adapter served by MyDay4x4Service and wires buttons for month
 * paging, search and quick add. Updates and most broadcasts reset the widget to the current month,
 * while the next and last broadcasts step from the stored month. All redraws go through
 * updateMonthWidgets, which saves the year and month before drawing, so paging always starts from
 * the month last drawn. Item-click broadcasts open a festival, task or system calendar detail
 * screen, and system events are looked up by row position in the static sysCalendarEvents list.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.search.SearchAllDataActivity;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.SystemDetailNewVisionActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class MyDay4x4Provider extends AppWidgetProvider {
	/**
	 * Broadcast action sent by the month_forward button; onReceive moves the stored month one step
	 * later.
	 */
	public static String actionNext = "im.ecloud.ecalendar_com.example.android.weatherlistwidget.CLICK.NEXT";
	/**
	 * Broadcast action sent by the month_back button; onReceive moves one month earlier, but never
	 * before the current month.
	 */
	public static String actionLast = "im.ecloud.ecalendar_com.example.android.weatherlistwidget.CLICK.LAST";
	/**
	 * Action of the list's click template; the clicked row's extras are read in the
	 * actionClickItem branch of onReceive.
	 */
	public static String actionClickItem = "im.ecloud.ecalendar_com.example.android.weatherlistwidget.CLICKITEM";
	public static String actionDialog = "im.ecloud.ecalendar_com.example.android.weatherlistwidget.DIALOG";
	/**
	 * Holds the RemoteViews last built by updateMonthWidgets; each instance gets a freshly built
	 * one.
	 */
	RemoteViews views;
	/**
	 * Fetched lazily with the application context inside updateMonthWidgets.
	 */
	SettingsManager dataManager;
	/**
	 * Static, so it is shared across provider instances. Item clicks index it with the row's
	 * "position" extra, and it is only read in this class.
	 */
	public static ArrayList<SystemCalendarEvent> sysCalendarEvents = new ArrayList<SystemCalendarEvent>();
	/**
	 * Created lazily; every path null-checks it before use, because the callbacks can arrive in
	 * any order.
	 */
	AppSettings settings;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Calendar calendar = Calendar.getInstance();
		// Each pass redraws every placed instance with the current month, not only
		// appWidgetIds[i]. With n ids, the same full redraw therefore runs n times.
		for (int i = 0; i < appWidgetIds.length; i++) {
			Calendar curCal = Calendar.getInstance();
			int year = curCal.get(Calendar.YEAR);
			int month = curCal.get(Calendar.MONTH) + 1;
			updateMonthWidgets(context, year, month);
		}
		if (settings == null)
			settings = AppSettings.getInstance(context);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// On deletion, the instance's style entry under "widget" plus its id is dropped so it does
		// not linger in settings.
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			Bundle extras = intent.getExtras();
			// The id is read as an Object, turned into a String and parsed back to an int.
			int appWidgetId = Integer.valueOf(extras.get(AppWidgetManager.EXTRA_APPWIDGET_ID).toString());
			if (settings == null)
				settings = AppSettings.getInstance(context);
			settings.remove("widget" + appWidgetId);

		} else {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName thisAppWidget = new ComponentName(context, MyDay4x4Provider.class);
			if (action.equals(Intent.ACTION_USER_PRESENT)) {
				int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(
						new ComponentName(context, MyDay4x4Provider.class));
				// With no instances placed there is nothing to redraw, so the handler returns
				// before calling super.
				if (appWidgetIds.length <= 0) {
					return;
				}
				Calendar cur = Calendar.getInstance();
				int selectedYear = cur.get(Calendar.YEAR);
				int selectedMonth = cur.get(Calendar.MONTH) + 1;
				updateMonthWidgets(context, selectedYear, selectedMonth);
				if (settings == null)
					settings = AppSettings.getInstance(context);
			} else if (action.equals(actionNext)) {
				if (settings == null)
					settings = AppSettings.getInstance(context);
				int selectedYear = settings.getYear();
				int selectedMonth = settings.getMonth();
				Calendar cal = Calendar.getInstance();
				// Day 10 keeps the month step from rolling over a short month. Example: stored
				// month 12 gives index 11; adding one gives index 0 of the next year, so year plus
				// one and month 1 are drawn.
				cal.set(selectedYear, selectedMonth - 1, 10);
				cal.add(Calendar.MONTH, 1);
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH) + 1;
				updateMonthWidgets(context, year, month);
			} else if (action.equals(actionLast)) {
				if (settings == null)
					settings = AppSettings.getInstance(context);
				int selectedYear = settings.getYear();
				int selectedMonth = settings.getMonth();
				Calendar cur = Calendar.getInstance();
				int currentYear = cur.get(Calendar.YEAR);
				// This stays zero-based, like myMonth below, so the comparison on the next lines
				// is consistent.
				int currentMonth = cur.get(Calendar.MONTH);
				Calendar cal = Calendar.getInstance();
				cal.set(selectedYear, selectedMonth - 1, 10);
				cal.add(Calendar.MONTH, -1);
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH) + 1;
				int myYear = cal.get(Calendar.YEAR);
				int myMonth = cal.get(Calendar.MONTH);
				// Paging back stops at the current month. Example: with the current index 4, a
				// stored month 5 gives previous index 3, which is below 4, so only a toast shows.
				// A stored month 6 gives index 4, so month 5 is drawn.
				if (myYear < currentYear || (myYear == currentYear && myMonth < currentMonth)) {
					CalendarUtils.showToast(context, context.getString(R.string.has_arrived_at_the_earliest_time));
				} else {
					updateMonthWidgets(context, year, month);
				}
			} else if (action.equals("im.ecloud.ecalendar_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE")
					|| action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FESTIVAL_TASK_HAS_CHANGED")
					|| action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")
					|| action.equals("android.intent.action.DATE_CHANGED")
					|| action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_TimeChanged")
					|| action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED")
					|| action.equals("android.intent.action.PHONE_STATE")
					|| action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE")
					|| action.equals("android.intent.action.TIME_SET")
					|| action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
					|| action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED")
					|| action.equals("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGET_SCREEN_ON")) {
				Calendar curCal = Calendar.getInstance();
				int year = curCal.get(Calendar.YEAR);
				int month = curCal.get(Calendar.MONTH) + 1;
				updateMonthWidgets(context, year, month);
			} else if (action.equals(actionDialog)) {
				Calendar curCal = Calendar.getInstance();
				int year = curCal.get(Calendar.YEAR);
				int month = curCal.get(Calendar.MONTH) + 1;
				updateMonthWidgets(context, year, month);
				if (settings == null)
					settings = AppSettings.getInstance(context);
				// The dialog opens only when settings allow it. The timestamped action makes each
				// launch intent distinct, and NEW_TASK is needed because a receiver context has no
				// task.
				if (settings.isShowDialog()) {
					Intent i = new Intent(context, WidgetDialog.class);
					i.setAction("widgetdialog" + System.currentTimeMillis());
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			} else if (action.equals(actionClickItem)) {
				// Only type 1 is handled; any other type, or a missing one, does nothing.
				int clickType = intent.getIntExtra("type", -1);
				switch (clickType) {
				case 1:
					// A lineType of 2 opens a festival in TimeMasterActivity, while 3 and 8 open a
					// task detail screen. The default of -100 and any other value do nothing.
					int clickItemType = intent.getIntExtra("lineType", -100);
					switch (clickItemType) {
					case -100:
						break;
					case 2:
						int festivalId = intent.getIntExtra("dataId", 0);
						Intent festivalIntent = new Intent(context, TimeMasterActivity.class);
						festivalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						festivalIntent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
						festivalIntent.putExtra("dataId", festivalId);
						festivalIntent.putExtra("openFestivalFromWidget", true);
						context.startActivity(festivalIntent);
						break;
					case 3:
					case 8:
						int taskId = intent.getIntExtra("dataId", -100);
						Intent goTask = null;
						boolean isSysCalendar = intent.getBooleanExtra("isSysCalendar", false);
						// System calendar rows are looked up in sysCalendarEvents by position. The
						// selected event is also stored in StoragePaths.selectedSystemEvent, and
						// its fields are copied into extras.
						if (isSysCalendar) {
							goTask = new Intent(context, SystemDetailNewVisionActivity.class);
							int position = intent.getIntExtra("position", -1);
							// If position is not below the list size, the switch breaks and no
							// screen opens.
							if (sysCalendarEvents.size() > position) {
								StoragePaths.selectedSystemEvent = sysCalendarEvents.get(position);
								goTask.putExtra("startMillis", sysCalendarEvents.get(position).startMillis);
								goTask.putExtra("id", sysCalendarEvents.get(position).id);
								goTask.putExtra("color", sysCalendarEvents.get(position).color);
								goTask.putExtra("endMillis", sysCalendarEvents.get(position).endMillis);
								goTask.putExtra("hasAlarm", sysCalendarEvents.get(position).hasAlarm);
								goTask.putExtra("calendarId", sysCalendarEvents.get(position).calendarId);
								goTask.putExtra("dtStart", sysCalendarEvents.get(position).dtStart);
							} else {
								break;
							}
						} else {
							goTask = new Intent(context, TaskDetailNewVisionActivity.class);
						}
						// These extras and the flag are set for both the system and the app task
						// targets.
						goTask.putExtra("dataId", taskId);
						goTask.putExtra("isSysCalendar", isSysCalendar);
						goTask.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						goTask.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
						context.startActivity(goTask);
						break;
					}
					// Leaves the outer switch after the inner lineType switch has run.
					break;
				}
			}
		}
		// The base class turns standard widget broadcasts into onUpdate, onDeleted, onEnabled and
		// the like. The update broadcast matches none of the branches above and reaches onUpdate
		// through this call.
		super.onReceive(context, intent);
	}

	/**
	 * This and the next two overrides only pass the call to the base class.
	 */
	@Override
	public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
		super.onRestored(context, oldWidgetIds, newWidgetIds);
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
	 * Redraws every instance of this provider for the given year and month (month is 1 to 12). It
	 * is synchronized on this provider object, and it is the only place that changes what the
	 * widget shows.
	 */
	private synchronized void updateMonthWidgets(Context context, int selectedYear, int selectedMonth) {
		if (settings == null)
			settings = AppSettings.getInstance(context);
		// The month is saved before drawing so the next and last handlers read back the month now
		// shown.
		settings.setYearMonth(selectedYear, selectedMonth);
		if (dataManager == null)
			dataManager = SettingsManager.getInstance(ApplicationManager.appContext);
		// A RemoteViews is built here, and a fresh one for each instance in the loop.
		views = new RemoteViews(context.getPackageName(), R.layout.my_day_widget_4x4_layout);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyDay4x4Provider.class));
		for (int i = 0; i < appWidgetIds.length; i++) {
			views = new RemoteViews(context.getPackageName(), R.layout.my_day_widget_4x4_layout);
			// The style string is a one-character colour code followed by an alpha value of 0 to
			// 255 in decimal, scaled here to a percentage.
			String values = settings.getString("widget" + appWidgetIds[i]);
			if (!TextUtils.isEmpty(values)) {
				String colorNum = values.substring(0, 1);
				String alphaNum = "";
				if (values.length() > 1) {
					alphaNum = values.substring(1, values.length());
				}
				// 30 stays when parsing fails. A one-character string, for example, leaves
				// alphaNum empty, and Integer.valueOf throws.
				int alpha100 = 30;
				try {
					// Integer math truncates the result. Example: "125" gives colour "1" and alpha
					// 25, and 25*100/255 is 9, which selects wight_bg_blue_5. "0255" gives 100,
					// which falls to the black else branch.
					alpha100 = Integer.valueOf(alphaNum) * 100 / 255;
				} catch (Exception e) {
				}

				// The bands cover 1 to 14, then each run of ten (15 to 24, 25 to 34, and so on).
				// Values of 95 and above, and negative values, reach the final else. Colour codes
				// other than "0" and "1" set no background.
				if (colorNum.equals("0")) {
					// Alpha 0 comes only from raw values 0 to 2, since 3*100/255 is 1.
					if (alpha100 == 0) {
						views.setImageViewResource(R.id.content, R.drawable.appwidget_bg_black);
						views.setImageViewResource(R.id.line, R.drawable.white_line);
					} else if (alpha100 > 0 && alpha100 < 15) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_black_5);
						views.setImageViewResource(R.id.line, R.drawable.appwidget_bg_black);
					} else if (14 < alpha100 && alpha100 < 25) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_black_10);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_black_5);
					} else if (24 < alpha100 && alpha100 < 35) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_black_20);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_black_10);
					} else if (34 < alpha100 && alpha100 < 45) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_black_30);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_black_20);
					} else if (44 < alpha100 && alpha100 < 55) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_black_40);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_black_30);
					} else if (54 < alpha100 && alpha100 < 65) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_black_50);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_black_40);
					} else if (64 < alpha100 && alpha100 < 75) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_black_60);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_black_50);
					} else if (74 < alpha100 && alpha100 < 85) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_black_70);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_black_60);
					} else if (84 < alpha100 && alpha100 < 95) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_black_80);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_black_70);
					} else {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_black_80);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_black_70);
					}
				} else if (colorNum.equals("1")) {
					if (alpha100 == 0) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_blue_black);
						views.setImageViewResource(R.id.line, R.drawable.white_line);
					} else if (alpha100 > 0 && alpha100 < 15) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_blue_5);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_blue_black);
					} else if (14 < alpha100 && alpha100 < 25) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_blue_10);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_blue_5);
					} else if (24 < alpha100 && alpha100 < 35) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_blue_20);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_blue_10);
					} else if (34 < alpha100 && alpha100 < 45) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_blue_30);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_blue_20);
					} else if (44 < alpha100 && alpha100 < 55) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_blue_40);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_blue_30);
					} else if (54 < alpha100 && alpha100 < 65) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_blue_50);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_blue_40);
					} else if (64 < alpha100 && alpha100 < 75) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_blue_60);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_blue_50);
					} else if (74 < alpha100 && alpha100 < 85) {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_blue_70);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_blue_60);
					} else {
						views.setImageViewResource(R.id.content, R.drawable.wight_bg_blue);
						views.setImageViewResource(R.id.line, R.drawable.wight_bg_blue_70);
					}
				}
			} else {
				// With no stored style, the instance gets the blue-black background and "125" is
				// saved. The next redraw then takes the parsed path and picks wight_bg_blue_5.
				views.setImageViewResource(R.id.content, R.drawable.wight_bg_blue_black);
				settings.putString("widget" + appWidgetIds[i], "125");
			}
			views.setTextViewText(R.id.day_widget_date, selectedYear + "." + CalendarUtils.formatMonth(selectedMonth));
			Intent crynaIntent = new Intent(context, MyDay4x4Service.class);
			crynaIntent.putExtra("year", selectedYear);
			crynaIntent.putExtra("month", selectedMonth);
			// The data URI is taken from the intent while it holds only year and month, so adapter
			// intents for different months compare as unequal. Intent equality ignores extras. The
			// widget id is added after toUri, so it is not part of the URI.
			crynaIntent.setData(Uri.parse(crynaIntent.toUri(Intent.URI_INTENT_SCHEME)));
			crynaIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			views.setRemoteAdapter(R.id.my_day_widgetlist, crynaIntent);
			views.setEmptyView(R.id.my_day_widgetlist, R.id.empty_view);

			Intent clickIntent = new Intent(context, MyDay4x4Provider.class);
			clickIntent.setAction(MyDay4x4Provider.actionClickItem);
			clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// Here the id is added before toUri, so each instance's click template carries
			// distinct data. The template itself uses request code 0 with FLAG_UPDATE_CURRENT.
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent clickPi = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The merged intent from a row click is handled by the actionClickItem branch of
			// onReceive.
			views.setPendingIntentTemplate(R.id.my_day_widgetlist, clickPi);

			final Intent fastAddTaskIntent = new Intent(context, AddTaskActivity.class);
			fastAddTaskIntent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
			fastAddTaskIntent.setAction("agenda widget fast add");
			final PendingIntent addTaskPendingIntent = PendingIntent.getActivity(context, 0, fastAddTaskIntent, 0);

			views.setOnClickPendingIntent(R.id.add, addTaskPendingIntent);

			final Intent searchIntent = new Intent(context, SearchAllDataActivity.class);
			searchIntent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
			searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The timestamped action makes each redraw create a new PendingIntent instead of
			// matching an existing one.
			searchIntent.setAction("weather_search" + System.currentTimeMillis());
			final PendingIntent sendIntent = PendingIntent.getActivity(context, 0, searchIntent, 0);
			views.setOnClickPendingIntent(R.id.search, sendIntent);

			// Despite the local names, month_back sends actionLast and month_forward sends
			// actionNext.
			final Intent intentNext = new Intent(actionLast);
			intentNext.setComponent(new ComponentName(context, MyDay4x4Provider.class));
			final PendingIntent pendingIntentNext = PendingIntent.getBroadcast(context, 0, intentNext, 0);
			views.setOnClickPendingIntent(R.id.month_back, pendingIntentNext);
			final Intent intentPrev = new Intent(actionNext);
			intentPrev.setComponent(new ComponentName(context, MyDay4x4Provider.class));
			final PendingIntent pendingIntentPrev = PendingIntent.getBroadcast(context, 0, intentPrev, 0);
			views.setOnClickPendingIntent(R.id.month_forward, pendingIntentPrev);
			// A failure for one instance is printed, and the loop moves on to the next instance.
			try {
				appWidgetManager.updateAppWidget(appWidgetIds[i], views);
				// This tells the list's factory to reload rows for the newly bound month.
				appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i], R.id.my_day_widgetlist);
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
