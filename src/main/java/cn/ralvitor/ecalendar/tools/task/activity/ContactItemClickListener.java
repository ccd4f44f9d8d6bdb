/*
 * Handles taps on rows of the search result list in InviteMembersActivity by flipping a contact
 * between unselected and selected. The tapped position, minus header rows, indexes searchKeys. A
 * key found in allContacts updates the activity's selection maps, member strip and main list. A
 * key found only in searchContacts is toggled through addedSearchContacts instead. Either way the
 * selection summary is redrawn afterwards.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.common.MLog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final InviteMembersActivity activity;

    ContactItemClickListener(InviteMembersActivity activity) {
        this.activity = activity;
    }

    /**
     * Toggles a contact that exists only in the search results and keeps addedSearchContacts in
     * step with its status; the caller has already checked that searchContacts holds the key.
     */
    private void toggleContact(String key, View view) {
        ContactBean bean = this.activity.searchContacts.get(key);
        // Status 2 is left as it is. Otherwise 1 - status turns 0 into 1 and 1 into 0, and the new
        // status then indexes statusIcons.
        if(bean.status != 2) {
            bean.status = 1 - bean.status;
            if(bean.status == 0) {
                int i = 0;

                // Removes only the first entry whose unique tag matches; if no entry matches, the
                // list is unchanged.
                while(true) {
                    if(i >= this.activity.addedSearchContacts.size()) {
                        break;
                    }

                    if(this.activity.addedSearchContacts.get(i).getUniTag().equals(bean.getUniTag())) {
                        this.activity.addedSearchContacts.remove(i);
                        break;
                    }

                    ++i;
                }
            } else {
                this.activity.addedSearchContacts.add(bean);
            }

            this.activity.refreshAddedContacts();
            ((android.widget.ImageView) view.findViewById(R.id.iv_status)).setImageResource(this.activity.statusIcons[bean.status]);
        }

    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if(this.activity.isSelectable) {
            // Header rows take the first list positions, so subtracting them gives an index into
            // searchKeys. For example, with one header, tapping list position 3 reads searchKeys
            // index 2. A tap on a header goes negative and fails the range check.
            position -= this.activity.searchListView.getHeaderViewsCount();
            if(position >= 0 && position < this.activity.searchAdapter.getCount()) {
                String key = this.activity.searchKeys.get(position);
                // allContacts is checked first, so a key present there updates the main selection
                // even if searchContacts holds it too.
                if(this.activity.allContacts.containsKey(key)) {
                    ContactBean bean = this.activity.allContacts.get(key);
                    if(bean.status != 2) {
                        bean.status = 1 - bean.status;
                        ((android.widget.ImageView) view.findViewById(R.id.iv_status)).setImageResource(this.activity.statusIcons[bean.status]);
                        if(bean.status == 0) {
                            this.activity.selectedContacts.remove(bean.getUniTag());
                            // The logged value is the boolean returned by the set's remove or add,
                            // which shows whether the set actually changed.
                            MLog.e("cancel select:" + this.activity.selectedTags.remove(bean.getUniTag()));
                            InviteMembersActivity.removeSelectedMember(this.activity, bean);
                        } else {
                            this.activity.selectedContacts.put(bean.getUniTag(), bean);
                            MLog.e("cancel select:" + this.activity.selectedTags.add(bean.getUniTag()));
                            InviteMembersActivity.addSelectedMember(this.activity, bean);
                        }

                        // The main contact list shows these same beans, so it is refreshed to show
                        // the new status there as well.
                        this.activity.contactAdapter.notifyDataSetChanged();
                    }
                } else if(this.activity.searchContacts.containsKey(key)) {
                    this.toggleContact(key, view);
                }

                // This runs after either branch, and also when neither map holds the key.
                this.activity.updateSelectedView();
            }
        }

    }
}
