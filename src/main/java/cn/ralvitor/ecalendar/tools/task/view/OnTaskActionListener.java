package cn.ralvitor.ecalendar.tools.task.view;

/**
 * What the task detail card asks of its screen: reload the task once a sync round ended, act on
 * the add-people icon, and reload the remarks after the task detail came back.
 */
public interface OnTaskActionListener {
    void onSyncFinished();

    void onAddClicked();

    void onRefreshRequested();
}
