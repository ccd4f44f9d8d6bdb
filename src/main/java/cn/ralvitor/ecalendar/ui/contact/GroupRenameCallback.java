/*
 * Applies a group rename after the server accepts it: stores the new name in the group bean, sets
 * the title to name plus member count and the name field to the name, closes the dialog, marks the
 * group changed, syncs it and records result type 3003. A failure closes the dialog and shows a
 * failure toast.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.api.DataCallback;

final class GroupRenameCallback implements DataCallback {
    final GroupDetailActivity activity;
    final String groupName;
    GroupRenameCallback(GroupDetailActivity activity, String groupName){
        this.activity = activity;
        this.groupName = groupName;
    }
    @Override
    public final void onFinish() {}
    @Override
    public final void onSuccess(Object response) {
        // The bean's name changes only here, so a failed rename leaves the old name everywhere.
        activity.groupBean.name = groupName;
        // A group named Team with 4 members gets the title Team(4).
        activity.titleText.setText(groupName + "(" + activity.groupBean.member.size() + ")");
        activity.nameText.setText(groupName);
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        activity.membersChanged = true;
        GroupDetailActivity.syncGroupChanges(activity);
        GroupDetailActivity.pendingResultType = 3003;
    }
    @Override
    public final void onStart() {}
    @Override
    public final void onFail() {
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        CalendarUtils.showToast(activity.context, activity.getString(R.string.str_setting_fail));
    }
}
