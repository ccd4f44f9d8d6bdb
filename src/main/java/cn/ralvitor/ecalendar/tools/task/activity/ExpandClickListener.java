/*
 * Opens or closes the action area of a member row in MembersActivity, tracking the open row
 * through the activity's single expandedTag field. Opening first collapses any row recorded in
 * expandedTag. It then animates this row to the height MembersAdapter computed and records this
 * member's tag.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import im.ecloud.ecalendar.R;

final class ExpandClickListener implements View.OnClickListener {
    final MemberViewHolder holder;
    final ContactBean bean;

    ExpandClickListener(MemberViewHolder holder, ContactBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // GONE means this row is collapsed.
        if(this.holder.expandLayout.getVisibility() == View.GONE) {
            // collapse the previously expanded member before expanding this one
            if(!TextUtils.isEmpty(this.holder.activity.expandedTag)) {
                MembersActivity.collapseExpandedItem(this.holder.activity);
            }

            // itemHeight was set during binding from the number of visible actions; it is 0 in
            // delete mode.
            int height = this.holder.itemHeight;
            MembersActivity.expandItem(this.holder.activity, this.holder.expandLayout, height);
            this.holder.addIcon.setImageResource(R.drawable.member_collapse_icon);
            // With the tag stored, MembersAdapter restores the open area and the collapse icon
            // when this row is rebound.
            this.holder.activity.expandedTag = this.bean.getUniTag();
        } else {
            // Tapping an open row closes it with the same activity helper that is used before
            // opening another row.
            MembersActivity.collapseExpandedItem(this.holder.activity);
        }

    }
}
