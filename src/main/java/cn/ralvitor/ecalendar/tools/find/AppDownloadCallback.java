package cn.ralvitor.ecalendar.tools.find;

import cn.ralvitor.ecalendar.common.AppState;

/** Marks an offered app of GreatAppsActivity installed once the system installed it. */
final class AppDownloadCallback implements DownloadListener {
    final GreatAppsActivity activity;

    AppDownloadCallback(GreatAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInstalled(String packageName) {
        for (int i = 0; i < activity.appMap.size(); i++) {
            AppState state = activity.appMap.valueAt(i);
            if (state.packageName.equals(packageName)) {
                state.installState = 1;
                state.downloadState = 0;
            }
        }
    }
}
