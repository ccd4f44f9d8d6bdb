package cn.ralvitor.ecalendar.manager;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

/**
 * The confirm button of the delete question: deletes the item and tells the listener.
 */
final class DeleteConfirmListener implements View.OnClickListener {
    final EventActionHandler handler;
    final CalendarEvent item;
    final String sid;
    final SaveListener listener;

    DeleteConfirmListener(EventActionHandler handler, CalendarEvent item, String sid, SaveListener listener) {
        this.handler = handler;
        this.item = item;
        this.sid = sid;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        EventActionHandler.deleteItem(handler, item, sid);
        if (listener != null) {
            listener.onSaved(item);
        }
    }
}
