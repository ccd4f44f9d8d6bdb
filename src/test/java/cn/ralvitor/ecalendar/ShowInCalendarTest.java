package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.settings.ShowInCalendarSettingActivity;
import cn.ralvitor.ecalendar.bean.CalendarDay;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.common.MyMonthView;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Show-in-calendar settings: lunar dates, holidays, other festivals and solar terms ticked off on the
 * settings screen leave the month page's cells, ticked on come back.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowInCalendarTest {
    private final String country = CalendarUtils.countryCode;

    @After
    public void restoreCountry() {
        CalendarUtils.countryCode = country;
    }

    /** Opens the settings screen, taps the given rows and leaves it. */
    private static void tap(int... rows) {
        ActivityController<ShowInCalendarSettingActivity> screen = Robolectric.buildActivity(ShowInCalendarSettingActivity.class).setup();
        for (int row : rows) {
            screen.get().findViewById(row).performClick();
        }
        screen.pause().stop().destroy();
    }

    /** The texts the month page draws. */
    static List<String> drawn(MyMonthView page) {
        final List<String> texts = new ArrayList<String>();
        page.layout(0, 0, 700, 600);
        page.draw(new Canvas(Bitmap.createBitmap(700, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void monthPageDrawsOnlyTheChosenTexts() throws Exception {
        // the lunar line shows in a Chinese region; October has a holiday, other festivals and solar terms
        CalendarUtils.countryCode = "CN";
        Intent october = new Intent().putExtra("yearFromWidget", 2026).putExtra("monthFromWidget", 10).putExtra("dateFromWidget", 1);
        TimeMasterActivity main = Robolectric.buildActivity(TimeMasterActivity.class, october).setup().get();
        final MyMonthView page = (MyMonthView) ((MyFlowView) main.findViewById(R.id.flow_month)).getNowSelectView();
        assertTrue(SyncTestHelper.waitFor(() -> page.getData().size() > 27));
        List<String> terms = Arrays.asList(CnNongLiManager.jieqi);
        List<String> publicHolidays = Arrays.asList("元旦", "劳动节", "国庆节", "春节", "端午节", "中秋节");
        List<String> lunar = new ArrayList<String>(), holidays = new ArrayList<String>(), others = new ArrayList<String>(),
                solarTerms = new ArrayList<String>();
        for (CalendarDay day : page.getData()) {
            if (day.day > 0 && day.festival.isEmpty() && day.lunarDay != 1) {
                lunar.add(day.lunarText);
            } else if (day.day > 0 && !day.festival.isEmpty()) {
                (terms.contains(day.festival) ? solarTerms : publicHolidays.contains(day.festival) ? holidays : others).add(day.festival);
            }
        }
        assertFalse(solarTerms.isEmpty() || holidays.isEmpty() || others.isEmpty());

        tap(R.id.item_lunar, R.id.item_solar_term);
        List<String> texts = drawn(page);
        assertFalse(texts.toString(), texts.contains(lunar.get(0)));
        assertFalse(texts.contains(solarTerms.get(0)));
        assertTrue(texts.containsAll(holidays) && texts.containsAll(others));

        tap(R.id.item_lunar, R.id.item_solar_term, R.id.item_holiday);
        texts = drawn(page);
        assertTrue(texts.containsAll(lunar) && texts.containsAll(solarTerms) && texts.containsAll(others));
        assertFalse(texts.contains(holidays.get(0)));

        tap(R.id.item_holiday, R.id.item_other);
        texts = drawn(page);
        assertTrue(texts.containsAll(holidays));
        assertFalse(texts.contains(others.get(0)));
    }
}
