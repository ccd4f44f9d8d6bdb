package cn.ralvitor.ecalendar.tools.find;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/** A tapped app of GreatAppsActivity's list opens its store page. */
final class AppItemClickListener implements AdapterView.OnItemClickListener {
    final GreatAppsActivity activity;

    AppItemClickListener(GreatAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (position < activity.appList.size()) {
            activity.openUrl(activity.webView, "market://details?id=" + activity.appList.get(position).packageName, false);
        }
    }
}
