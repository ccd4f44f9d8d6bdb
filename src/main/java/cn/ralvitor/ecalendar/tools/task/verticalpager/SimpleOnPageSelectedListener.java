package cn.ralvitor.ecalendar.tools.task.verticalpager;

/**
 * Told which page of TaskDetailVerticalPagerView is shown: 0 the detail, 1 the replies.
 */
public interface SimpleOnPageSelectedListener {
    void onPageSelected(int position);
}
