package cn.ralvitor.ecalendar.ui.picker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Click on one row of ReminderDialog. Row 0 (none) clears every other row; any other row toggles
 * and, when checked, unchecks none. Several advances can be checked at once.
 */
final class ReminderOptionClickListener implements View.OnClickListener {
    final ReminderDialog owner;
    final int position;

    ReminderOptionClickListener(ReminderDialog owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (position >= owner.options.size()) {
            return;
        }
        ReminderOption option = owner.options.get(position);
        if (position == 0) {
            if (!option.checked) {
                ReminderDialog.clearAllChecked(owner);
                option.checked = true;
            }
        } else {
            option.checked = !option.checked;
            if (option.checked) {
                owner.options.get(0).checked = false;
            }
        }
        owner.updateIcons();
    }
}
