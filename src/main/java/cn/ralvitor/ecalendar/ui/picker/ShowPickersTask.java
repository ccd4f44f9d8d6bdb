/*
 * Posted 200 ms after the dialog opens, it builds whichever of the timeline and list pickers is
 * still missing and adds it hidden to the container, the timeline at index 0 as showRange does.
 */
package cn.ralvitor.ecalendar.ui.picker;

import android.view.View;

final class ShowPickersTask implements Runnable {

	final TimeRangeDialog owner;

	ShowPickersTask(TimeRangeDialog owner) {
		this.owner = owner;
	}

	@Override
    public void run() {
        if (owner.timelinePicker == null) {
        	owner.initTimelinePicker();
            owner.container.addView(owner.timelinePicker.getView(), 0);
            owner.timelinePicker.getView().setVisibility(View.INVISIBLE);
        }
        if (owner.listPicker == null) {
        	owner.initListPicker();
            owner.container.addView(owner.listPicker.getView());
            owner.listPicker.getView().setVisibility(View.INVISIBLE);
        }
    }
}
