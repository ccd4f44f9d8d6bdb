package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.manager.SettingsDBManager;
import cn.ralvitor.ecalendar.tools.wheel.CalendarDateAndCategoryChoiseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Faults of the start part's issue, seen on a read: the calendar page hears that VIP ended, and
 * the settings store is opened once (it checked another file than the one it opens).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadMendsTest {

    @Test
    public void vipEndShowsTheAdAreaAgain() {
        ECalendar calendar = Robolectric.buildActivity(ECalendar.class).setup().get();
        // Receivers are registered 800 ms after create.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The ad area of the page content (the first view the picker's content area holds).
        View ad = ((CalendarDateAndCategoryChoiseView) calendar.findViewById(R.id.ll_catMenu)).getContentView()
                .getChildAt(0).findViewById(R.id.frameLayout_ad);
        ad.setVisibility(View.GONE);
        calendar.sendBroadcast(new Intent("im.ecloud.ecalendar_CALEAR_VIP_INFO"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    @Test
    public void settingsStoreIsOpenedOnce() {
        SettingsDBManager first = SettingsDBManager.open(RuntimeEnvironment.getApplication());
        assertSame(first, SettingsDBManager.open(RuntimeEnvironment.getApplication()));
    }
}
