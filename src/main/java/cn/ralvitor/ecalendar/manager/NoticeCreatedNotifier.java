package cn.ralvitor.ecalendar.manager;

import android.content.Context;

/**
 * Tells the app that a notice was created; see {@link DataChangeNotifier}.
 */
public class NoticeCreatedNotifier {

    public static void onNoticeCreated(Context context) {
        DataChangeNotifier.getInstance(context).notifyChange(-1);
    }
}
