package cn.ralvitor.ecalendar.manager;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks in parallel rather than one after another.
 */
public class AsyncTaskUtils {

    public static void execute(AsyncTask task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
