package cn.ralvitor.ecalendar.tools.task.calendar;

/**
 * A group (category) as the group lists show it: its row fields, event count, and whether it is
 * shown in the calendar and picked.
 */
public class TaskItem {
    public int id;
    public String sid = "";
    public int flag;
    public int type;
    public String name = "";
    public String image = "";
    public long updateTime;
    /** 0 read only, 1 may edit. */
    public int permission;
    /** 1 shown in the calendar, 0 hidden. */
    public int visible = 1;
    public int order;
    public int eventCount;
    public boolean isVisible = true;
    public boolean isSelected;
}
