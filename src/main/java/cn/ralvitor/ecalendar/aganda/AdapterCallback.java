package cn.ralvitor.ecalendar.aganda;

import cn.ralvitor.ecalendar.aganda.adapter.RecordAdapter;
import cn.ralvitor.ecalendar.model.ScheduleItem;

/**
 * After a record is removed from the list, removes its month separator if the month is now empty.
 */
final class AdapterCallback implements RecordAdapter.Callback {
    final RecordPastActivity activity;

    AdapterCallback(RecordPastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemRemoved(ScheduleItem item) {
        ScheduleItem separator = activity.findItem(item.year, item.month);
        if (separator != null) {
            activity.adapter.items.remove(separator);
            activity.items.remove(separator);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
