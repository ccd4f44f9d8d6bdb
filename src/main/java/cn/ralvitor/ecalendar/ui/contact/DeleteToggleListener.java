package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * A tapped contact of GroupDeleteContactActivity is chosen for deleting or let go (status 1 or 0).
 */
final class DeleteToggleListener implements AdapterView.OnItemClickListener {
    final GroupDeleteContactActivity owner;

    DeleteToggleListener(GroupDeleteContactActivity owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        owner.contacts.get(position).status = owner.contacts.get(position).status == 1 ? 0 : 1;
        owner.adapter.notifyDataSetChanged();
    }
}
