/*
 * Builds the seven DayBean entries of the week that contains a given date and posts them to the
 * handler through OauthLoginThread. Month data comes from the shared cache, or is loaded and
 * cached. A freshly loaded month is also passed to its MonthDataTask; a cached one is not. When
 * the week crosses the end of a month, the remaining days come from the next month, starting at
 * its first day.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.DayBean;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;

final class WeekEventsRunnable
  implements Runnable
{
  final ApplicationManager manager;
  final int year;
  final int month;
  final int day;
  final boolean useWeekStartSetting;
  final MonthDataTask currentMonthTask;
  final MonthDataTask nextMonthTask;
  final Handler handler;
  final WeekDataListener listener;
  
  WeekEventsRunnable(ApplicationManager paramApplicationManager, int paramInt1, int paramInt2, int paramInt3, MonthDataTask paramTask1, MonthDataTask paramTask2, Handler paramHandler, WeekDataListener paramListener)
  {
    this.manager = paramApplicationManager;
    this.year = paramInt1;
    this.month = paramInt2;
    this.day = paramInt3;
    // This is always true, so the week start always comes from the settings.
    this.useWeekStartSetting = true;
    this.currentMonthTask = paramTask1;
    this.nextMonthTask = paramTask2;
    this.handler = paramHandler;
    this.listener = paramListener;
  }
  
  @Override
  public final void run()
  {
    ArrayList localArrayList = new ArrayList();
    Calendar localCalendar = Calendar.getInstance();
    // Calendar months count from 0, hence month - 1. Field 7 below is DAY_OF_WEEK, which runs from
    // 1 for Sunday to 7 for Saturday.
    localCalendar.set(this.year, this.month - 1, this.day);
    int i = localCalendar.get(7);
    int j = this.useWeekStartSetting ? SettingsManager.getInstance(this.manager.getApplicationContext()).getWeekStart() : 1;
    // Move back to the first day of the week (Sunday or Monday)
    if (j == 0) {
      // For a Wednesday (i = 4), a Sunday start moves back 3 days; otherwise the week starts on
      // Monday, 2 days back. A Sunday with a Monday start goes back 6 days.
      localCalendar.add(5, -i + 1);
    } else if (i == 1) {
      localCalendar.add(5, -6);
    } else {
      localCalendar.add(5, -i + 2);
    }
    int k = localCalendar.get(1);
    int m = localCalendar.get(2) + 1;
    int n = localCalendar.get(5);
    // The cache key is the year followed by twoDigits of the 1-based month, taken from the week's
    // first day, which may fall in the previous month.
    String str1 = k + CalendarUtils.twoDigits(m);
    ArrayList localMonthDays;
    if (this.manager.monthDataCache.containsKey(str1))
    {
      localMonthDays = (ArrayList)this.manager.monthDataCache.get(str1);
    }
    else
    {
      if (this.manager.calendarDataLoader == null) {
        this.manager.calendarDataLoader = new CalendarDataLoader();
      }
      localMonthDays = this.manager.calendarDataLoader.loadMonthDays(this.manager.getApplicationContext(), k, m, false);
      this.manager.monthDataCache.put(str1, localMonthDays);
      this.currentMonthTask.execute(new ArrayList[] { localMonthDays });
    }
    int i1 = 0;
    for (DayBean localDayBean : (ArrayList<DayBean>)localMonthDays) {
      // Takes days from the week's first day onward and stops at seven; a week starting on the
      // 28th of a 30-day month yields 3 here.
      if ((localDayBean.day >= n) && (i1 < 7))
      {
        localArrayList.add(localDayBean);
        i1++;
        if (i1 >= 7) {
          break;
        }
      }
    }
    // The week runs into the next month
    if (localArrayList.size() < 7)
    {
      // Moves to day 1 of the following month, so i4 is 1 and the remaining days fill from the
      // start of that month.
      localCalendar.add(2, 1);
      localCalendar.set(5, 1);
      int i2 = localCalendar.get(1);
      int i3 = localCalendar.get(2) + 1;
      int i4 = localCalendar.get(5);
      String str2 = i2 + CalendarUtils.twoDigits(i3);
      ArrayList localNextMonthDays;
      if (this.manager.monthDataCache.containsKey(str2))
      {
        localNextMonthDays = (ArrayList)this.manager.monthDataCache.get(str2);
      }
      else
      {
        if (this.manager.calendarDataLoader == null) {
          this.manager.calendarDataLoader = new CalendarDataLoader();
        }
        localNextMonthDays = this.manager.calendarDataLoader.loadMonthDays(this.manager.getApplicationContext(), i2, i3, false);
        this.manager.monthDataCache.put(str2, localNextMonthDays);
        this.nextMonthTask.execute(new ArrayList[] { localNextMonthDays });
      }
      int i5 = localArrayList.size();
      for (DayBean localDayBean : (ArrayList<DayBean>)localNextMonthDays) {
        if ((localDayBean.day >= i4) && (i5 < 7))
        {
          localArrayList.add(localDayBean);
          i5++;
          if (i5 >= 7) {
            break;
          }
        }
      }
    }
    this.handler.post(new OauthLoginThread(this, localArrayList));
  }
}
