package cn.ralvitor.ecalendar.aganda;

import cn.ralvitor.ecalendar.common.MonthCallback;
import cn.ralvitor.ecalendar.model.DayGroup;

import java.util.ArrayList;

/**
 * Receives a loaded month for RecordPastActivity and filters its past items off the UI thread.
 */
final class DayLoadCallback implements MonthCallback {
    final RecordPastActivity activity;

    DayLoadCallback(RecordPastActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onMonthLoaded(ArrayList days, boolean cached) {
        final ArrayList<DayGroup> list = days == null ? new ArrayList<DayGroup>() : (ArrayList<DayGroup>) days;
        activity.executor.execute(new Runnable() {
            @Override
            public void run() {
                activity.processItems(list);
            }
        });
    }
}
