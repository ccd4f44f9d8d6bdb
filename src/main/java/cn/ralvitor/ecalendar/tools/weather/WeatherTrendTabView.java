/*
 * Wraps a WeatherTrendView that fills this layout, passes it each WeathersBean along with the
 * bean's city, and forwards taps on it to a WeatherTrendFragmentListener. onDestroy releases the
 * trend view's bitmaps.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.WeathersBean;

public class WeatherTrendTabView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private WeathersBean weathersBean;

    private WeatherTrendFragmentListener listener;

    private WeatherTrendView temperatureView;

    public WeatherTrendTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Always true in a fresh constructor. The chart is created, set up with InitView and given
        // this view as its click listener before it is added.
        if (temperatureView == null) {
            temperatureView = new WeatherTrendView(context);
            temperatureView.InitView();
            temperatureView.setOnClickListener(this);
            init();
            LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(temperatureView, p);
        }
    }

    private void init() {

    }

    public void setData(WeathersBean weathersBean) {
        this.weathersBean = weathersBean;
        update();
    }

    public void update() {
        // Does nothing until setData supplies a bean.
        if (temperatureView != null && weathersBean != null) {
            temperatureView.setViewData(weathersBean, weathersBean.city);
        }
    }

    public void setCallback(WeatherTrendFragmentListener mCallback) {
        listener = mCallback;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the trend view reach the listener, and only after setCallback has been
        // called.
        if (v == temperatureView && listener != null) {
            listener.onCall();
        }
    }

    public void onDestroy() {
        if (temperatureView != null) {
            temperatureView.destroyBitmaps();
        }
    }

    public interface WeatherTrendFragmentListener {
        public void onCall();
    }

}
