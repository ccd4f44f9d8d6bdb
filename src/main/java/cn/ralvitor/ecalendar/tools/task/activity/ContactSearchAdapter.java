package cn.ralvitor.ecalendar.tools.task.activity;

import java.util.ArrayList;

/**
 * The contacts of SelectContactActivity that match the search text.
 */
final class ContactSearchAdapter extends ContactListAdapter {
    ContactSearchAdapter(SelectContactActivity activity) {
        super(activity);
    }

    @Override
    ArrayList items() {
        return activity.filteredContacts;
    }
}
