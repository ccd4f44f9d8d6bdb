package cn.ralvitor.ecalendar.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.CheckNewsBean;
import cn.ralvitor.ecalendar.manager.db.SearchHistoryDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cache store keeps one row a key (content read at column 2, time at 3, as the country list
 * and history screens read it) and one news counter a service and category; the place search
 * history counts repeats and lists the most used first.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    @Test
    public void cacheKeepsTheLatestValueOfAKey() {
        DBManagerHistoryCache cache = DBManagerHistoryCache.open(RuntimeEnvironment.getApplication());
        cache.insertToCache("CountryList", "[1]", 1000L);
        cache.insertToCache("CountryList", "[1,2]", 2000L);
        Cursor c = cache.getCache("CountryList");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("[1,2]", c.getString(2));
        assertEquals(2000L, c.getLong(3));
        c.close();
        cache.deleteCache("CountryList");
        c = cache.getCache("CountryList");
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void newsCountersReplacePerServiceAndCategory() {
        DBManagerHistoryCache cache = DBManagerHistoryCache.open(RuntimeEnvironment.getApplication());
        cache.insertOrUpdateOneData2CheckNewsTable(news("life", 1, 3));
        cache.insertOrUpdateOneData2CheckNewsTable(news("life", 1, 5));
        cache.insertOrUpdateOneData2CheckNewsTable(news("life", 2, 1));
        Cursor c = cache.getAllDataFromCheckNewsTableBySvckey("life");
        assertEquals(2, c.getCount());
        c.close();
        c = cache.getAllDataFromCheckNewsTable();
        int unread = 0;
        while (c.moveToNext()) {
            unread += c.getInt(c.getColumnIndex("unread"));
        }
        c.close();
        assertEquals(6, unread);
    }

    @Test
    public void placeHistoryCountsRepeats() {
        Application app = RuntimeEnvironment.getApplication();
        SearchHistoryDb.getInstance(app);
        SearchHistoryDb.insertHistory("zoo");
        SearchHistoryDb.insertHistory("park");
        SearchHistoryDb.insertHistory("park");
        Cursor c = SearchHistoryDb.queryHistory();
        assertTrue(c.moveToFirst());
        assertEquals("park", c.getString(1));
        assertEquals(2, c.getInt(3));
        int parkId = c.getInt(0);
        c.close();
        SearchHistoryDb.deleteHistory(parkId);
        c = SearchHistoryDb.queryHistory();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("zoo", c.getString(1));
        c.close();
    }

    private static CheckNewsBean news(String svc, long category, int unread) {
        CheckNewsBean b = new CheckNewsBean();
        b.svc_key = svc;
        b.category_id = category;
        b.unread = unread;
        return b;
    }
}
