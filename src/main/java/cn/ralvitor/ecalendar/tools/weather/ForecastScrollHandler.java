package cn.ralvitor.ecalendar.tools.weather;

import android.os.Handler;
import android.os.Message;

/**
 * Plays a pending horizontal scroll in 5 px steps, one every 5 ms. A what 1 message carries the
 * remaining distance in arg1. For example, 48 px becomes nine 5 px steps and then a final 3 px.
 */
final class ForecastScrollHandler extends Handler {

    final WeatherForecastView owner;

    ForecastScrollHandler(WeatherForecastView paramWeatherForecastView) {
        this.owner = paramWeatherForecastView;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                break;
            case 1:
                int i = paramMessage.arg1;
                if (Math.abs(i) <= 5) {
                    this.owner.recyclerView.scrollBy(i, 0);
                    break;
                }
                if (i < 0) {
                    this.owner.recyclerView.scrollBy(-5, 0);
                    i += 5;
                } else {
                    this.owner.recyclerView.scrollBy(5, 0);
                    i -= 5;
                }
                Message localMessage = this.owner.handler.obtainMessage();
                localMessage.arg1 = i;
                localMessage.what = 1;
                this.owner.handler.sendMessageDelayed(localMessage, 5L);
                break;
        }
        super.handleMessage(paramMessage);
    }
}
