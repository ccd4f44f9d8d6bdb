package cn.ralvitor.ecalendar.aganda;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.model.ScheduleItem;

import java.util.ArrayList;

/**
 * Shows the items that a load has gathered (message 10001, items as obj).
 */
final class RecordMsgHandler extends Handler {
    final RecordPastActivity activity;

    RecordMsgHandler(RecordPastActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void handleMessage(Message msg) {
        if (msg.what == 10001) {
            activity.isFirstLoad = false;
            activity.showItems((ArrayList<ScheduleItem>) msg.obj);
        }
    }
}
