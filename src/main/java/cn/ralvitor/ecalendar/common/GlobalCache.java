package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

/**
 * Objects one screen hands to the screen it starts.
 */
public class GlobalCache {
    /** The system calendar event the started screen shows. */
    public static SystemCalendarEvent sysCalendarEvent;
}
