/*
 * Runs actions for Widget_weather5x2 on the looper of the thread that created the handler, picking
 * by message code: 3 broadcasts the weather-updated action, 4 opens AddCityActivity tagged with
 * this handler's class name, 5 calls the widget's updateWidget, and 6 opens WeatherMainActivity as
 * widget 3.
 */
package cn.ralvitor.ecalendar.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.tools.weather.AddCityActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

final class Widget5x2Handler extends Handler {
    /**
     * The widget's context is read at handling time, so it must be set before a message is posted.
     */
    final Widget_weather5x2 widget5x2;

    Widget5x2Handler(Widget_weather5x2 widget) {
        this.widget5x2 = widget;
    }

    @Override
    public final void handleMessage(Message msg) {
        Intent moreWeatherIntent;
        Intent intent;
        switch (msg.what) {
            case 3:
                this.widget5x2.context.sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE"));
                return;
            case 4:
                moreWeatherIntent = new Intent(this.widget5x2.context, AddCityActivity.class);
                moreWeatherIntent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
                // A context that is not an Activity needs the new-task flag to start an activity.
                moreWeatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.widget5x2.context.startActivity(moreWeatherIntent);
                return;
            case 5:
                this.widget5x2.updateWidget(this.widget5x2.context);
                return;
            case 6:
                intent = new Intent(this.widget5x2.context, WeatherMainActivity.class);
                // Sends the same source value, 3, as the 4x2 handler and the 4x2 provider.
                intent.putExtra("fromWhichWidget", 3);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.widget5x2.context.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
