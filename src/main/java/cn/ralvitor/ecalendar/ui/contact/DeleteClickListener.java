/*
 * Handles a tap on a row's delete option. It collapses the open option row, then shows a confirm
 * dialog whose positive button runs a DeleteConfirmListener built with this listener. The adapter
 * and bean are later reached through that listener, and cancel passes no action.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteClickListener implements View.OnClickListener {
    final ExpandableContactAdapter2 adapter;
    final ContactBean bean;

    DeleteClickListener(ExpandableContactAdapter2 adapter, ContactBean bean) {
        this.adapter = adapter;
        this.bean = bean;
        return;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // This runs before the dialog appears, so expandedKey is already cleared and no option row
        // stays open behind it.
        this.adapter.collapseExpandedItem();
        MessageDialog dialog = new MessageDialog(this.adapter.activity);
        dialog.setMessage(R.string.delete_shoud_or_not);
        dialog.setPositiveButton(R.string.str_delete, new DeleteConfirmListener(this));
        dialog.setNegativeButton(R.string.str_cancel, null);
        dialog.show();
    }
}
