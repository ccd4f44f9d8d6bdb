/*
 * Runs actions for myWidget_weather4x2 on the looper of the thread that created the handler,
 * picking the action by message code: 3 broadcasts the weather-updated action, 4 opens
 * AddCityActivity, 5 redraws every 4x2 instance, and 6 opens WeatherMainActivity as widget 3.
 */
package cn.ralvitor.ecalendar.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.tools.weather.AddCityActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

final class Widget4x2Handler extends Handler {
    /**
     * The widget's context field is read only when a message is handled, so onReceive must have
     * set it before any message arrives.
     */
    final myWidget_weather4x2 widget4x2;

    Widget4x2Handler(myWidget_weather4x2 widget) {
        this.widget4x2 = widget;
    }

    @Override
    public final void handleMessage(Message msg) {
        Intent moreWeatherIntent;
        Intent intent;
        switch (msg.what) {
            case 3:
                // When this action reaches myWidget_weather4x2.onReceive, that method reloads
                // weather for the saved city and redraws.
                this.widget4x2.context.sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE"));
                return;
            case 4:
                moreWeatherIntent = new Intent(this.widget4x2.context, AddCityActivity.class);
                moreWeatherIntent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
                // A context that is not an Activity can only start an activity with the new-task
                // flag.
                moreWeatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.widget4x2.context.startActivity(moreWeatherIntent);
                return;
            case 5:
                this.widget4x2.updateWidgets(this.widget4x2.context);
                return;
            case 6:
                intent = new Intent(this.widget4x2.context, WeatherMainActivity.class);
                intent.putExtra("fromWhichWidget", 3);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.widget4x2.context.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
