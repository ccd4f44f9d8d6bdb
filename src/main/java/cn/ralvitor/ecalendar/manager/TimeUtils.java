package cn.ralvitor.ecalendar.manager;

import java.util.Calendar;

/**
 * When a reminder rings next.
 */
public class TimeUtils {

    /**
     * The next time, in milliseconds, that a reminder at time ("HH:mm") rings. Type 1: on the date
     * of spec ("yyyy-M-d"). Type 2: on the weekdays of spec ("1,3,5", Monday 1 to Sunday 7), the
     * first such day whose time is still to come. With includeNow a time equal to this minute
     * counts as still to come. 0 when the text cannot be read.
     */
    public static long getNextRemindTime(int type, String spec, String time, boolean includeNow) {
        try {
            String[] hm = time.trim().split(":");
            int hour = Integer.parseInt(hm[0].trim());
            int minute = Integer.parseInt(hm[1].trim());
            Calendar now = Calendar.getInstance();
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            Calendar c = (Calendar) now.clone();
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            if (type == 1) {
                String[] ymd = spec.split("-");
                c.set(Integer.parseInt(ymd[0].trim()), Integer.parseInt(ymd[1].trim()) - 1,
                        Integer.parseInt(ymd[2].trim()));
                return c.getTimeInMillis();
            }
            boolean[] days = new boolean[8];
            for (String d : spec.split(",")) {
                if (d.trim().length() > 0) {
                    days[Integer.parseInt(d.trim())] = true;
                }
            }
            for (int i = 0; i < 8; i++) {
                // Calendar counts Sunday 1 ... Saturday 7; the spec counts Monday 1 ... Sunday 7.
                int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                boolean future = includeNow ? !c.before(now) : c.after(now);
                if (days[weekday] && future) {
                    return c.getTimeInMillis();
                }
                c.add(Calendar.DATE, 1);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
