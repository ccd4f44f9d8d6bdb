package cn.ralvitor.ecalendar.aganda;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.model.ScheduleItem;

/**
 * Offers to delete a past record; month separators take no long click.
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final RecordPastActivity activity;

    ItemLongClickListener(RecordPastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ScheduleItem && ((ScheduleItem) item).itemType != 3) {
            new EventActionHandler(activity).showDeleteConfirm((ScheduleItem) item, null, null);
            return true;
        }
        return false;
    }
}
