/*
 * Fills the invite screen's contact-group list from a network result and hides its loading view on
 * every outcome. A response of the expected type replaces the list contents and refreshes the
 * adapter. Any other result, or a failure, shows a toast and leaves the list as it was. An empty
 * reply clears it.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupResponseBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.network.callback.DataCallback;

final class InviteContactGroupCallback implements DataCallback {
    final InviteMembersActivity activity;

    InviteContactGroupCallback(InviteMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResult(Object result) {
        // Only a ContactGroupResponseBean counts as success; any other object is reported as a
        // failed group fetch.
        if (result instanceof ContactGroupResponseBean) {
            final ContactGroupResponseBean bean = (ContactGroupResponseBean) result;
            // Cleared first so a repeated load replaces the groups instead of appending to them.
            this.activity.contactGroups.clear();
            for (ContactGroupBean group : bean.data.groups) {
                this.activity.contactGroups.add(group);
            }
            this.activity.loadingView.setVisibility(android.view.View.GONE);
            this.activity.contactAdapter.notifyDataSetChanged();
        } else {
            CalendarUtils.showToast(this.activity.context, R.string.get_group_failed);
            this.activity.loadingView.setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public final void onFailure() {
        CalendarUtils.showToast(this.activity.context, R.string.network_problem);
        this.activity.loadingView.setVisibility(android.view.View.GONE);
    }

    @Override
    public final void onEmpty() {
        this.activity.contactGroups.clear();
        this.activity.contactAdapter.notifyDataSetChanged();
        this.activity.loadingView.setVisibility(android.view.View.GONE);
    }
}
