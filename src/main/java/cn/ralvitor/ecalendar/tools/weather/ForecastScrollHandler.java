/*
 * Steps the forecast strip toward a snap target, 5 pixels every 5 ms. For -68 it makes 13 steps of
 * -5, leaving -3, then a final scroll of -3: 68 pixels in all.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.os.Handler;
import android.os.Message;

final class ForecastScrollHandler extends Handler {

    final WeatherForecastView owner;

    ForecastScrollHandler(WeatherForecastView forecastView) {
        this.owner = forecastView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            case 1:
                int remaining = msg.arg1;
                // A remainder within 5 pixels is scrolled in one go and no further message is
                // posted, which ends the chain.
                if (Math.abs(remaining) <= 5) {
                    this.owner.recyclerView.scrollBy(remaining, 0);
                    break;
                }
                if (remaining < 0) {
                    this.owner.recyclerView.scrollBy(-5, 0);
                    remaining += 5;
                } else {
                    this.owner.recyclerView.scrollBy(5, 0);
                    remaining -= 5;
                }
                // Each step re-posts a what-1 message that carries the distance still left.
                Message next = this.owner.handler.obtainMessage();
                next.arg1 = remaining;
                next.what = 1;
                this.owner.handler.sendMessageDelayed(next, 5L);
                break;
        }
        super.handleMessage(msg);
    }
}
