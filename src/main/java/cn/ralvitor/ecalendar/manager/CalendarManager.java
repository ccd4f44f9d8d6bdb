package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;

/**
 * The schedule messages the user has (invitations, replies) and which shared items are open or
 * chosen. A push or a reload marks the calendar data for reloading.
 */
public class CalendarManager {
    private static CalendarManager instance;
    private final ArrayList<MessageCollectResponseBean.MessageData> messages =
            new ArrayList<MessageCollectResponseBean.MessageData>();
    private final ArrayList selected = new ArrayList();
    private final HashSet<String> openSids = new HashSet<String>();

    public static synchronized CalendarManager getInstance() {
        if (instance == null) {
            instance = new CalendarManager();
        }
        return instance;
    }

    public ArrayList<MessageCollectResponseBean.MessageData> getMessages() {
        return messages;
    }

    /** The items chosen on the messages screen. */
    public ArrayList getSelectedList() {
        return selected;
    }

    public boolean contains(String sid) {
        return openSids.contains(sid);
    }

    public void add(String sid) {
        openSids.add(sid);
    }

    public void remove(String sid) {
        openSids.remove(sid);
    }

    /** Marks every view's data for reloading and tells the shown ones. */
    public void reload(Context context) {
        DataChangeNotifier.getInstance(context).notifyChange(-1);
    }
}
