package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.net.callback.PushAliasListener;

/**
 * Completes saving a group: after the server succeeds it closes the dialog, logs a group save
 * event, clears the changed flag, syncs the group locally and closes the screen; on failure it
 * closes the dialog and shows the auth failure toast while the screen stays open.
 */
final class GroupSaveCallback implements PushAliasListener {
    final GroupDetailActivity activity;
    GroupSaveCallback(GroupDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onSuccess(Object response) {
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        EventTracker.onEvent("group", "clickSave");
        // Cleared before the local sync and finish, unlike the edit callbacks, which set it true.
        activity.membersChanged = false;
        GroupDetailActivity.syncGroupChanges(activity);
        activity.finish();
    }
    @Override
    public final void onFail(Object response) {
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        CalendarUtils.showToast(activity.context, activity.getString(R.string.str_auth_fail));
    }
    @Override
    public final void onStart() {}
}
