package cn.ralvitor.ecalendar.tools.task.activity;

import com.b.a.am;
import com.b.a.at;
import com.b.c.a_2;

final class StatusHideUpdateListener implements at {
    final TaskDetailAndEditActivity activity;

    StatusHideUpdateListener(TaskDetailAndEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void a(am animator) {
        // Each frame passes the same animated Float to all three a_2 calls on priorityArrowView; a
        // non-Float value fails the cast.
        float value = (Float) animator.h();
        a_2.a(this.activity.priorityArrowView, value);
        a_2.b(this.activity.priorityArrowView, value);
        a_2.c(this.activity.priorityArrowView, value);
    }
}
