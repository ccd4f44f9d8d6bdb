package cn.ralvitor.ecalendar.common;

/**
 * The event marks of one day of the old month view: titles and colours, light text on dark marks.
 */
public class DayMarkers {
    public int count;
    public String[] titles = new String[10];
    public int[] colors = new int[10];
    public boolean lightText;
}
