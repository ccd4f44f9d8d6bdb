/*
 * Posted after the list picker is shown; it builds the all-day wheel picker once, adds it to the
 * container and leaves it hidden until switched to.
 */
package cn.ralvitor.ecalendar.ui.picker;

import android.view.View;

final class InitQuickPickerTask implements Runnable {

	private final TimeRangeDialog owner;

	InitQuickPickerTask(TimeRangeDialog owner) {
		this.owner = owner;
	}

	@Override
    public final void run() {
        if (owner.quickPicker == null) {
            owner.initQuickPicker();
            owner.container.addView(owner.quickPicker.getView());
            owner.quickPicker.getView().setVisibility(View.INVISIBLE);
        }
    }
}
