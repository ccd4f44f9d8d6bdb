package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.CalendarDay;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.model.EventRecord;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.service.CheckAppStateReceiver;
import cn.ralvitor.ecalendar.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Calendar;
import java.util.List;

/**
 * The app's start: the Application class, the launcher SplashActivity with its logo animation,
 * then the main screen TimeMasterActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher as Android does and lets its logo animation run to the end. */
    private static Intent runSplash(Intent intent) {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        SplashActivity splash = controller.get();
        assertNotNull(splash.findViewById(R.id.layout_logo));
        controller.windowFocusChanged(true);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherShowsSplashThenMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ApplicationManager);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

        Intent next = runSplash(launch.setClassName(app, SplashActivity.class.getName()));
        assertEquals(TimeMasterActivity.class.getName(), next.getComponent().getClassName());

        CheckAppStateReceiver.isAppRunning = false; // a new process
        TimeMasterActivity main = Robolectric.buildActivity(TimeMasterActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.tabViews[0].isShown());
        assertTrue(main.monthFragment.isVisible());
        assertTrue(main.discoverFragment.isHidden());

        // the background service runs, and the check that keeps it running is set
        boolean serviceStarted = false;
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            serviceStarted |= MyService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(serviceStarted);
        boolean checkSet = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            checkSet |= "im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.CHECKAPPISRUN".equals(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertTrue(checkSet);
    }

    @Test
    public void widgetDateAndViewDataReachMainScreen() {
        Intent fromWidget = new Intent(Intent.ACTION_VIEW, Uri.parse("ecalendar://open"))
                .putExtra(TimeMasterActivity.fromClassName, "widget")
                .putExtra("yearFromWidget", 2024).putExtra("monthFromWidget", 2).putExtra("dateFromWidget", 29);
        Intent next = runSplash(fromWidget);
        assertEquals("ecalendar://open", next.getDataString());
        assertEquals(29, next.getIntExtra("dateFromWidget", 0));

        TimeMasterActivity main = Robolectric.buildActivity(TimeMasterActivity.class, next).setup().get();
        assertEquals(2024, main.selectedYear);
        assertEquals(2, main.selectedMonth);
        assertEquals(29, main.selectedDate);
    }

    @Test
    public void mainScreenOpensOnTodayWithoutWidgetDate() {
        TimeMasterActivity main = Robolectric.buildActivity(TimeMasterActivity.class).setup().get();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), main.selectedYear);
        assertEquals(today.get(Calendar.MONTH) + 1, main.selectedMonth);
        assertEquals(today.get(Calendar.DAY_OF_MONTH), main.selectedDate);
    }

    @Test
    public void tabsSwitchBetweenMonthAndDiscover() {
        TimeMasterActivity main = Robolectric.buildActivity(TimeMasterActivity.class).setup().get();
        main.tabViews[1].performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.discoverFragment.isVisible());
        assertTrue(main.monthFragment.isHidden());
        main.tabViews[0].performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.monthFragment.isVisible());
    }

    @Test
    public void syncProgressShowsShareOfTotal() {
        TimeMasterActivity main = Robolectric.buildActivity(TimeMasterActivity.class).setup().get();
        main.uiHandler.handleMessage(Message.obtain(null, 1001, 3, 12));
        assertEquals(View.VISIBLE, main.syncProgressBar.getVisibility());
        assertEquals(25, main.syncProgressBar.getProgress());
        main.uiHandler.handleMessage(Message.obtain(null, 1001, 0, 0));
        assertEquals(100, main.syncProgressBar.getProgress());
    }

    @Test
    public void bindBannerCloses() {
        TimeMasterActivity main = Robolectric.buildActivity(TimeMasterActivity.class).setup().get();
        main.bannerLayout.setVisibility(View.VISIBLE);
        main.findViewById(R.id.iv_banner_close).performClick();
        assertEquals(View.GONE, main.bannerLayout.getVisibility());
    }

    @Test
    public void pickingADayInAnotherMonthMovesTheMonth() {
        TimeMasterActivity main = Robolectric.buildActivity(TimeMasterActivity.class).setup().get();
        new DatePickedListener(main).onDateSelected(2030, 5, 17);
        assertEquals(2030, main.selectedYear);
        assertEquals(5, main.selectedMonth);
        assertEquals(17, main.selectedDate);
    }

    @Test
    public void monthPageHoldsTodayWithLunarTextAndSavedEvent() throws Exception {
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH) + 1, d = today.get(Calendar.DAY_OF_MONTH);
        int other = d == 20 ? 21 : 20;
        EventRecord record = new EventRecord();
        record.lineType = 3;
        record.syncFlag = 5;
        record.isSolar = 1;
        record.title = "dentist";
        record.year = y;
        record.month = m;
        record.day = other;
        record.hour = 9;
        NoteDbHelper.open(RuntimeEnvironment.getApplication());
        NoteDbHelper.insert(record);

        TimeMasterActivity main = Robolectric.buildActivity(TimeMasterActivity.class).setup().get();
        MyMonthView page = (MyMonthView) ((MyFlowView) main.findViewById(R.id.flow_month)).getNowSelectView();
        CalendarDay todayCell = null, otherCell = null;
        // The days come from a worker thread, their events from a task after them.
        for (int i = 0; i < 100 && (otherCell == null || otherCell.events.isEmpty()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (CalendarDay cell : page.getData()) {
                todayCell = cell.day == d ? cell : todayCell;
                otherCell = cell.day == other ? cell : otherCell;
            }
        }
        assertEquals(d, todayCell.date);
        assertEquals(m, todayCell.month);
        long[] lunar = new CnNongLiManager().calGongliToNongli(y, m, d);
        assertEquals(lunar[2], todayCell.lunarDay);
        assertTrue(todayCell.lunarText.length() > 0);
        assertEquals(1, otherCell.events.size());
        assertEquals("dentist", otherCell.events.get(0).title);
        assertTrue(todayCell.events.isEmpty());
    }
}
