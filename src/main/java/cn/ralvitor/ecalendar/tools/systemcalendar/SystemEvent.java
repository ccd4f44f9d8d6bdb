package cn.ralvitor.ecalendar.tools.systemcalendar;

/**
 * An event of the system calendar: its times in milliseconds and its first and last Julian day.
 */
public class SystemEvent {
    public long id;
    public String title = "";
    public boolean allDay;
    public long beginMillis;
    public long endMillis;
    public int startDay;
    public int endDay;
}
