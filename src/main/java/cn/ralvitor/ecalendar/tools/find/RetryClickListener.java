package cn.ralvitor.ecalendar.tools.find;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/** A tap on GreatAppsActivity's retry view fetches the current page again. */
final class RetryClickListener implements View.OnClickListener {
    final GreatAppsActivity activity;

    RetryClickListener(GreatAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.showLoading(true);
        activity.fetchAppsAsync(activity.categoryId, activity.currentPage);
    }
}
