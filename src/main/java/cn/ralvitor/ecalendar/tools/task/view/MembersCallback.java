package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.listener.ContactListListener;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.task.activity.ScheduleUtils;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import im.ecloud.ecalendar.R;

/**
 * Members the server added to the shared task are merged into the card's list, members it removed
 * leave it; the list is saved. On failure the list goes back to the stored members; status 2001
 * (the task is gone) closes the screen.
 */
final class MembersCallback implements ContactListListener {
    final TaskDetailView view;
    /** True for the answer to adding members, false for removing them. */
    final boolean added;

    MembersCallback(TaskDetailView view, boolean added) {
        this.view = view;
        this.added = added;
    }

    @Override
    public final void onFailure(int status) {
        view.resetContacts();
        if (status == 2001) {
            CalendarUtils.showToast(view.context, R.string.task_deleted_by_owner);
            view.activity.finish();
        } else {
            CalendarUtils.showToast(view.context, R.string.task_add_participants_failed);
        }
    }

    @Override
    public final void onSuccess(ArrayList<ContactBean> changed) {
        ArrayList<ContactBean> list = new ArrayList<ContactBean>();
        HashMap<String, Boolean> tags = new HashMap<String, Boolean>();
        int count = view.contactsJson == null ? 0 : view.contactsJson.length();
        for (int i = 0; i < count; i++) {
            try {
                ContactBean bean = new ContactBean();
                bean.jsonObj2bean(view.contactsJson.getJSONObject(i));
                bean.status = 2;
                list.add(bean);
                tags.put(bean.getUniTag(), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (added) {
            for (int i = changed.size() - 1; i >= 0; i--) {
                if (!tags.containsKey(changed.get(i).getUniTag())) {
                    list.add(changed.get(i));
                }
            }
        } else {
            for (ContactBean bean : changed) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).getUniTag().equals(bean.getUniTag())) {
                        list.remove(i);
                    }
                }
            }
        }
        view.task.members = ScheduleUtils.contactsToJson(list,
                SyncManager.getInstance(view.context).getUid());
        try {
            view.contactsJson = new JSONArray(view.task.members.toString());
        } catch (JSONException e) {
            // keep the previous members when the JSON is invalid
        }
        view.updateContacts(list);
        view.saveTask(view.task);
    }
}
