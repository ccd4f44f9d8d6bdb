/*
 * Follow-up for a successful bind from BindPhoneTask, run on the UI thread. It starts the
 * post-login work with the app context and posts a TaskBindEvent marking the bind of the task's
 * type as successful.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import cn.ralvitor.ecalendar.bus.event.TaskBindEvent;
import cn.ralvitor.ecalendar.service.task.PostLoginTask;

import de.greenrobot.event.EventBus;

final class BindSuccessTask implements Runnable {

    final BindPhoneTask task;

    BindSuccessTask(BindPhoneTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        new PostLoginTask().execute(task.activity.appContext, null);
        EventBus.getDefault().post(new TaskBindEvent(task.type, true));
    }
}
