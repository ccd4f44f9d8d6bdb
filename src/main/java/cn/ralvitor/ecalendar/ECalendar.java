/*
 * Hosts the main calendar screen: a ViewPager that cycles three reused views (week, month and
 * my-day) and keeps them on one shared selected date held in the static nowView_year,
 * nowView_month and nowView_date. Date changes come from several places: the views through
 * ECalendarListener, the slide-out date picker through okListener, the back-to-today button and an
 * accelerometer shake. Most of them end in refreshNowViewData, which updates only the page on
 * screen and sets per-view stale flags so the other two catch up when a swipe starts. Background
 * threads load weather, the unsynced-item count and the user icon, then post results to handler,
 * which updates those views. A start step runs 800 ms after create and registers a broadcast
 * receiver; onResume and onPause start and stop the sensor and act on flags set while the screen
 * was away.
 */
package cn.ralvitor.ecalendar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.model.WeatherForecast;
import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.FeedsUtils;
import cn.ralvitor.ecalendar.common.GoogleCalendarUtil;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyFloatView;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.common.SysCalendarCacheDataManager;
import cn.ralvitor.ecalendar.common.Weather;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageDownloader;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.SettingsDBManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.myday.MainMyDayView;
import cn.ralvitor.ecalendar.myday.MydayView;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.service.MyService;
import cn.ralvitor.ecalendar.sync.PersonalCenterActivity;
import cn.ralvitor.ecalendar.sync.SuishenAccountPreferences;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.TeamShareGroupSyn;
import cn.ralvitor.ecalendar.sync.preferences.GooglePreferences;
import cn.ralvitor.ecalendar.sync.preferences.TwitterPreference;
import cn.ralvitor.ecalendar.tools.facebook.FacebookPreferences;
import cn.ralvitor.ecalendar.tools.pay.GooglePayController;
import cn.ralvitor.ecalendar.tools.pay.Up2vipDialog;
import cn.ralvitor.ecalendar.tools.pay.UpdateAndCheckVipUtils;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;
import cn.ralvitor.ecalendar.tools.wheel.CalendarDateAndCategoryChoiseView;
import cn.ralvitor.ecalendar.update.UpdateUtils;
import cn.ralvitor.ecalendar.xmlParser.WeatherParser;
import cn.fenvilix.sdk.ExitPageManager;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import im.ecloud.ecalendar.R;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Activity for the main calendar tab; it is also the listener for its own banner ad and shows the
 * ad containers only after an ad arrives.
 */
@SuppressWarnings("deprecation")
public class ECalendar extends EActivity implements AdListener {
    private static final int GOTO_LOGIN = 100;

    /**
     * Contract the three page views use to report back to this activity. fromView is a page number
     * matching POSITION_WEEK, POSITION_MONTH or POSITION_MYDAY. In this activity, actionType 1
     * means the day should open on the my-day page, while 0 only updates the title and shared
     * date.
     */
    public static interface ECalendarListener {
        public void OnOneDaySelect(int fromView, int actionType, int y,
                int m, int d, String year_gz, String month, String day);

        public void OnDeleteOneData();

        public void OnOneDayLongClick(CnDayBean cdb);

        public void OnChangeOneDataRingstate(int eventId, int remindFlag, int position);

        public void OnChangeOneDataTodostate( int year, int month, int date, int position);
    }

    /**
     * Shake threshold compared with the scaled speed computed in onSensorChanged; see the worked
     * number there.
     */
    private static final int SPEED_SHRESHOLD = 1000;
    /**
     * Minimum gap in milliseconds between two accelerometer samples that are evaluated; faster
     * events are dropped.
     */
    private static final int UPTATE_INTERVAL_TIME = 80;

    /**
     * Date currently shown, shared by all three pages; static so other classes can read it, with
     * the month counted from 1.
     */
    public static int nowView_year;
    public static int nowView_month;
    public static int nowView_date;
    /**
     * Today's date as last read from Calendar, month counted from 1; checkIsTodayChanged updates
     * it when the day rolls over.
     */
    int today_year;
    int today_month;
    int today_date;
    /**
     * Lunar year, month and day strings that came with the last accepted selection; they are
     * re-sent to the listener so the title can be rebuilt without asking the views.
     */
    private String nowView_yeargz = "";
    private String nowView_monthStr = "";
    private String nowView_dateStr = "";
    /**
     * Week start preference captured at create time; onResume compares it with the stored value to
     * detect a change.
     */
    private int weekFirstDay = 0;
    private CalendarDateAndCategoryChoiseView mDatePickerView;
    private ViewPager viewPager;
    /**
     * Static flags other screens set so the next onResume reloads weather or the user icon;
     * isNeedResetHoliday is passed once to refreshDataByMonth and then cleared.
     */
    public static boolean isWeatherChanged = false;
    public static boolean isUserAccountChanged = false;
    public static boolean isNeedResetHoliday = false;
    private FrameLayout ll_variousViewsArea;

    /**
     * Page numbers: the pager item index modulo 3 gives one of these, and the same values are used
     * as fromView in ECalendarListener.
     */
    public static final int POSITION_WEEK = 0;
    public static final int POSITION_MONTH = 1;
    public static final int POSITION_MYDAY = 2;

    private FrameLayout layout_userIcon;
    private RelativeLayout ll_search ;
    private LinearLayout ll_weather;
    private ImageViewCustom img_weather;
    private TextView tv_weather;
    private TextView tv_weather_city;
    private ImageViewCustom iv_userIcon;
    private Bitmap bitmap_userIcon = null;
    private String str_user_url = "";
    private ImageDownloader imageDownloader = null;
    private ImageLoader2 cacheImageLoader;
    private TextView tv_messageNum;
    private TextView tv_gongli_title;

    private LinearLayout ll_pageIndex;
    /**
     * One dot per page in the page indicator, recoloured by controlPageIndex.
     */
    private ImageView[] iv_points = new ImageView[3];

    private MainWeekView myWeekView = null;
    private MainMonthView myMonthView = null;
    private MainMyDayView myDayView = null;
    private String final_str_nian;
    private String final_str_zhou;

    private JSONObject jsonWeather = null;
    private SynPreferences synPreferences = null;

    private FeedsUtils feedsUtils;
    private boolean isAsViewPagerScroll = false;

    /**
     * Set when a page's data went stale while it was off screen; the next setTheDate for that page
     * passes the flag to force a reload, and the flag is then cleared.
     */
    private boolean isWeekNeedRefresh = false;
    private boolean isMonthNeedRefresh = false;
    private boolean isDayNeedRefresh = false;

    /**
     * Created only in checkInitAndDoOther, so it stays null, and onDestroy skips unregistering, if
     * that step never ran.
     */
    private MyReceiver receiver = null;

    /**
     * Values from the launching intent; -1 in bootInterfaceFromWidget means the screen was not
     * started from a widget, and the three date values are then ignored.
     */
    private int bootInterfaceFromWidget = -1;
    private int yearFromWidget = -1;
    private int monthFromWidget = -1
            ;
    private int dateFromWidget = -1;
    private ExitPageManager exitManager;
    private MyPreferencesSimple pre;

    /**
     * Last accelerometer reading and its time, compared with the next sample to estimate shake
     * speed.
     */
    private float lastX;

    private float lastY;
    private float lastZ;
    private long lastUpdateTime;
    private SensorManager mSensorManager;

    private Sensor mSensor;

    /**
     * Fill-parent layout used when the pager and the page indicator are added to the picker's
     * content area.
     */
    private ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

    /**
     * Passed to the date picker on open as its reload flag; set by the picker when it closes and
     * by several broadcasts.
     */
    private boolean isNeedRefresh = false;

    /**
     * Page that last opened the my-day page with a day tap: 0 after a tap in the week page, -1
     * after any event from the month page; onKeyDown uses it to decide where back goes.
     */
    private int lastClickFromWhere = -1;
    /**
     * Set when back on the my-day page returns to the week page, so the next back on the week page
     * is handed to the parent.
     */
    private boolean isCanExit = false;
    private boolean isHasUnRead = true;
    /**
     * Set by onKeyDown before it changes page, so the next scroll also pushes the date to the page
     * that getCurrentItem reports.
     */
    private boolean isClickBackKey = false;
    /**
     * Set when a picker confirm changed which categories are shown; the next oneMonthDataChanged
     * then re-sets the date on the week and month views with a forced reload instead of a plain
     * notify.
     */
    private boolean isCatNeedShowStateChanged4ForceRefresh = false;
    public static boolean is_facebookShare_run = false;
    private RelativeLayout getRl_titleView_selectTime;
    private ProgressDialog pdialog;
    private TextView tv_today;

    private AdView adView;
    private FrameLayout fl_ad ;
    private LinearLayout ll_ad ;
    private ImageView imgv_rmAD ;

    /**
     * Shake-to-today: when a shake is strong enough and the shown date is not today, the shared
     * date moves back to today.
     */
    private SensorEventListener mSensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            long currentUpdateTime = System.currentTimeMillis();
            long timeInterval = currentUpdateTime - lastUpdateTime;
            // Drops samples closer together than UPTATE_INTERVAL_TIME. The first sample sees
            // lastUpdateTime 0, so its interval is huge and its speed near zero, which keeps the
            // zero starting values from counting as a shake.
            if (timeInterval < UPTATE_INTERVAL_TIME)
                return;
            lastUpdateTime = currentUpdateTime;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;
            lastX = x;
            lastY = y;
            lastZ = z;
            // Speed is the length of the change vector per millisecond times 10000; for example a
            // change of length 8 over 80 ms gives 8 / 80 * 10000 = 1000, exactly the threshold.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                    * deltaZ)
                    / timeInterval * 10000;
            if (speed >= SPEED_SHRESHOLD) {
                if (!(nowView_date == today_date && nowView_month == today_month && nowView_year == today_year)) {
                    nowView_year = today_year;
                    nowView_month = today_month;
                    nowView_date = today_date;
                    // The argument 2 equals ONLY_REFRESH_NOW_VIEW, so only the page on screen is
                    // moved to today.
                    refreshNowViewData(POSITION_MYDAY);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private CalendarDateAndCategoryChoiseView.ViewCallback callBack = new CalendarDateAndCategoryChoiseView.ViewCallback() {
        @Override
        public void onClosed(boolean isCatNeedShowStateChanged) {
            // The picker reports whether category visibility changed, and the value is kept for
            // its next open. The parent's key handling is then re-evaluated for the current page,
            // and message 10 asks the picker, later through the handler, to finish closing.
            isNeedRefresh = isCatNeedShowStateChanged;
            checkIsNeedDispatchKeyDown();
            handler.obtainMessage(10).sendToTarget();

        }

        @Override
        public void onOpened() {
            // The parent must not take key events while the picker is open; the picker is then
            // reloaded with the shared date and the pending reload flag.
            ApplicationManager.isNeedDispatchKeyDown = false;
            if(mDatePickerView != null){
                mDatePickerView.reloadData(true, nowView_year, nowView_month, nowView_date, isNeedRefresh);
            }
        }
        @Override
        public void oneSelectDataChanged(int gl_year, int gl_month,int gl_date, int nl_year, String nl_month, String nl_date)
        {
            // While the user scrolls the picker, the title shows the picker's date;
            // setWeatherAndUserIconAreaVisibility restores it when the drawer closes.
            tv_gongli_title.setText(UtilsManager.formatInternationalDate(getApplicationContext(),false,true,true,gl_year, gl_month, gl_date));
        }
        @Override
        public void onDrawerSlide(float i) {
            // A slide offset of 0 means the drawer is fully closed, which brings back the weather
            // and user area; any other offset shows the select-time title instead.
            if (i==0) {
                setWeatherAndUserIconAreaVisibility(true);
            }else{
                setWeatherAndUserIconAreaVisibility(false);
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Pager items repeat every three, so item % 3 picks the dot to highlight.
            controlPageIndex(position % 3);
            checkIsNeedDispatchKeyDown();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // onPageScrolled fires many times during one swipe; the flag limits the catch-up to
            // the first call, and onPageScrollStateChanged clears it when scrolling goes idle.
            if (!isAsViewPagerScroll) {
                isAsViewPagerScroll = true;
                // Pushes the shared date to the two pages not reported as current, each with its
                // stale flag, so they are ready before they slide into view.
                int position = viewPager.getCurrentItem() % 3;
                if (position == POSITION_WEEK) {
                    myMonthView.setTheDate(nowView_year, nowView_month,
                            nowView_date, isMonthNeedRefresh);
                    isMonthNeedRefresh = false;
                    myDayView.setTheDate(nowView_year, nowView_month, nowView_date, isDayNeedRefresh);
                    isDayNeedRefresh = false;
                } else if (position == POSITION_MONTH) {
                    myWeekView.setTheDate(nowView_year, nowView_month,
                            nowView_date, isWeekNeedRefresh);
                    isWeekNeedRefresh = false;
                    myDayView.setTheDate(nowView_year, nowView_month, nowView_date, isDayNeedRefresh);
                    isDayNeedRefresh = false;
                } else if (position == POSITION_MYDAY) {
                    myWeekView.setTheDate(nowView_year, nowView_month,
                            nowView_date, isWeekNeedRefresh);
                    isWeekNeedRefresh = false;
                    myMonthView.setTheDate(nowView_year, nowView_month,
                            nowView_date, isMonthNeedRefresh);
                    isMonthNeedRefresh = false;
                }
                // After a page change started by the back key, the page reported as current also
                // gets the date; the my-day page is left as it is.
                if (isClickBackKey) {
                    isClickBackKey = false;
                    switch (position) {
                        case POSITION_WEEK:
                            myWeekView.setTheDate(nowView_year, nowView_month, nowView_date, isWeekNeedRefresh);
                            isWeekNeedRefresh = false;
                            break;
                        case POSITION_MONTH:
                            myMonthView.setTheDate(nowView_year, nowView_month, nowView_date, isMonthNeedRefresh);
                            isMonthNeedRefresh = false;
                            break;
                        case POSITION_MYDAY:
                            break;
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Marks exactly one view as selected, then re-sends the date
            // with actionType 0 so the title and the back-to-today button match the page now
            // shown.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                int position = viewPager.getCurrentItem() % 3;
                myWeekView.onSelected(position==0);
                myMonthView.onSelected(position==1);
                myDayView.onSelected(position==2);
                isAsViewPagerScroll = false;
                myEcalendarListener.OnOneDaySelect(position, 0, nowView_year,
                        nowView_month, nowView_date,nowView_yeargz,nowView_monthStr,nowView_dateStr);
            }
        }
    };

    private ApplicationManager.ApplicationManagerListener myApplicationManagerListener = new ApplicationManager.ApplicationManagerListener() {
        @Override
        public void oneMonthDataChanged(int y, int m) {
            if (!isMonthNeedRefresh) {
                // A category visibility change needs a full re-set of the date with a forced
                // reload rather than a notify for one month.
                if (isCatNeedShowStateChanged4ForceRefresh) {
                    myMonthView.setTheDate(nowView_year, nowView_month, nowView_date, true);
                    isMonthNeedRefresh = false;
                } else {
                    myMonthView.notifyDataSetChanged(y, m);
                }
            }
            if (!isWeekNeedRefresh) {
                if (isCatNeedShowStateChanged4ForceRefresh) {
                    myWeekView.setTheDate(nowView_year, nowView_month, nowView_date, true);
                    isWeekNeedRefresh = false;
                } else {
                    myWeekView.notifyDataSetChanged(y, m);
                }
            }
            // The force flag is cleared after the week and month views are handled; the my-day
            // view always gets a plain notify.
            isCatNeedShowStateChanged4ForceRefresh = false;
            if (!isDayNeedRefresh) {
                myDayView.notifyDataSetChanged(y, m);
            }
        }
    };
    private MyFloatView floatview;

    private MyFloatView.MyFloatViewClickListener myFloatViewClickListener = new MyFloatView.MyFloatViewClickListener() {
        @Override
        public void onClickListener() {
            // Tapping the floating view opens the upgrade dialog; its yearly and monthly buttons
            // go to payController only when it exists.
            new Up2vipDialog(ECalendar.this, false).showDialog(ECalendar.this, new Up2vipDialog.onBtnclickCallback() {
                @Override
                public void onBuyYearlyClick() {
                    if (payController != null){
                        payController.buyYearly(true);
                    }
                }

                @Override
                public void onBuyMonthlyClick() {
                    if (payController != null){
                        payController.buyMonthly(true);
                    }
                }

                @Override
                public void onDismiss() {

                }
            });
        }
    };

    private ECalendarListener myEcalendarListener = new ECalendarListener() {
        @Override
        public void OnOneDaySelect(int fromView, int actionType, int y, int m, int d,
                final String year_gz,final String month,final String date) {
            // Records where a day tap came from so back on the my-day page can return there: a
            // week-page tap (actionType 1, fromView 0) stores 0, and any event from the month page
            // resets it to -1.
            if (actionType == 1 && fromView == 0) {
                lastClickFromWhere = fromView;
            } else if (fromView == 1) {
                lastClickFromWhere = -1;
            }
            // nowViewPage is kept for setWeatherAndUserIconAreaVisibility, which resends the date
            // with it.
            int nowselect = viewPager.getCurrentItem();
            nowViewPage = nowselect % 3;

            // The title and the shared date follow the event when it comes from the page now
            // shown.
            if (nowViewPage == fromView || nowselect == POSITION_WEEK) {
                tv_gongli_title.setText(UtilsManager.formatInternationalDate(getApplicationContext(),false,true,true,y, m, d));
                nowView_year = y;
                nowView_month = m ;
                nowView_date = d;
                nowView_yeargz = year_gz;
                nowView_monthStr = month;
                nowView_dateStr = date;
            }
            // actionType 1 opens the day on the my-day page, which is a neighbour on either side:
            // from week item 300, 300 - 1 = 299 and 299 % 3 = 2; from month item 301, 301 + 1 =
            // 302.
            if (actionType == 1) {
                myDayView.setTheDate(y, m, d, isDayNeedRefresh);
                isDayNeedRefresh = false;
                myDayView.onSelected(true);

                switch (nowselect % 3) {
                    case POSITION_WEEK:
                        viewPager.setCurrentItem(nowselect - 1);
                        break;
                    case POSITION_MONTH:
                        viewPager.setCurrentItem(nowselect + 1);
                        break;
                    case POSITION_MYDAY:
                        break;
                }
            }
            // The back-to-today button shows only while the shared date differs from today.
            if (nowView_date == today_date && nowView_month == today_month && nowView_year == today_year) {
                fl_backToToady.setVisibility(View.INVISIBLE);
            } else {
                fl_backToToady.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void OnDeleteOneData() {
            // After a delete the week and month pages are marked stale, data for the shown month
            // is refreshed, and the badge count is recomputed.
            isWeekNeedRefresh = true;
            isMonthNeedRefresh = true;
            isDayNeedRefresh = false;
            myApplicationManager.refreshDataByMonth(nowView_year, nowView_month, nowView_date, false);

            getUnsynNum(isHasUnRead);
        }

        @Override
        public void OnOneDayLongClick(CnDayBean cdb) {
            // A long press opens FastAddContentActivity prefilled with the pressed day and
            // sub_catid 1000, the same extras the my-day add area sends.
            Intent in = new Intent(ECalendar.this,
                    FastAddContentActivity.class);
            in.putExtra("year", cdb.normalYear);
            in.putExtra("month", cdb.normalMonth);
            in.putExtra("date", cdb.normalDate);
            in.putExtra("sub_catid", 1000);
            startActivity(in);
        }

        @Override
        public void OnChangeOneDataRingstate(int id, int isRing, int position) {
            getUnsynNum(isHasUnRead);
        }

        @Override
        public void OnChangeOneDataTodostate(int year, int month, int date, int position) {
            getUnsynNum(isHasUnRead);
        }
    };
    private GooglePayController payController;
    private CalendarDateAndCategoryChoiseView.OKClickListener okListener = new CalendarDateAndCategoryChoiseView.OKClickListener() {
        @Override
        public void clickOK(boolean isCatNeedShowStateChanged, boolean isNeedClose) {
            isCatNeedShowStateChanged4ForceRefresh = isCatNeedShowStateChanged;
            // The picker holds either a solar date or a lunar one; lunar dates are converted with
            // nongliToGongli, whose result holds year, month and day at indexes 0, 1 and 2.
            if (mDatePickerView.isGongli) {
                nowView_year = mDatePickerView.now_year;
                nowView_month = mDatePickerView.now_month;
                nowView_date = mDatePickerView.now_date;
            } else {
                CnNongLiManager mCnNongLiManager = new CnNongLiManager();
                long[] ls = mCnNongLiManager.nongliToGongli(
                        mDatePickerView.now_year, mDatePickerView.now_month,
                        mDatePickerView.now_date, false);
                // A converted year outside the supported range shows a toast, toggles the picker
                // and returns without touching the shared date.
                if (UtilsManager.isYearAvailable((int) ls[0])){
                    nowView_year =(int) ls[0]   ;
                    nowView_month= (int) ls[1];
                    nowView_date =(int) ls[2] ;
                } else {
                    Toast.makeText(ECalendar.this, R.string.year_area, Toast.LENGTH_SHORT).show();
                    if (mDatePickerView != null) {
                        mDatePickerView.openOrClose();
                    }
                    return;
                }
            }
            // A category visibility change also needs the month data reloaded (UPDATA_NOW_VIEW);
            // otherwise only the page on screen moves to the new date.
            refreshNowViewData(isCatNeedShowStateChanged ? UPDATA_NOW_VIEW
                    : ONLY_REFRESH_NOW_VIEW);
             // When isNeedClose is false the picker stays open after the date is applied.
             if (mDatePickerView != null && isNeedClose) {
                 mDatePickerView.openOrClose();
             }
        }
    };
    /****** action value ******/
    private static final int RELOAD_DATA_AND_ONLYREFRESH_NOWVIEW = 0;
    private static final int ONLY_REFRESH_OTHERVIEWS = 1;
    private static final int ONLY_REFRESH_NOW_VIEW = 2;
    private static final int UPDATA_NOW_VIEW = 3;

    /**
     * Page of the pager item at the last OnOneDaySelect call.
     */
    private int nowViewPage;
    private FrameLayout fl_backToToady;
    /**
     * Runs on the thread that created it, and background results reach the views through it; every
     * message is ignored once the activity is finishing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ECalendar.this.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // -2 builds a progress dialog that cannot be dismissed by touching outside it.
                case -2:
                    pdialog = new ProgressDialog(ECalendar.this);
                    pdialog.setCanceledOnTouchOutside(false);
                    pdialog.setMessage(getResources().getString(R.string.initLocalData));
                    // The dialog is created even when it is not shown; case -1 cancels it only if
                    // it is showing.
                    if (!ECalendar.this.isFinishing() && isActivityRun) {
                        pdialog.show();
                    }
                    break;
                // -1 closes the progress dialog, then reloads the shown page and recounts the
                // badge.
                case -1:
                    if (pdialog != null) {
                        if (pdialog.isShowing()) {
                            pdialog.cancel();
                        }
                    }
                    refreshNowViewData(RELOAD_DATA_AND_ONLYREFRESH_NOWVIEW);
                    getUnsynNum(isHasUnRead);
                    break;
                // 1 switches the pager to the item given in arg1.
                case 1:
                    viewPager.setCurrentItem(msg.arg1);
                    break;
                // 6 clears the system calendar cache before the reload, so the reload reads fresh
                // data.
                case 6:
                        SysCalendarCacheDataManager.clearCache();

                    refreshNowViewData(RELOAD_DATA_AND_ONLYREFRESH_NOWVIEW);
                    break;
                case 10:
                    if(mDatePickerView != null){
                        mDatePickerView.ViewClickListener4Close();
                    }
                    break;
                case 61:
                    try {
                        if (jsonWeather != null) {

                            // jsonWeather is built by ParserToadyWeather with the keys w, hl and
                            // city; an empty icon code falls back to "44", the same fallback the
                            // parser uses.
                            String weatherIcon = jsonWeather.getString("w");

                            if (TextUtils.isEmpty(weatherIcon)) {
                                weatherIcon = "44";
                            }
                            Weather weatherIconManager = Weather.getInstance();

                            weatherIconManager.displayWeatherImage(ImageLoader2
                                    .getInstance(getApplicationContext()), img_weather,
                                    weatherIcon);

                            tv_weather.setText(jsonWeather.getString("hl"));
                            tv_weather_city.setText(jsonWeather.getString("city"));

                        }
                    } catch (Exception e) {
                        // Any failure, such as a missing key, resets the weather area to its empty
                        // state.
                        e.printStackTrace();
                        img_weather.setImageResource(R.drawable.weather_no);
                        tv_weather.setText("");
                        tv_weather_city.setText("");
                    }
                    break;
                case 71:
                    // 71 carries the unsynced plus unread count in arg1; a count of 0 hides the
                    // badge.
                    if (msg.arg1 != 0) {
                        tv_messageNum.setVisibility(View.VISIBLE);
                        tv_messageNum.setText(msg.arg1 + "");
                    } else {
                        tv_messageNum.setVisibility(View.GONE);
                    }
                    break;
                case 72:
                    // 72 follows the user icon download; a null bitmap shows the blank image.
                    if (bitmap_userIcon != null) {
                        iv_userIcon.setImageBitmap(bitmap_userIcon);
                    } else {
                        iv_userIcon.setImageResource(R.drawable.blank);
                    }
                    break;
                // 500 asks the user whether to open a web page with ACTION_VIEW; the new-task flag
                // starts the viewer in its own task.
                case 500:
                    new AlertDialog.Builder(ECalendar.this)
                            .setTitle(R.string.notice)
                            .setMessage(R.string.nowDateMessage)
                            .setPositiveButton(R.string.nowDateMessageGo,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uri uri = Uri.parse("http://vendor-home.example");
                                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(it);
                                        }
                                    }).setNegativeButton(R.string.nowDateMessageCancel, null)
                            .show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long temp = System.currentTimeMillis();

        setContentView(R.layout.main_new);
        // Widget extras are read before Init, which uses them to choose the first page and date.
        getIntentData();
        feedsUtils = FeedsUtils.getInstance(this);
        myApplicationManager.setEcalendarIsRun(true);
        myApplicationManager.setApplicationManagerListener(myApplicationManagerListener);
        synPreferences = SynPreferences.getInstance(getApplicationContext());
        pre = MyPreferencesSimple.getInstance(getApplicationContext());

        // Today's date is read before Init, which builds every view around it.
        Calendar calendar = Calendar.getInstance();
        today_year = calendar.get(Calendar.YEAR);
        today_month = calendar.get(Calendar.MONTH) + 1;// 因为Calendar中月份是从0开始的
        today_date = calendar.get(Calendar.DATE);
        nowView_year = today_year;
        nowView_month = today_month;
        nowView_date = today_date;
        payController = GooglePayController.getInstance(this);

        // The weather thread starts before Init; if it has already produced jsonWeather by then,
        // Init posts message 61, and the thread also posts 61 itself when it finishes.
        getTodayWeather();

        final_str_nian = getResources().getString(R.string.str_year);
        final_str_zhou = getResources().getString(R.string.str_week);
        weekFirstDay = myPreferences.getWeekFirstDay();
        // Flags left over from earlier sessions are cleared so the first onResume does not reload
        // again.
        ApplicationManager.isEcalendarTabNeedRefreshDataWhenResume = false;
        isWeatherChanged = false;
        isUserAccountChanged = false;

        Init();

        getUserIcon();

        isHasUnRead = feedsUtils.getRedPointShowState("zhwnl.message", "-1");
        getUnsynNum(isHasUnRead);
        // The update check, the services, the broadcast receiver and the system calendar sync
        // start 800 ms after create, through checkInitAndDoOther.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkInitAndDoOther();
            }
        }, 800);
        // Reuses the tab host's exit page manager when one exists, else builds one.
        exitManager = MainTabActivity.exitPageManager!=null ? MainTabActivity.exitPageManager
                : ExitPageManager.getInstance(ECalendar.this, MidData.exitPageDir);
        MobclickAgent.onError(this);
        UtilsManager.printDebuglog4hhj("ECalendar oncreate耗时：" + (System.currentTimeMillis()-temp));
    }

    /**
     * Each extra defaults to -1 when the intent does not carry it.
     */
    private void getIntentData() {
        bootInterfaceFromWidget = getIntent().getIntExtra("bootInterfaceFromWidget", -1);
        yearFromWidget = getIntent().getIntExtra("yearFromWidget", -1);
        monthFromWidget = getIntent().getIntExtra("monthFromWidget", -1);
        dateFromWidget = getIntent().getIntExtra("dateFromWidget", -1);
    }

    /**
     * Called from onDrawerSlide. true (drawer closed) swaps the select-time title back to the user
     * icon and resends the shared date with actionType 0, which rewrites the title that
     * oneSelectDataChanged changed during picking. false shows the select-time title. The isShown
     * checks make repeated calls with the same value do nothing.
     */
    private void setWeatherAndUserIconAreaVisibility(boolean Visibility) {
        if (Visibility) {
            if (getRl_titleView_selectTime.isShown()) {
                myEcalendarListener.OnOneDaySelect(nowViewPage, 0, nowView_year, nowView_month, nowView_date,nowView_yeargz,nowView_monthStr, nowView_dateStr);
                getRl_titleView_selectTime.setVisibility(View.INVISIBLE);
                layout_userIcon.setVisibility(View.VISIBLE);
            }
        }else{
            if (!getRl_titleView_selectTime.isShown()) {
                getRl_titleView_selectTime.setVisibility(View.VISIBLE);
                layout_userIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the screen inside the date picker: the picker's content area receives the pager and
     * the page indicator, and the three page views are created once here and reused by the adapter
     * for every item.
     */
    private void Init() {

        cacheImageLoader = ImageLoader2.getInstance(getApplicationContext());
        mDatePickerView = (CalendarDateAndCategoryChoiseView) findViewById(R.id.ll_catMenu);
        mDatePickerView.init(ECalendar.this, true, nowView_year, nowView_month,
                nowView_date, okListener);

        mDatePickerView.setViewCallback(callBack);

        // The content area is emptied before the inflated pager layout and the indicator are both
        // added at full size.
        ll_variousViewsArea = mDatePickerView.getContentView();
        ll_variousViewsArea.removeAllViews();

        View mRootView = getLayoutInflater().inflate(R.layout.main_content,
                null);

        View pageIndexView = getLayoutInflater().inflate(
                R.layout.main_pageindex, null);

        // The ad views are looked up in mRootView before it is attached.
        initAdView(mRootView);

        viewPager = (ViewPager) mRootView.findViewById(R.id.main_viewPager);
        ll_variousViewsArea.addView(mRootView, params);
        ll_variousViewsArea.addView(pageIndexView, params);
        getRl_titleView_selectTime = (RelativeLayout) findViewById(R.id.relativeLayout_title_selectTime);
        findViewById(R.id.button_ok_shouye).setOnClickListener(onClick());
        ll_search = (RelativeLayout) findViewById(R.id.LinearLayout02);
        tv_gongli_title = (TextView) findViewById(R.id.titile_gre_ym);
        Typeface mTypeFace = Typeface.createFromAsset(getResources()
                .getAssets(), "etouch_cg.ttf");
        tv_gongli_title.setTypeface(mTypeFace);

        // On screens at most 480 pixels wide the title text size is set to 18 and the title gets a
        // fixed width of 108 dp.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dm.widthPixels <= 480) {
            tv_gongli_title.setTextSize(18);
            ViewGroup.LayoutParams layoutParams = tv_gongli_title.getLayoutParams();
            layoutParams.width = UtilsManager.dip2px(
                    getApplicationContext(), 108);
            tv_gongli_title.setLayoutParams(layoutParams);
        }

        ll_weather = (LinearLayout) findViewById(R.id.linearLayout_weather);
        ll_pageIndex = (LinearLayout) pageIndexView.findViewById(R.id.ll_pageIndex);
        img_weather = (ImageViewCustom) findViewById(R.id.imageView_weather);
        img_weather.setIsNeedRoundBitmap(true, 5);
        img_weather.setImageResource(R.drawable.weather_no);
        tv_weather = (TextView) findViewById(R.id.textView_weather);
        tv_weather_city = (TextView) findViewById(R.id.textView_weather_city);
        if (jsonWeather != null) {
            handler.sendEmptyMessage(61);
        }
        layout_userIcon = (FrameLayout) findViewById(R.id.layout_iconuser);
        iv_userIcon = (ImageViewCustom) findViewById(R.id.imageView2);
        iv_userIcon.setIsNeedRoundBitmap(true, UtilsManager.dip2px(this,50));
        tv_messageNum = (TextView) findViewById(R.id.textView5);
        fl_backToToady = (FrameLayout) findViewById(R.id.frameLayout_main_backToday);

        tv_today = (TextView) findViewById(R.id.textView_today);
        tv_today.setText(String.valueOf(nowView_date));

        // A widget launch overrides both the start page and the shared date; otherwise the saved
        // start page is used.
        int bootInterface;
        if(bootInterfaceFromWidget != -1){
            bootInterface = bootInterfaceFromWidget;
            nowView_year = yearFromWidget;
            nowView_month = monthFromWidget;
            nowView_date = dateFromWidget;
        }else{
            bootInterface = myPreferences.getDefaultBootInterface();
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);

        // Each view gets its selected flag from bootInterface; a stored 1 selects the week view
        // and a stored 0 the month view, matching the pager items chosen below.
        myWeekView = new MainWeekView(this, bootInterface==1,
                myEcalendarListener, nowView_year, nowView_month, nowView_date);
        myWeekView.setLayoutParams(params);

        myMonthView = new MainMonthView(this, bootInterface==0,
                myEcalendarListener, nowView_year, nowView_month, nowView_date);
        myMonthView.setLayoutParams(params);

        myDayView = new MainMyDayView(this, bootInterface==2,
                myEcalendarListener, new MydayView.AddDataAreaClickListener() {
            @Override
            public void add() {
                Intent in = new Intent(ECalendar.this, FastAddContentActivity.class);
                in.putExtra("year", nowView_year);
                in.putExtra("month", nowView_month);
                in.putExtra("date", nowView_date);
                in.putExtra("sub_catid", 1000);
                startActivity(in);
            }
        }, nowView_year, nowView_month, nowView_date,cacheImageLoader, null);
        myDayView.setLayoutParams(params);

        ll_search.setOnClickListener(onClick());
        ll_weather.setOnClickListener(onClick());
        layout_userIcon.setOnClickListener(onClick());
        fl_backToToady.setOnClickListener(onClick());

        iv_points[0] = (ImageView) pageIndexView.findViewById(R.id.iv_point_1);
        iv_points[1] = (ImageView) pageIndexView.findViewById(R.id.iv_point_2);
        iv_points[2] = (ImageView) pageIndexView.findViewById(R.id.iv_point_3);

        viewPager.setAdapter(new MyViewPagerAdapter());
        viewPager.setOnPageChangeListener(onPageChangeListener);
        // The touch listener returns false, so the pager still handles every touch itself.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });

        // Items near the middle of 603 let the user swipe about 300 pages either way. A stored 0
        // opens item 301 (301 % 3 = 1, the month page), 1 opens item 300 (the week page), and 2 or
        // 3 open item 302 (the my-day page); onDestroy writes the value back with the same swap.
        if(bootInterface==POSITION_WEEK){
            viewPager.setCurrentItem(301);
        }else if(bootInterface==POSITION_MONTH){
            viewPager.setCurrentItem(300);
        }else if(bootInterface== 3 || bootInterface== POSITION_MYDAY){
            viewPager.setCurrentItem(302);
        }

        // The floating upgrade view and the banner ad are exclusive: the float view is created
        // only when MidData.IS_SHOW_MAIN_AD is off.
        if (!MidData.IS_SHOW_MAIN_AD) {
            floatview = new MyFloatView(getApplicationContext());
            floatview.setMyFloatViewClickListener(myFloatViewClickListener);
            ll_variousViewsArea.addView(floatview);
        }
    }
    public boolean isGotoSlideGuide(){
        return false;
    }

    /**
     * Highlights the dot of the given page and resets the other two.
     */
    private void controlPageIndex(int position) {
        switch (position) {
            case POSITION_WEEK:
                iv_points[0]
                        .setImageResource(R.drawable.main_point_z_sel);
                iv_points[1].setImageResource(R.drawable.main_point_y);
                iv_points[2].setImageResource(R.drawable.main_point_r);
                break;
            case POSITION_MONTH:
                iv_points[0].setImageResource(R.drawable.main_point_z);
                iv_points[1]
                        .setImageResource(R.drawable.main_point_y_sel);
                iv_points[2].setImageResource(R.drawable.main_point_r);
                break;
            case POSITION_MYDAY:
                iv_points[0].setImageResource(R.drawable.main_point_z);
                iv_points[1].setImageResource(R.drawable.main_point_y);
                iv_points[2]
                        .setImageResource(R.drawable.main_point_r_sel);
                break;
        }
    }

    /**
     * The float view shows only while checkUserStatus returns false; onResume calls this every
     * time, so a change takes effect when the user returns.
     */
    private void setFloatViewVisibility() {
        if (floatview != null) {
            if (!UpdateAndCheckVipUtils.getInstance(this).checkUserStatus()) {
                floatview.setVisibility(View.VISIBLE);
            } else {
                floatview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The ad containers start hidden, and only onReceiveAd shows them. A banner is built only when
     * checkUserStatus returns false and MidData.IS_SHOW_MAIN_AD is set; it is sized to the screen
     * width and added to ll_ad before the request is sent.
     */
    private void initAdView(View mRootView){
        UtilsManager.printlog4Ace("e", "开始广告");
        fl_ad = (FrameLayout) mRootView.findViewById(R.id.frameLayout_ad);
        ll_ad = (LinearLayout) mRootView.findViewById(R.id.ll_myday_ad);
        ll_ad.setVisibility(View.GONE);
        imgv_rmAD = (ImageView)mRootView.findViewById(R.id.imgv_rmAD);
        imgv_rmAD.setVisibility(View.GONE);
        imgv_rmAD.setOnClickListener(onClick());
        if (!UpdateAndCheckVipUtils.getInstance(this).checkUserStatus()
                && MidData.IS_SHOW_MAIN_AD) {
            adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_ADMOB_AD_UNIT_ID");
            adView.setVisibility(View.VISIBLE);
            // 设置广告监听
            adView.setAdListener(this);

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    displayMetrics.widthPixels,RelativeLayout.LayoutParams.WRAP_CONTENT);

            // 给ad banner 定位方向
            adView.setLayoutParams(params);

            ll_ad.addView(adView);

            // 发起广告请求
            adView.loadAd(new AdRequest());
        }
    }

    /**
     * Returns a new listener on each call; one switch on the view id serves the search bar, the
     * remove-ad icon, the back-to-today button, the confirm button, the weather area and the user
     * icon.
     */
    public View.OnClickListener onClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.LinearLayout02:
                        mDatePickerView.openOrClose();
                        break;
                    case R.id.imgv_rmAD:
                        new Up2vipDialog(ECalendar.this, false).showDialog(ECalendar.this, new Up2vipDialog.onBtnclickCallback() {
                            @Override
                            public void onBuyYearlyClick() {
                                if (payController != null){
                                    payController.buyYearly(true);
                                }
                            }

                            @Override
                            public void onBuyMonthlyClick() {
                                if (payController != null){
                                    payController.buyMonthly(true);
                                }
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                        break;
                    case R.id.frameLayout_main_backToday:
                        // If the drawer is open it is closed first; then only the current page
                        // moves to today.
                        if(mDatePickerView != null && mDatePickerView.isSlideOpen()){
                            mDatePickerView.openOrClose();
                        }
                        nowView_year = today_year;
                        nowView_month = today_month;
                        nowView_date = today_date;
                        refreshNowViewData(ONLY_REFRESH_NOW_VIEW);
                        break;
                    case R.id.button_ok_shouye:
                        mDatePickerView.openOrClose();
                        break;
                    case R.id.linearLayout_weather:
                        Intent in = new Intent(ECalendar.this, WeatherMainActivity.class);
                        startActivity(in);
                        break;
                    case R.id.layout_iconuser:
                        // Tapping the user icon updates the red point state and recounts the badge
                        // before the personal center opens.
                        isHasUnRead = feedsUtils.changeRedPointShowStateWhenClick("zhwnl.message", "-1");
                        getUnsynNum(isHasUnRead);
                        startActivity(new Intent(getApplicationContext(), PersonalCenterActivity.class));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Refreshes pages in one of four modes. Modes 0 and 1 reload the current page and mark the
     * other two stale; mode 0 also refreshes the shown month's data with isNeedResetHoliday and
     * then clears it. Modes 2 and 3 set the shared date on the current page, forcing a reload if
     * that page was stale; mode 3 also sets the category force flag and refreshes the month.
     * onPageScrolled and oneMonthDataChanged read the flags later.
     */
    private void refreshNowViewData(int actionType) {
        int current = viewPager.getCurrentItem() % 3;
        if (actionType == RELOAD_DATA_AND_ONLYREFRESH_NOWVIEW
                || actionType == ONLY_REFRESH_OTHERVIEWS) {
            if (current == POSITION_WEEK) {
                myWeekView.reloadData();
                isWeekNeedRefresh = false;
                isMonthNeedRefresh = true;
                isDayNeedRefresh = true;
            } else if (current == POSITION_MONTH) {
                myMonthView.reloadData();
                isWeekNeedRefresh = true;
                isMonthNeedRefresh = false;
                isDayNeedRefresh = true;
            } else if (current == POSITION_MYDAY) {
                myDayView.reloadData();
                isWeekNeedRefresh = true;
                isMonthNeedRefresh = true;
                isDayNeedRefresh = false;
            }
            if (actionType == RELOAD_DATA_AND_ONLYREFRESH_NOWVIEW) {
                myApplicationManager.refreshDataByMonth(nowView_year, nowView_month,
                        nowView_date, isNeedResetHoliday);
                isNeedResetHoliday = false;
            }
        } else if (actionType == ONLY_REFRESH_NOW_VIEW
                || actionType == UPDATA_NOW_VIEW) {
            if (current == POSITION_WEEK) {
                myWeekView
                        .setTheDate(nowView_year, nowView_month, nowView_date, isWeekNeedRefresh);
                isWeekNeedRefresh = false;
            } else if (current == POSITION_MONTH) {
                myMonthView.setTheDate(nowView_year, nowView_month, nowView_date, isMonthNeedRefresh);
                isMonthNeedRefresh = false;
            } else if (current == POSITION_MYDAY) {
                myDayView.setTheDate(nowView_year, nowView_month, nowView_date, isDayNeedRefresh);
                isDayNeedRefresh = false;
            }
            if (actionType == UPDATA_NOW_VIEW) {
                isCatNeedShowStateChanged4ForceRefresh = true;
                myApplicationManager.refreshDataByMonth(nowView_year, nowView_month, nowView_date,
                        isNeedResetHoliday);
                isNeedResetHoliday = false;
            }
        }
    }

    /**
     * Runs once, 800 ms after create, and does nothing unless isActivityRun is set; the receiver
     * is registered here, so onDestroy unregisters it only when this ran.
     */
    private void checkInitAndDoOther() {
        if (isActivityRun) {
            // 检查更新
            new UpdateUtils().CheckUpdate(getApplicationContext());

            // 设置同步类型
            try {
                ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                // The sync client value joins "and", the version name and the channel with
                // semicolons; a missing channel key becomes the text "null" through
                // String.valueOf.
                String channel = String.valueOf(ai.metaData.get("UMENG_CHANNEL"));
                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
                String versionName = pinfo.versionName;
                SynPreferences mPref = SynPreferences.getInstance(this);
                mPref.setSynClientValue("and;" + versionName + ";" + channel);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }

            // A new version code restarts the launch count at 1 and turns the grade prompt on;
            // otherwise the count grows by one, so the fifth start of the same build stores 5.
            int curVersionCode = 0;
            try {
                curVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                if (pre.getCurVersionCode() != curVersionCode) {
                    pre.setCurVersionCode(curVersionCode);
                    pre.setStartCount(1);
                    pre.setIsShowGrade(true);
                } else {

                    pre.setStartCount(pre.getStartCount() + 1);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // 开启服务
            Intent my = new Intent(this, MyService.class);
            startService(my);

            // 注册广播接收
            receiver = new MyReceiver();
            // All nine actions share one receiver, so the single unregisterReceiver in onDestroy
            // removes every one.
            IntentFilter filter1 = new IntentFilter("im.ecloud.ecalendar_cn.ralvitor.ecalendar.sync.SynService.Complete");
            IntentFilter filter2 = new IntentFilter("im.ecloud.ecalendar_ACTION_FAST_ADD_SUCCESS");
            IntentFilter filter3 = new IntentFilter("im.ecloud.ecalendar_ACTION_SUISENT_LOGOUT_REFRESH");
            IntentFilter filter6 = new IntentFilter("im.ecloud.ecalendar_ACTION_ECALENDAR_SYNSUCCESS");
            IntentFilter filter7 = new IntentFilter("im.ecloud.ecalendar_ACTION_NOTICE_REFRESH");
            IntentFilter filter8 = new IntentFilter("im.ecloud.ecalendar_ACTION_FEEDSDATA_CHANGED");
            IntentFilter filter9 = new IntentFilter("im.ecloud.ecalendar_weather_change_unit");
            IntentFilter filter10 = new IntentFilter("im.ecloud.ecalendar_VAL_VIP_SUCCESS");
            IntentFilter filter11 = new IntentFilter("im.ecloud.ecalendar_CALEAR_VIP_INFO");

            registerReceiver(receiver, filter1);
            registerReceiver(receiver, filter2);
            registerReceiver(receiver, filter3);
            registerReceiver(receiver, filter6);
            registerReceiver(receiver, filter7);
            registerReceiver(receiver, filter8);
            registerReceiver(receiver, filter9);
            registerReceiver(receiver, filter10);
            registerReceiver(receiver, filter11);

            // 开启同步服务
            Intent in3 = new Intent(this, SynService.class);
            startService(in3);

            refreshSystemCalendar();
        }
    }

    /**
     * Reconciles changes made while the screen was away, in this order: day rollover, a pending
     * data reload, a new week start, then the weather and account flags. A pending reload also
     * covers a week start change; without one, a week start change or a new day reloads through
     * ONLY_REFRESH_OTHERVIEWS.
     */
    @Override
    protected void onResume() {
        checkIsNeedDispatchKeyDown();
        int weekFirstDayTemp = myPreferences.getWeekFirstDay();
        boolean isTodayChanged = checkIsTodayChanged();
        // After midnight the week and month views recompute today before any refresh below.
        if (isTodayChanged) {
            myMonthView.getTodayYMD(true);
            myWeekView.getTodayYMD(true);
        }
        if (ApplicationManager.isEcalendarTabNeedRefreshDataWhenResume) {
            ApplicationManager.isEcalendarTabNeedRefreshDataWhenResume = false;
            // The month titles are rebuilt only when the week start really changed.
            if(weekFirstDay!=weekFirstDayTemp){
                myMonthView.setWeekTitles();
            }
            weekFirstDay = weekFirstDayTemp;
            getUnsynNum(isHasUnRead);
            refreshNowViewData(RELOAD_DATA_AND_ONLYREFRESH_NOWVIEW);
        } else if (weekFirstDayTemp != weekFirstDay) {
            refreshNowViewData(ONLY_REFRESH_OTHERVIEWS);
            myMonthView.setWeekTitles();
            weekFirstDay = weekFirstDayTemp;
        } else if (isTodayChanged) {
            refreshNowViewData(ONLY_REFRESH_OTHERVIEWS);
        }
        if (isWeatherChanged || isTodayChanged) {
            isWeatherChanged = false;
            getTodayWeather();
        }
        if (isUserAccountChanged) {
            isUserAccountChanged = false;
            getUserIcon();
        }
        if (myWeekView != null) {
            myWeekView.resumeAdBitmap();
        }
        // The accelerometer listener is registered on every resume and removed again in onPause.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        setFloatViewVisibility();
        super.onResume();
    }

    /**
     * Returns true and stores the new date when the calendar day differs from today_year,
     * today_month and today_date; it usually returns false on the first resume because onCreate
     * has just set them from the clock.
     */
    private boolean checkIsTodayChanged() {
        boolean result = true;
        Calendar calendar = Calendar.getInstance();
        int today_year_temp = calendar.get(Calendar.YEAR);
        int today_month_temp = calendar.get(Calendar.MONTH) + 1;// 因为Calendar中月份是从0开始的
        int today_date_temp = calendar.get(Calendar.DATE);
        if (today_year == today_year_temp && today_month == today_month_temp && today_date == today_date_temp) {
            result = false;
        } else {
            today_year = today_year_temp;
            today_month = today_month_temp;
            today_date = today_date_temp;
        }
        return result;
    }

    /**
     * Back is swallowed while the picker is open. On the week page back moves to the next item,
     * the month page. On the my-day page it moves to the previous item, the month page, unless the
     * day came from a week tap. In that case it moves to the next item (302 + 1 = 303, 303 % 3 =
     * 0, the week page) and sets isCanExit, so the next back there reaches the parent. On the
     * month page the key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mDatePickerView != null && mDatePickerView.isSlideOpen()) {
                return true;
            }
            if (viewPager.getCurrentItem() % 3 != POSITION_MONTH) {
                int currentPage = viewPager.getCurrentItem();
                switch (currentPage % 3) {
                    case POSITION_WEEK:
                        isClickBackKey = true;
                        viewPager.setCurrentItem(currentPage + 1);
                        return true;
                    case POSITION_MONTH:
                        break;
                    case POSITION_MYDAY:
                        if (lastClickFromWhere == -1) {
                            isClickBackKey = true;
                            viewPager.setCurrentItem(currentPage - 1);
                            return true;
                        }
                        isCanExit = true;
                        isClickBackKey = true;
                        viewPager.setCurrentItem(currentPage + 1);
                        return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 用来判断父容器MainTabActivity是否dispatchKeyEvent
     */
    private void checkIsNeedDispatchKeyDown() {
        // The parent takes back keys on the month page, and on the week page only after onKeyDown
        // set isCanExit; in every other case isCanExit is reset.
        if (isCanExit && viewPager.getCurrentItem() % 3 == POSITION_WEEK) {
            ApplicationManager.isNeedDispatchKeyDown = true;
        } else if (viewPager == null || viewPager.getCurrentItem() % 3 == POSITION_MONTH) {
            isCanExit = false;
            ApplicationManager.isNeedDispatchKeyDown = true;
        } else {
            isCanExit = false;
            ApplicationManager.isNeedDispatchKeyDown = false;
        }
        UtilsManager.printlog4Ace("e", "checkIsNeedDispatchKeyDown:"
                + ApplicationManager.isNeedDispatchKeyDown);
    }

    @Override
    protected void onDestroy() {
        // Saves the current page as the next start page with the 0/1 swap Init expects: the week
        // page writes 1 (POSITION_MONTH) and the month page writes 0.
        int position = viewPager.getCurrentItem() % 3;
        if(position==POSITION_WEEK){
            myPreferences.setDefaultBootInterface(POSITION_MONTH);
        } else if(position==POSITION_MONTH){
            myPreferences.setDefaultBootInterface(POSITION_WEEK);
        } else if(position==POSITION_MYDAY){
            myPreferences.setDefaultBootInterface(POSITION_MYDAY);
        }
        myApplicationManager.setEcalendarIsRun(false);
        if (myDayView != null) {
            myDayView.destoryView();
        }
        if (MidData.isRemindInterfaceShow) {
            MidData.isRemindInterfaceShow = false;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (floatview != null) {
            floatview.finish();
        }
        super.onDestroy();
    }

    /**
     * Handles covers for the my-day page. Request 10 returns a picked image and request 11 uses
     * MydayView.photoUrl; both store the cover for the day in MydayView.photoSavedKey and refresh
     * the my-day picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                // The Uri's path may not be a file path; when no file exists there, the MediaStore
                // query supplies the real path, which may still be null.
                String path = data.getData().getPath();
                File f = new File(path);
                if (!f.exists()) {
                    path = getRealPathFromURI(data.getData());
                }
                if (TextUtils.isEmpty(path)) {
                    UtilsManager.Toast(getApplicationContext(), "图片读取失败，请换一张.");
                } else {
                    SettingsDBManager sdb = SettingsDBManager
                            .open(getApplicationContext());

                    // photoSavedKey packs year, month and day as year * 10000 + month * 100 + day;
                    // for example 12345678 splits into 1234, 56 and 78.
                    int year = MydayView.photoSavedKey / 10000;
                    int month = MydayView.photoSavedKey % 10000 / 100;
                    int date = MydayView.photoSavedKey % 100;

                    sdb.insertOneLocalCoverToMyDayCover(
                            MydayView.photoId, year, month, date,
                            path);
                }

                myDayView.refreshMydayViewAdPic();
            } else if (requestCode == 11) {
                SettingsDBManager sdb = SettingsDBManager
                        .open(getApplicationContext());
                int year = MydayView.photoSavedKey / 10000;
                int month = MydayView.photoSavedKey % 10000 / 100;
                int date = MydayView.photoSavedKey % 100;

                sdb.insertOneLocalCoverToMyDayCover(MydayView.photoId, year,
                        month, date, MydayView.photoUrl);

                myDayView.refreshMydayViewAdPic();
            }

        }
    }

    /**
     * Returns null when the query gives no cursor, no row or no DATA column; managedQuery ties the
     * cursor to the activity's lifecycle.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String s = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index >= 0) {
                s = cursor.getString(column_index);
            }
        }
        return s;
    }

    /**
     * 刷新系统手机日历的数据
     */
    private void refreshSystemCalendar() {
        // Runs on its own thread at most once an hour (3600000 ms = 60 * 60 * 1000); the time is
        // stored before the sync starts, so a failing sync is not retried within the hour.
        new Thread() {
            public void run() {
                if (System.currentTimeMillis()
                        - myPreferences.getLastSynSystemCalendarTime() > 3600000L) {
                    myPreferences.setLastSynSystemCalendarTime(System
                            .currentTimeMillis());
                    GoogleCalendarUtil googleCalendarUtil = new GoogleCalendarUtil(getApplicationContext());
                    googleCalendarUtil.forceRefreshGoogleCalendarAndSync(getApplicationContext());
                }
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        // Stops shake detection, stores the weekly exit page data while the activity runs,
        // recycles the week view's ad bitmap that onResume restores, and closes an open picker.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        // Falls back to the parent activity when onCreate found no manager.
        if (exitManager == null && getParent() != null) {
            exitManager = ExitPageManager.getInstance(getParent(), MidData.exitPageDir);
        }
        if(isActivityRun){
            if (exitManager != null) {
                exitManager.storeWeeklyADUgcToDB();
            }
        }
        if (myWeekView != null) {
            myWeekView.recycleAdBitmap();
        }
        if(mDatePickerView != null && mDatePickerView.isSlideOpen()){
            mDatePickerView.openOrClose();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Serves the same three views for all 603 items, with item % 3 choosing the view. destroyItem
     * does nothing, so views stay in the pager and instantiateItem may get a view that is already
     * attached; if addView throws, the view is removed and added again.
     */
    class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // 603 = 3 * 201 items, with the start items 300 to 302 in the middle.
            return 603;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            int i = position % 3;
            if (i == POSITION_WEEK) {
                view = myWeekView;
            } else if (i == POSITION_MONTH) {
                view = myMonthView;
            } else if (i == POSITION_MYDAY){
                view = myDayView;
            }
            try {
                ((ViewPager) container).addView(view);
            } catch (Exception e) {
                ((ViewPager) container).removeView(view);
                ((ViewPager) container).addView(view);
            }
            return view;
        }
    }

    /**
     * Counts unsynced items on a worker thread, adds unread messages when the parameter is true,
     * and posts the total as message 71 so the badge is updated through the handler; the parameter
     * keeps the value it had at call time.
     */
    private void getUnsynNum(boolean isHasUnRead) {
        new Thread() {
            public void run() {
                DBManager db = DBManager.open(getApplicationContext());
                int num = db.getAllDataUnSynCount();
                UtilsManager.printDebuglog4hhj("未同步数量："+num);
                if (isHasUnRead) {
                    num += FeedsUtils.getInstance(
                            getApplicationContext()).getUnReadMsgnum();
                }

                UtilsManager.println("isHasUnRead:" + isHasUnRead);

                UtilsManager.printDebuglog4hhj("未同步+未杜消息数量："+num);
                Message msg = new Message();
                msg.arg1 = num;
                msg.what = 71;
                handler.sendMessage(msg);
            };
        }.start();
    }

    /**
     * Picks the avatar source. With nobody signed in the blank image shows; a stored logo URL goes
     * to ImageLoader2. Otherwise name "1005", "1006" or "1007" reads the logo from the Facebook,
     * Google or Twitter preferences, and any other name clears it. A URL found this way is
     * downloaded on a worker thread and shown through message 72.
     */
    private void getUserIcon() {
        final String name = synPreferences.getName();
        SuishenAccountPreferences pre = SuishenAccountPreferences.getInstance(getApplicationContext());
        str_user_url = pre.getUserLogo();
        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(str_user_url)) {
                ImageLoader2.getInstance(getApplicationContext()).displayImage(iv_userIcon, str_user_url, R.drawable.blank, -1, false);
            } else {
                if (name.equals("1005")) {
                    FacebookPreferences fp = FacebookPreferences
                            .getInstance(getApplicationContext());
                    String icon = fp.getFacebookUserLogo();
                    if (!TextUtils.isEmpty(icon)) {
                        str_user_url = icon;
                    }
                } else if (name.equals("1006")) {
                    GooglePreferences gpf = GooglePreferences.getInstance(getApplicationContext());
                    String icon = gpf.getGoogleUserLogo();
                    if (!TextUtils.isEmpty(icon)) {
                        str_user_url = icon;
                    }
                } else if (name.equals("1007")) {
                    TwitterPreference tp = TwitterPreference.getInstance(getApplicationContext());
                    String icon = tp.getTwitterUserLogo();
                    if (!TextUtils.isEmpty(icon)) {
                        str_user_url = icon;
                    }
                } else {
                    str_user_url = "";
                }

                if (!TextUtils.isEmpty(str_user_url)) {
                    if(imageDownloader==null){
                        imageDownloader = new ImageDownloader();
                    }

                    new Thread() {
                        public void run() {
                            bitmap_userIcon = imageDownloader.loadImage4userIcon(str_user_url, synPreferences.getUID());
                            handler.sendEmptyMessage(72);
                        }
                    }.start();

                } else {
                    iv_userIcon.setImageResource(R.drawable.blank);
                }
            }
        } else {
            iv_userIcon.setImageResource(R.drawable.blank);
        }
    }

    /**
     * Runs on a worker thread and does nothing when there is no city key. Weather cached in
     * ApplicationManager is reused when its city key matches; otherwise it is read from the cache
     * database. It is shown at once through message 61, and if older than the weather cycle it is
     * fetched from the network and shown again. Exceptions are only printed, leaving the last
     * shown weather in place.
     */
    private void getTodayWeather() {
        new Thread() {
            public void run() {
                String cityKey = myPreferences.getCityKey();
                final String cityName = myPreferences.getCityName();
                boolean b = cityKey.equals("");
                try {
                    if (!b) {
                        WeatherData wsb = null;
                        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

                        if (myApplicationManager.getWeatherData() == null) {
                            wsb = WeatherData.from(WeatherParser.getWeatherBeanFromCacheDB(getApplicationContext(),
                                    cityName, cityKey));
                            myApplicationManager.setWeatherData(wsb);
                        } else {
                            wsb = myApplicationManager.getWeatherData();
                            if (!wsb.cityKey.equals(cityKey)) {
                                wsb = WeatherData.from(WeatherParser.getWeatherBeanFromCacheDB(getApplicationContext(),
                                        cityName, cityKey));
                                myApplicationManager.setWeatherData(wsb);
                            }
                        }

                        jsonWeather = ParserToadyWeather(wsb, cityName, today_date, hour);
                        handler.sendEmptyMessage(61);

                        if (System.currentTimeMillis() - wsb.updateTime > myPreferences.getWeatherCycle()) {
                            wsb = WeatherData.from(WeatherParser.getWeatherDataFromNet(getApplicationContext(), cityName,
                                    cityKey, true));
                            myApplicationManager.setWeatherData(wsb);
                            jsonWeather = ParserToadyWeather(wsb, cityName, today_date, hour);
                            handler.sendEmptyMessage(61);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * Builds the JSON that message 61 shows: it finds the forecast whose date number equals
     * today's day of month and returns null when none matches. A temperature that fails to parse
     * stays Float.MAX_VALUE, fails the < 10000 test and prints N/A.
     */
    private JSONObject ParserToadyWeather(WeatherData weathersBean, String city, int date, int hour) {
        JSONObject obj = null;
        try {
            String today = "" + date;
            int position = 0;
            boolean isHasTodayData = false;
            for (int i = 0; i < weathersBean.forecasts.size(); i++) {
                if (UtilsManager.getNumberString(weathersBean.forecasts.get(i).date).equals(today)) {
                    position = i;
                    isHasTodayData = true;
                    break;
                }
            }

            if (!isHasTodayData) {
                return obj;
            }

            WeatherForecast wBean = weathersBean.forecasts.get(position);
            float t_low = Float.MAX_VALUE;
            float t_high = Float.MAX_VALUE;
            try {
                t_low = Float.parseFloat(wBean.low);
            } catch (Exception e) {
            }
            try {
                t_high = Float.parseFloat(wBean.high);
            } catch (Exception e) {
            }
            String temperature;

            MyPreferences pref = MyPreferences.getInstance((Context)this);
            // The format is low/high with the unit once at the end. In Celsius, low 3.7 and high
            // 12 give "3/12°C" because the cast truncates; a missing low gives "N/A/12°C" and a
            // missing high gives "3°C/N/A". Unit type 1 converts both with conversionToHuashi and
            // uses °F.
            if (pref.getTemperatureUnitsType() == 1) {
                temperature = ((t_low < 10000 ? UtilsManager.conversionToHuashi(t_low) + (t_high < 10000 ? "" : "\u00B0F") + "/" : "N/A/") + (t_high < 10000 ? UtilsManager.conversionToHuashi(t_high) + "\u00B0F" : "N/A"));
            } else {
                temperature = ((t_low < 10000 ? (int) t_low + (t_high < 10000 ? "" : "\u00B0C") + "/" : "N/A/") + (t_high < 10000 ? (int) t_high + "\u00B0C" : "N/A"));
            }

            obj = new JSONObject();
            obj.put("hl", temperature);
            // An empty icon code is stored as "44", the same fallback message 61 applies.
            if(TextUtils.isEmpty(weathersBean.weatherIcon)){
                obj.put("w", "44");
            }else{
                obj.put("w", weathersBean.weatherIcon);
            }
            obj.put("city", city);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Week number of the given date: a non-zero week start preference makes weeks begin on Monday,
     * else Sunday, and a minimum of one day means the week containing January 1 is week 1. Returns
     * 0 if the calendar throws.
     */
    private int getWeekOfYear(int year, int month, int date) {
        int currentWeekOfYear = 0;
        try {
            Calendar cal = Calendar.getInstance();
            cal.setFirstDayOfWeek(myPreferences.getWeekFirstDay() != 0 ? Calendar.MONDAY
                    : Calendar.SUNDAY);
            cal.setMinimalDaysInFirstWeek(1);
            // Calendar months start at 0, so the 1-based month is reduced by one.
            cal.set(year, month - 1, date);
            currentWeekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentWeekOfYear;
    }

    @Override
    public boolean usesGestureLayout() {
        return false;
    }

    /**
     * Fetches the subscribed groups on a worker thread, printing and otherwise ignoring any
     * exception.
     */
    private void test() {
        new Thread() {
            public void run() {
                try {
                    TeamShareGroupSyn  mTeamShareGroupSyn = new TeamShareGroupSyn(getApplicationContext());
                        mTeamShareGroupSyn.getSubscribeGroup();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        // When no ad arrives, the ad frame, the banner container and the remove-ad icon are all
        // hidden.
        UtilsManager.printlog4Ace("e", "首页广告view失败鸟");

        UtilsManager.printlog("e", "AdMod", "onFailedToReceiveAd......ErrorCode................." + errorCode.name());

        fl_ad.setVisibility(View.GONE);
        ll_ad.setVisibility(View.GONE);
        imgv_rmAD.setVisibility(View.GONE);
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // The three ad views become visible only once an ad has arrived.
        UtilsManager.printlog4Ace("e", "首页广告view成功添加");

        UtilsManager.printlog("e", "AdMod", "onReceiveAd......................." + ad.toString());

        fl_ad.setVisibility(View.VISIBLE);
        ll_ad.setVisibility(View.VISIBLE);
        imgv_rmAD.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the nine broadcasts registered in checkInitAndDoOther. Most of them only set flags
     * that the next picker open or onResume acts on; a sync that downloaded items and a logout
     * with a pending reload refresh the screen at once.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action
                    .equals("im.ecloud.ecalendar_cn.ralvitor.ecalendar.sync.SynService.Complete")) {
                getUnsynNum(isHasUnRead);
                int download = intent.getIntExtra("download", 0);
                // Only a sync that downloaded items reloads the shown page, and it then announces
                // the success with a broadcast of its own.
                if (download > 0) {
                    refreshNowViewData(RELOAD_DATA_AND_ONLYREFRESH_NOWVIEW);
                    sendBroadcast(new Intent(
                            "im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"));
                }
            } else if ("im.ecloud.ecalendar_ACTION_FAST_ADD_SUCCESS".equals(action)) {
                // After a quick add the pager jumps to item 302, the my-day page, unless
                // MidData.curTabPosition is 1.
                if(viewPager != null && MidData.curTabPosition != 1){
                    viewPager.setCurrentItem(302);
                }
            } else if ("im.ecloud.ecalendar_ACTION_SUISENT_LOGOUT_REFRESH"
                    .equals(action)) {
                UtilsManager.printlog4Ace("e", "首页ACTION_LOGOUT_REFRESH");
                isNeedRefresh = true;
                // A logout reloads the user icon and the shown page here only when a reload is
                // pending, and clears the pending flag so onResume does not repeat it.
                if (ApplicationManager.isEcalendarTabNeedRefreshDataWhenResume) {
                    ApplicationManager.isEcalendarTabNeedRefreshDataWhenResume = false;
                    getUserIcon();
                    refreshNowViewData(RELOAD_DATA_AND_ONLYREFRESH_NOWVIEW);
                }

            } else if ("im.ecloud.ecalendar_ACTION_ECALENDAR_SYNSUCCESS"
                    .equals(action)) {
                // These actions only mark the picker for a reload on its next open.
                isNeedRefresh = true;
            } else if ("im.ecloud.ecalendar_ACTION_NOTICE_REFRESH".equals(action)){
                UtilsManager.printlog4zxl("i", "ECalendar", "接受刷新抽屉的广播。。。。");
                isNeedRefresh = true;
            }else if ("im.ecloud.ecalendar_ACTION_FEEDSDATA_CHANGED"
                    .equals(action)) {
                isHasUnRead = feedsUtils.getRedPointShowState(
                        "zhwnl.message", "-1");
                getUnsynNum(isHasUnRead);
            } else if (intent.getAction().equals("im.ecloud.ecalendar_weather_change_unit")) {
                // The weather area is rebuilt on the next onResume.
                isWeatherChanged = true;
            } else if("im.ecloud.ecalendar_VAL_VIP_SUCCESS".equals(action)){
                // The VAL_VIP_SUCCESS action hides the ad frame and the CALEAR_VIP_INFO action
                // shows it again; only the outer frame is toggled.
                if (fl_ad != null) {
                    fl_ad.setVisibility(View.GONE);
                }
            }  else if("im.ecloud.ecalendar_CALEAR_VIP_INFO".equals(action)) {
                if (fl_ad != null) {
                    fl_ad.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
