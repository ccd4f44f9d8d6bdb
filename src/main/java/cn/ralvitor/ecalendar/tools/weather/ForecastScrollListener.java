/*
 * Snaps the forecast strip to whole cells once a scroll comes to rest. It keeps a running total of
 * horizontal scroll in owner.scrollOffset and turns the leftover part of a cell into a distance
 * for ForecastScrollHandler.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.os.Message;
import android.support.v7.widget.RecyclerView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

final class ForecastScrollListener extends RecyclerView.OnScrollListener {

    final WeatherForecastView owner;

    ForecastScrollListener(WeatherForecastView forecastView) {
        this.owner = forecastView;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView,
            int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The remainder is how far past the last cell edge the strip sits, using the same cell
            // width formula as ForecastAdapter.
            int remainder = this.owner.scrollOffset
                    % ((this.owner.context.getResources()
                            .getDisplayMetrics().widthPixels - 2 * CalendarUtils
                            .dipToPx(this.owner.context, 0.0F)) / 5);
            // Under half a cell it snaps back; otherwise it snaps forward. With a cell width of
            // 216 and an offset of 500: the remainder is 68, which is under 108, so the distance
            // is -68 and the strip lands on 432.
            int distance = remainder < (this.owner.context.getResources()
                    .getDisplayMetrics().widthPixels - 2 * CalendarUtils
                    .dipToPx(this.owner.context, 0.0F))
                    / 5 / 2 ? -remainder
                    : (this.owner.context.getResources()
                            .getDisplayMetrics().widthPixels - 2 * CalendarUtils
                            .dipToPx(this.owner.context, 0.0F))
                            / 5 - remainder;

            Message msg = this.owner.handler.obtainMessage();
            msg.arg1 = distance;
            msg.what = 1;
            // Pending snap steps are cancelled first, so two snaps never run at once.
            this.owner.handler.removeMessages(1);
            this.owner.handler.sendMessage(msg);

        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView,
            int dx, int dy) {
        // Every scroll, including the handler's own snap steps, adds to the total.
        this.owner.scrollOffset += dx;
        super.onScrolled(recyclerView, dx, dy);
    }
}
