/*
 * Keeps the section header's text view so recycled header views skip findViewById.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.TextView;

final class HeaderViewHolder {
    public TextView letterView;
    final InviteContactListAdapter adapter;

    HeaderViewHolder(InviteContactListAdapter adapter) {
        this.adapter = adapter;
        return;
    }
}
