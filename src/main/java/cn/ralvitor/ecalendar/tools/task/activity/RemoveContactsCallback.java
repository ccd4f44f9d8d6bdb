/*
 * Handles the server's reply to removing participants. On failure it restores the previous
 * contacts, saves the task and shows a removal-failed toast for any status. On success it rebuilds
 * the current contacts from contactsJson, drops those whose unique tag matches a removed contact,
 * and writes the rest back to task.peoples and contactsJson. It then updates the view, saves,
 * resets the alarm mark and sends a change notice.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.listener.ContactListListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import im.ecloud.ecalendar.R;

final class RemoveContactsCallback
implements ContactListListener {
    final TaskDetailAndEditActivity host;

    RemoveContactsCallback(TaskDetailAndEditActivity taskDetailAndEditActivity) {
        this.host = taskDetailAndEditActivity;
    }

    @Override
    public final void onFailure(int status) {
        // Unlike adding contacts, status 2001 gets no special handling here.
        TaskDetailAndEditActivity.restoreContacts(this.host);
        this.host.saveTask(this.host.task, true);
        CalendarUtils.showToast(this.host.appContext, R.string.task_remove_participants_failed);
    }

    @Override
    public final void onSuccess(ArrayList<ContactBean> removedContacts) {
        ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();
        int count = 0;
        if (this.host.contactsJson != null) {
            count = this.host.contactsJson.length();
        }
        // count stays 0 when contactsJson is null, so nothing is removed. An entry that fails to
        // parse is logged and skipped.
        for (int index = 0; index < count; ++index) {
            try {
                ContactBean contactBean = new ContactBean();
                contactBean.jsonObj2bean(this.host.contactsJson.getJSONObject(index));
                contactBean.status = 2;
                contacts.add(contactBean);
            }
            catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        // tags of the contacts that were removed
        HashMap<String, Boolean> removedTags = new HashMap<String, Boolean>();
        for (ContactBean contactBean : removedContacts) {
            removedTags.put(contactBean.getUniTag(), true);
        }
        // The loop runs backwards, so remove(index) never shifts an entry that has not yet been
        // visited. For example, [A,B,C] with {B} removed visits C, then removes B, then visits A,
        // giving [A,C].
        for (int index = contacts.size() - 1; index >= 0; --index) {
            ContactBean contactBean = contacts.get(index);
            if (!removedTags.containsKey(contactBean.getUniTag())) continue;
            contactBean.status = 0;
            contacts.remove(index);
        }
        // The reduced list goes back into task.peoples, and contactsJson is reparsed from it so
        // that the two stay in step.
        this.host.task.peoples = ScheduleUtils.contactsToJson(contacts, LocaleUtils.getCurrentUid(this.host.appContext));
        try {
            this.host.contactsJson = new JSONArray(this.host.task.peoples.toString());
        }
        catch (Exception exception) {
            // keep the previous contacts when the JSON is invalid
        }
        this.host.setContacts(contacts);
        this.host.saveTask(this.host.task, true);
        CalendarAlarmManager.getInstance(this.host.appContext);
        // The mark for this task id is reset to an empty string after the change.
        CalendarAlarmManager.updateMark(this.host.task.id, "");
        this.host.noticeSender.sendNotice(this.host.task.sid, this.host.task.getTitle(this.host.appContext), 0L, true);
    }
}
