/*
 * Application subclass that serves as the process-wide hub. onCreate publishes the application
 * context and a main-thread handler as statics, and it keeps a stack of the app's activities plus
 * a count of started ones. Month day lists are cached in two maps. The newer views read
 * monthDataMap, filled synchronously or by a single-thread executor, and weather forecasts are
 * poured into its current and next month's lists. The older views read monthDataCache from
 * short-lived threads, with results posted back through mainHandler. When the last tracked
 * activity is removed and no downloads remain, exit() runs the hooks, finishes the activities and
 * releases the shared managers.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.format.Time;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.bean.CalendarDay;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.DayBean;
import cn.ralvitor.ecalendar.bean.DayWeatherItem;
import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.manager.CalendarDataManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.HttpRequester;
import cn.ralvitor.ecalendar.manager.ImageCache;
import cn.ralvitor.ecalendar.manager.LunarDayUtils;
import cn.ralvitor.ecalendar.manager.NotificationHelper;
import cn.ralvitor.ecalendar.manager.ScheduleManager;
import cn.ralvitor.ecalendar.tools.locked.LockedHelper;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEvent;
import suishen.mobi.market.download.DownloadCenter;

public class ApplicationManager extends Application {


	/**
	 * Set only at the end of onCreate, so getInstance() returns null for any caller that runs
	 * before that point.
	 */
	public static ApplicationManager instance;
	private boolean agendaFlag = false;
	private Bitmap backgroundBitmap = null;
	private Bitmap previousBitmap = null;
	/**
	 * -1 means the language has not been computed yet. getLanguageType fills it once, and exit()
	 * sets it back to -1 so the next call reads the locale again.
	 */
	private static int languageType = -1;
	public static android.content.Context appContext;
	public static boolean needInit = true;

	private LockedHelper lockedHelper;

	public static boolean firstRun = true;
	public static boolean refreshMain = false;
	public static boolean refreshAgenda = false;
	public static boolean refreshWeather = false;
	public static boolean refreshNow = false;
	public static boolean weatherSettingChanged = true;
	public static boolean needReload = true;
	public static boolean avatarChanged = false;

	/**
	 * Emptied by exit(); nothing else in this class fills it.
	 */
	public static ArrayList dayCache = new ArrayList();
	static HashMap appTurboPackages = new HashMap();
	public static HashMap sharedCache = new HashMap();
	/**
	 * Created lazily by loadMonthDataAsync, getMonthData or loadMonthData with one core and one
	 * maximum thread, so queued month loads run one at a time in submission order.
	 */
	public ThreadPoolExecutor executor;
	public boolean isReady = true;
	/**
	 * Stopped with quit() and dropped by exit().
	 */
	DataRefresher weatherTask = null;
	DataChangeListener dataListener = null;
	DataChangeListener monthListener = null;
	DataChangeListener weekListener = null;
	DataChangeListener dayListener = null;
	DataChangeListener refreshListener = null;
	/**
	 * Month lists of the newer views, keyed by the year followed by the two-digit month, e.g. year
	 * 2024 and month 3 give "202403". refreshAgendaMonth and refreshMonthData clear it, leaving
	 * only the month they refreshed.
	 */
	Hashtable monthDataMap = new Hashtable();
	/** Month lists of the older views, keyed by year and two-digit month. */
	public HashMap monthDataCache = new HashMap();
	/**
	 * Created lazily by the first month method that needs it, then reused by all of them.
	 */
	LunarCalendar calendarLoader = null;

	private WeatherData weatherData = null;
	/**
	 * addActivity appends, so the last element is the top activity. When removeActivity empties
	 * it, exit() can follow.
	 */
	List activityStack = new LinkedList();
	/**
	 * Unbounded queue behind the executor, so month tasks wait here instead of being rejected
	 * while the single worker is busy.
	 */
	private BlockingQueue taskQueue = new LinkedBlockingQueue();

	/**
	 * One Tracker per TrackerKey, created on first request by getTracker.
	 */
	HashMap trackers = new HashMap();

	/** The application context, for code without a context at hand. */
	public static Context ctx;
	public static Context context;
	public static Context applicationContext;
	/** Handler of the main thread. */
	public static Handler handler;
	public static Handler mainHandler;

	/** Build switches: international build, overseas servers, debug and the alternate server. */
	public static boolean isInternational = false;
	public static boolean isOverseas = false;
	public static boolean isDebug = false;
	public static boolean useAlternateServer = false;
	public static boolean isLocalMode = false;
	public static boolean isLiteMode = false;
	public static boolean hideHelpLinks = false;
	public static boolean hidePhoneRegister = false;
	public static boolean showEmailBinding = true;
	public static boolean shareImageEnabled = true;
	public static boolean textPlaceInput = false;
	public static boolean useTextLocationInput = false;
	public static boolean useInputActivity = false;
	public static boolean useAltLabel = false;
	/** Opacity (0-100) of new widgets. */
	public static int widgetAlpha = 80;

	/** Flags of the older tab screens: which tab reloads when it shows again. */
	public static boolean isEcalendarTabNeedRefreshDataWhenResume = false;
	public static boolean isCloudRecordTabNeedRefreshDataWhenResume = false;
	public static boolean isGroupTabNeedRefreshDataWhenResume = false;
	public static boolean isNeedDispatchKeyDown = true;
	public static boolean isNoticeSurfaceViewNeedHide = false;
	public static boolean isNoticeSurfaceViewNeedShow = false;
	public static boolean isCloudActivity = false;

	/** Whether the note book asks for its password before showing notes. */
	public boolean isNeedUserInputPsw = true;
	public boolean syncEnabled = false;
	public CalendarDataLoader calendarDataLoader = null;
	private boolean ecalendarIsRun = false;
	private Bitmap userBgBitmap = null;
	private ApplicationManagerListener applicationManagerListener = null;
	private ApplicationManagerListener cloudRecordListener = null;
	/**
	 * Holds no null and no duplicate, because addDataChangeListener checks both before adding.
	 */
	private final List dataChangeListeners = new ArrayList();
	/**
	 * Incremented on each activity start and decremented on each stop by the callbacks registered
	 * in onCreate. It is above zero while any activity of the app is started.
	 */
	private int startedActivities = 0;

	/** Told when the older month data of a month has changed. */
	public interface ApplicationManagerListener {
		void oneMonthDataChanged(int year, int month);
	}

	/** Receives the older views' data: a month or week, or one day. */
	public static abstract class GetDataSuccessListener {
		public void getDataSuccess(ArrayList<CnDayBean> list) {
		}

		public void getDataSuccess4Myday(CnDayBean cdb) {
		}
	}

	/** Answers whether the app of the day is installed. */
	public interface GetUserHasInstallAppOfTheDayCallback {
		void callback(boolean isInstalled);
	}

	static {
		// Cleared before filling, so the map holds exactly the listed package names, each mapped
		// to an empty string.
		appTurboPackages.clear();
		appTurboPackages.put("com.appturbo.appturboUK", "");
		appTurboPackages.put("com.appturbo.appturboAU", "");
		appTurboPackages.put("com.appturbo.appturboBR", "");
		appTurboPackages.put("com.appturbo.appturboCA", "");
		appTurboPackages.put("com.appturbo.appturboDK", "");
		appTurboPackages.put("com.appturbo.appturboES", "");
		appTurboPackages.put("com.appturbo.appturboFI", "");
		appTurboPackages.put("com.appturbo.appturboIT", "");
		appTurboPackages.put("com.appturbo.appturboMX", "");
		appTurboPackages.put("com.appturbo.appturboNL", "");
		appTurboPackages.put("com.appturbo.appturboNO", "");
		appTurboPackages.put("com.appturbo.appturboRU2", "");
		appTurboPackages.put("com.appturbo.appturboSE", "");
		appTurboPackages.put("com.appturbo.appturboDE", "");
	}

	public void setAgendaFlag(boolean agendaFlag) {
		this.agendaFlag = agendaFlag;
	}

	/**
	 * Writes weather codes, texts and temperatures into a month list and returns how many days it
	 * filled. Entry 10 decides which month the list shows. For the current month, days are filled
	 * from today, or from the first forecast's day, until the list or the forecasts run out. For
	 * an adjacent month, each day 1 to 7 days after today gets the forecast whose day number
	 * matches. A parse failure sets code 44.
	 */
	int fillWeatherToList(ArrayList list, String from) {
		int result = 0;
		CalendarUtils.log("e", "refreshWetherDataToList-fromWhere:" + from);
		if (weatherData != null && weatherData.forecasts.size() > 0 && list != null && list.size() > 0) {
			// Needs at least eleven entries. A week-padded month list always has a day of the
			// month itself at index 10.
			CalendarDay day = (CalendarDay) list.get(10);
			Calendar c = Calendar.getInstance();
			int y = c.get(Calendar.YEAR);
			int m = c.get(Calendar.MONTH) + 1;
			int d = c.get(Calendar.DATE);
			int hour = c.get(Calendar.HOUR_OF_DAY);
			if (hour >= 18) {

			}
			if (day.month == m && day.year == y) {
				int start = 0;
				for (Object object : list) {
					CalendarDay temp = (CalendarDay) object;
					// Compares only the day number. If today is not in the list, start ends at the
					// list size and the fill loop below does nothing.
					if (temp.day == d) {
						break;
					}
					start++;
				}
				int from2 = 0;
				boolean isInServer = false;
				String dateStr = d + "";
				try {
					for (Object object : weatherData.forecasts) {
						DayWeatherItem dayWeatherItem = (DayWeatherItem) object;
						// Forecasts are matched to today by day number alone. from2 ends as the
						// index of the first match, or the forecast count when none matches.
						String temp = CalendarUtils.extractDay(dayWeatherItem.date);
						if (temp.equals(dateStr)) {
							isInServer = true;
							break;
						}
						from2++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!isInServer) {
					// 今天不在天气数据中时，从天气数据第一天对应的日期开始填充
					String temp = CalendarUtils.extractDay(((DayWeatherItem) weatherData.forecasts.get(0)).date);
					// The search continues from today's index, so start stops at the first day at
					// or after today whose number equals the first forecast's day. If no day
					// matches, start reaches the list size and nothing is filled.
					for (; start < list.size(); start++) {
						CalendarDay temp2 = (CalendarDay) list.get(start);
						if (temp.equals(temp2.day + "")) {
							break;
						}
					}
					from2 = 0;
				}
				int serverDateSize = weatherData.forecasts.size();
				int curListSize = list.size();
				// i walks the list, from2 walks the forecasts, and k counts filled days. result
				// also counts days whose parse failed and got code 44. Example: today is the 15th
				// and forecasts run from the 15th to the 21st, so seven days fill and 7 is
				// returned.
				for (int i = start, k = 0; i < curListSize && from2 < serverDateSize; i++, k++, from2++, result++) {
					CalendarDay calendarDay = (CalendarDay) list.get(i);
					try {
						// When today is among the forecasts, the first filled day takes the
						// current conditions instead of the forecast's, and setWeatherToDay(true,
						// ...) also sets its current temperature.
						if (k == 0 && isInServer) {
							calendarDay.weatherCode = Integer.parseInt(weatherData.weatherCode);
							calendarDay.weatherText = weatherData.weatherText;
							setWeatherToDay(true, appContext, calendarDay, from2);
						} else {
							calendarDay.weatherText = ((DayWeatherItem) weatherData.forecasts.get(from2)).weatherText;
							calendarDay.weatherCode = Integer
									.parseInt(((DayWeatherItem) weatherData.forecasts.get(from2)).weatherCode);
							setWeatherToDay(false, appContext, calendarDay, from2);
						}
					} catch (Exception e) {
						calendarDay.weatherCode = 44;
					}
				}
			} else if (Math.abs(m - day.month) == 1 || Math.abs(m - day.month) == 11) {
				int t = -1;
				for (Object object : list) {
					t++;
					CalendarDay day2 = (CalendarDay) object;
					int differ = CalendarUtils.daysBetween(y, m, d, day2.year, day2.month, day2.day);
					// Only days whose daysBetween value from today lies between 1 and 7 take a
					// forecast. Each such day adds one to result, even when it gets code 44.
					if (differ < 8 && differ > 0) {
						int from2 = 0;
						String dateStr = day2.day + "";
						for (Object object2 : weatherData.forecasts) {
							DayWeatherItem weather = (DayWeatherItem) object2;
							// The forecast is matched by day number. If nothing matches,
							// from2 equals the forecast count, the lookup below throws, and the
							// day gets code 44.
							if (CalendarUtils.extractDay(weather.date).equals(dateStr)) {
								break;
							}
							from2++;
						}
						try {
							CalendarDay calendarDay = (CalendarDay) list.get(t);
							calendarDay.weatherCode = Integer.parseInt(((DayWeatherItem) weatherData.forecasts.get(from2)).weatherCode);
							calendarDay.weatherText = ((DayWeatherItem) weatherData.forecasts.get(from2)).weatherText;
							setWeatherToDay(true, appContext, calendarDay, from2);
						} catch (Exception e) {
							CalendarDay calendarDay = (CalendarDay) list.get(t);
							calendarDay.weatherCode = 44;
						}
						result++;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns a new list: blank CalendarDay placeholders followed by the cached days, so day 1
	 * lands under its weekday column. oldList itself is not changed. DAY_OF_WEEK runs from Sunday
	 * = 1 to Saturday = 7.
	 */
	ArrayList buildMonthList(int year, int month, ArrayList oldList) {
		int weekStart = SettingsManager.getInstance(getApplicationContext()).getWeekStart();
		Calendar c = Calendar.getInstance();
		if (SettingsManager.getInstance(appContext).getWeekStart() == 1) {
			c.setFirstDayOfWeek(Calendar.MONDAY);
		} else {
			c.setFirstDayOfWeek(Calendar.SUNDAY);
		}
		c.set(year, month - 1, 1);

		int firstDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		ArrayList newList = new ArrayList();
		// A week start of 0 is a Sunday start, with firstDayOfWeek - 1 blanks. For a month
		// starting on Wednesday (4), that gives three blanks.
		if (weekStart == 0) {
			for (int i = 1; i < firstDayOfWeek; i++) {
				CalendarDay day = new CalendarDay(getApplicationContext());
				day.weekOfYear = c.get(Calendar.WEEK_OF_YEAR);
				newList.add(day);
			}
		} else {
			// Monday start. A Sunday 1st needs six blanks; otherwise the count is firstDayOfWeek -
			// 2, so a Wednesday 1st gives two.
			int count = firstDayOfWeek == 1 ? 6 : firstDayOfWeek - 2;
			for (int i = 0; i < count; i++) {
				CalendarDay day = new CalendarDay(getApplicationContext());
				day.weekOfYear = c.get(Calendar.WEEK_OF_YEAR);
				newList.add(day);
			}
		}

		newList.addAll(oldList);
		return newList;
	}

	/**
	 * Adds system events to a month's days. Entry 0 gives the month, and a day d sits at index d -
	 * 1. A one-day event goes to the day it begins. An event spanning several days is added to
	 * every day it covers inside the month, using Julian day numbers measured from the 1st.
	 */
	private void applyEventsToDays(ArrayList events, ArrayList days) {
		if (events == null || events.size() == 0) {
			return;
		}
		int currYear = ((CalendarDay) days.get(0)).year;
		int m = ((CalendarDay) days.get(0)).month;
		Time t = new Time();
		// Raw zone offset in whole hours: milliseconds / 60 / 1000 / 60, e.g. 28,800,000 ms gives
		// 8. Adding it to midnight of the 1st keeps the Julian day on that date.
		int tzOffset = TimeZone.getDefault().getRawOffset() / 60 / 1000 / 60;
		t.set(0, 0, 0, 1, m - 1, currYear);
		t.hour += tzOffset;
		long millis = t.toMillis(true);
		int julianDay = Time.getJulianDay(millis, t.gmtoff);

		int realYear, realMon, realDay, realYear2, realMon2;
		int dayDistance, last;
		Calendar cal = Calendar.getInstance();
		for (Object object : events) {
			SystemEvent event = (SystemEvent) object;
			cal.clear();
			cal.setTimeInMillis(event.beginMillis);
			realYear = cal.get(Calendar.YEAR);
			realMon = cal.get(Calendar.MONTH) + 1;
			realDay = cal.get(Calendar.DATE);

			cal.clear();
			cal.setTimeInMillis(event.endMillis);
			realYear2 = cal.get(Calendar.YEAR);
			realMon2 = cal.get(Calendar.MONTH) + 1;
			if (realDay == cal.get(Calendar.DATE) && realMon == realMon2 && realYear == realYear2) {
				EventBean eventBean = CalendarUtils.toEventBean(event, getApplicationContext());
				// A start date past the end of the list stops the handling of all remaining
				// events.
				if (realDay - 1 < days.size()) {
					CalendarDay calendarDay = (CalendarDay) days.get(realDay - 1);
					calendarDay.eventCount++;
					calendarDay.addEvent(eventBean);
				} else {
					break;
				}
				continue;
			}
			// 跨天的事件，按儒略日逐天添加到当月
			dayDistance = event.startDay - julianDay;
			// dayDistance and last are the event's first and last days, counted from the 1st of
			// the month. Starting the loop at 0 skips days before the month. The date is the start
			// date shifted by i - dayDistance, so an event starting two days before the 1st has
			// dayDistance -2 and reaches the 1st at i = 0.
			last = event.endDay - julianDay;
			for (int i = dayDistance < 0 ? 0 : dayDistance; i <= last; i++) {
				cal.set(realYear, realMon - 1, realDay);
				cal.set(Calendar.DATE, realDay + i - dayDistance);
				int y = cal.get(Calendar.YEAR);
				int mon = cal.get(Calendar.MONTH) + 1;
				int d = cal.get(Calendar.DATE);

				if (d - 1 < days.size()) {
					EventBean eventBean = CalendarUtils.toEventBean(event, getApplicationContext());
					int index = d - 1;
					CalendarDay calendarDay = (CalendarDay) days.get(index);
					// Days that spill into another month or year are dropped by this check.
					if (calendarDay.year == y && calendarDay.month == mon) {
						calendarDay.eventCount++;
						calendarDay.addEvent(eventBean);
					}
				}
			}
		}
	}

	/**
	 * Float.MAX_VALUE marks a temperature that is missing or failed to parse. Any value of 10000
	 * or more shows as "--" or "N/A". A unit setting of 1 passes the value through
	 * CalendarUtils.convertTemperature; any other setting truncates it, e.g. "23.7" gives "23°".
	 * count indexes the forecasts. An index out of range is caught and the day gets "N/A".
	 */
	private void setWeatherToDay(boolean isTodayResourse, Context context, CalendarDay day, int count) {
		float dayTemp = Float.MAX_VALUE;
		int tempUnit = SettingsManager.getInstance(context).getTemperatureUnit();
		if (isTodayResourse) {
			float temp = Float.MAX_VALUE;
			try {
				temp = Float.parseFloat(weatherData.temperature);
			} catch (Exception e) {
			}

			if (temp < 10000.0F) {
				if (tempUnit == 1) {
					day.currentTemp = (CalendarUtils.convertTemperature(temp)) + "";
				} else {
					day.currentTemp = (int) temp + "";
				}
			} else {
				day.currentTemp = "--";
			}
		}

		float nightTemp = Float.MAX_VALUE;
		try {
			nightTemp = Float.parseFloat(((DayWeatherItem) weatherData.forecasts.get(count)).nightTemp);
		} catch (Exception e) {
		}

		try {
			dayTemp = Float.parseFloat(((DayWeatherItem) weatherData.forecasts.get(count)).dayTemp);
		} catch (Exception e1) {
		}

		if (tempUnit == 1) {
			day.nightTemp = nightTemp < 10000.0F ? CalendarUtils
					.convertTemperature(nightTemp) + "°" : "N/A";
			day.dayTemp = dayTemp < 10000.0F ? CalendarUtils
					.convertTemperature(dayTemp) + "°" : "N/A";
		} else {
			day.nightTemp = nightTemp < 10000.0F ? (int) nightTemp + "°" : "N/A";
			day.dayTemp = dayTemp < 10000.0F ? (int) dayTemp + "°" : "N/A";
		}
	}

	/**
	 * Overwrites all four static flags at once, so a flag that is passed false clears any earlier
	 * request.
	 */
	public static void setRefreshFlags(boolean isMain, boolean isAgenda,
			boolean isWeather, boolean isNow) {
		refreshMain = isMain;
		refreshAgenda = isAgenda;
		refreshWeather = isWeather;
		refreshNow = isNow;
		CalendarUtils.log("i", "设置刷新！！isNow--" + refreshNow);
	}

	public static ApplicationManager getInstance() {
		return instance;
	}

	// 0: 简体中文, 1: 台湾繁体, 2: 日语, 3: 其他
	public static int getLanguageType() {
		// Computed once and cached. Locale zh_TW gives 1, any other zh locale gives 0, ja gives 2,
		// and every other language gives 3.
		if (languageType == -1) {
			String cLang = Locale.getDefault().getLanguage();
			if (cLang.equals("zh")) {
				if (Locale.getDefault().getCountry().equals("TW")) {
					languageType = 1;
				} else {
					languageType = 0;
				}
			} else if (cLang.equals("ja")) {
				languageType = 2;
			} else {
				languageType = 3;
			}
		}
		return languageType;
	}

	public static void refreshAll() {
		setRefreshFlags(true, true, true, true);
	}

	/**
	 * Returns day d (1-based) of the cached month. On a miss, the month is loaded synchronously on
	 * the calling thread, cached, and handed to a MonthLoadTask. The list carries no leading
	 * blanks, so day d sits at index d - 1.
	 */
	public CalendarDay getDayInfo(int y, int m, int d) {
		String key = y + CalendarUtils.twoDigits(m);
		ArrayList dayList = null;
		if (monthDataMap.containsKey(key)) {
			dayList = ((ArrayList) monthDataMap.get(key));
		} else {
			if (calendarLoader == null) {
				calendarLoader = new LunarCalendar();
			}
			dayList = calendarLoader.loadMonth(getApplicationContext(), y, m, false, true);
			monthDataMap.put(key, dayList);
			new MonthLoadTask(this).execute(new ArrayList[] { dayList });
		}
		return (CalendarDay) dayList.get(d - 1);
	}

	public LockedHelper getLockedHelper() {
		return lockedHelper;
	}

	/**
	 * Synchronized so concurrent callers share one tracker per key. Each new tracker gets logger
	 * level 0 and has advertising id collection turned on.
	 */
	synchronized Tracker getTracker(TrackerKey trackerId) {
		if (!trackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.getLogger().setLogLevel(0);

			Tracker t;
			t = analytics.newTracker("UA-00000000-0");
			t.enableAdvertisingIdCollection(true);

			trackers.put(trackerId, t);
		}
		return (Tracker) trackers.get(trackerId);

	}

	/**
	 * Queues a MonthBatchRunnable with two fresh MonthLoadTasks. It runs on the single worker
	 * after any tasks already queued.
	 */
	public void loadMonthDataAsync(int y, int m, int d, MonthCallback callback,
			Handler uiHandler) {
		if (executor == null) {
			executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
					taskQueue);
		}
		MonthLoadTask task1 = new MonthLoadTask(this);
		MonthLoadTask task2 = new MonthLoadTask(this);
		executor.execute(new MonthBatchRunnable(this, y, m, d, task1, task2,
				uiHandler, callback));
	}

	/**
	 * Uses the cached list or loads it and fills the weather. With reLunar, every day's festival
	 * is recomputed for the current festival type. The cache is then cleared to this month alone,
	 * and a MonthLoadTask with argument 0 is started. day is only logged.
	 */
	public void refreshAgendaMonth(int year, int month, int day, boolean reLunar) {

		CalendarUtils.log("e", "refreshDataByMonth4Aganda---" + year + "年" + month + "月"
				+ day);
		String key = year + CalendarUtils.twoDigits(month);
		if (calendarLoader == null) {
			calendarLoader = new LunarCalendar();
		}
		ArrayList dayList = null;
		if (monthDataMap.containsKey(key)) {
			dayList = ((ArrayList) monthDataMap.get(key));
		} else {
			dayList = calendarLoader.loadMonth(getApplicationContext(), year, month, false, true);
			fillWeatherToList(dayList, "refreshDataByMonth4Aganda");
		}

		if (reLunar) {
			int festType = SettingsManager.getInstance(appContext).getFestivalType();
			for (Object object : dayList) {
				CalendarDay day2 = (CalendarDay) object;
				day2.festival = LunarDayUtils.getFestival(day2.year, day2.month, day2.day, festType);
			}
		}
		monthDataMap.clear();
		monthDataMap.put(key, dayList);
		new MonthLoadTask(this,0).execute(new ArrayList[] { dayList });

	}

	/**
	 * Same flow as refreshAgendaMonth, but the MonthLoadTask argument is 2 when isSyc is set and
	 * -1 otherwise. d is only logged.
	 */
	public void refreshMonthData(int y, int m, int d, final boolean isReCount,
			boolean isSyc) {

		CalendarUtils.log("e", "refreshDataByMonth---" + y + "年" + m + "月" + d);
		String key = y + CalendarUtils.twoDigits(m);
		if (calendarLoader == null) {
			calendarLoader = new LunarCalendar();
		}
		ArrayList dayList = null;
		if (monthDataMap.containsKey(key)) {
			dayList = ((ArrayList) monthDataMap.get(key));
		} else {
			dayList = calendarLoader.loadMonth(getApplicationContext(), y, m, false, true);
			fillWeatherToList(dayList, "refreshDataByMonth");
		}

		if (isReCount) {
			int festType = SettingsManager.getInstance(appContext).getFestivalType();
			for (Object object : dayList) {
				CalendarDay day2 = (CalendarDay) object;
				day2.festival = LunarDayUtils.getFestival(day2.year, day2.month, day2.day, festType);
			}
		}
		monthDataMap.clear();
		monthDataMap.put(key, dayList);
		new MonthLoadTask(this,isSyc ? 2 : -1).execute(new ArrayList[] { dayList });

	}

	/**
	 * On a cache hit, the callback runs at once on the caller's thread with the week-padded list
	 * and true. On a miss, a MonthFetchRunnable is queued on the single worker.
	 */
	public void getMonthData(int y, int m, MonthCallback callback,
			Handler uiHandler) {

		String key = y + CalendarUtils.twoDigits(m);
		if (monthDataMap.containsKey(key)) {
			CalendarUtils.log("d", "ApplicationManager", ">>> getDataByMonth containsKey:" + key);
			callback.onMonthLoaded(buildMonthList(y, m, ((ArrayList) monthDataMap.get((key)))),
					true);
		} else {
			CalendarUtils.log("d", "ApplicationManager", ">>> getDataByMonth  >>>>> DONOT containsKey:" + key);
			if (calendarLoader == null) {
				calendarLoader = new LunarCalendar();
			}
			if (executor == null) {
				executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
						taskQueue);
			}
			MonthLoadTask task2 = new MonthLoadTask(this);
			executor.execute(new MonthFetchRunnable(this, y, m, key, task2,
					uiHandler, callback));

		}

	}


	/** Tells every data listener that the calendar data changed. */
	void notifyDataChanged() {
		// Iterates over a copy, so a listener may add or remove listeners inside onDataChanged
		// without breaking the loop.
		for (Object o : new ArrayList(dataChangeListeners)) {
			((DataChangeListener) o).onDataChanged();
		}
	}

	public void addDataChangeListener(DataChangeListener listener) {
		if (listener != null && !dataChangeListeners.contains(listener)) {
			dataChangeListeners.add(listener);
		}
	}

	public void removeDataChangeListener(DataChangeListener listener) {
		dataChangeListeners.remove(listener);
	}

	public int getActivityCount() {
		return activityStack.size();
	}

	/** The activity on top of the app's stack, or null. */
	public Activity getTopActivity() {
		return activityStack.isEmpty() ? null : (Activity) activityStack.get(activityStack.size() - 1);
	}

	/** Class name of the activity on top of the app's own task. */
	public String getTopActivity(Context context) {
		Activity top = getTopActivity();
		return top == null ? "" : top.getClass().getName();
	}

	/** Whether one of the app's screens is in the foreground. */
	public boolean isAppRunning() {
		return startedActivities > 0;
	}

	public boolean getEcalendarIsRun() {
		return ecalendarIsRun;
	}

	public void setEcalendarIsRun(boolean run) {
		ecalendarIsRun = run;
	}

	public Bitmap getUserBgBitmap() {
		return userBgBitmap;
	}

	public void setUserBgBitmap(Bitmap bitmap) {
		userBgBitmap = bitmap;
	}

	/** Whether reminders ring: the alarm switch of the settings. */
	public boolean isAlarmEnabled() {
		return SettingsManager3.getInstance(this).isAlarmRemindEnabled();
	}

	/** Remembers the year and month the calendar opens on. */
	public void setYearMonth(int year, int month) {
		AppSettings.getInstance(this).setYearMonth(year, month);
	}

	public void setApplicationManagerListener(ApplicationManagerListener listener) {
		applicationManagerListener = listener;
	}

	public void setApplicationManagerListener4CloudRecord(ApplicationManagerListener listener) {
		cloudRecordListener = listener;
	}

	/** Marks that every tab of the older main screen reloads when it shows again. */
	public static void setFirstPage3TabDataIsAllNeedRefreshWhenResume() {
		setFirstPage3TabDataIsNeedRefreshWhenResume(true, true, true);
	}

	public static void setFirstPage3TabDataIsNeedRefreshWhenResume(boolean ecalendar, boolean cloudRecord,
			boolean group) {
		isEcalendarTabNeedRefreshDataWhenResume = ecalendar;
		isCloudRecordTabNeedRefreshDataWhenResume = cloudRecord;
		isGroupTabNeedRefreshDataWhenResume = group;
	}

	/**
	 * The lock is held only around the get and the put, so a slow load does not block other
	 * threads reading other months.
	 */
	private ArrayList<CnDayBean> loadOldMonth(int year, int month) {
		String key = year + CalendarUtils.twoDigits(month);
		ArrayList<CnDayBean> list;
		synchronized (monthDataCache) {
			list = (ArrayList<CnDayBean>) monthDataCache.get(key);
		}
		if (list == null) {
			list = new CnNongLiUtils().LoadMonthDays(this, year, month, true, true);
			synchronized (monthDataCache) {
				monthDataCache.put(key, list);
			}
		}
		return list;
	}

	/** Loads the month off the UI thread and hands it to the listener on the UI thread. */
	public void getDataByMonth(final int year, final int month, final GetDataSuccessListener listener) {
		new Thread() {
			@Override
			public void run() {
				final ArrayList<CnDayBean> list = loadOldMonth(year, month);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.getDataSuccess(list);
					}
				});
			}
		}.start();
	}

	/** Loads the seven days of the week that holds the date, from the first day of the week. */
	public void getDataByWeek(final int year, final int month, final int date, final GetDataSuccessListener listener) {
		new Thread() {
			@Override
			public void run() {
				Calendar c = Calendar.getInstance();
				c.set(year, month - 1, date);
				int weekStart = SettingsManager.getInstance(ApplicationManager.this).getWeekStart();
				// Days back from the date to the week's first day; adding 7 keeps the value
				// non-negative. Example: Monday start (1) and a Wednesday (4) give (4 - 1 - 1 + 7)
				// % 7 = 2. Sunday start (0) and a Sunday (1) give 0.
				int offset = (c.get(Calendar.DAY_OF_WEEK) - 1 - weekStart + 7) % 7;
				c.add(Calendar.DATE, -offset);
				final ArrayList<CnDayBean> week = new ArrayList<CnDayBean>();
				for (int i = 0; i < 7; i++) {
					// Each day is taken from its own month's list, so weeks crossing a month
					// boundary work. A day that is not found is skipped, leaving fewer than seven
					// entries.
					CnDayBean day = findOldDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
					if (day != null) {
						week.add(day);
					}
					c.add(Calendar.DATE, 1);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.getDataSuccess(week);
					}
				});
			}
		}.start();
	}

	/** Loads one day and hands it to getDataSuccess4Myday on the UI thread. */
	public void getDataByDate(int year, int month, int date, GetDataSuccessListener listener) {
		getDataByDate(year, month, date, listener, null);
	}

	/** The day of the older views' month list, or null. */
	private CnDayBean findOldDay(int year, int month, int date) {
		for (CnDayBean b : loadOldMonth(year, month)) {
			if (b.normalDate == date) {
				return b;
			}
		}
		return null;
	}

	/** As getDataByDate(year, month, date, listener), answering on the given handler's thread. */
	public void getDataByDate(final int year, final int month, final int date, final GetDataSuccessListener listener,
			final android.os.Handler handler) {
		new Thread() {
			@Override
			public void run() {
				// day is null when the month list has no entry for date, and the listener receives
				// that null.
				final CnDayBean day = findOldDay(year, month, date);
				(handler != null ? handler : mainHandler).post(new Runnable() {
					@Override
					public void run() {
						listener.getDataSuccess4Myday(day);
					}
				});
			}
		}.start();
	}

	/**
	 * Reloads the month of the older views and tells the main listener; the month page's cached
	 * list of that month reads its days' records afresh and redraws the pages that show it.
	 */
	public void refreshDataByMonth(final int year, final int month, int date, boolean resetHoliday) {
		// The cached older month is removed first so that loadOldMonth rebuilds it from the
		// records instead of returning the stale list.
		synchronized (monthDataCache) {
			monthDataCache.remove(year + CalendarUtils.twoDigits(month));
		}
		ArrayList dayList = (ArrayList) monthDataMap.get(year + CalendarUtils.twoDigits(month));
		if (dayList != null) {
			new MonthLoadTask(this).execute(new ArrayList[] { dayList });
		}
		new Thread() {
			@Override
			public void run() {
				loadOldMonth(year, month);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (applicationManagerListener != null) {
							applicationManagerListener.oneMonthDataChanged(year, month);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * The month for the cloud records: returns the list at once and fills it off the UI thread,
	 * then tells the cloud-record listener.
	 */
	public ArrayList<CnDayBean> getDataByMonth4CloudRecord(final int year, final int month) {
		// The returned list is empty at first. Its entries are added on the main thread just
		// before the cloud-record listener is told, so the list should be read from that callback.
		final ArrayList<CnDayBean> result = new ArrayList<CnDayBean>();
		new Thread() {
			@Override
			public void run() {
				// read afresh: records change without going through refreshDataByMonth
				synchronized (monthDataCache) {
					monthDataCache.remove(year + CalendarUtils.twoDigits(month));
				}
				final ArrayList<CnDayBean> list = loadOldMonth(year, month);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						result.addAll(list);
						if (cloudRecordListener != null) {
							cloudRecordListener.oneMonthDataChanged(year, month);
						}
					}
				});
			}
		}.start();
		return result;
	}

	/** The first count days of the year, from January 1st. */
	public ArrayList<DayBean> getDays(int year, int count) {
		ArrayList<DayBean> list = new ArrayList<DayBean>();
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.DAY_OF_YEAR, 1);
		for (int i = 0; i < count; i++) {
			DayBean day = new DayBean();
			day.year = c.get(Calendar.YEAR);
			day.month = c.get(Calendar.MONTH) + 1;
			day.date = c.get(Calendar.DATE);
			day.day = c.get(Calendar.DAY_OF_YEAR);
			list.add(day);
			c.add(Calendar.DATE, 1);
		}
		return list;
	}

	/** Whether the app of the day, saved by the server's list, is installed. */
	public void userHasInstallAppOfTheDay(GetUserHasInstallAppOfTheDayCallback callback) {
		String pkg = AppSettings.getInstance(this).getString("appOfTheDay");
		boolean installed = false;
		// An empty package name counts as not installed. getPackageInfo throws when the package is
		// absent, which also gives false. The callback runs on the calling thread.
		if (pkg.length() > 0) {
			try {
				getPackageManager().getPackageInfo(pkg, 0);
				installed = true;
			} catch (Exception e) {
				installed = false;
			}
		}
		callback.callback(installed);
	}

	// 添加activity到统一管理的堆栈
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public WeatherData getWeatherData() {
		return weatherData;
	}

	public void setBackgroundBitmap(Bitmap backgroundBitmap2) {
		// The replaced bitmap is kept so that recyclePreviousBitmap can free it later. Setting the
		// same bitmap again changes nothing, so the current one never becomes previousBitmap.
		if (backgroundBitmap2 != backgroundBitmap) {
			previousBitmap = backgroundBitmap;
			backgroundBitmap = backgroundBitmap2;
		}
	}

	/**
	 * A null argument is ignored. The forecasts fill this month's cached list; when that month is
	 * not cached, from stays -1. Whenever fewer days were filled than there are forecasts, next
	 * month's cached list is filled as well. For example, on the 29th of a 30-day month with seven
	 * forecasts, two days fill here and the rest spill over.
	 */
	public void setWeatherData(WeatherData weatherData) {
		if (weatherData != null) {
			this.weatherData = weatherData;
			Calendar c = Calendar.getInstance();
			int y = c.get(Calendar.YEAR);
			int m = c.get(Calendar.MONTH) + 1;
			int d = c.get(Calendar.DATE);
			String key = y + CalendarUtils.twoDigits(m);
			CalendarUtils.log("设置天气数据............" + key + "  " + d);
			int from = -1;
			if (monthDataMap.containsKey(key)) {
				from = fillWeatherToList((ArrayList) monthDataMap.get(key),"setWeatherData---1");
			}
			// from是监测weatherData中有多少条天气数据在monthList中有对应数据项
			if (from < weatherData.forecasts.size()) {
				// y，m，d是下个月一号
				c.add(Calendar.MONTH, 1);
				c.set(Calendar.DATE, 1);
				y = c.get(Calendar.YEAR);
				m = c.get(Calendar.MONTH) + 1;
				d = c.get(Calendar.DATE);
				key = y + CalendarUtils.twoDigits(m);
				CalendarUtils.log("设置天气数据............" + key + "  " + d);
				if (monthDataMap.containsKey(key)) {
					fillWeatherToList((ArrayList) monthDataMap.get(key),"setWeatherData---2");
				}
			}
		}
	}

	public void setDataListener(DataChangeListener listener) {
		dataListener = listener;
	}

	/**
	 * Same as getMonthData, except the queued MonthLoadTask is built with argument 0.
	 */
	public void loadMonthData(int y, int m, MonthCallback callback,
			Handler uiHandler) {

		String key = y + CalendarUtils.twoDigits(m);
		if (monthDataMap.containsKey(key)) {
			callback.onMonthLoaded(buildMonthList(y, m, ((ArrayList) monthDataMap.get((key)))),
					true);
		} else {
			if (calendarLoader == null) {
				calendarLoader = new LunarCalendar();
			}
			if (executor == null) {
				executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
						taskQueue);
			}
			MonthLoadTask task2 = new MonthLoadTask(this,0);
			executor.execute(new MonthFetchRunnable(this, y, m, key, task2,
					uiHandler, callback));

		}
	}

	public void removeActivity(Activity activity) {
		CalendarUtils.log("d", "ApplicationManager", ">>> removeActivity ");
		// The top two entries are checked first for the activity. An activity deeper in the stack
		// is removed wherever it is listed.
		int temp2 = activityStack.size() - 1;
		if (temp2 >= 0) {
			if (activityStack.get(temp2) == activity) {
				activityStack.remove(temp2--);
			} else {
				temp2--;
				if (temp2 >= 0 && activityStack.get(temp2) == activity) {
					activityStack.remove(temp2--);
				} else {
					activityStack.remove(activity);
				}
			}
		}
		// Only when no tracked activity remains and DownloadCenter has no tasks does the app wind
		// down. Running downloads keep it alive.
		if (activityStack.size() == 0) {
			if (DownloadCenter.tasks.size() == 0) {
				try {
					if (SyncConfig.autoSync) {
						// setMasterSyncAutomatically(false) turns off the device-wide master
						// auto-sync switch. Clearing SyncConfig.autoSync stops this from happening
						// again.
						ContentResolver.setMasterSyncAutomatically(false);
						SyncConfig.autoSync = false;
					}

					exit();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setRefreshListener(DataChangeListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public boolean isAgendaFlag() {
		return agendaFlag;
	}

	public Bitmap getBackgroundBitmap() {
		return backgroundBitmap;
	}

	/**
	 * Recycles only the bitmap replaced by the last setBackgroundBitmap. The isRecycled check
	 * keeps a second call from recycling it again.
	 */
	public void recyclePreviousBitmap() {
		if (previousBitmap != null && !previousBitmap.isRecycled()) {
			previousBitmap.recycle();
		}
	}

	public void clearMainPageCache() {
		CalendarUtils.log("d", "ApplicationManager", ">>> clearMainPageCache ");
		// After clearing, getDayInfo, getMonthData and loadMonthData load each month again on its
		// next request.
		if (monthDataMap.size() > 0)
			monthDataMap.clear();
	}

	/** Run by exit() before the activities finish; PayManager adds its release here. */
	public static final java.util.List<Runnable> exitHooks = new java.util.ArrayList<Runnable>();

	/** Adds a hook exit() runs once per exit (the same hook is kept once). */
	public static void addExitHook(Runnable hook) {
		synchronized (exitHooks) {
			if (!exitHooks.contains(hook)) {
				exitHooks.add(hook);
			}
		}
	}

	public void exit() {
		CalendarUtils.log("d", "ApplicationManager", ">>> exit >>>>>>>>>>>>> ");
		// The size is taken before any activity finishes. Hooks run under the lock, so addExitHook
		// cannot change the list while they run.
		int size = activityStack.size();
		// The exit hooks (PayManager's release) run once, then the activities finish from the top
		// down.
		synchronized (exitHooks) {
			for (Runnable hook : exitHooks) {
				hook.run();
			}
		}
		// Finishes from the top of the stack down to the first activity added.
		for (int i = size - 1; i >= 0; i--) {
			((Activity) activityStack.get(i)).finish();
		}

		if (weatherTask != null) {
			weatherTask.quit();
			weatherTask = null;
		}
		backgroundBitmap = null;
		isReady = true;
		// Forces getLanguageType to read the locale again after a restart inside the same process.
		languageType = -1;
		HttpRequester.getInstance((Context) null).release();
		CalendarDataManager.getInstance(appContext).close();
		CalendarDataManager.getInstance(appContext).clearCache();
		SettingsManager.getInstance(appContext).release();
		dayCache.clear();
		ScheduleManager.release();
		NotificationHelper.release();
		ImageCache.release();
	}

	@Override
	public void onCreate() {
		// The context and handler statics are set first, before the lifecycle callbacks and
		// super.onCreate, so code reached from there can already use them. handler is bound to the
		// main looper, so every post lands on the UI thread.
		appContext = getApplicationContext();
		ctx = appContext;
		context = appContext;
		applicationContext = appContext;
		handler = new Handler(android.os.Looper.getMainLooper());
		mainHandler = handler;
		StoragePaths.init(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, android.os.Bundle state) {
			}

			public void onActivityStarted(Activity activity) {
				// Start and stop events come in pairs, so the count returns to 0 when no activity
				// is started.
				startedActivities++;
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
				startedActivities--;
			}

			public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
		super.onCreate();

		// Published last: instance and lockedHelper stay null until onCreate reaches this point.
		instance = this;
		lockedHelper = new LockedHelper(this);
	}

}
