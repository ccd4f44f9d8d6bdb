/*
 * Handles a click on a selected contact's tag. It deselects that contact, removes the tag view,
 * refreshes both contact lists, and hides the selected-members strip once nothing is left
 * selected.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ContactTagRemoveClickListener implements View.OnClickListener {

    private final InviteMembersActivity activity;

    ContactTagRemoveClickListener(final InviteMembersActivity inviteMembersActivity) {
        this.activity = inviteMembersActivity;
    }

    @Override
    @Instrumented
    public final void onClick(final View view) {
        VdsAgent.onClick(this, view);
        // The view's tag is the key into allContacts. An unknown key skips the deselect step, but
        // the tag view is still removed.
        final String tag = (String) view.getTag();
        final ContactBean contactBean = activity.allContacts.get(tag);
        if (contactBean != null) {
            contactBean.status = 0;
            activity.selectedContacts.remove(contactBean.getUniTag());
        }
        this.activity.removeContactTagView(view);
        // Either adapter may be null, so each one is checked before it is refreshed.
        if (activity.contactAdapter != null) {
            activity.contactAdapter.notifyDataSetChanged();
        }
        if (activity.searchAdapter != null) {
            activity.searchAdapter.notifyDataSetChanged();
        }
        activity.updateSelectedView();
        if (activity.selectedContacts.size() == 0) {
            activity.selectedMembersLayout.setVisibility(View.GONE);
            activity.selectedMembersLine.setVisibility(View.GONE);
        }
    }
}
