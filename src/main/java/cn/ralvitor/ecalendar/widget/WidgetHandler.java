/*
 * Runs actions for myWidget_weather on the looper of the thread that created the handler, picking
 * by message code: 1 and 2 show the updating and update-later toasts, 3 broadcasts the
 * weather-updated action, 5 calls updateWidgetViews, and 4 and 6 open WeatherMainActivity with
 * source widget 0.
 */
package cn.ralvitor.ecalendar.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

final class WidgetHandler extends Handler {
    /**
     * The widget's context is read when each message is handled, so it must already be set when a
     * message arrives.
     */
    final myWidget_weather widget;

    WidgetHandler(myWidget_weather weatherWidget) {
        this.widget = weatherWidget;
    }

    @Override
    public final void handleMessage(Message msg) {
        Intent weatherIntent;
        switch (msg.what) {
            case 1:
                CalendarUtils.showToast(this.widget.context, this.widget.context.getString(R.string.updating));
                return;
            case 2:
                CalendarUtils.showToast(this.widget.context, this.widget.context.getString(R.string.update_later));
                return;
            case 3:
                this.widget.context.sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE"));
                return;
            case 4:
                weatherIntent = new Intent(this.widget.context, WeatherMainActivity.class);
                // Codes 4 and 6 differ only by this extra, which asks WeatherMainActivity for page
                // 3.
                weatherIntent.putExtra("nowViewCurrentPage", 3);
                weatherIntent.putExtra("fromWhichWidget", 0);
                // The new-task flag lets a context that is not an Activity start the activity.
                weatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.widget.context.startActivity(weatherIntent);
                return;
            case 5: {
                Context context = this.widget.context;
                this.widget.updateWidgetViews(context);
                return;
            }
            case 6:
                weatherIntent = new Intent(this.widget.context, WeatherMainActivity.class);
                weatherIntent.putExtra("fromWhichWidget", 0);
                weatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.widget.context.startActivity(weatherIntent);
                return;
            default:
                return;
        }
    }
}
