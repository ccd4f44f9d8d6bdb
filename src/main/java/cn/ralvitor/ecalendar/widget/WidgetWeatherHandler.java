package cn.ralvitor.ecalendar.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

/**
 * Runs Widget_weather's weather messages as WidgetHandler does for myWidget_weather: 1 before a
 * network update and 2 when it fails show toasts, 6 (no city set) opens WeatherMainActivity.
 */
final class WidgetWeatherHandler extends Handler {
    final Widget_weather widget;

    WidgetWeatherHandler(Widget_weather widget) {
        this.widget = widget;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                CalendarUtils.showToast(this.widget.context, this.widget.context.getString(R.string.updating));
                return;
            case 2:
                CalendarUtils.showToast(this.widget.context, this.widget.context.getString(R.string.update_later));
                return;
            case 6:
                Intent weatherIntent = new Intent(this.widget.context, WeatherMainActivity.class);
                weatherIntent.putExtra("fromWhichWidget", 0);
                weatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.widget.context.startActivity(weatherIntent);
                return;
            default:
                return;
        }
    }
}
