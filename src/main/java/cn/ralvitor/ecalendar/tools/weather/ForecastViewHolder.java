/*
 * Holds the date text, the weather icon and the temperature text of one inflated forecast cell. It
 * also keeps its adapter so that binding can reach that adapter's items, context and owner.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;

final class ForecastViewHolder extends RecyclerView.ViewHolder {

    public TextView dateText;

    public ImageViewCustom iconView;

    public TextView tempText;

    final ForecastAdapter adapter;

    public ForecastViewHolder(ForecastAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // The IDs must exist in R.layout.weather_forecast_item, or these fields stay null and
        // binding fails.
        this.dateText = (TextView) view.findViewById(R.id.textView_date);
        this.iconView = (ImageViewCustom) view.findViewById(R.id.imageView_weather_icon);

        this.tempText = (TextView) view.findViewById(R.id.textView_temp);
    }
}
