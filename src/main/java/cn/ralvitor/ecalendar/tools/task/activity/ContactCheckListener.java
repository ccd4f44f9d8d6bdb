package cn.ralvitor.ecalendar.tools.task.activity;

/**
 * The invite option of the contact list adapters (ContactListAdapter2, SimpleContactAdapter):
 * the screen that turns inviting on passes itself as this listener. The adapters keep it; none
 * of its members is called yet.
 */
public interface ContactCheckListener {
}
