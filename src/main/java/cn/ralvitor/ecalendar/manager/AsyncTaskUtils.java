package cn.ralvitor.ecalendar.manager;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks in parallel rather than one after another.
 */
public class AsyncTaskUtils {

    /** Empty params typed Void[], so the tasks' doInBackground(Void...) bridges accept them. */
    public static void execute(AsyncTask task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
