package cn.ralvitor.ecalendar.common;

/**
 * Told which day cell was tapped.
 */
public interface MonthViewClickListener {
    void onItemClick(int position);
}
