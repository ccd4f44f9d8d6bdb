/*
 * Toggles a row's option panel when the row background is tapped. A gone panel means the row is
 * closed: another open row is collapsed first, then this panel is animated open. Its tag plus
 * position is then stored both in the adapter's expandedKey and on the background view, which
 * collapseExpandedItem later searches for. A visible panel means this row is open, so it is
 * collapsed instead.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ItemClickListener implements View.OnClickListener {
    final ExpandableContactAdapter2 adapter;
    final SubItemViewHolder holder;
    final ContactBean bean;
    final int position;

    ItemClickListener(ExpandableContactAdapter2 adapter, SubItemViewHolder holder, ContactBean bean, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
        this.position = position;
        return;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Value 8 is View.GONE, the state getView leaves closed rows in.
        if (this.holder.optionLayout.getVisibility() == 8) {
            // Collapse another expanded item before expanding this one
            if (!TextUtils.isEmpty(this.adapter.expandedKey) && !this.adapter.expandedKey.equals(this.bean.getUniTag() + this.position)) {
                this.adapter.collapseExpandedItem();
            }
            int height = (int) this.adapter.activity.getResources().getDimension(R.dimen.contact_option_height);
            ExpandableContactAdapter2.expand(this.adapter, this.holder.optionLayout, height);
            // Tag "abc" at position 3 gives "abc3". The background must carry the same string so
            // findViewWithTag can locate the row when it is collapsed.
            this.adapter.expandedKey = (this.bean.getUniTag() + this.position);
            this.holder.itemBackground.setTag(this.adapter.expandedKey);
        } else {
            this.adapter.collapseExpandedItem();
        }
    }
}
