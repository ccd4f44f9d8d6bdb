package cn.ralvitor.ecalendar.widget;

import android.os.Handler;

/**
 * Main-thread handler of MonthWidget4x4 that runs its delayed redraws.
 */
final class RefreshHandler extends Handler {
    final MonthWidget4x4 widget;

    RefreshHandler(MonthWidget4x4 widget) {
        this.widget = widget;
    }
}
