package cn.ralvitor.ecalendar.tools.find;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.appinfo.AppListItem;

/**
 * Fetches one page of a category of GreatAppsActivity's app list from the ad SDK (off the main
 * thread) and hands it to the handler (message 0x1010).
 */
final class FetchAppsTask implements Runnable {
    final GreatAppsActivity activity;
    final String categoryId;
    final int page;

    FetchAppsTask(GreatAppsActivity activity, String categoryId, int page) {
        this.activity = activity;
        this.categoryId = categoryId;
        this.page = page;
    }

    @Override
    public void run() {
        ArrayList<AppListItem> apps = new ArrayList<AppListItem>();
        for (String[] app : activity.peacock.getAppList(categoryId, page)) {
            AppListItem item = new AppListItem();
            item.id = Integer.parseInt(app[0]);
            item.packageName = app[1];
            item.title = app[2];
            apps.add(item);
        }
        activity.uiHandler.obtainMessage(0x1010, apps).sendToTarget();
    }
}
