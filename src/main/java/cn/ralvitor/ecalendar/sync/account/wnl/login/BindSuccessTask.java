package cn.ralvitor.ecalendar.sync.account.wnl.login;

import cn.ralvitor.ecalendar.bus.event.TaskBindEvent;
import cn.ralvitor.ecalendar.service.task.PostLoginTask;

import a.a.a.c_2;

final class BindSuccessTask implements Runnable {

    final BindPhoneTask task;

    BindSuccessTask(BindPhoneTask task) {
        this.task = task;
    }

    /**
     * Runs on the UI thread. It starts PostLoginTask and builds a TaskBindEvent for the bound type
     * with success true.
     */
    @Override
    public final void run() {
        new PostLoginTask().execute(task.activity.appContext, null);
        c_2.a().d(new TaskBindEvent(task.type, true));
    }
}
