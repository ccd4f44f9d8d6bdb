/*
 * Loads system calendar events for a month or a keyword and keeps month results in a static cache
 * shared by all instances. loadSysCalendarByMonth checks the cache with a key built from year and
 * month, and on a miss calls loadSysCalendar. That method picks the newer loader or EventLoader by
 * SDK level, queries the whole month and stores the result under the same key. Search results are
 * never cached. clearCache and destory drop cached data, and destory also releases the static
 * loaders so they are rebuilt on next use.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.os.Build;
import android.text.format.Time;

import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.Event;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEventUtils;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEventUtils4Search;
import cn.ralvitor.ecalendar.tools.systemcalendar.under4.EventLoader;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * 系统日历数据缓存用
 * 
 */
public class SysCalendarCacheDataManager {
	/**
	 * getInstence keeps the first Context passed in; later calls return the same instance whatever
	 * their argument.
	 */
	private static SysCalendarCacheDataManager manager = null;
	private Context ctx;

	private CnNongLiManager nongLiManager = null;
	/**
	 * Static, so cached months outlive any one instance until clearCache or destory runs.
	 */
	private static Hashtable<String, ArrayList<Event>> sysCalendar_cache = new Hashtable<String, ArrayList<Event>>();
	private static ArrayList<JSONObject> taskArray = new ArrayList<JSONObject>();
	/**
	 * 加载系统日历
	 */
	private static SystemCalendarEventUtils systemCalendarutlis = null;// 系统日历loader
	private static EventLoader mEventLoader;// 系统日历loader 4.0以下用它来加载系统日历数据
	public interface SysCalendarCacheDataManagerListener{
		public void onOneMonthDataLoadFinished(int year,int month,ArrayList<Event> data);
	}
	private static final String TAG = "SysCalendarCacheDataManager";

	public SysCalendarCacheDataManager(Context ctx) {
		super();
		this.ctx = ctx;
	}

	public static SysCalendarCacheDataManager getInstence(Context ctx) {
		if (manager == null) {
			manager = new SysCalendarCacheDataManager(ctx);
		}
		return manager;
	}

	public static void clearCache() {
		sysCalendar_cache.clear();
		taskArray.clear();
	}

	public void destory() {
		systemCalendarutlis = null;
		mEventLoader = null;
		sysCalendar_cache.clear();
		taskArray.clear();
		System.gc();
	}

	/**
	 * On a hit this returns the cached list itself, so callers that modify it change the cache; it
	 * never returns null.
	 */
	public ArrayList<Event> loadSysCalendarByMonth(int year, int month) {
		ArrayList<Event> events = null;
		String temp = year + UtilsManager.intTo2String(month);
		if (sysCalendar_cache.containsKey(temp)) {
			events = sysCalendar_cache.get(temp);
		} else {
			events = loadSysCalendar(year, month);
			if (events == null) {
				events = new ArrayList<Event>();
			}
		}
		return events;
	}

	/**
	 * 搜索获取系统日历事件
	 */
	public ArrayList<Event> searchSysCalendarByString(String keyWorld) {
		UtilsManager.printlog4zxl("i", "ZXL", "开始加载系统日历-->关键字： " + keyWorld);
		ArrayList<Event> events;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			SystemCalendarEventUtils4Search systemCalendarutlis4Search = null;
			// Always true because the local starts as null, so each search builds a new loader.
			if (systemCalendarutlis4Search == null) {
				systemCalendarutlis4Search = new SystemCalendarEventUtils4Search(ctx);
			}
			events = systemCalendarutlis4Search.startLoadByDate(keyWorld);
		} else {
			if (mEventLoader == null) {
				mEventLoader = new EventLoader(ctx);
			}
			events = mEventLoader.loadEvents4Search(keyWorld);
		}

		if (events == null) {
			events = new ArrayList<Event>();
		}
		return events;
	}

	/**
	 * 加载系统日历
	 */
	private ArrayList<Event> loadSysCalendar(int year, int month) {
		ArrayList<Event> events;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (systemCalendarutlis == null) {
				systemCalendarutlis = new SystemCalendarEventUtils(ctx);
			}

			if (nongLiManager == null) {
				nongLiManager = new CnNongLiManager();
			}

			// Queries from day 1 to the last day of the month, whose length comes from
			// getGongliOneMonthDays.
			events = systemCalendarutlis.startLoadByDate(year, month, 1, year, month,
					nongLiManager.getGongliOneMonthDays(year, month));
		} else {

			UtilsManager.printlog4zxl("e", TAG, "4.0以下读取系统日历->" + year + "-" + month);

			if (mEventLoader == null) {
				mEventLoader = new EventLoader(ctx);
			}
			if (nongLiManager == null) {
				nongLiManager = new CnNongLiManager();
			}

			Time monthStart;

			monthStart = new Time();
			// Time months are 0-based, so month 3 is stored as index 2; the day is set to 1 and
			// the clock to midnight.
			monthStart.set(1, month - 1, year);
			monthStart.hour = 0;
			monthStart.minute = 0;
			monthStart.second = 0;

			// normalize(true) ignores the DST flag and returns the start of the month in
			// milliseconds.
			long millis = monthStart.normalize(true);

			int numDays = nongLiManager.getGongliOneMonthDays(year, month);

			events = mEventLoader.loadEvents(numDays, millis);

		}

		if (events == null) {
			events = new ArrayList<Event>();
		}

		String temp = year + UtilsManager.intTo2String(month);
		// Empty results are cached too, so a month with no events is not queried again until the
		// cache is cleared.
		sysCalendar_cache.put(temp, events);
		return events;
	}

}
