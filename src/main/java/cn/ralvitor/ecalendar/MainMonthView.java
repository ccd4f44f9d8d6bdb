/*
 * Month page of the calendar that keeps three month grids in a swipeable flow view. Dates arrive
 * through the constructor or setTheDate, which fill the current grid from ApplicationManager's
 * monthly data through CalAndShowTheData and report the chosen day to the ECalendarListener.
 * Neighbour months load lazily: a runnable delayed by 300 ms posts message 2, and the handler then
 * fills the next and previous grids. After each swipe only the newly exposed neighbour is fetched
 * again. The isInit, isViewShow and isPreAndNextLoaded flags decide when work happens and when the
 * listener hears about selections.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import com.umeng.analytics.MobclickAgent;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

public class MainMonthView extends LinearLayout {
    private Activity myActivity = null;
    private ApplicationManager myApplication = null;
    private MyFlowView myFlowView;
    /**
     * Seven weekday header labels, ordered by the first-day-of-week preference in setWeekTitles.
     */
    private TextView weekTitles[] = new TextView[7];

    /**
     * Month currently shown. nowView_date is 0 when no day is selected, which happens after
     * swiping to a month that does not contain today.
     */
    private int nowView_year;
    private int nowView_month;
    private int nowView_date;

    /**
     * Cached local date with a 1-based month, refreshed by getTodayYMD. It is compared with the
     * shown month to pick a default day.
     */
    private int today_year;
    private int today_month;
    private int today_date;

    private ECalendar.ECalendarListener myECalendarListener = null;
    /**
     * Becomes true once Init has built the three grids; setTheDate does nothing before that.
     */
    private boolean isInit = false;
    /**
     * Whether neighbour loading has been scheduled for the current month. It is reset to false
     * when data loads while the page is hidden, so that onSelected can schedule the loading later.
     */
    private boolean isPreAndNextLoaded = false;
    /**
     * True while this page is the visible one; most listener notifications and the neighbour
     * loading wait for it.
     */
    private boolean isViewShow = false;

    private MyFlowView.MyFlowViewListener flowViewListener = new MyFlowView.MyFlowViewListener() {
        @Override
        public void OnSelectChanged(boolean willShowNext) {
            // Runs after a swipe settles, when the flow view's current grid already holds the new
            // month.
            MyMonthView monthView = (MyMonthView) myFlowView.getNowSelectView();
            ArrayList<CnDayBean> mylist = monthView.getDayBeans();
            if (mylist != null && mylist.size() > 0) {
                // The shown year and month are read from the eleventh grid cell, so this read
                // needs a list of more than ten entries.
                CnDayBean oneDay = mylist.get(10);
                nowView_year = oneDay.normalYear;
                nowView_month = oneDay.normalMonth;
                nowView_date = 0;
                if (nowView_year == today_year && nowView_month == today_month)
                    nowView_date = today_date;

                // Only the neighbour in the swipe direction is fetched again. Swiping back to
                // month 4 loads month 3 into the previous slot; swiping forward to month 6 loads
                // month 7 into the next slot.
                if (!willShowNext) {
                    calAndAddPreMonth(nowView_year, nowView_month);
                } else {
                    calAndAddNextMonth(nowView_year, nowView_month);
                }

                if (myECalendarListener != null) {
                    CnDayBean theViewDay = null;
                    int thedate = nowView_date;
                    // With no selected day, the listener is told about the 1st of the month.
                    if (thedate == 0) {
                        thedate = 1;
                    }
                    for (CnDayBean d : mylist) {
                        if (d.normalYear == nowView_year && d.normalMonth == nowView_month && d.normalDate == thedate) {
                            theViewDay = d;
                            break;
                        }
                    }
                    if (theViewDay != null)
                        myECalendarListener.OnOneDaySelect(1, 0, theViewDay.normalYear, theViewDay.normalMonth, theViewDay.normalDate,
                                theViewDay.chinaYear_cyl, theViewDay.chinaMonth_str, theViewDay.chinaDate_str);
                }
            }
        }
    };

    MyPreferences myPreference;

    /**
     * When isTheDefaultSelectView is true, the grids are built at once and the page is marked
     * visible. Otherwise Init waits 800 ms on the handler and the page starts hidden. A zero year,
     * month or date makes Init show today.
     */
    public MainMonthView(Activity activity, boolean isTheDefaultSelectView, ECalendar.ECalendarListener listener, final int year, final int month,
                         final int date) {
        super(activity);
        myActivity = activity;
        myECalendarListener = listener;
        myPreference = MyPreferences.getInstance(myActivity);
        View view = myActivity.getLayoutInflater().inflate(R.layout.main_monthview, null);

        weekTitles[0] = (TextView) view.findViewById(R.id.textView6);
        weekTitles[1] = (TextView) view.findViewById(R.id.textView7);
        weekTitles[2] = (TextView) view.findViewById(R.id.textView8);
        weekTitles[3] = (TextView) view.findViewById(R.id.textView9);
        weekTitles[4] = (TextView) view.findViewById(R.id.textView10);
        weekTitles[5] = (TextView) view.findViewById(R.id.textView11);
        weekTitles[6] = (TextView) view.findViewById(R.id.textView12);
        // Reads the week-start preference, so myPreference must be set before this call.
        setWeekTitles();

        myFlowView = (MyFlowView) view.findViewById(R.id.myflowview);
        myFlowView.setMyFlowViewListener(flowViewListener);
        addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        // Today's date must be known before Init so that a zero date can fall back to it.
        getTodayYMD(false);

        if (isTheDefaultSelectView) {
            isViewShow = true;
            Init(year, month, date);
        } else {
            isViewShow = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Init(year, month, date);
                }
            }, 800);
        }
    }

    /**
     * When isNeedResetViewToday is true, it also asks each existing grid of the three to refresh
     * its own copy of today.
     */
    public void getTodayYMD(boolean isNeedResetViewToday) {
        Calendar calendar = Calendar.getInstance();
        today_year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based months used everywhere
        // else here.
        today_month = calendar.get(Calendar.MONTH) + 1;
        today_date = calendar.get(Calendar.DATE);
        if (isNeedResetViewToday && myFlowView != null) {
            MyMonthView monthView_now = (MyMonthView) myFlowView.getNowSelectView();
            MyMonthView monthView_pre = (MyMonthView) myFlowView.getPreView();
            MyMonthView monthView_next = (MyMonthView) myFlowView.getNextView();
            if (monthView_now != null)
                monthView_now.getTodayYMD();
            if (monthView_pre != null)
                monthView_pre.getTodayYMD();
            if (monthView_next != null)
                monthView_next.getTodayYMD();
        }
    }

    /**
     * The three grids share the same click listeners and show type 1. They are handed to the flow
     * view in the argument order monthView_1, monthView0, monthView1.
     */
    private void Init(final int year, final int month, final int date) {
        MyMonthView monthView_1 = new MyMonthView(myActivity);
        monthView_1.setOnItemClickListemer(monViewClickListener);
        monthView_1.setOnItemLongClickListemer(monViewLongClickListener);
        monthView_1.setCalendarShowType(1);

        MyMonthView monthView0 = new MyMonthView(myActivity);
        monthView0.setOnItemClickListemer(monViewClickListener);
        monthView0.setOnItemLongClickListemer(monViewLongClickListener);
        monthView0.setCalendarShowType(1);

        MyMonthView monthView1 = new MyMonthView(myActivity);
        monthView1.setOnItemClickListemer(monViewClickListener);
        monthView1.setOnItemLongClickListemer(monViewLongClickListener);
        monthView1.setCalendarShowType(1);

        myFlowView.addItemView(monthView_1, monthView0, monthView1);

        // Set before setTheDate, which ignores calls until isInit is true.
        isInit = true;

        // A zero in year, month or date falls back to today.
        if (year != 0 && month != 0 && date != 0) {
            setTheDate(year, month, date, true);
        } else {
            setTheDate(today_year, today_month, today_date, true);
        }

    }

    public void setWeekTitles() {
        // Preference value 0 starts the week on Sunday; any other value starts it on Monday.
        if (myPreference.getWeekFirstDay() == 0) {
            // Week Title
            for (int i = 0; i < weekTitles.length; i++) {
                switch (i) {
                    case 0:
                        weekTitles[i].setText(R.string.sunday);
                        break;
                    case 1:
                        weekTitles[i].setText(R.string.monday);
                        break;
                    case 2:
                        weekTitles[i].setText(R.string.tuesday);
                        break;
                    case 3:
                        weekTitles[i].setText(R.string.wednesday);
                        break;
                    case 4:
                        weekTitles[i].setText(R.string.thursday);
                        break;
                    case 5:
                        weekTitles[i].setText(R.string.friday);
                        break;
                    case 6:
                        weekTitles[i].setText(R.string.saturday);
                        break;
                    default:
                }
            }
        } else {
            // Week Title
            for (int i = 0; i < weekTitles.length; i++) {
                switch (i) {
                    case 0:
                        weekTitles[i].setText(R.string.monday);
                        break;
                    case 1:
                        weekTitles[i].setText(R.string.tuesday);
                        break;
                    case 2:
                        weekTitles[i].setText(R.string.wednesday);
                        break;
                    case 3:
                        weekTitles[i].setText(R.string.thursday);
                        break;
                    case 4:
                        weekTitles[i].setText(R.string.friday);
                        break;
                    case 5:
                        weekTitles[i].setText(R.string.saturday);
                        break;
                    case 6:
                        weekTitles[i].setText(R.string.sunday);
                        break;
                    default:
                }
            }
        }

    }
    
    /**
     * Re-applies the week start and fetches the shown month again with the current selection, so a
     * settings change takes effect.
     */
    public void reloadData() {
        setWeekTitles();
        CalAndShowTheData(nowView_year, nowView_month, nowView_date);
    }

    /**
     * Called when this page gains or loses visibility. The first time it becomes visible while the
     * neighbours are unscheduled, it queues the neighbour load after 300 ms.
     */
    public void onSelected(boolean isSelected) {
        isViewShow = isSelected;
        if(isViewShow) {
        	// Records an analytics event each time the month view becomes visible.
        	MobclickAgent.onEvent(myActivity.getApplicationContext(), "cal_view", "month");
        }
        if (isViewShow && !isPreAndNextLoaded) {
            isPreAndNextLoaded = true;
            handler.postDelayed(loadNextAndPreMonth, 300);
        }
    }

    /**
     * Does nothing until Init has run. A new year or month, or isForceRefresh, triggers a full
     * reload; a different day in the same month only moves the selection without fetching.
     */
    public void setTheDate(int year, int month, int date, boolean isForceRefresh) {
        if (isInit) {
            if (isForceRefresh || year != nowView_year || month != nowView_month) {
                CalAndShowTheData(year, month, date);
            } else {
                // Example: the shown month is 3 with day 5. setTheDate(same year, 3, 9, false)
                // sets nowView_date to 9, notifies the listener if the page is visible, and marks
                // day 9 on the current grid.
                if (nowView_date != date) {
                    nowView_date = date;
                    MyMonthView monthView = (MyMonthView) myFlowView.getNowSelectView();
                    ArrayList<CnDayBean> mylist = monthView.getDayBeans();
                    if (myECalendarListener != null) {
                        CnDayBean theViewDay = null;
                        int thedate = nowView_date;
                        if (thedate == 0) {
                            thedate = 1;
                        }
                        for (CnDayBean d : mylist) {
                            if (d.normalYear == nowView_year && d.normalMonth == nowView_month && d.normalDate == thedate) {
                                theViewDay = d;
                                break;
                            }
                        }
                        if (theViewDay != null && isViewShow)
                            myECalendarListener.OnOneDaySelect(1, 0, theViewDay.normalYear, theViewDay.normalMonth, theViewDay.normalDate,
                                    theViewDay.chinaYear_cyl, theViewDay.chinaMonth_str, theViewDay.chinaDate_str);
                    }
                    monthView.setDate(nowView_date);
                }
            }
        }
    }

    /**
     * Stores the requested date as the shown one, then fetches the month asynchronously. The
     * listener and the current grid are updated only in the callback.
     */
    private void CalAndShowTheData(int year, int month, int date) {
        nowView_year = year;
        nowView_month = month;
        nowView_date = date;
        int theDate = date;
        // A zero day keeps nowView_date at 0 but picks a day to report: today if the month is the
        // current one, otherwise the 1st. Example: month 3 with date 0 while today is in month 5
        // reports day 1.
        if (date == 0) {
            if (year == today_year && month == today_month) {
                theDate = today_date;
            } else {
                theDate = 1;
            }
        }
        // Final copies for the callback, because the nowView_* fields can change before the data
        // arrives.
        final int theDateTemp = theDate;
        final int theYearTemp = year;
        final int theMonthTemp = month;
        if (myApplication == null) {
            myApplication = ApplicationManager.getInstance();
        }
        myApplication.getDataByMonth(nowView_year, nowView_month, new ApplicationManager.GetDataSuccessListener() {
            @Override
            public void getDataSuccess(ArrayList<CnDayBean> list) {
                if (myECalendarListener != null) {
                    CnDayBean theViewDay = null;
                    for (CnDayBean d : list) {
                        if (d.normalYear == theYearTemp && d.normalMonth == theMonthTemp && d.normalDate == theDateTemp) {
                            theViewDay = d;
                            break;
                        }
                    }
                    if (theViewDay != null && isViewShow)
                        myECalendarListener.OnOneDaySelect(1, 0, theViewDay.normalYear, theViewDay.normalMonth, theViewDay.normalDate,
                                theViewDay.chinaYear_cyl, theViewDay.chinaMonth_str, theViewDay.chinaDate_str);
                }
                MyMonthView monthView = (MyMonthView) myFlowView.getNowSelectView();
                // The grid gets nowView_date as it stands when the data arrives, not the reporting
                // day chosen above.
                monthView.setDayBeans(list, nowView_date);
            }

            @Override
            public void getDataSuccess4Myday(CnDayBean cdb) {

            }
        });

        // A hidden page clears the flag so that onSelected can schedule the neighbour loading
        // later.
        if (isViewShow) {
            isPreAndNextLoaded = true;
            handler.postDelayed(loadNextAndPreMonth, 300);
        } else
            isPreAndNextLoaded = false;

    }

    /**
     * Computes the month before the given one and wraps January to December of the previous year.
     * If that year is outside the range UtilsManager allows, it shows a toast and leaves the
     * previous grid unchanged. Example: year Y, month 1 gives year Y-1, month 12.
     */
    private void calAndAddPreMonth(int year, int month) {
        int preYear = year;
        int preMonth = month;
        if (preMonth == 1) {
            if (!UtilsManager.isYearAvailable(preYear - 1)) {
                Toast.makeText(myActivity, R.string.year_area, Toast.LENGTH_SHORT).show();
                return;
            }
            preMonth = 12;
            preYear--;
        } else {
            preMonth--;
        }

        if (myApplication == null) {
            myApplication = ApplicationManager.getInstance();
        }
        myApplication.getDataByMonth(preYear, preMonth, new ApplicationManager.GetDataSuccessListener() {
            @Override
            public void getDataSuccess(ArrayList<CnDayBean> list) {
                MyMonthView monthView = (MyMonthView) myFlowView.getPreView();
                // Neighbour grids get 0 as their selected day.
                monthView.setDayBeans(list, 0);
            }

            @Override
            public void getDataSuccess4Myday(CnDayBean cdb) {

            }
        });

    }

    /**
     * Mirror of calAndAddPreMonth: December wraps to January of the next year, with the same range
     * check and toast.
     */
    private void calAndAddNextMonth(int year, int month) {
        int nextYear = year;
        int nextMonth = month;
        if (nextMonth == 12) {
            if (!UtilsManager.isYearAvailable(nextYear + 1)) {
                Toast.makeText(myActivity, R.string.year_area, Toast.LENGTH_SHORT).show();
                return;
            }
            nextMonth = 1;
            nextYear++;
        } else {
            nextMonth++;
        }

        if (myApplication == null) {
            myApplication = ApplicationManager.getInstance();
        }
        myApplication.getDataByMonth(nextYear, nextMonth, new ApplicationManager.GetDataSuccessListener() {
            @Override
            public void getDataSuccess(ArrayList<CnDayBean> list) {
                MyMonthView monthView = (MyMonthView) myFlowView.getNextView();
                monthView.setDayBeans(list, 0);

            }

            @Override
            public void getDataSuccess4Myday(CnDayBean cdb) {

            }
        });

    }

    /**
     * Posted with a 300 ms delay from CalAndShowTheData and onSelected. It only sends message 2,
     * which handleMessage turns into the neighbour loads.
     */
    private Runnable loadNextAndPreMonth = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(2);
        }
    };

    /**
     * position is 1-based, so position n selects getDayBeans().get(n - 1). A tap updates
     * nowView_date and reports the day with 1 as the second argument, where swipes and setTheDate
     * pass 0.
     */
    private MyMonthView.MyMonthViewClickListener monViewClickListener = new MyMonthView.MyMonthViewClickListener() {
        @Override
        public void onItemClickListener(int position, Rect rect) {
            MyMonthView monthView = (MyMonthView) myFlowView.getNowSelectView();
            if (position <= monthView.getDayBeans().size()) {
                CnDayBean theViewDay = monthView.getDayBeans().get(position - 1);
                nowView_date = theViewDay.normalDate;
                if (myECalendarListener != null)
                    myECalendarListener.OnOneDaySelect(1, 1, theViewDay.normalYear, theViewDay.normalMonth, theViewDay.normalDate,
                            theViewDay.chinaYear_cyl, theViewDay.chinaMonth_str, theViewDay.chinaDate_str);
            }
        }
    };

    /**
     * Uses the same 1-based position mapping as the click listener and forwards the whole day
     * bean.
     */
    private MyMonthView.MyMonthViewLongClickListener monViewLongClickListener = new MyMonthView.MyMonthViewLongClickListener() {
        @Override
        public void onItemLongClickListener(int position) {
            MyMonthView monthView = (MyMonthView) myFlowView.getNowSelectView();
            if (position <= monthView.getDayBeans().size()) {
                CnDayBean theViewDay = monthView.getDayBeans().get(position - 1);
                if (myECalendarListener != null)
                    myECalendarListener.OnOneDayLongClick(theViewDay);
            }
        }
    };

    public void setECalendarListener(ECalendar.ECalendarListener listener) {
        myECalendarListener = listener;
    }

    /**
     * Message 2 loads both neighbours of the month shown when the message runs, not when it was
     * posted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    calAndAddNextMonth(nowView_year, nowView_month);
                    calAndAddPreMonth(nowView_year, nowView_month);
                    break;
                default:
            }
            super.handleMessage(msg);
        }
    };

    public void notifyDataSetChanged(final int year, final int month) {
        // Forwards only once the flow view reports that it is initialised; then each of the three
        // grids receives the year and month.
        if (myFlowView.isInit()) {
            ((MyMonthView) myFlowView.getNowSelectView()).notifyDataSetChanged(year, month);
            ((MyMonthView) myFlowView.getPreView()).notifyDataSetChanged(year, month);
            ((MyMonthView) myFlowView.getNextView()).notifyDataSetChanged(year, month);
        }
    }
}
