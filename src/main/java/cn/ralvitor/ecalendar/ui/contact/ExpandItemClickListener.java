/*
 * Toggles a row's edit panel in ExpandableContactAdapter so that at most one row is open at a
 * time, using the adapter's expandedUniTag as the shared record of which row that is.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ExpandItemClickListener implements View.OnClickListener {
    final ExpandableContactAdapter adapter;
    final ExpandItemHolder holder;
    final ContactBean contact;

    ExpandItemClickListener(ExpandableContactAdapter adapter, ExpandItemHolder holder, ContactBean contact) {
        this.adapter = adapter;
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (holder.editPanel.getVisibility() == View.GONE) {
            //隐藏之前的
            if (!TextUtils.isEmpty(adapter.expandedUniTag)) {
                // collapseExpanded resets expandedUniTag to "", so the new tag has to be stored
                // after it; in the reverse order the new tag would be wiped.
                ExpandableContactAdapter.collapseExpanded(adapter);
            }
            //显示自己的
            int expand_height = (int) adapter.activity.getResources().getDimension(R.dimen.list_item_height_48);
            ExpandableContactAdapter.expand(adapter, holder.editPanel, expand_height);

            adapter.expandedUniTag = contact.getUniTag();
            // Tagging itemLayout with the open uniTag lets collapseExpanded find this row later
            // through findViewWithTag.
            holder.itemLayout.setTag(adapter.expandedUniTag);
        } else {
            ExpandableContactAdapter.collapseExpanded(adapter);
        }
    }
}
