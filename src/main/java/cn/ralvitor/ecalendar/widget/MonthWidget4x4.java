/*
 * Renders a month-calendar home-screen widget with six rows of seven day cells and reacts to the
 * broadcasts that drive it. onReceive routes each action in one of four ways: it resets or steps
 * the displayed year and month stored in AppSettings, records a resized widget's pixel size, or
 * launches an activity, and then calls updateWidget for the affected ids. updateWidget loads the
 * month's DayBean list, pads it with leading blank cells for the configured week start and, when
 * that setting is on, attaches system calendar events to their days. initRemoteViews then draws
 * that list into a bitmap through MyMonthView, applies the stored background tint, wires click
 * intents for the 42 day cells and the header buttons, and pushes the RemoteViews to
 * AppWidgetManager.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.DayBean;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.CommonTool;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.search.SearchAllDataActivity;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.ui.month.MyMonthView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Instance fields carry state from onReceive through updateWidget into initRemoteViews within one
 * call chain; only dayList is static.
 */
public class MonthWidget4x4 extends AppWidgetProvider {
    /**
     * Cells of the displayed month in grid order, leading blanks first; updateWidget replaces it
     * and initRemoteViews reads it, and being static it is shared by every instance of this
     * provider.
     */
    private static ArrayList<DayBean> dayList = new ArrayList<DayBean>();
    /**
     * year, month and day hold today's date with a 1-based month, refreshed at the start of each
     * updateWidget.
     */
    private int year;
    private int month;
    private int day;
    private int today;
    Context context;
    AppSettings prefs;
    private RemoteViews remoteViews = null;
    /**
     * Year and 1-based month the widget shows, taken from AppSettings or defaulting to the current
     * month.
     */
    private int displayYear;
    private int displayMonth;
    CalendarDataLoader dataProvider;
    private CommonTool sysCalendarManager = null;
    /**
     * Rendered month grid; initRemoteViews draws a new one only while this is null, and onReceive
     * recycles and clears it before handling any action.
     */
    Bitmap monthBitmap;
    private SettingsManager settings;

    /**
     * Used only to post the delayed refresh after the main app is opened from the widget.
     */
    Handler refreshHandler = new RefreshHandler(this);
	
    @Override
    public void onReceive(Context _context, Intent intent) {
    	 // The application context goes into the field and is passed to updateWidget, while
    	 // _context is still used for preferences, display metrics and starting activities.
    	 context = _context.getApplicationContext();
        String action = intent.getAction();
        // Deleting an instance drops its stored background setting and writes 0 for year and
        // month, which updateWidget reads as no month chosen and replaces with the current month.
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            Object wid = intent.getExtras().get(
                    AppWidgetManager.EXTRA_APPWIDGET_ID);
            // The id extra is read as an Object and parsed through its string form.
            int widgetId = Integer.valueOf(wid.toString());
            if (prefs == null) {
                prefs = AppSettings.getInstance(_context);
            }
            prefs.remove("widget" + widgetId);
            prefs.setMonthWidgetDate(0,0);
        } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {

        }

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context,
                MonthWidget4x4.class));
        // Everything below runs only while at least one instance of this widget remains; with
        // none, super.onReceive is not reached either.
        if (ids.length > 0) {
        	// Dropping the bitmap and the cached PNG makes the next initRemoteViews redraw the
        	// grid instead of reusing an image of an earlier month.
        	if (monthBitmap != null) {
                monthBitmap.recycle();
                monthBitmap = null;
            }
            File fileWithinMyDir = new File(StoragePaths.cacheDir + "monthwidget.png");
            if (fileWithinMyDir.exists()) {
                fileWithinMyDir.delete();
            }
            if (action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
                // Widget options exist from API 16; on older releases this action causes no redraw
                // here.
                if (Build.VERSION.SDK_INT >= 16) {

                    Object wid = intent.getExtras().get(
                            AppWidgetManager.EXTRA_APPWIDGET_ID);
                    int widgetId = Integer.valueOf(wid.toString());
                    Bundle options = manager.getAppWidgetOptions(widgetId);
                    onAppWidgetOptionsChanged(_context, manager, widgetId,
                            options);

                    // The option sizes are in dp.
                    int Width = options
                            .getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
                    int Height = options
                            .getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
                    DisplayMetrics dm = _context.getResources()
                            .getDisplayMetrics();
                    if (prefs == null) {
                        prefs = AppSettings.getInstance(_context);
                    }
                    // Converts to pixels after subtracting 8 dp of width and 44 dp of height; a
                    // 320x400 dp maximum at density 2 stores 624x712 px, which initRemoteViews
                    // then prefers over its screen-based defaults.
                    prefs.setMonthWidgetSize((int) ((Width-8) * dm.density),
                            (int) ((Height-44) * dm.density));

                    // Only the resized instance is redrawn.
                    updateWidget(context, widgetId);

                }
            } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                for (int i = 0; i < ids.length; i++) {
                    updateWidget(context, ids[i]);
                }
            } else if (action
                    .equals("im.ecloud.ecalendar_MONTHWIDGET4x4.UPDATE")) {
                // The dialog is started before the redraw, and only if its preference is on.
                showWidgetDialog(context);
                for (int i = 0; i < ids.length; i++) {
                    updateWidget(context, ids[i]);
                }
            } else if (action
                    .equals("im.ecloud.ecalendar_CC_ETOUC_CALENDAR_WIDGET_UPDATE")
                    || action
                    .equals("im.ecloud.ecalendar_CC_ETOUCH_ECALENDAR_WIDGET_MONTH_UPDATE")
                    || action
                    .equals("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE")
                    || action
                    .equals("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
                    || action.equals(Intent.ACTION_DATE_CHANGED)
                    || action
                    .equals("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGET_SCREEN_ON")
                    || action.equals(Intent.ACTION_USER_PRESENT)
                    || action.equals("android.intent.action.PHONE_STATE")
                    || action
                    .equals("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_TimeChanged")) {
                if (prefs == null) {
                    prefs = AppSettings.getInstance(_context);
                }
                // Each of these actions snaps the widget back to the current month before
                // redrawing every instance, so a month reached with the arrows is replaced on date
                // change, unlock, time change or the other listed updates.
                Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH) + 1;
                prefs.setMonthWidgetDate(year,month);

                for (int i = 0; i < ids.length; i++) {
                    updateWidget(context, ids[i]);
                }
            } else if (action
                    .equals("im.ecloud.ecalendar_MONTHWIDGET4x4.LASTMONTH")) {
                if (prefs == null) {
                    prefs = AppSettings.getInstance(_context);
                }

                int cyear = prefs.getMonthWidgetYear();
                int cmonth = prefs.getMonthWidgetMonth();

                // Steps back one month with year rollover: month 1 of year Y becomes month 12 of
                // Y-1, any other month just decreases by one.
                if (cmonth == 1) {
                    cyear = cyear - 1;
                    cmonth = 12;
                } else {
                    cmonth = cmonth - 1;
                }
                prefs.setMonthWidgetDate(cyear,cmonth);

                for (int i = 0; i < ids.length; i++) {
                    updateWidget(context, ids[i]);
                }
            } else if (action
                    .equals("im.ecloud.ecalendar_MONTHWIDGET4x4.NEXTMONTH")) {
                if (prefs == null) {
                    prefs = AppSettings.getInstance(_context);
                }

                int cyear = prefs.getMonthWidgetYear();
                int cmonth = prefs.getMonthWidgetMonth();
                // Steps forward one month: month 12 of year Y becomes month 1 of Y+1, any other
                // month just increases by one.
                if (cmonth == 12) {
                    cyear = cyear + 1;
                    cmonth = 1;
                } else {
                    cmonth = cmonth + 1;
                }

                prefs.setMonthWidgetDate(cyear,cmonth);

                for (int i = 0; i < ids.length; i++) {
                    updateWidget(context, ids[i]);
                }
            } else if (action
                    .equals("im.ecloud.ecalendar_MONTHWIDGET4x4.ENTERMAINAPP")) {
                Intent i = new Intent(context, SplashActivity.class);
                // The extra tells the launched activity which class opened it.
                i.putExtra(TimeMasterActivity.fromClassName, this.getClass().getName());

                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(i);

                // After 2000 ms refreshHandler runs DelayedUpdateTask with the ids collected
                // above.
                refreshHandler.postDelayed(new DelayedUpdateTask(this, ids), 2000L);
            } else if (action
                    .equals("im.ecloud.ecalendar_MONTHWIDGET4x4.FASTADD")) {
                Intent i = new Intent(context, AddTaskActivity.class);
                i.putExtra(TimeMasterActivity.fromClassName, this.getClass().getName());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(i);
            }
            // Base-class dispatch runs after the custom handling; for standard actions it calls
            // the provider callbacks, such as onDeleted for ACTION_APPWIDGET_DELETED.
            super.onReceive(_context, intent);
        }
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
     * synchronized on this instance so two calls on the same provider cannot interleave their
     * writes to dayList and the date fields.
     */
    synchronized final void updateWidget(final Context context,
                                                final int widgetId) {
    	 // today keeps the current day of month alongside year, month and day.
    	 Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        today = day;

        if (prefs == null) {
            prefs = AppSettings.getInstance(context);
        }

        // A stored 0 in either part means no month has been chosen, so today's month is shown and
        // written back.
        if (prefs.getMonthWidgetYear() != 0 && prefs.getMonthWidgetMonth() != 0) {
            displayYear = prefs.getMonthWidgetYear();
            displayMonth = prefs.getMonthWidgetMonth();
        } else {
            displayYear = year;
            displayMonth = month;
            prefs.setMonthWidgetDate(displayYear,displayMonth);
        }
        if(settings==null)
        	settings=SettingsManager.getInstance(context);
        dayList.clear();
        // 获取显示月份第一天是星期几
        Calendar cTemp = Calendar.getInstance();
        cTemp.set(Calendar.YEAR, displayYear);
        cTemp.set(Calendar.MONTH, displayMonth - 1);
        cTemp.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        int starWeek = cTemp.get(Calendar.DAY_OF_WEEK);
        int weekStart=settings.getWeekStart();
        // The loader is created once per provider instance and reused on later updates.
        if (dataProvider == null) {
            dataProvider = new CalendarDataLoader();
        }
        // The event placement below assumes the loaded list starts at day 1 of the month, so after
        // padding day d sits at index blanks + d - 1.
        dayList = dataProvider.loadMonthDays(context, displayYear, displayMonth, true);
        // With week start 0 Sunday is the first column, so starWeek - 1 blanks are needed: a month
        // beginning on Wednesday (4) gets 3.
        if(weekStart==0){
        if (starWeek > 1) {
            for (int i = 1; i < starWeek; i++) {
                dayList.add(0, new DayBean());
            }
        }
        }else{
            // 周一开始时前面补的空白天数
            if(starWeek==1){
                // For a Monday-first grid starWeek is turned into the blank count itself: Sunday
                // (1) needs 6, Wednesday (4) needs 4 - 2 = 2.
                starWeek=6;
            }else{
                starWeek=starWeek-2;
            }
            for(int i=0;i<starWeek;i++){
                dayList.add(0, new DayBean());
            }
        }

        // startbloack therefore means the weekday number, blanks + 1, for a Sunday start, but the
        // blank count itself for any other start.
        int startbloack = starWeek;

        // This local shadows the prefs field for the rest of the method.
        AppSettings prefs = AppSettings.getInstance(context);
		if (prefs.isShowSystemCalendar()) {
			if (sysCalendarManager == null)
				sysCalendarManager = CommonTool.getInstance(context);
			ArrayList<SystemCalendarEvent> events = sysCalendarManager.getMonthEvents(displayYear, displayMonth);
			ArrayList<DayBean> tempList = dayList;
			// _start is startbloack - 1, so day d sits at d - 1 + _start with a Sunday start
			// (Wednesday: 3 + d - 1) and at d + _start otherwise (Wednesday: 1 + d, the same as 2
			// blanks + d - 1).
			int position = startbloack - 1;
			int _start = position;

			if (events != null && events.size() != 0) {
				int cmyear = tempList.get(0).year;
				int cmmonth = tempList.get(0).month;
				Time time = new Time();
				// Raw zone offset converted from milliseconds to whole hours, e.g. 28,800,000 ms
				// becomes 8; a raw offset excludes daylight saving.
				int offsetHours = TimeZone.getDefault().getRawOffset() / 60 / 1000 / 60;
				// Builds midnight on day 1 of the year and month held by the list's first entry,
				// shifts it by the zone offset and takes its Julian day number; event Julian days
				// minus this give zero-based day offsets within the month.
				time.set(0, 0, 0, 1, cmmonth - 1, cmyear);
				time.hour += offsetHours;
				int firstjulianDay = Time.getJulianDay(time.toMillis(true),
						time.gmtoff);
				Calendar cal = Calendar.getInstance();
				int weekStarttemp=settings.getWeekStart();
				for(SystemCalendarEvent event:events){
					cal.clear();
					cal.setTimeInMillis(event.startMillis);
					int startyear=cal.get(Calendar.YEAR);
	        		int startMonth=cal.get(Calendar.MONTH)+1;
	        		int startday=cal.get(Calendar.DAY_OF_MONTH);
	        		cal.clear();
	        		cal.setTimeInMillis(event.endMillis);
	                int endyear=cal.get(Calendar.YEAR);
	                int endMonth=cal.get(Calendar.MONTH)+1;
	                // An event counts as multi-day when its start and end fall on different
	                // calendar dates, that is when day, month or year differ.
	                if(startday!=cal.get(Calendar.DAY_OF_MONTH)||startMonth!=endMonth||startyear!=endyear){//时间超过一天
	    				// Day offsets from the 1st; a start before the month gives a negative
	    				// value and the loop begins at 0, so only days from the 1st onward are
	    				// walked.
	    				int startDay = event.startJulianDay - firstjulianDay;
	    				int endDay = event.endJulianDay - firstjulianDay;
	    				for (int i = startDay < 0 ? 0 : startDay; i <= endDay; i++) {
	    					cal.set(startyear, startMonth - 1, startday);
	    					// Offset i becomes a date by adding i - startDay days to the start
	    					// date and letting Calendar roll past month ends: a start on the 28th
	    					// of a 30-day month at offset 27 gives the 31st for i = 30, normalised
	    					// to the 1st of the next month.
	    					cal.set(Calendar.DAY_OF_MONTH, startday + i - startDay);
	    					int year2 = cal.get(Calendar.YEAR);
							int month2 = cal.get(Calendar.MONTH) + 1;
							int date2 = cal.get(Calendar.DAY_OF_MONTH);
							ScheduleEvent ce=CalendarUtils.fromSystemEvent(event);
							// Indexes past the end of the list are skipped, and a day receives the
							// event only if its DayBean matches the computed year and month, which
							// drops dates rolled into the next month.
							int index = date2 - 1 + _start;
							DayBean dayBean = null;
							if(index > tempList.size() - 1)
							    continue;

							// Index choice follows the two padding schemes worked out above for
							// _start.
							if (weekStarttemp == 0) {
								dayBean = tempList
										.get(date2 - 1 + _start);
							}else{
								if(date2 + _start > tempList.size() - 1)
									continue;
								dayBean = tempList
										.get(date2 + _start);
							}

							if(dayBean.year==year2&&dayBean.month==month2){
								// eventCount rises only when addEvent reports the event as added.
								if(dayBean.addEvent(ce)){
								    dayBean.eventCount++;
								}
							}
	    				}
	                }else{
	                	// Same-day events go straight to their start day's cell; the break here
	                	// leaves the event loop, so no later event in the list is placed.
	                	int position11 = (startday - 1 + _start);
						ScheduleEvent ce=CalendarUtils.fromSystemEvent(event);
						if(position11>tempList.size()-1)
		                    break;
						DayBean dayBean = null;
						if (weekStarttemp == 0) 
							dayBean = tempList.get(startday - 1 + _start);
						else{
							if((startday  + _start)> tempList
									.size() - 1)
							{
								break;
							}
							dayBean = tempList.get(startday  + _start);
						}
						if (dayBean.addEvent(ce)) {
						    dayBean.eventCount++;
						}
	                }
				}
			}
		}
		initRemoteViews(context,
				widgetId);
	}

	/**
	 * Builds a fresh RemoteViews from widget_month_4x4 for one instance using the fields
	 * updateWidget has just set, and sends it to AppWidgetManager.
	 */
	private void initRemoteViews(Context context, int widgetId) {
		remoteViews = new RemoteViews(context.getPackageName(), 
				R.layout.widget_month_4x4);

		if (prefs == null) {
			prefs = AppSettings.getInstance(context);
		}
		// The per-widget value is a one-character colour flag, '0' for white and '1' for black,
		// followed by an opacity from 0 to 255.
		String alpha = prefs.getString("widget" + widgetId);
		if (!TextUtils.isEmpty(alpha)) {
			String flog = alpha.substring(0, 1);
			String number = "";
			if (alpha.length() > 1) {
				number = alpha.substring(1, alpha.length());
			}
			// The opacity is scaled to a percentage with integer division, keeping 30 if the
			// digits are missing or unparsable; "1128" gives 128 * 100 / 255 = 50, so the black50
			// background and black40 blank image are used.
			int A = 30;
			try {
				A = Integer.valueOf(number);
				A = A * 100 / 255;
			} catch (Exception e) {
			}
			// Percentages are bucketed by tens (1-14 to 10, 15-24 to 20 and so on); the blank
			// image is one step lighter than the button background, 0 pairs with white_blank_1x1,
			// and 95 and up or a negative value get the 90/80 pair.
			if(flog.equals("0")){
				if(A==0){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.white0);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.white_blank_1x1);
				}else if(A>0&&A<15){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.white10);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.white0);
				}else if(A>14&&A<25){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.white20);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.white10);
				}else if(A>24&&A<35){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.white30);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.white20);
				}else if(A>34&&A<45){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.white40);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.white30);
				}else if(A>44&&A<55){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.white50);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.white40);
				}else if(A>54&&A<65){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.white60);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.white50);
				}else if(A>64&&A<75){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.white70);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.white60);
				}else if(A>74&&A<85){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.white80);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.white70);
				}else if(A>84&&A<95){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.white90);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.white80);
				}else{
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.white90);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.white80);
				}
			}else if(flog.equals("1")){
				// The black images follow the same buckets; a flag other than 0 or 1 sets neither
				// image.
				if(A==0){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.black0);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.white_blank_1x1);
				}else if(A>0&&A<15){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.black10);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.black0);
				}else if(A>14&&A<25){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.black20);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.black10);
				}else if(A>24&&A<35){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.black30);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.black20);
				}else if(A>34&&A<45){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.black40);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.black30);
				}else if(A>44&&A<55){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.black50);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.black40);
				}else if(A>54&&A<65){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.black60);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.black50);
				}else if(A>64&&A<75){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.black70);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.black60);
				}else if(A>74&&A<85){
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.black80);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.black70);
				}else{
					remoteViews.setImageViewResource(
							R.id.month_widget_4x4_rl_button, R.drawable.black90);
					remoteViews.setImageViewResource(
							R.id.month_widget_blank, R.drawable.black80);
				}
			}
		}else{
			// With no stored value the blank image gets black0 and "125" is stored: flag 1 with
			// opacity 25, or 25 * 100 / 255 = 9 percent, so later draws use black10 and black0;
			// rl_button is not set on this pass.
			remoteViews.setImageViewResource(R.id.month_widget_blank, R.drawable.black0);
			prefs.putString("widget" + widgetId, "125");
		}
		int firstday=0;
		firstday=SettingsManager.getInstance(context).getWeekStart();
		// Column labels depend on getWeekStart; both branches assign the same seven strings to w1
		// through w7 in different rotations.
		if(firstday==1){
			remoteViews.setTextViewText(R.id.month_widget_tv_w1, context
					.getResources().getString(R.string.sunday));
			remoteViews.setTextViewText(R.id.month_widget_tv_w2, context
					.getResources().getString(R.string.mondy));
			remoteViews.setTextViewText(R.id.month_widget_tv_w3, context
					.getResources().getString(R.string.tuesday));
			remoteViews.setTextViewText(R.id.month_widget_tv_w4, context
					.getResources().getString(R.string.wednesday));
			remoteViews.setTextViewText(R.id.month_widget_tv_w5, context
					.getResources().getString(R.string.thursday));
			remoteViews.setTextViewText(R.id.month_widget_tv_w6, context
					.getResources().getString(R.string.friday));
			remoteViews.setTextViewText(R.id.month_widget_tv_w7, context
					.getResources().getString(R.string.saturday));
		}else{
			remoteViews.setTextViewText(R.id.month_widget_tv_w2, context
					.getResources().getString(R.string.sunday));
			remoteViews.setTextViewText(R.id.month_widget_tv_w3, context
					.getResources().getString(R.string.mondy));
			remoteViews.setTextViewText(R.id.month_widget_tv_w4, context
					.getResources().getString(R.string.tuesday));
			remoteViews.setTextViewText(R.id.month_widget_tv_w5, context
					.getResources().getString(R.string.wednesday));
			remoteViews.setTextViewText(R.id.month_widget_tv_w6, context
					.getResources().getString(R.string.thursday));
			remoteViews.setTextViewText(R.id.month_widget_tv_w7, context
					.getResources().getString(R.string.friday));
			remoteViews.setTextViewText(R.id.month_widget_tv_w1, context
					.getResources().getString(R.string.saturday));
		}

		// The header reads year.month, with the month formatted by CalendarUtils.formatMonth.
		remoteViews.setTextViewText(R.id.month_widget_4x4_tv_month, displayYear
				+ "." + CalendarUtils.formatMonth(displayMonth));
        CalendarUtils.countryCode = Locale.getDefault().getCountry();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width;
		int height;
		int iWidth = prefs.getMonthWidgetWidth();
		int iHeight = prefs.getMonthWidgetHeight();
		// A size stored by the resize handler wins; otherwise width comes from the stored screen
		// width or the display, and height from a dp value chosen by density: above 2.0 uses 342
		// dp, above 1.5 up to 2.0 uses 372 dp, anything lower 400 dp.
		if (iWidth > 0 && iHeight > 0) {
			width = iWidth;
			height = iHeight;
		} else {
			if (prefs.getScreenWidth() != 0) {
				width = prefs.getScreenWidth();
			}else{
				prefs.getScreenHeight();
				width=dm.widthPixels;
			}
			if (dm.density > 2.0f) {
				height = CalendarUtils.dipToPx(context, 342f);
			} else if (dm.density > 1.5f && dm.density <= 2.0f) {
				height = CalendarUtils.dipToPx(context, 372f);
			} else {
				height = CalendarUtils.dipToPx(context, 400f); 
			}
		}
		// Bitmap.createBitmap requires both width and height above zero.
		if (width > 0 || height > 0) {
        	MLog.d("wid_hei:  "+width+"x"+height);
    		// MyMonthView is laid out and drawn off screen into the bitmap, so the whole grid
    		// reaches the widget as one image; the tappable day areas are separate views wired
    		// below.
    		MyMonthView monthView = new MyMonthView(context, (byte) 0);
    		monthView.init();
    		monthView.setDayList(dayList, 0);
            if(monthBitmap==null){
                monthBitmap = Bitmap.createBitmap(width,
                        height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(monthBitmap);
                monthView.layout(0, 0, width, height);
                monthView.draw(canvas);
                // Scaling to the width and height it was drawn at keeps its size.
                monthBitmap = Bitmap.createScaledBitmap(monthBitmap, width,
                        height, true);
            }
			// Releases reporting an SDK level below 14, with an SD card available, get the grid as
			// a PNG file URI in the cache directory, reusing the file if it exists; all others
			// receive the bitmap itself.
			if(getSdkVersion()<14&&CalendarUtils.isSdCardAvailable()){

				File file=new File(StoragePaths.cacheDir+"monthwidget.png");
				if(file.exists()){
					 Uri uri = Uri.fromFile(file);
					try {
						remoteViews.setImageViewUri(R.id.month_widget_gv_day_in, Uri.parse(""));
					}catch (Exception e){}
					remoteViews.setImageViewUri(R.id.month_widget_gv_day_in, uri);
				}else{
					// The PNG is written at quality 100, which PNG ignores; write failures are
					// swallowed and the URI is set regardless.
					Bitmap b = monthBitmap;
					File f = new File(StoragePaths.cacheDir+"monthwidget.png");
					File parentDir = f.getParentFile();
					if (!parentDir.exists())
						parentDir.mkdirs();
					if (f.exists()) {
						f.delete();
					}
					FileOutputStream out = null;
					try {
						f.createNewFile();

						out = new FileOutputStream(f);
						b.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
					} catch (Exception e) {
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (Exception e) {
							}
						}
					}

					File pngFile = new File(StoragePaths.cacheDir+"monthwidget.png");
					Uri uri = Uri.fromFile(pngFile);

                    remoteViews.setImageViewUri(R.id.month_widget_gv_day_in, Uri.parse(""));
                    remoteViews.setImageViewUri(R.id.month_widget_gv_day_in, uri);

				}

			}else{
                remoteViews.setImageViewBitmap(R.id.month_widget_gv_day_in, monthBitmap);
			}
            // 42 hit areas, row by row in six rows of seven; dayList must hold at most 42 entries,
            // since each index is looked up in pos.
            int[] pos = {R.id.day_1_1, R.id.day_1_2, R.id.day_1_3, R.id.day_1_4,
                    R.id.day_1_5, R.id.day_1_6, R.id.day_1_7, R.id.day_2_1,
                    R.id.day_2_2, R.id.day_2_3, R.id.day_2_4, R.id.day_2_5,
                    R.id.day_2_6, R.id.day_2_7, R.id.day_3_1, R.id.day_3_2,
                    R.id.day_3_3, R.id.day_3_4, R.id.day_3_5, R.id.day_3_6,
                    R.id.day_3_7, R.id.day_4_1, R.id.day_4_2, R.id.day_4_3,
                    R.id.day_4_4, R.id.day_4_5, R.id.day_4_6, R.id.day_4_7,
                    R.id.day_5_1, R.id.day_5_2, R.id.day_5_3, R.id.day_5_4,
                    R.id.day_5_5, R.id.day_5_6, R.id.day_5_7, R.id.day_6_1,
                    R.id.day_6_2, R.id.day_6_3, R.id.day_6_4, R.id.day_6_5,
                    R.id.day_6_6, R.id.day_6_7};
            // Rows are hidden by how many of the 42 slots stay unused: 14 or more hides rows 5 and
            // 6 (28 days, no padding), 7 to 13 hides row 6 (30 days after 2 blanks leaves 10),
            // fewer shows all six.
            int dayl = 42 - dayList.size();
            if(dayl>=7&&dayl<14){
            	remoteViews.setViewVisibility(R.id.line5, View.VISIBLE);
            	remoteViews.setViewVisibility(R.id.line6, View.GONE);
            }else if(dayl>=14){
            	remoteViews.setViewVisibility(R.id.line5, View.GONE);
            	remoteViews.setViewVisibility(R.id.line6, View.GONE);
            }else{
            	remoteViews.setViewVisibility(R.id.line5, View.VISIBLE);
            	remoteViews.setViewVisibility(R.id.line6, View.VISIBLE);
            }
            for (int i = 0; i < dayList.size(); i++) {
                DayBean dayBean = dayList.get(i);
                // A date of 0 marks a padding cell.
                if (dayBean.date != 0) {
					Intent defineIntent = new Intent(context,
							SplashActivity.class);
					defineIntent.putExtra(TimeMasterActivity.fromClassName, this.getClass().getName());
					defineIntent.putExtra("yearFromWidget", dayBean.year);
					defineIntent.putExtra("monthFromWidget", dayBean.month);
					defineIntent.putExtra("dateFromWidget", dayBean.date);

					// The action holds the time and index so each cell's Intent differs under
					// Intent.filterEquals, which ignores extras; otherwise every cell would share
					// one PendingIntent with request code 0 and open the same date.
					defineIntent.setAction(System.currentTimeMillis() + ""
							+ i);
					PendingIntent defineClick = PendingIntent.getActivity(
							context, 0, defineIntent, 0);
					remoteViews.setOnClickPendingIntent(pos[i], defineClick);

                } else {
                    // Padding cells, and the unused slots after the list, get a broadcast that
                    // nothing handles, so a tap on them does nothing.
                    PendingIntent defineClick = createEmptyClickIntent(context);
                    remoteViews.setOnClickPendingIntent(pos[i], defineClick);
                }
            }
            for (int i = dayList.size(); i < 42; i++) {
                PendingIntent defineClick = createEmptyClickIntent(context);
                remoteViews.setOnClickPendingIntent(pos[i], defineClick);
            }

            // The arrow and add buttons broadcast explicitly back to this provider with the
            // actions handled in onReceive.
            Intent lastMonthIntent = new Intent(
                    "im.ecloud.ecalendar_MONTHWIDGET4x4.LASTMONTH");
            lastMonthIntent.setClass(context, MonthWidget4x4.class);
            PendingIntent lastMonthClick = PendingIntent.getBroadcast(context,
                    0, lastMonthIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.month_widget_4x4_lastM,
                    lastMonthClick);
            Intent nextMonthIntent = new Intent(
                    "im.ecloud.ecalendar_MONTHWIDGET4x4.NEXTMONTH");
            nextMonthIntent.setClass(context, MonthWidget4x4.class);
            PendingIntent nextMonthClick = PendingIntent.getBroadcast(context,
                    0, nextMonthIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.month_widget_4x4_nextM,
                    nextMonthClick);
            Intent fastAddIntent = new Intent(
                    "im.ecloud.ecalendar_MONTHWIDGET4x4.FASTADD");
            fastAddIntent.setClass(context, MonthWidget4x4.class);
            PendingIntent fastAddClick = PendingIntent.getBroadcast(context, 0,
                    fastAddIntent, 0);
            remoteViews.setOnClickPendingIntent(R.id.month_widget_4x4_add,
                    fastAddClick);

            Intent defineIntent = new Intent(context,
                    SearchAllDataActivity.class);
            defineIntent.putExtra(TimeMasterActivity.fromClassName, this.getClass().getName());
            defineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A time-stamped action keeps this search PendingIntent distinct from earlier ones.
            defineIntent.setAction("notebook_search" + System.currentTimeMillis());
            PendingIntent defineClick = PendingIntent.getActivity(context, 0,
                    defineIntent, 0);
            remoteViews
                    .setOnClickPendingIntent(R.id.month_widget_4x4_search,
                            defineClick);

            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            ComponentName widget = new ComponentName(context,
                    MonthWidget4x4.class);
            // Any exception from pushing the views is printed and not rethrown.
            try {
                manager.updateAppWidget(widgetId, remoteViews);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

    /**
     * A broadcast Intent with no action, limited to this package, for cells that should do nothing
     * on tap; with request code 0 and no flags every call resolves to the same PendingIntent.
     */
    private static PendingIntent createEmptyClickIntent(Context context) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * Build.VERSION.SDK is a string; a value that is not numeric gives 0, which selects the
     * file-URI path in initRemoteViews when an SD card is present.
     */
    private static int getSdkVersion() {
        int sdkVersion = 0; // 如果出意外默认为0
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }
        return sdkVersion;
    }
	/**
	 * Starts WidgetDialog as a new task only when the preference allows it; the time-stamped
	 * action makes each launch Intent distinct.
	 */
	private synchronized void showWidgetDialog(final Context context) {

        if (prefs == null) {
            prefs = AppSettings.getInstance(context);
        }
        if (prefs.isShowWidgetDialog()) {

            Intent defineIntent = new Intent(context, WidgetDialog.class);
            defineIntent.setAction("widgetdialog"
                    + System.currentTimeMillis());
            defineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(defineIntent);
        }
    }

	
}
