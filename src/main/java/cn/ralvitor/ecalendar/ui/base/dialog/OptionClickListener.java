/*
 * Click handler for one OptionListDialog row: it runs the row's action if one was given, then
 * closes the dialog.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class OptionClickListener implements View.OnClickListener {
    final OptionActionListener listener;
    final OptionListDialog owner;

    OptionClickListener(OptionListDialog optionListDialog,
                        OptionActionListener optionActionlistener) {
        owner = optionListDialog;
        listener=optionActionlistener;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // A row added with a null listener only closes the dialog.
        if (listener != null) {
            listener.onOptionClick();
        }
        // Dismissal follows the action, so the action runs while the dialog is still showing.
        owner.dismiss();
    }
}
