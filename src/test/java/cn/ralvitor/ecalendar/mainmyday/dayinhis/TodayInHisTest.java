package cn.ralvitor.ecalendar.mainmyday.dayinhis;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** "Today in history": the cached events of a date, newest first, each year marked once. */
@RunWith(RobolectricTestRunner.class)
public class TodayInHisTest {

    private static long time(int year) {
        Calendar c = Calendar.getInstance();
        c.set(year, 2, 5, 12, 0, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void cachedEventsShowNewestFirstWithOneYearMarkEach() {
        String json = "{\"status\":1000,\"data\":["
                + "{\"id\":\"1\",\"title\":\"a\",\"time\":" + time(1990) + "},"
                + "{\"id\":\"2\",\"title\":\"b\",\"time\":" + time(2001) + "},"
                + "{\"id\":\"3\",\"title\":\"c\",\"time\":" + (time(2001) + 1000) + "}]}";
        DBManagerHistoryCache.open(RuntimeEnvironment.getApplication())
                .insertToCache(new HistoryParser().getCacheKey("0305"), json, System.currentTimeMillis());
        TodayInHisActivity activity = Robolectric.buildActivity(TodayInHisActivity.class,
                new Intent().putExtra("date", "0305")).setup().get();
        assertEquals(3, activity.adapter.getCount());
        assertEquals("c", ((HistoryEvent) activity.events.get(0)).title);
        assertEquals(1, ((HistoryEvent) activity.events.get(0)).firstOfYear);
        assertEquals(0, ((HistoryEvent) activity.events.get(1)).firstOfYear);
        assertEquals(1, ((HistoryEvent) activity.events.get(2)).firstOfYear);
    }
}
