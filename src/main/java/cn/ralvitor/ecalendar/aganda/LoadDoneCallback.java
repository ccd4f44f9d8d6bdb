package cn.ralvitor.ecalendar.aganda;

import cn.ralvitor.ecalendar.common.MonthCallback;
import cn.ralvitor.ecalendar.model.DayGroup;

import java.util.ArrayList;

/**
 * Receives a loaded month for RecordPastActivity and filters its past items off the UI thread.
 */
final class LoadDoneCallback implements MonthCallback {
    final RecordPastActivity activity;

    LoadDoneCallback(RecordPastActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onMonthLoaded(ArrayList days, boolean cached) {
        final ArrayList<DayGroup> list = DayLoadCallback.toDayGroups(activity, days);
        activity.executor.execute(new Runnable() {
            @Override
            public void run() {
                activity.processItems(list);
            }
        });
    }
}
