package cn.ralvitor.ecalendar.tools.task.activity;

import com.b.a.a_2;
import com.b.a.b_2;

/**
 * One callback shows the location row and divider, another hides the add-location view, and the
 * third does nothing.
 */
final class AddTaskAnimatorListener implements b_2 {

    private final AddTaskActivity activity;

    AddTaskAnimatorListener(final AddTaskActivity addTaskActivity) {
        this.activity = addTaskActivity;
    }

    @Override
    public final void a(final a_2 animator) {
        activity.locationLayout.setVisibility(0);
        activity.locationLine.setVisibility(0);
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b(final a_2 animator) {
        activity.addLocationView.setVisibility(8);
    }
}
