package cn.ralvitor.ecalendar.tools.task.activity;

import com.b.a.a_2;
import com.b.a.b_2;

/**
 * Holds the arrow's tag true while animating so TaskDetailScrollListener leaves it alone; b clears
 * the tag and hides the arrow, the no-argument a clears it and shows it.
 */
final class StatusShowAnimatorListener implements b_2 {
    final TaskDetailAndEditActivity activity;

    StatusShowAnimatorListener(TaskDetailAndEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(a_2 animator) {
        this.activity.priorityArrowView.setTag(Boolean.valueOf(true));
        this.activity.priorityArrowView.setVisibility(0);
    }

    @Override
    public final void b(a_2 animator) {
        this.activity.priorityArrowView.setTag(Boolean.valueOf(false));
        this.activity.priorityArrowView.setVisibility(8);
    }

    @Override
    public final void a() {
        this.activity.priorityArrowView.setTag(Boolean.valueOf(false));
        this.activity.priorityArrowView.setVisibility(0);
    }
}
