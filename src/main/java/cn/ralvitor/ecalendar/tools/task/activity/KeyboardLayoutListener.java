/*
 * Watches layout passes of the task detail screen to detect the soft keyboard opening or closing,
 * and reacts only when that state changes. activity.isTitleChanged holds the last detected state.
 * On close, the trimmed content text is saved into the task and a remark refresh may be scheduled.
 * On open, the location row is hidden or the list is scrolled.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.EventTracker;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final int thresholdBase;
    private final int threshold;
    private final Rect visibleFrame;
    final TaskDetailAndEditActivity activity;

    KeyboardLayoutListener(TaskDetailAndEditActivity activity) {
        super();
        this.activity = activity;
        this.thresholdBase = 100;
        int extra;
        if (Build.VERSION.SDK_INT >= 21) {
            extra = 48;
        } else {
            extra = 0;
        }

        // The threshold is 148 dp from API 21 on and 100 dp below it.
        this.threshold = this.thresholdBase + extra;
        this.visibleFrame = new Rect();
    }

    @Override
    public final void onGlobalLayout() {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so at density 2.0 a 148 dp threshold becomes 296
        // px.
        int thresholdPx = (int) TypedValue.applyDimension(1, this.threshold, this.activity.headerLayout.getResources().getDisplayMetrics());
        this.activity.headerLayout.getWindowVisibleDisplayFrame(this.visibleFrame);
        // The soft keyboard counts as open when it hides at least the threshold height
        boolean keyboardOpen;
        // Example: a root height of 1920 px and a visible frame from 0 to 1400 hide 520 px, which
        // is at least 296, so the keyboard counts as open.
        if (this.activity.headerLayout.getRootView().getHeight() - (this.visibleFrame.bottom - this.visibleFrame.top) >= thresholdPx) {
            keyboardOpen = true;
        } else {
            keyboardOpen = false;
        }

        // Acts only on the open-to-closed edge; later layout passes with the keyboard still closed
        // do nothing.
        if (this.activity.isTitleChanged && !keyboardOpen) {
            MLog.d("keyboard  close");
            if (this.activity.locationView.getVisibility() == View.GONE && ScheduleUtils.isSyncedEvent(this.activity.task) && !this.activity.isSystemCalendar) {
                // The refresh is posted 200 ms later on the shared handler, and only for synced,
                // non-system events whose location row is hidden.
                ApplicationManager.handler.postDelayed(new RemarkRefreshRunnable(this), 200L);
            }

            // Trimmed text is compared and stored, and isChanged is set.
            if (!this.activity.contentView.getText().toString().trim().equals(this.activity.task.content)) {
                this.activity.isChanged = true;
                this.activity.task.content = this.activity.contentView.getText().toString().trim();
            }

            this.activity.remarkInput.clearFocus();
        } else if (!this.activity.isTitleChanged && keyboardOpen) {
            MLog.d("keyboard  open");
            if (!this.activity.remarkInput.isFocused()) {
                this.activity.locationView.setVisibility(View.GONE);
            } else {
                if (this.activity.adapter != null && this.activity.adapter.getGroupCount() > 0) {
                    this.activity.expandableList.setSelection(1);
                }

                EventTracker.onEvent("remark", "inputClick");
            }
        }

        // Stored last, so the next pass compares against this one.
        this.activity.isTitleChanged = keyboardOpen;
    }
}
