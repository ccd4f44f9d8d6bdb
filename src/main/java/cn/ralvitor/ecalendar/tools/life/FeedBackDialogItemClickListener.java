/*
 * Handles taps on the share popup. Position 0 is its only entry, delete, and it opens a
 * confirmation dialog whose delete button gets a PostDeleteConfirmListener built from this
 * listener. Any other position does nothing.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FeedBackDialogItemClickListener implements AdapterView.OnItemClickListener{
    final FeedBackDetailsClickListener parentListener;

    FeedBackDialogItemClickListener(FeedBackDetailsClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (position == 0) {
            // The dialog uses the activity reached through the parent click listener, since this
            // listener keeps no activity of its own.
            MessageDialog dialog = new MessageDialog(parentListener.activity);
            dialog.setMessage(R.string.delete_confirm);
            dialog.setPositiveButton(R.string.str_delete, new PostDeleteConfirmListener(this));
            dialog.setNegativeButton(R.string.str_cancel, null);
            dialog.show();
        }
    }
}
