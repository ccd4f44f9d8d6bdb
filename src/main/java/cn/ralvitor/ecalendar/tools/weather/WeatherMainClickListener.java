package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Runs the same activity action as item 0 of CityMenuItemClickListener.
 */
final class WeatherMainClickListener implements View.OnClickListener {

    final WeatherMainActivity owner;

    WeatherMainClickListener(WeatherMainActivity paramWeatherMainActivity) {
        this.owner = paramWeatherMainActivity;
    }

    @Override
    @Instrumented
    public final void onClick(View paramView) {
        VdsAgent.onClick(this, paramView);
        this.owner.refresh();
    }
}
