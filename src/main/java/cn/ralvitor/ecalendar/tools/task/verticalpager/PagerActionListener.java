package cn.ralvitor.ecalendar.tools.task.verticalpager;

/**
 * Told when the top page of the task detail pager is acted on, so the detail can redraw.
 */
public interface PagerActionListener {
    void onAction();
}
