/*
 * Runs on the UI thread after RebindPhoneTask succeeds and only starts PostLoginTask with the app
 * context.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import cn.ralvitor.ecalendar.service.task.PostLoginTask;

final class RebindSuccessTask implements Runnable {

    final RebindPhoneTask task;

    RebindSuccessTask(RebindPhoneTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        new PostLoginTask().execute(task.activity.appContext, null);
    }
}
