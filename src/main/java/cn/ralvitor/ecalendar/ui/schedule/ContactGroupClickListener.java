package cn.ralvitor.ecalendar.ui.schedule;

/**
 * Told which row of ContactGroupAdapter was tapped.
 */
public interface ContactGroupClickListener {
    void onGroupClick(int position);
}
