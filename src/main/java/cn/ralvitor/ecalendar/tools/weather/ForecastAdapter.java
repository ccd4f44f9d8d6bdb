/*
 * RecyclerView adapter for the horizontal forecast strip of WeatherForecastView. Each cell is at
 * least one fifth of the screen width. A cell shows a time and either a temperature with a weather
 * icon (type 0), a morning marker (type 1) or a night marker (any other type). The items list is
 * set by WeatherForecastView.setData before the adapter is attached, so getItemCount never runs on
 * a null list.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ForecastItem;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

final class ForecastAdapter extends RecyclerView.Adapter {

    private Context context;

    final WeatherForecastView owner;

    private ArrayList<ForecastItem> items;

    public ForecastAdapter(WeatherForecastView forecastView, Context context) {
        this.owner = forecastView;
        this.context = context;
    }

    public final void setItems(ArrayList<ForecastItem> items) {
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.weather_forecast_item, parent,
                false);
        // The width is the screen width minus twice the padding term that WeatherForecastView puts
        // on each side, divided by 5. ForecastScrollListener snaps to the same formula, so cell
        // edges line up with snap points.
        int cellWidth = (owner.context.getResources().getDisplayMetrics().widthPixels
                - 2 * CalendarUtils.dipToPx(owner.context, 0.0F)) / 5;
        view.setMinimumWidth(cellWidth);
        return new ForecastViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ForecastViewHolder holder = (ForecastViewHolder) viewHolder;
        // holder.adapter is this adapter, so this reads this.items and this.owner.
        ForecastItem item = holder.adapter.items.get(position);
        // The label is the hour and the minute, each passed through twoDigits and joined by a
        // colon.
        holder.dateText.setText(CalendarUtils.twoDigits(item.hour) + ":"
                + CalendarUtils.twoDigits(item.minute));

        if (item.type == 0) {
            // When temperatureUnit is 1, temperature must be an integer string or parseInt throws.
            String temperatureText = holder.adapter.owner.temperatureUnit == 1
                    ? CalendarUtils.convertTemperature(Integer.parseInt(item.temperature)) + "°"
                    : item.temperature + "°";

            holder.tempText.setText(temperatureText);
            holder.adapter.owner.iconProvider.setWeatherIcon(holder.iconView, item.iconCode, true);
        } else if (item.type == 1) {
            holder.tempText.setText(holder.adapter.context.getString(R.string.weather_morning));
            // Morning and night cells use fixed text and drawables in place of the temperature and
            // the icon.
            holder.iconView.setImageResource(R.drawable.zaotian_h);
        } else {
            holder.tempText.setText(holder.adapter.context.getString(R.string.weather_night));
            holder.iconView.setImageResource(R.drawable.yanxiao_h);
        }
    }

    @Override
    public final int getItemCount() {
        // Throws if called before setItems; setData always sets the items first.
        return this.items.size();
    }
}
