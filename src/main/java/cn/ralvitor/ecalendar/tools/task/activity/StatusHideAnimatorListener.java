package cn.ralvitor.ecalendar.tools.task.activity;

import com.b.a.a_2;
import com.b.a.b_2;

/**
 * Same tag rule as the show listener, but visibility ends the other way: b leaves the arrow
 * visible, the no-argument a hides it.
 */
final class StatusHideAnimatorListener implements b_2 {
    final TaskDetailAndEditActivity activity;

    StatusHideAnimatorListener(TaskDetailAndEditActivity activity) {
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
        this.activity.priorityArrowView.setVisibility(0);
    }

    @Override
    public final void a() {
        this.activity.priorityArrowView.setTag(Boolean.valueOf(false));
        this.activity.priorityArrowView.setVisibility(8);
    }
}
