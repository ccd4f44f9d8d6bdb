package cn.ralvitor.ecalendar.common;

import java.util.Calendar;

/**
 * Today's date, taken when it is made: year, month (1-12) and day.
 */
public class DateCalculator {
    public final int year;
    public final int month;
    public final int day;

    public DateCalculator() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }
}
