/*
 * Handles the server's answer to adding members on the group detail screen. On success it appends
 * the added people to both the screen's contact list and its group bean, refreshes the count and
 * list, closes the progress dialog, marks the group changed, syncs it and records result type
 * 3003; on failure it only closes the dialog and shows a failure toast.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.callback.PushAliasListener;

final class GroupAddMemberCallback implements PushAliasListener {
    final GroupDetailActivity activity;
    final ContactGroupBean group;
    GroupAddMemberCallback(GroupDetailActivity activity, ContactGroupBean group){
        this.activity = activity;
        this.group = group;
    }
    @Override
    public final void onStart() {}
    @Override
    public final void onSuccess(Object response) {
        // group holds only the added people; neither list is checked for members already present,
        // so both simply grow.
        activity.members.addAll(ContactUtils.toContacts(group));
        activity.groupBean.member.addAll(group.member);
        activity.refreshCount();
        activity.refreshAdapter();
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        activity.membersChanged = true;
        // The local store takes the change, as after a rename or a removal.
        GroupDetailActivity.syncGroupChanges(activity);
        // 3003 is the same result type the remove and rename callbacks record; group deletion
        // records 3002 instead.
        GroupDetailActivity.pendingResultType = 3003;
    }
    @Override
    public final void onFail(Object response) {
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        CalendarUtils.showToast(activity.context, activity.getString(R.string.str_setting_fail));
    }
}
