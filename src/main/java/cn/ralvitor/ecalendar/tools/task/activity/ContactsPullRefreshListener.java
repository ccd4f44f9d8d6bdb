/*
 * Responds to a pull-to-refresh on the invite contacts list. It rebuilds selectedContacts from the
 * remembered selectedTags and the activity's extraSelected map, then reloads the contacts through
 * contactLoader.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.ralvitor.ecalendar.manager.EventTracker;

import java.util.Iterator;

final class ContactsPullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final InviteMembersActivity activity;

    ContactsPullRefreshListener(InviteMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // The map is rebuilt, not kept, so each entry points at the bean currently in allContacts;
        // a tag missing from allContacts maps to null.
        this.activity.selectedContacts.clear();
        Iterator iterator = this.activity.selectedTags.iterator();

        // keep the current selection across the reload
        while(iterator.hasNext()) {
            String tag = (String)iterator.next();
            this.activity.selectedContacts.put(tag, this.activity.allContacts.get(tag));
        }

        // extraSelected is merged last, so its entries replace any entry with the same key taken
        // from allContacts.
        this.activity.selectedContacts.putAll(this.activity.extraSelected);
        this.activity.contactLoader.load(this.activity.thisActivity);
        EventTracker.onEvent("contacts", "pullRefresh");
    }
}
