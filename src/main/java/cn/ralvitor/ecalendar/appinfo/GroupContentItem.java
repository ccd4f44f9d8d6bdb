package cn.ralvitor.ecalendar.appinfo;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

/**
 * An item of a group's content list; a system calendar event carries the event itself.
 */
public class GroupContentItem {
    public int id;
    public int catId;
    public int type;
    public int isRing;
    public String title = "";
    public boolean isSysCalendar;
    public SystemCalendarEvent sysCalendarEvent;
}
