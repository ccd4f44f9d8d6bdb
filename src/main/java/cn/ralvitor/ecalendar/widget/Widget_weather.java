/*
 * An app widget that shows today's date, a clock, weather for the city stored in AppPreferences
 * and the earliest of today's calendar events. onReceive sorts broadcasts by action, and most
 * branches call refreshWeather, which starts a WeatherUpdateThread with two flags. A repeating
 * ten-second alarm carrying checkAction drives a check. That check refreshes fully on a new day,
 * refetches weather when the city key changes or three hours pass, and otherwise redraws when the
 * minute changes. The state lives in static fields such as weatherData, currentTask and the
 * lastUpdate values, so it is shared by every provider instance that handles a broadcast.
 * updateTime, updateTaskInfo and loadWeather fill weatherData, and updateWidgets turns it into
 * RemoteViews for every placed widget.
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
import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.common.AppPreferences;
import cn.ralvitor.ecalendar.common.DateCalculator;
import cn.ralvitor.ecalendar.common.LunarUtils;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.data.WeatherApi;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconProvider;
import cn.ralvitor.ecalendar.widget.data.WidgetWeatherData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Widget_weather extends AppWidgetProvider{
    /**
     * Set at the top of onReceive; updateTaskInfo, loadWeather and updateWidgets read this field
     * rather than a parameter, so onReceive must run first on each instance.
     */
    Context context;
    RemoteViews remoteViews;
    SettingsManager settingsManager;// 设置参数
    /**
     * Day-level stamp format; comparing two of these strings is how the check branch detects that
     * the date has rolled over.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    PowerManager powerManager = null;

    private static int currentYear = 2012;
    // widget显示内容
    private static CalendarEvent currentTask;
    /**
     * One shared snapshot for all widget ids; every writer updates it field by field and
     * updateWidgets reads it as a whole.
     */
    static WidgetWeatherData weatherData = new WidgetWeatherData();
    /**
     * Holds the last refresh day as yyyy-MM-dd; empty until the first refresh, so the first check
     * tick always counts as a new day.
     */
    static String lastUpdateDate = "";
    /**
     * Holds the last redraw minute as HH:mm, compared on each check tick to redraw the clock about
     * once a minute.
     */
    static String lastUpdateTime = "";
    /**
     * Wall-clock time of the last three-hour refetch; starting at 0 makes the first check on a day
     * with the date already stamped refetch at once.
     */
    static long lastUpdateMillis = 0;
    /**
     * Action of the repeating alarm; setAlarm and cancelAlarm both build their PendingIntent from
     * it so the cancel matches the scheduled one.
     */
    public String checkAction = "im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK";//检查更新的action

    @Override
    public void onReceive(Context _context, Intent intent) {
        context = _context;
        String action = intent.getAction();

        // Deletion removes the per-widget key that updateWidgets writes for that id.
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            int widgetId = Integer.valueOf(intent.getExtras().get("appWidgetId")
                    .toString());
            //由于都是静态变量，那么widget中的参数都要加个id,在删除时，删除掉这些参数
            if(settingsManager == null)
                settingsManager = SettingsManager.getInstance(context);
            settingsManager.remove("widget" + widgetId);
        } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
            // Disabled arrives when the last widget goes away, so the polling alarm is stopped.
            cancelAlarm(context);

        } else {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, Widget_weather.class);

            // A system update request does a full refresh, stamps the day so the next check does
            // not repeat it, and starts polling.
            if(action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)){
                refreshWeather(true,true);
                lastUpdateDate = dateFormat.format(new Date());
                setAlarm(context);
            }else if (action.equals("android.intent.action.DATE_CHANGED")
                    || action.equals("im.ecloud.ecalendar_CC_ETOUC_CALENDAR_WIDGET_UPDATE")
                    || action.equals("im.ecloud.ecalendar_weather_change_unit")
                    || action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
                    || action.equals("android.intent.action.TIME_SET")
                    || action.equals("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGET_SCREEN_ON")) {
                // Date, time, unit, sync and screen-on broadcasts redraw everything but leave the
                // alarm as it is.
                refreshWeather(true,true);
                lastUpdateDate = dateFormat.format(new Date());
            } else if (action.equals("android.intent.action.USER_PRESENT")
                    || action.equals("android.intent.action.PHONE_STATE")//来电格式时
                    || action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE")) {
                // Unlock and phone state restart the alarm by cancelling and setting it, which
                // also lines it up again with the next ten-second boundary.
                refreshWeather(true, true);
                cancelAlarm(context);
                setAlarm(context);
                lastUpdateDate = dateFormat.format(new Date());
            } else if (action.equals("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGETNOTE4X2_STARDIALOG")){
                refreshWeather(true, true);
                lastUpdateDate = dateFormat.format(new Date());
                if (settingsManager == null)
                    settingsManager = SettingsManager.getInstance(context);
                if(settingsManager.shouldShowWidgetDialog()){
                    Intent _intent = new Intent(context, WidgetDialog.class);
                    // A timestamped action makes each launch intent differ from earlier ones.
                    _intent.setAction("widgetdialog" + System.currentTimeMillis());
                    _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(_intent);
                }

            } else if (action.equals("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGET_SCREEN_OFF")) {
                // Screen off stops polling; it resumes only when a branch above calls setAlarm
                // again.
                cancelAlarm(context);

            }else if(action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE") || action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED")){
                // Weather or location changed elsewhere, so only weather is reloaded (isUpdateTime
                // false) with handler messages on.
                refreshWeather(false,true);
            }else if(action.equals(checkAction)) {
                if(powerManager == null)
                    powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                // With the screen off the tick cancels the alarm and returns before
                // super.onReceive, so nothing is redrawn.
                if(!powerManager.isScreenOn()){
                    cancelAlarm(context);
                    return;
                }
                // Only one of the three branches below runs per tick, in priority order: new day,
                // then city or staleness, then minute change.
                String checkDate = dateFormat.format(System.currentTimeMillis());
                if(!lastUpdateDate.equals(checkDate)){
                    lastUpdateDate = checkDate;
                    refreshWeather(true,true);
                }else if(!AppPreferences.getInstance(context)
                        .getCityKey().equals(weatherData.cityKey) || System.currentTimeMillis() - lastUpdateMillis > 10800000) {//城市id改变或超过三个小时需重新从服务器获取天气
                    lastUpdateMillis = System.currentTimeMillis();
                    refreshWeather(false, true);
                }else if(!lastUpdateTime.equals(timeFormat.format(System.currentTimeMillis()))) {
                  //每一分钟刷新一下，主要是更新时间
                    lastUpdateTime = timeFormat.format(System.currentTimeMillis());
                    // Passes false for both flags; the minute redraw relies on the thread, since
                    // the clock fields are filled by updateTime.
                    refreshWeather(false,false);
                }
            }
        }
        // Lets AppWidgetProvider dispatch the standard actions to its callbacks after the custom
        // handling.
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

    private void setAlarm(Context context){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(checkAction);
        // Request code 0 and no flags; cancelAlarm rebuilds this exact intent to find it.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0,
                intent, 0);
        //每10秒后执行一次，一直重复，
        long interval = 10000;
        // Aligns the first tick to the next multiple of ten seconds on the wall clock while
        // scheduling on elapsed time. Example: currentTimeMillis ending in 23400 gives 23400 %
        // 10000 = 3400, so the first tick is 6600 ms away, at …30000.
        long triggerTime = SystemClock.elapsedRealtime()
                + (interval - System.currentTimeMillis() % interval);
        // ELAPSED_REALTIME does not wake a sleeping device, and on newer platforms repeating
        // alarms may be batched, so ticks can drift.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                triggerTime, interval, pending);
    }

    private void cancelAlarm(Context context) {
        //在AlarmManager中，PendingIntent和Intent一一对应，匹配的依据是Intent.filterEquals(Intent)，即Action、Data(URL)、Type、Component、Categories全相等，而Extra无要求。
        // 此处取消的不需要传入Extra。
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(checkAction);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0,
                intent, 0);
        // Cancelling the PendingIntent stops every later tick.
        alarmManager.cancel(pending);
    }

    /**
     * Fills hour, minute and timeType (0 for 24-hour, 1 for AM, 2 for PM) from the device's
     * 24-hour setting.
     */
    public final synchronized void updateTime() { //更新时间
        Calendar nowtime = Calendar.getInstance();
        int hour = nowtime.get(Calendar.HOUR_OF_DAY);
        int minute = nowtime.get(Calendar.MINUTE);
        // 根据系统时间设置来判断
        if (DateFormat.is24HourFormat(ApplicationManager.appContext)) {
            weatherData.timeType = 0;
            weatherData.hour = hour;
        } else {
            // Under 12-hour format, hours 0–11 are AM and 12–23 are PM.
            if (hour < 12)
                weatherData.timeType = 1;
            else
                weatherData.timeType = 2;
            // Hours up to 12 stay as they are and later ones wrap: 15 becomes 3 with PM, 12 stays
            // 12 with PM, and 0 stays 0 with AM.
            if (hour < 13)
                weatherData.hour = hour;
            else
                weatherData.hour = hour % 12;
        }
        weatherData.minute = minute;

    }

    /**
     * Fills the date fields and taskDesc by scanning events for today, skipping hidden ones, and
     * picking the one with the smallest nextTimeMillis.
     */
    public final synchronized void updateTaskInfo() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DAY_OF_MONTH);

        weatherData.year = year;
        // Calendar months start at 0, so one is added to store 1–12.
        weatherData.month = month + 1;
        weatherData.day = date;
        currentYear = year;

        WidgetWeatherData data = weatherData;
        new DateCalculator();
        ArrayList<CalendarEvent> list = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH) + 1;
        int todayDate = today.get(Calendar.DAY_OF_MONTH);
        EventDbHelper.getInstance(context);
        // Two hidden-category sets, one from the event database and one from settings, both
        // matched by key in the filter below.
        SparseIntArray dbHiddenCatIds = EventDbHelper.getHiddenCatIds();
        SparseIntArray settingsHiddenCatIds = SettingsManager.getInstance(context).getHiddenCatIds();
        int[] todayArray = CalendarUtils.getToday();
        // The cursor is read by column index, so the query's column order is fixed by these
        // getters: 0 id, 2 title, 4 category, 7–9 date, 10–11 time, 20 line type.
        Cursor cursor = EventDbHelper.queryEvents(-9);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int lineType = cursor.getInt(20);
                // Skips rows with line type 5001, 5017 or 5018, and any row whose category (column 4)
                // is a key in either the database or the settings hidden set.
                if (lineType != 5001 && lineType != 5017 && lineType != 5018
                        && dbHiddenCatIds.indexOfKey(cursor.getInt(4)) < 0
                        && settingsHiddenCatIds.indexOfKey(cursor.getInt(4)) < 0) {
                    CalendarEvent event = new CalendarEvent();
                    event.id = cursor.getInt(0);
                    event.sid = cursor.getString(1);
                    event.title = cursor.getString(2);
                    event.note = cursor.getString(3);
                    event.syncFlag = cursor.getInt(4);
                    event.calendarType = cursor.getInt(6);
                    event.year = cursor.getInt(7);
                    event.month = cursor.getInt(8);
                    event.date = cursor.getInt(9);
                    event.hour = cursor.getInt(10);
                    event.minute = cursor.getInt(11);
                    event.timeSpan = cursor.getInt(12);
                    event.advance = cursor.getInt(13);
                    event.cycle = cursor.getInt(14);
                    event.cycleWeek = cursor.getInt(15);
                    event.status = cursor.getInt(16);
                    event.isRing = cursor.getInt(17);
                    event.isDone = cursor.getInt(18);
                    event.data = cursor.getString(19);
                    event.lineType = cursor.getInt(20);
                    // Only events whose stored year, month and day equal CalendarUtils.getToday
                    // are kept.
                    if (todayArray[0] == event.year && todayArray[1] == event.month && todayArray[2] == event.date) {
                        // For calendarType 1, LunarUtils gives the next date, read here as year
                        // next[1], month next[2] and day next[3]; the month is reduced by one for
                        // Calendar. Other events keep whatever nextTimeMillis CalendarEvent starts
                        // with.
                        if (event.calendarType == 1) {
                            int[] next = LunarUtils.calculateDate(true, todayYear, todayMonth, todayDate, false,
                                    event.year, event.month, event.date, 1, 0);
                            event.nextDate = next[3];
                            Calendar eventTime = Calendar.getInstance();
                            eventTime.set(next[1], next[2] - 1, next[3], event.hour, event.minute);
                            event.nextTimeMillis = eventTime.getTimeInMillis();
                        }
                        list.add(event);
                    }
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed even when the query returned no rows.
        if (cursor != null) {
            cursor.close();
        }
        // 取时间最早的事件
        CalendarEvent event = null;
        // Strict less-than keeps the first of several events that share the same nextTimeMillis.
        if (list.size() > 0) {
            if (list.size() == 1) {
                event = list.get(0);
            } else {
                long minTime = 999999999999999999L;
                event = list.get(0);
                for (CalendarEvent item : list) {
                    if (item.nextTimeMillis < minTime) {
                        minTime = item.nextTimeMillis;
                        event = item;
                    }
                }
            }
        }
        currentTask = event;
        // No event gives the no-schedule text, an event with an empty title shows its category
        // name from lineType, and any other event shows its title.
        data.taskDesc = event == null ? context.getResources().getString(R.string.widget_no_schedule_today)
                : TextUtils.isEmpty(currentTask.title) ? CalendarUtils.getCategoryName(currentTask.lineType) : currentTask.title;
    }

    /**
     * Receives codes from loadWeather: 1 before a server fetch, 2 after a fetch throws, 6 when no
     * city is set.
     */
    Handler handler = new WidgetWeatherHandler(this);

    /**
     * Stores the city, gets WeatherData from the server (isUpdateHandler true) or through
     * WeatherApi.loadWeather (false), and falls back to the cache if that throws. It then copies
     * today's forecast into weatherData.
     */
    public final synchronized void loadWeather(String cityName, String cityUrl,boolean isUpdateHandler) {
        WeatherData weatherMain = null;
        weatherData.cityName = cityName;
        // The city is written even when empty, so updateWidgets shows the click-to-refresh prompt
        // after a cleared city.
        weatherData.cityKey = cityUrl;

        if (!weatherData.cityName.equals("") && !weatherData.cityKey.equals("")) {
            try {
                // True fetches from the server. False reads through WeatherApi.loadWeather.
                if(isUpdateHandler) {
                    handler.sendEmptyMessage(1);
                    weatherMain = WeatherApi.refreshWeather(context, cityName, cityUrl);
                }else
                    weatherMain = WeatherApi.loadWeather(context, cityName, cityUrl);
            } catch (Exception e) {
                e.printStackTrace();
                if(isUpdateHandler)
                    handler.sendEmptyMessage(2);
                try {
                    // The cache read has its own try, so a second failure leaves weatherMain null.
                    weatherMain = WeatherApi.getCachedWeather(context, cityUrl);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            if(isUpdateHandler)
                handler.sendEmptyMessage(6);
        }

        // A blank WeatherData keeps the code below free of null checks on weatherMain.
        if (weatherMain == null) {
            weatherMain = new WeatherData();
        }

        if (weatherMain.forecasts.size() > 0) {
            // Today's day of month as a string without padding, such as "7", which extractDay must
            // return in the same form to match.
            String nowtime = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";
            // j starts at the list size to mean no entry for today; the first matching day wins.
            int j = weatherMain.forecasts.size();
            for (int i = 0; i < weatherMain.forecasts.size(); i++) {
                String currtime = CalendarUtils.extractDay(weatherMain.forecasts.get(i).date);
                if (currtime.equals(nowtime)) {
                    j = i;
                    break;
                }
            }
            if (j < weatherMain.forecasts.size()) {
                int time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                weatherData.weatherDesc = weatherMain.weatherDesc; //天气类型

                // Before 18:00 the day wind is shown, and from 18:00 on the night wind.
                if (time < 18)
                    weatherData.wind = weatherMain.forecasts.get(j).dayWindDirection + weatherMain.forecasts.get(j).dayWindPower;
                else
                    weatherData.wind = weatherMain.forecasts.get(j).nightWindDirection + weatherMain.forecasts.get(j).nightWindPower;

                weatherData.observeTime = CalendarUtils.formatUpdateTime(context, true, weatherMain.updateTime);
                // Both Celsius signs are stripped so updateWidgets can add its own unit or parse a
                // number. For example, "25℃" becomes "25".
                weatherData.lowTemp = weatherMain.forecasts.get(j).lowTemp.replace("°C", "").replace(
                        "℃", "");
                weatherData.highTemp = weatherMain.forecasts.get(j).highTemp.replace("°C", "").replace(
                        "℃", "");
                weatherData.realtimeTemp = weatherMain.currentTemp;
                try {
                    // A non-numeric icon code falls back to 44, the same code set by both branches
                    // below.
                    weatherData.iconCode = Integer.parseInt(weatherMain.iconCode);
                }catch (Exception e){
                    weatherData.iconCode = 44;
                }
            } else {
                // Forecasts exist but none for today, which shows the fetching message.
                // realtimeTemp and observeTime keep their previous values.
                weatherData.weatherDesc = context.getResources().getString(R.string.msgEFetching);
                weatherData.lowTemp = "";
                weatherData.highTemp = "";
                weatherData.wind = "";
                weatherData.weatherTip = "";
                weatherData.iconCode = 44;
            }
        } else {
            // With no forecasts at all, the failed message is shown and the temperatures and wind
            // are blanked.
            weatherData.weatherDesc = context.getResources().getString(R.string.msgEFailed);
            weatherData.lowTemp = "";
            weatherData.highTemp = "";
            weatherData.wind = "";
            weatherData.weatherTip = "";
            weatherData.iconCode = 44;
        }
    }

    static String lastWeatherHint = "";
    /**
     * Each call starts a new thread; synchronized covers only the start, so several threads can
     * run at once.
     */
    private synchronized void refreshWeather(boolean isUpdateTime,boolean isUpdateHandler){
        new WeatherUpdateThread(this,isUpdateTime,isUpdateHandler).start();
    }

    /**
     * Rebuilds the full RemoteViews, with texts, icon and four click targets, for every placed id
     * of this provider and pushes each one.
     */
    public final synchronized void updateWidgets(Context context) {
        if(settingsManager == null)
            settingsManager = SettingsManager.getInstance(context);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget_weather.class));
        for (int i = 0; i < appWidgetIds.length; i++) {
            // BUILD THE ACTION

            remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.widget_weather);
            settingsManager.getValue("widget" + appWidgetIds[i]);
            remoteViews.setImageViewResource(R.id.beijing, R.drawable.desktop_widget_bei_day);
            // Writes the per-widget key that the deletion branch of onReceive removes.
            settingsManager.putValue("widget" + appWidgetIds[i], "125");
            //显示任务描述
            remoteViews.setTextViewText(R.id.widget_weather_task_desc, weatherData.taskDesc);
            //显示日期
            remoteViews.setTextViewText(R.id.widget_weather_date,CalendarUtils.formatDate(this.context, true, true, true, weatherData.year, weatherData.month, weatherData.day));
            //显示时间
            StringBuilder sb = new StringBuilder();
            // Pads to two digits by tens and units: hour 9 and minute 5 give "09:05".
            sb.append(weatherData.hour / 10).append(weatherData.hour % 10).append(":")
                    .append(weatherData.minute / 10).append(weatherData.minute % 10);
            remoteViews.setTextViewText(R.id.widget_weather_time, sb.toString());
             //显示AM PM 标志-12小时制的情况下才显示
            remoteViews.setTextViewText(R.id.widget_weather_timeType,(weatherData.timeType == 0)? ""
                        : ((weatherData.timeType == 1) ? "AM"
                        : "PM"));

            // The AM/PM label is hidden in 24-hour mode so the text takes no space.
            if(weatherData.timeType == 0){
                remoteViews.setViewVisibility(R.id.widget_weather_timeType, View.GONE);
            }else{
                remoteViews.setViewVisibility(R.id.widget_weather_timeType, View.VISIBLE);
            }

            if (!weatherData.cityName.equals("") && !weatherData.cityKey.equals("")) {//有数据
                //显示城市
                remoteViews.setTextViewText(R.id.widget_weather_city,weatherData.cityName);
                // Unit 0 shows Celsius with the stripped values as stored; any other value
                // converts to Fahrenheit.
                int degreeUnits= AppPreferences.getInstance(context).getTemperatureUnit();
                remoteViews.setTextViewText(R.id.widget_weather_type,weatherData.weatherDesc);//天气，如晴天
                if(degreeUnits == 0) {//摄氏度
                    remoteViews.setTextViewText(R.id.widget_weather_temperature,weatherData.highTemp + "℃/" + weatherData.lowTemp + "℃");
                }else
                {//华氏度
                    // Float.MAX_VALUE survives a failed parse and fails the under-10000 test, so
                    // an empty or non-numeric value shows "N/A". For example, highTemp "" and
                    // lowTemp "18" give "N/A/" followed by the converted 18 and ℉.
                    float high = Float.MAX_VALUE, low = Float.MAX_VALUE;
                    try {
                        high = Float.parseFloat(weatherData.highTemp);
                    } catch (Exception e) {
                    }
                    try {
                        low = Float.parseFloat(weatherData.lowTemp);
                    } catch (Exception e) {
                    }

                    String change = ((high < 10000) ? (CalendarUtils.celsiusToFahrenheit(high) + "℉/")
                            : "N/A/")

                            + ((low < 10000) ? (CalendarUtils.celsiusToFahrenheit(low) + "℉")
                            : "N/A");
                    remoteViews.setTextViewText(R.id.widget_weather_temperature,change);
                }
                WeatherIconProvider instance = WeatherIconProvider.getInstance();
                // The icon is looked up by the decimal string of iconCode.
                remoteViews.setImageViewResource(R.id.widget_weather_icon,instance.getIconRes("" + weatherData.iconCode));

            } else {
                // Without a city, only the prompt is set; the other weather views keep their
                // layout defaults because a new RemoteViews is built on every pass.
                remoteViews.setTextViewText(R.id.widget_weather_city, ApplicationManager.appContext.getString(R.string.click_refresh));
            }
            String packageName = "mobi.infolife.ezweather";
            // The launch intent is null when the package named above is not installed, which
            // selects the branch below.
            Intent weatherAppIntent = this.context.getPackageManager().getLaunchIntentForPackage(packageName);//昊坡天气
            String cityUrl= AppPreferences.getInstance(ApplicationManager.appContext).getCityKey();
            boolean showCity = cityUrl != null && !"".equals(cityUrl);

            if(weatherAppIntent == null){//若用户没安装昊坡天气
                //判断隐藏的逻辑
                String country = CalendarUtils.getCountryCode(this.context.getApplicationContext());
                boolean enableHupoWeather = false;
                // enableHupoWeather needs a non-empty country code other than "CN", no hide flag
                // in settings and, for the splash target, a saved city key.
                if(!TextUtils.isEmpty(country) && !"CN".equals(country)){
                    enableHupoWeather = true;
                }else{
                    enableHupoWeather = false;
                }
                enableHupoWeather = enableHupoWeather && !SettingsManager.getInstance(this.context.getApplicationContext()).isHupoWeatherHidden();
                if(enableHupoWeather && showCity) {//跳转到昊坡天气app
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
                    intent.putExtra("currentTabPosition", 1);
                    intent.putExtra("currentChildPosition", 3);
                    intent.putExtra("hupoapp", true);
                    intent.setAction("MainTabActivity13");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Each click target uses its own request code (12, 2, 13, 0, 4), so their
                    // PendingIntents stay separate.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 12, intent, 0);
                    remoteViews.setOnClickPendingIntent(R.id.widget_weather_content,
                            pendingIntent);
                }else{
                    Intent weatherIntent = new Intent(context, WeatherMainActivity.class);
                    weatherIntent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
                    weatherIntent.putExtra("fromWhichWidget", 0);
                    // The timestamped action keeps this intent from matching an older
                    // PendingIntent whose extras would otherwise be reused under flags 0.
                    weatherIntent.setAction("action_weather_" + System.currentTimeMillis());
                    weatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent weatherPendingIntent = PendingIntent.getActivity(context, 2, weatherIntent, 0);
                    remoteViews.setOnClickPendingIntent(R.id.widget_weather_content,weatherPendingIntent);
                }
            }else{
                Intent weatherIntent = new Intent(context, WeatherMainActivity.class);
                weatherIntent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
                weatherIntent.putExtra("fromWhichWidget", 0);
                weatherIntent.setAction("action_weather_" + System.currentTimeMillis());
                weatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent weatherPendingIntent = PendingIntent.getActivity(context, 13, weatherIntent, 0);
                remoteViews.setOnClickPendingIntent(R.id.widget_weather_content,weatherPendingIntent);
            }
            // 点击显示任务的详情，没有任务时添加任务
            Intent taskIntent = new Intent();
            // Only a current task with an id above 0 opens its detail screen; otherwise the tap
            // opens the add-task screen.
            if(currentTask!=null&&currentTask.id>0){
                taskIntent.setClass(context, TaskDetailNewVisionActivity.class);
                taskIntent.putExtra("dataId",currentTask.id);
            }else {
                taskIntent.setClass(context, AddTaskActivity.class);
            }
            taskIntent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());

            taskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT replaces the extras, such as dataId, of a matching earlier
            // PendingIntent, so the tap follows the current task.
            PendingIntent taskPendingIntent = PendingIntent.getActivity(context, 0, taskIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.widget_weather_task_desc,
                    taskPendingIntent);

            //点击时间打开主界面
            Intent mainIntent = new Intent(context, SplashActivity.class);
            mainIntent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
            mainIntent.putExtra("currentTabPosition", 1);
            mainIntent.putExtra("currentChildPosition", 3);
            mainIntent.setAction("MainTabActivity13");
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 4, mainIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_weather_time,mainPendingIntent);
            //插入一条任务点击事件
            Intent addTaskIntent = new Intent(context, AddTaskActivity.class);
            addTaskIntent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
            addTaskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            addTaskIntent.setAction("widgte_weather_" + System.currentTimeMillis());
            // Shares request code 0 with the task intent, but a different action and component
            // keep the two PendingIntents apart.
            PendingIntent addTaskPendingIntent = PendingIntent.getActivity(context, 0, addTaskIntent,0);
            remoteViews.setOnClickPendingIntent(R.id.widget_weather_addTask_desc,addTaskPendingIntent);
            // Errors are printed per id, so one failed update does not stop the loop over the
            // remaining widgets.
            try {
                appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
            }catch (NullPointerException n){
                n.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
