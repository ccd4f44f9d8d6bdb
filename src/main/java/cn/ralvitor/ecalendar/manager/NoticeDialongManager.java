package cn.ralvitor.ecalendar.manager;

import android.app.Activity;

/**
 * Short confirmations after data was added.
 */
public class NoticeDialongManager {

    /** Tells that the item was added. */
    public static void NoticeAddDataDialog(Activity activity) {
        CalendarUtils.showToast(activity, "zh".equals(java.util.Locale.getDefault().getLanguage()) ? "添加成功" : "Added");
    }
}
