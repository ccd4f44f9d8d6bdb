package cn.ralvitor.ecalendar.common;

/**
 * What one day cell of the month view shows: up to count events with their titles and colours,
 * and whether a holiday is among them.
 */
public class EventCell {
    final MyMonthView view;
    public int count;
    public String[] titles = new String[0];
    public int[] colors = new int[0];
    public int[] secondaryColors = new int[0];
    public boolean hasHoliday;
    public int colorSource;

    public EventCell(MyMonthView view) {
        this.view = view;
    }

    /** Makes room for count events. */
    public void allocate(int count) {
        this.count = count;
        titles = new String[count];
        colors = new int[count];
        secondaryColors = new int[count];
    }
}
