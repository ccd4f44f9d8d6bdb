/*
 * Handles the server's reply to adding participants. On failure it restores the previous contacts,
 * saves the task and shows a toast; status 2001 also clears the deleted task. On success it
 * rebuilds the current contacts from contactsJson and appends each added contact whose unique tag
 * is not yet present. It then writes the merged list back to task.peoples and contactsJson,
 * updates the view, saves, resets the alarm mark and sends a change notice.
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

final class AddContactsCallback
implements ContactListListener {
    final TaskDetailAndEditActivity host;

    AddContactsCallback(TaskDetailAndEditActivity taskDetailAndEditActivity) {
        this.host = taskDetailAndEditActivity;
    }

    @Override
    public final void onFailure(int status) {
        // The contacts are restored before saving, so the saved task holds the contact set from
        // before the failed addition.
        TaskDetailAndEditActivity.restoreContacts(this.host);
        this.host.saveTask(this.host.task, true);
        if (status == 2001) {
            CalendarUtils.showToast(this.host.appContext, R.string.task_deleted_by_owner);
            TaskDetailAndEditActivity.clearDeletedTask(this.host);
            return;
        }
        CalendarUtils.showToast(this.host.appContext, R.string.task_add_participants_failed);
    }

    @Override
    public final void onSuccess(ArrayList<ContactBean> addedContacts) {
        ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();
        int count = 0;
        if (this.host.contactsJson != null) {
            count = this.host.contactsJson.length();
        }
        // count stays 0 when contactsJson is null, so the list starts empty. Any entry that fails
        // to parse is logged and skipped.
        for (int index = 0; index < count; ++index) {
            try {
                ContactBean contactBean = new ContactBean();
                contactBean.jsonObj2bean(this.host.contactsJson.getJSONObject(index));
                // Every contact already on the schedule is given status 2, whatever value the
                // stored JSON held.
                contactBean.status = 2;
                contacts.add(contactBean);
            }
            catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        // tags of the contacts already on the schedule
        HashMap<String, Boolean> knownTags = new HashMap<String, Boolean>();
        for (ContactBean contactBean : contacts) {
            knownTags.put(contactBean.getUniTag(), true);
        }
        // Walks addedContacts from the end, so new contacts are appended in reverse server order
        // and known tags are skipped. For example, known {A,B} plus added [B,C,D] gives [A,B,D,C].
        for (int index = addedContacts.size() - 1; index >= 0; --index) {
            ContactBean contactBean = addedContacts.get(index);
            if (knownTags.containsKey(contactBean.getUniTag())) continue;
            contacts.add(contactBean);
        }
        // The merged list goes back into task.peoples, and contactsJson is then reparsed from it
        // so that the two stay in step.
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
        // The mark for this task id is reset to an empty string after the contact change.
        CalendarAlarmManager.updateMark(this.host.task.id, "");
        // The true flag marks this notice as a change. The first detail load uses false.
        this.host.noticeSender.sendNotice(this.host.task.sid, this.host.task.getTitle(this.host.appContext), 0L, true);
    }
}
