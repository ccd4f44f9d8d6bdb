package cn.ralvitor.ecalendar.common;

import android.util.Log;

/**
 * The app's log. Each call joins its arguments with spaces into one line; an exception argument
 * adds its stack trace.
 */
public class MLog {
    private static final String TAG = "ECalendar";

    public static void d(Object... msg) {
        Log.d(TAG, join(msg));
    }

    public static void i(Object... msg) {
        Log.i(TAG, join(msg));
    }

    public static void w(Object... msg) {
        Log.w(TAG, join(msg));
    }

    public static void e(Object... msg) {
        Log.e(TAG, join(msg));
    }

    private static String join(Object[] msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            if (o instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) o));
            } else if (o instanceof Object[]) {
                sb.append(join((Object[]) o));
            } else {
                sb.append(o);
            }
        }
        return sb.toString();
    }
}
