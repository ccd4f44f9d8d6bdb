package cn.ralvitor.ecalendar.common;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.data.NoteDbHelper;

/**
 * Saves an event handed over by a web page: its JSON (the fields of CalendarEvent) becomes a new
 * event of the app.
 */
public class EventSaver {

    /** The saved event with its new id, or null when the text is no event or could not be saved. */
    public CalendarEvent save(Context context, String json) {
        try {
            EventBean bean = new EventBean();
            bean.parseJson(json);
            bean.id = 0;
            bean.sid = "";
            bean.time = bean.time > 0 ? bean.time : System.currentTimeMillis();
            NoteDbHelper.open(context);
            long id = NoteDbHelper.insert(bean);
            if (id < 0) {
                return null;
            }
            bean.id = (int) id;
            return bean;
        } catch (Exception e) {
            MLog.e(e);
            return null;
        }
    }
}
