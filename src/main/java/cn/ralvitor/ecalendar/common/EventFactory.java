package cn.ralvitor.ecalendar.common;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.bean.NoteBean;
import cn.ralvitor.ecalendar.bean.TodoBean;

/**
 * Makes list items of stored rows; see {@link DateCalc}.
 */
public class EventFactory {

    /**
     * The item to fill from a row of the line type and category (a new one unless reused): a
     * note (line type 1), a todo (category 4001) or an event, as the result lists draw them.
     */
    public static CalendarEvent createEvent(int lineType, int category, CalendarEvent reuse) {
        CalendarEvent event = reuse != null ? reuse
                : lineType == 1 ? new NoteBean() : category == 4001 ? new TodoBean() : new EventBean();
        event.lineType = lineType;
        event.subCatId = category;
        return event;
    }

    /** Sets the date the item falls on next; see {@link DateCalc#fillDisplayInfo}. */
    public static void loadEventData(Context context, Object day, CalendarEvent event) {
        DateCalc.fillDisplayInfo(context, day, event);
    }
}
