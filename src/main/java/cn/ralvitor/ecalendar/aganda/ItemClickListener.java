package cn.ralvitor.ecalendar.aganda;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.model.ScheduleItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Opens the detail of a past record; month separators do nothing.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final RecordPastActivity activity;

    ItemClickListener(RecordPastActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ScheduleItem && ((ScheduleItem) item).itemType != 3) {
            new EventActionHandler(activity).openItem((ScheduleItem) item);
        }
    }
}
