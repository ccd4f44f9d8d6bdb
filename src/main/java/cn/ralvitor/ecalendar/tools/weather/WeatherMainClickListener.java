/*
 * Click handler that runs the weather screen's refresh on any tap of the view it is set on.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class WeatherMainClickListener implements View.OnClickListener {

    final WeatherMainActivity owner;

    WeatherMainClickListener(WeatherMainActivity activity) {
        this.owner = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        this.owner.refresh();
    }
}
