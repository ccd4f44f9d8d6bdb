package cn.ralvitor.ecalendar.manager;

import android.content.Context;

/**
 * Tells the app that a schedule item changed; see {@link DataChangeNotifier}.
 */
public class ScheduleChangeNotifier {
    private final Context context;

    private ScheduleChangeNotifier(Context context) {
        this.context = context;
    }

    public static ScheduleChangeNotifier getInstance(Context context) {
        return new ScheduleChangeNotifier(context.getApplicationContext());
    }

    public void notifyChange(int id, int flag, int lineType, int type) {
        DataChangeNotifier.getInstance(context).notifyChange(id);
    }
}
