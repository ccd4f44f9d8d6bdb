/*
 * Turns message codes posted to it into actions for a WeatherTrendWidget4x4. Code 1 redraws the
 * widget, codes 2 and 3 open the weather screen or the add-city screen, and code 4 sends a
 * weather-updated broadcast. Codes 5 to 7 show a toast about the update result and then redraw.
 * Every case works through the widget's context field, so that field must be set before any
 * message is handled.
 */
package cn.ralvitor.ecalendar.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.weather.AddCityActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;
import im.ecloud.ecalendar.R;

final class WeatherWidgetHandler extends Handler {
    WeatherWidgetHandler(WeatherTrendWidget4x4 widget) {
        this.widget = widget;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // The redraw is given the application context rather than the widget's own
                // context.
                widget.updateWidgets(widget.context.getApplicationContext());
            }
            break;
            case 2: {
                Intent intent = new Intent(widget.context, WeatherMainActivity.class);
                intent.putExtra("fromWhichWidget", 3);
                // This flag lets startActivity work when the context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.context.startActivity(intent);
            }
            break;
            case 3: {
                Intent intent = new Intent(widget.context, AddCityActivity.class);
                // Passes this handler's class name as the caller, so the add-city screen sees the
                // handler's name rather than the widget's.
                intent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.context.startActivity(intent);
            }
            break;
            case 4:
                widget.context.sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE"));
                break;
            case 5:
                CalendarUtils.showToast(widget.context, R.string.weather_updated);
                widget.updateWidgets(widget.context.getApplicationContext());
                break;
            case 6:
                CalendarUtils.showToast(widget.context, R.string.weather_update_failed);
                widget.updateWidgets(widget.context.getApplicationContext());
                break;
            case 7: {
                CalendarUtils.showToast(widget.context, R.string.weather_choose_city);
                widget.updateWidgets(widget.context.getApplicationContext());
            }
            break;
            // Codes other than 1 to 7 are ignored.
            default:
                break;
        }
    }

    /**
     * The widget is set once in the constructor, and every case reads its context or calls
     * updateWidgets.
     */
    final WeatherTrendWidget4x4 widget;
}
