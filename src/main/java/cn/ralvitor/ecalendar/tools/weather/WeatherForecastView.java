/*
 * Builds the horizontal forecast strip: a CustomRecyclerView whose adapter, scroll listener and
 * scroll handler all refer back to this object. They share four pieces of state. The listener adds
 * to scrollOffset and posts snap distances to handler. ForecastScrollHandler scrolls recyclerView
 * in small steps. The adapter reads temperatureUnit and iconProvider when binding cells. Callers
 * add getView to their layout and pass data through setData.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.bean.ForecastItem;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DataManager;
import cn.ralvitor.ecalendar.common.customviews.CustomRecyclerView;

import java.util.ArrayList;

public final class WeatherForecastView {

    /**
     * ForecastScrollHandler, bound to the thread that builds this view. ForecastScrollListener
     * sends it what-1 messages.
     */
    Handler handler;

    CustomRecyclerView recyclerView;

    private ForecastAdapter adapter;

    Context context;

    /**
     * The temperature unit from settings, read once here. A value of 1 makes ForecastAdapter
     * convert each temperature.
     */
    int temperatureUnit;

    /**
     * The total horizontal scroll so far, in pixels. ForecastScrollListener updates it and uses it
     * to find the snap distance.
     */
    int scrollOffset;

    WeatherIconProvider iconProvider;

    private DataManager settings;

    public WeatherForecastView(Context context) {
        this.scrollOffset = 0;
        // The handler is created before the scroll listener is added, because the listener posts
        // to it.
        this.handler = new ForecastScrollHandler(this);
        this.context = context;
        this.recyclerView = new CustomRecyclerView(this.context);
        this.recyclerView.addOnScrollListener(new ForecastScrollListener(this));
        this.temperatureUnit = SettingsManager.getInstance(this.context).getTemperatureUnit();
        this.iconProvider = WeatherIconProvider.getInstance();
        this.settings = DataManager.getInstance(this.context);
        LinearLayoutManager manager = new LinearLayoutManager(this.context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The left and right padding use the same dipToPx term that the cell-width formula
        // subtracts twice.
        this.recyclerView.setPadding(CalendarUtils.dipToPx(this.context, 0.0F), 0, CalendarUtils.dipToPx(this.context,
                0.0F), 0);

        // Overscroll effects are turned off only when StoragePaths.sdkVersion is 9 or more.
        if (StoragePaths.sdkVersion >= 9)
            this.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public final View getView() {
        return this.recyclerView;
    }

    public final void setData(ArrayList<ForecastItem> items) {
        // The first call creates and attaches the adapter with its items. Later calls swap the
        // list and notify the existing adapter.
        if (this.adapter == null) {
            this.adapter = new ForecastAdapter(this, this.context);
            this.adapter.setItems(items);
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.setItems(items);
            this.adapter.notifyDataSetChanged();
        }
    }
}
