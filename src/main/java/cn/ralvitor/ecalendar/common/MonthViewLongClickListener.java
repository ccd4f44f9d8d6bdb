package cn.ralvitor.ecalendar.common;

/**
 * Told which cell was long-pressed.
 */
public interface MonthViewLongClickListener {
    void onItemLongClick(int position);
}
