package cn.ralvitor.ecalendar.settings;

/**
 * Reads again which apps are installed (NewMoreSoftActivity.launcherPackages), off the main
 * thread, then tells the handler (message 1).
 */
final class SoftRefreshRunnable implements Runnable {
    final NewMoreSoftActivity activity;

    SoftRefreshRunnable(NewMoreSoftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.launcherPackages.clear();
        activity.loadLauncherPackages();
        activity.handler.sendEmptyMessage(1);
    }
}
