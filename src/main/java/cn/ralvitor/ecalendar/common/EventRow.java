package cn.ralvitor.ecalendar.common;

/**
 * The events one day column of the week view shows: their texts, widths, colours and icons.
 */
public class EventRow {
    final MyWeekView view;
    public int count;
    public String[] texts = new String[0];
    public int[] widths = new int[0];
    public int[] colors = new int[0];
    public int[] lightColors = new int[0];
    public boolean[] showLeftIcon = new boolean[0];
    public boolean[] showRightIcon = new boolean[0];

    public EventRow(MyWeekView view) {
        this.view = view;
    }

    /** Makes room for count events. */
    public void init(int count) {
        this.count = count;
        texts = new String[count];
        widths = new int[count];
        colors = new int[count];
        lightColors = new int[count];
        showLeftIcon = new boolean[count];
        showRightIcon = new boolean[count];
    }
}
