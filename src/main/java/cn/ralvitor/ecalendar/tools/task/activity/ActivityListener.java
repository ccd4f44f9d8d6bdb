package cn.ralvitor.ecalendar.tools.task.activity;

/** Told by PreviewTaskActivity, when it pauses, whether the item it shows was changed. */
public interface ActivityListener {
    void onChanged(boolean changed);
}
