/*
 * Lays out the participant avatars and fades them in. It reads the column count from the host when
 * it runs, not when it was posted. A negative count falls back to 5 avatars. It then starts a 150
 * ms alpha animation from 0 to 1, whose listener makes contactsLayout visible at the start.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.AvatarRow;

final class ShowListAnimRunnable
implements Runnable {
    final TaskDetailAndEditActivity host;

    ShowListAnimRunnable(TaskDetailAndEditActivity taskDetailAndEditActivity) {
        this.host = taskDetailAndEditActivity;
    }

    @Override
    public final void run() {
        // The logged value is the previous count, because the log runs before the reassignment
        // below.
        MLog.e("延迟获取最大显示的数量" + this.host.contactColumnCount);
        this.host.contactColumnCount = this.host.getContactColumnCount();
        if (this.host.contactColumnCount < 0) {
            // A negative count falls back to 5. A count of zero or more is passed on unchanged.
            AvatarRow.addAvatars(this.host.activity, this.host.contactsLayout, this.host.contacts, 5);
        } else {
            AvatarRow.addAvatars(this.host.activity, this.host.contactsLayout, this.host.contacts, this.host.contactColumnCount);
        }
        com.nineoldandroids.animation.Animator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this.host.contactsLayout, "alpha", new float[]{0.0f, 1.0f});
        animator.addListener(new AlphaAnimatorListener(this));
        animator.setDuration(150L).start();
    }
}
