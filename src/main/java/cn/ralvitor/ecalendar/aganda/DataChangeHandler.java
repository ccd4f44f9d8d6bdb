package cn.ralvitor.ecalendar.aganda;

import cn.ralvitor.ecalendar.common.DataChangeListener;

/**
 * Redraws the past records when the stored data changes.
 */
final class DataChangeHandler implements DataChangeListener {
    final RecordPastActivity activity;

    DataChangeHandler(RecordPastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChanged() {
        activity.handler.post(activity.loadDoneRunnable);
    }
}
