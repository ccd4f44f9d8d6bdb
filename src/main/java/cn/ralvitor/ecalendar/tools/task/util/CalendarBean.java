package cn.ralvitor.ecalendar.tools.task.util;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;

/**
 * Calendar fields plus selection and color; strings default to empty, not null.
 */
public class CalendarBean extends EcalendarNoteBookGroupBean {
    public String displayName = "";
    public long _id;
    public String ownerAccount = "";
    public String accountName = "";
    public boolean selected = false;
    public int color;
    /** The app's own calendar, offered when the device has no writable system calendar. */
    public boolean isLocal;
}
