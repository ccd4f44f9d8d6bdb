package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.ralvitor.ecalendar.tools.task.util.ContactItem;

/**
 * Lists the contacts of SelectContactActivity whose name, number or address holds the typed
 * text; an empty text shows them all. The add row shows while text is typed.
 */
final class SearchTextWatcher implements TextWatcher {
    final SelectContactActivity activity;

    SearchTextWatcher(SelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        if (activity.listAdapter == null) {
            return;
        }
        if (text.length() == 0) {
            activity.addLayout.setVisibility(View.GONE);
            activity.contactList.setAdapter(activity.listAdapter);
            return;
        }
        activity.filteredContacts.clear();
        for (Object o : activity.allContacts) {
            ContactItem item = (ContactItem) o;
            if (item.name.contains(text) || item.phone.contains(text) || item.email.contains(text)) {
                activity.filteredContacts.add(item);
            }
        }
        activity.addLayout.setVisibility(View.VISIBLE);
        activity.contactList.setAdapter(activity.searchAdapter);
    }
}
