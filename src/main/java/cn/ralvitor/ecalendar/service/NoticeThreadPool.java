package cn.ralvitor.ecalendar.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for reminder work, so reminders are handled one after another.
 */
final class NoticeThreadPool {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private NoticeThreadPool() {
    }

    static void execute(Runnable task) {
        executor.execute(task);
    }
}
