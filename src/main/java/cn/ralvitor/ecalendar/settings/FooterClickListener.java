package cn.ralvitor.ecalendar.settings;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/** The footer of NewMoreSoftActivity's list asks for the next page of apps. */
final class FooterClickListener implements View.OnClickListener {
    final NewMoreSoftActivity activity;

    FooterClickListener(NewMoreSoftActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (!activity.loading) {
            activity.loading = true;
            activity.footerProgress.setVisibility(View.VISIBLE);
            activity.pageIndex++;
            activity.markAdShown(activity.getApplicationContext(), activity.pageIndex);
            new Thread(new SoftRefreshRunnable(activity)).start();
        }
    }
}
