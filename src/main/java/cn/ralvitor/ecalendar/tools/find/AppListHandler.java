package cn.ralvitor.ecalendar.tools.find;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.appinfo.AppListItem;

import java.util.ArrayList;

/**
 * The UI side of GreatAppsActivity: 0x1010 takes a fetched page of apps; with none the screen
 * shows its retry view.
 */
final class AppListHandler extends Handler {
    final GreatAppsActivity activity;

    AppListHandler(GreatAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == 0x1010) {
            activity.isLoading = false;
            activity.appList.addAll((ArrayList<AppListItem>) msg.obj);
            activity.showLoading(false);
            activity.initListView();
            if (activity.appList.isEmpty()) {
                activity.listView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
