/*
 * Writes reminder choices from the alert picker into the edited event, sets changed and redraws
 * through updateViews. A lone -1 gives remindType 0; any other choice gives remindType 2.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.picker.AlertPickerListener;

final class VisionAlertListener implements AlertPickerListener {
    final SystemDetailNewVisionActivity activity;

    VisionAlertListener(SystemDetailNewVisionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onTimesSelected(long[] advances, String description) {
        this.activity.changed = true;
        this.activity.eventData.advances = advances;
        // The largest advance becomes the primary reminder
        if (advances.length > 0) {
            // Example: advances {300, 900, 60} give an advance of 900. An empty array keeps the
            // earlier advance.
            long maxAdvance = advances[0];

            for (int i = 1; i < advances.length; ++i) {
                if (maxAdvance < advances[i]) {
                    maxAdvance = advances[i];
                }
            }

            this.activity.eventData.advance = maxAdvance;
        }

        // This test reads the stored array, so an empty array also ends with remindType 2, and a
        // lone -1 leaves advance at -1.
        if (this.activity.eventData.advances.length == 1 &&
                this.activity.eventData.advances[0] == -1L) {
            this.activity.eventData.remindType = 0;
        } else {
            this.activity.eventData.remindType = 2;
        }

        MLog.d("alert=>" + description);
        this.activity.updateViews();
    }

    @Override
    public final void onPicked(long advance, String description) {
        this.activity.changed = true;
        this.activity.eventData.advance = advance;
        if (this.activity.eventData.advance == -1L) {
            this.activity.eventData.remindType = 0;
            // In the single-pick path, -1 is also replaced by an advance of 0.
            this.activity.eventData.advance = 0L;
        } else {
            this.activity.eventData.remindType = 2;
        }

        this.activity.updateViews();
    }
}
