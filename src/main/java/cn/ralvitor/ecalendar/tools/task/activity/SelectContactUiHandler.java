package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.task.util.ContactItem;

import java.util.ArrayList;

/**
 * UI steps of SelectContactActivity: the phone book was read (1), avatars are known (3), the
 * picks changed (4: the picked names row), the recent header changed (7).
 */
final class SelectContactUiHandler extends Handler {
    static final int MSG_CONTACTS_LOADED = 1;

    final SelectContactActivity activity;

    SelectContactUiHandler(SelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!activity.alive) {
            return;
        }
        switch (msg.what) {
            case MSG_CONTACTS_LOADED:
                activity.allContacts = (ArrayList) msg.obj;
                activity.loadedCount = activity.allContacts.size();
                activity.listAdapter = new ContactListAdapter(activity);
                activity.searchAdapter = new ContactSearchAdapter(activity);
                activity.contactList.setAdapter(activity.listAdapter);
                activity.firstLoad = false;
                activity.refreshRecent();
                showSelected();
                break;
            case SelectContactActivity.MSG_AVATAR_MAP_LOADED:
                notifyLists();
                break;
            case SelectContactActivity.MSG_REFRESH_SELECTED_STATUS:
                showSelected();
                notifyLists();
                break;
            case SelectContactActivity.MSG_REFRESH_RECENT:
                if (activity.listAdapter != null) {
                    activity.refreshRecent();
                }
                showSelected();
                notifyLists();
                break;
            default:
                break;
        }
    }

    /** The picked people as names in the row above the list. */
    private void showSelected() {
        activity.chipContainer.removeAllViews();
        for (Object o : activity.selectedContacts) {
            TextView chip = new TextView(activity);
            chip.setText(((ContactItem) o).name);
            chip.setPadding(12, 6, 12, 6);
            activity.chipContainer.addView(chip);
        }
        int visibility = activity.selectedContacts.isEmpty() ? View.GONE : View.VISIBLE;
        activity.selectedLayout.setVisibility(visibility);
        activity.selectedScroll.setVisibility(visibility);
    }

    private void notifyLists() {
        if (activity.listAdapter != null) {
            ((BaseExpandableListAdapter) activity.listAdapter).notifyDataSetChanged();
            activity.searchAdapter.notifyDataSetChanged();
        }
    }
}
