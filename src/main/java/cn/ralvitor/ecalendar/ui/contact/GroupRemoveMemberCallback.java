/*
 * Applies a confirmed removal of group members on the group detail screen. It drops each removed
 * person from the screen's contact list by matching unique tags, removes them from the group bean,
 * refreshes the count and list, closes the dialog, marks the group changed, syncs it and records
 * result type 3003; failure closes the dialog and shows a toast.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.callback.PushAliasListener;

import java.util.ArrayList;

final class GroupRemoveMemberCallback implements PushAliasListener {
    final GroupDetailActivity activity;
    final ContactGroupBean group;
    GroupRemoveMemberCallback(GroupDetailActivity activity, ContactGroupBean group){
        this.activity = activity;
        this.group = group;
    }
    @Override
    public final void onStart() {}
    @Override
    public final void onSuccess(Object response) {
        ArrayList<ContactBean> removedContacts = new ArrayList<ContactBean>();
        removedContacts.addAll(ContactUtils.toContacts(group));
        // For each removed contact the list is scanned from its end and only the first match is
        // deleted; with tags A, B, A in members, removing A deletes the last A and keeps the
        // first.
        for (int i = 0; i < removedContacts.size(); i++) {
            for (int j = activity.members.size() - 1; j >= 0; j--) {
                if (removedContacts.get(i).getUniTag()
                        .equals(activity.members.get(j).getUniTag())) {
                    activity.members.remove(j);
                    break;
                }
            }
        }
        // The group bean is updated separately with the raw member objects, since members holds
        // converted ContactBeans.
        for (int i = 0; i < group.member.size(); i++) {
            activity.groupBean.removeMember(group.member.get(i));
        }
        activity.refreshCount();
        activity.refreshAdapter();
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        activity.membersChanged = true;
        GroupDetailActivity.syncGroupChanges(activity);
        GroupDetailActivity.pendingResultType = 3003;
    }
    @Override
    public final void onFail(Object response) {
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        CalendarUtils.showToast(activity.context, activity.getString(R.string.str_setting_fail));
    }
}
