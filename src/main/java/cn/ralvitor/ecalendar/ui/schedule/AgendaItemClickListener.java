/*
 * Handles taps on agenda rows. A row whose CalendarEvent has lineType 11 is expanded in place, and
 * every tap, expandable or not, is logged to EventTracker as "recent"/"itemClick".
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.EventTracker;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Item点击事件
 */
final class AgendaItemClickListener implements AdapterView.OnItemClickListener {
    final AgendaFragment fragment;

    AgendaItemClickListener(AgendaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        VdsAgent.onItemClick(this, adapterView, view, position, id);
        // The position counts the header row the fragment added, so the item is read through the
        // list's getItemAtPosition. The cast assumes every item is a CalendarEvent, and a null
        // item is skipped by the check below.
        CalendarEvent event = (CalendarEvent) fragment.listView.getItemAtPosition(position);
        if (event != null && event.lineType == 11) {
            fragment.listView.expandItem(position);
        }
        EventTracker.onEvent("recent", "itemClick");
    }
}
