/*
 * Shows the current weather and a three-day outlook for the city saved in MyPreferences, or a
 * no-city panel when the city name or key is missing. The constructor inflates the layout, binds
 * its views and starts a fetch. getWeather loads a WeathersBean on a worker thread and posts
 * message 1 or 3 to the handler; on the handler's thread, message 1 calls update, and message 3
 * first reloads the bean from the cache database and then calls update. update switches panels and
 * calls setNowWeatherData, which stores today's index in position, and then setFutureData, which
 * reads from that index.
 */
package cn.ralvitor.ecalendar.tmp;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.Weather;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.xmlParser.WeatherParser;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

public class TempWeatherView extends LinearLayout {
    public Context context;
    /**
     * Index of today's entry in weatherList, found by setNowWeatherData and read by setFutureData;
     * it equals the list size when no entry matches today.
     */
    private int position = -1;
    private View rootView;
    private String city = "";
    private String cityKey;
    private TextView tv_city;
    private TextView tv_nowweather;
    private TextView tv_nowtemperature;
    private LinearLayout layout_weather;
    private LinearLayout layout_nocity;
    private ImageViewCustom[] iv_future = new ImageViewCustom[3];
    private TextView[] tv_future_day = new TextView[3];
    private TextView[] tv_future_temp = new TextView[3];
    private WeathersBean weathersBean;
    /**
     * 1 selects Fahrenheit display and any other value selects Celsius; it is read from
     * preferences at construction and in reloadWeather.
     */
    private int curTempUnitsType;
    private MyPreferences pre;
    private Weather weatherIconManager;
    private ImageLoader2 imageLoader;
    /**
     * Incremented by each getWeather call; a worker thread drops its result unless its own id is
     * still the latest, so an older, slower request cannot overwrite a newer one.
     */
    private volatile int weatherRequestId;

    public TempWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        weatherIconManager = Weather.getInstance();
        imageLoader = ImageLoader2.getInstance(context);
        pre = MyPreferences.getInstance(context);
        curTempUnitsType = MyPreferences.getInstance(context).getTemperatureUnitsType();
        // In a fresh instance rootView is still null here, so the layout is inflated and bound
        // once.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_temp_weather, null);
            init();
        }
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, p);
        city = pre.getCityName();
        cityKey = pre.getCityKey();
        // A fetch needs both a name and a key; otherwise update shows the no-city panel right
        // away.
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityKey)) {
            getWeather(context, city, cityKey, true);
        } else {
            update();
        }
    }

    private void init() {
        layout_weather = (LinearLayout) rootView.findViewById(R.id.layout_weather);
        layout_nocity = (LinearLayout) rootView.findViewById(R.id.layout_nocity);
        tv_city = (TextView) rootView.findViewById(R.id.tv_city);
        // During construction city is still empty at this point, so the label is filled later by
        // setNowWeatherData.
        if (!TextUtils.isEmpty(city)){
            tv_city.setText(city);
        }
        tv_nowtemperature = (TextView) rootView.findViewById(R.id.tv_temperature);
        tv_nowweather = (TextView) rootView.findViewById(R.id.tv_weather);
        iv_future[0] = (ImageViewCustom) rootView.findViewById(R.id.iv_future0);
        iv_future[1] = (ImageViewCustom) rootView.findViewById(R.id.iv_future1);
        iv_future[2] = (ImageViewCustom) rootView.findViewById(R.id.iv_future2);
        tv_future_day[0] = (TextView) rootView.findViewById(R.id.tv_day0);
        tv_future_day[1] = (TextView) rootView.findViewById(R.id.tv_day1);
        tv_future_day[2] = (TextView) rootView.findViewById(R.id.tv_day2);
        tv_future_temp[0] = (TextView) rootView.findViewById(R.id.tv_temp0);
        tv_future_temp[1] = (TextView) rootView.findViewById(R.id.tv_temp1);
        tv_future_temp[2] = (TextView) rootView.findViewById(R.id.tv_temp2);
        Typeface face = Typeface.createFromAsset(context.getResources().getAssets(), "etouch_hl.ttf");
        tv_nowtemperature.setTypeface(face);
    }

    /**
     * 初始化获取数据
     *
     * @param bean
     */
    public void setData(WeathersBean bean) {
        // The bean is replaced directly without a fetch; update then recomputes today's position
        // from it.
        this.weathersBean = bean;
        update();
    }

    /**
     * 获取最新的数据
     *
     * @param isReadCache 是否读取缓存数据库
     */
    public void reloadData(boolean isReadCache) {
        city = pre.getCityName();
        cityKey = pre.getCityKey();
        // With isReadCache false this goes straight to the network and falls back to the cache
        // database when neither mobile data nor Wi-Fi is available.
        getWeather(context, city, cityKey, isReadCache);
    }

    /**
     * 更新数据
     */
    public void update() {
        if (rootView != null) {
            // The panel choice depends only on the stored city and key, not on whether weather
            // data arrived, so hasAddCity reflects the last update call.
            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityKey)){
                layout_nocity.setVisibility(GONE);
                layout_weather.setVisibility(VISIBLE);
            }else {
                layout_nocity.setVisibility(VISIBLE);
                layout_weather.setVisibility(GONE);
            }

            // setNowWeatherData must run first because it sets the position that setFutureData
            // reads.
            if (weathersBean != null) {
                setNowWeatherData(weathersBean);
                setFutureData(weathersBean);
            }
        }
    }

    /**
     * 是否有填写城市
     */
    public boolean hasAddCity() {
        // Meaningful only after update has set the panel visibility.
        return (layout_nocity.getVisibility() == GONE);
    }

    /**
     * 重新读取城市并加载天气
     */
    public void reloadWeather() {
        city = pre.getCityName();
        cityKey = pre.getCityKey();
        // Unlike reloadData, this also picks up a changed temperature unit and always takes the
        // cache-and-network path.
        curTempUnitsType = pre.getTemperatureUnitsType();
        getWeather(context, city, cityKey, true);
    }

    public void setNowWeatherData(WeathersBean weathersBean) {
        if (weathersBean != null) {
            Calendar calendar = Calendar.getInstance();
            // Today's day of month as text, e.g. "7", compared with the number taken from each
            // entry's date; only the day is compared, not the month or year.
            String today = calendar.get(Calendar.DAY_OF_MONTH) + "";
            calendar.get(Calendar.HOUR_OF_DAY);

            position = -1;
            String nowDate = "";
            // Leaves position at the first match, or at the list size when nothing matches; a
            // 5-entry list with no match gives 5, and setFutureData then blanks all three slots.
            for (position = 0; position < weathersBean.weatherList.size(); position++) {
                nowDate = UtilsManager.getNumberString(weathersBean.weatherList.get(position).date);
                if (nowDate.equals(today)) {
                    break;
                }
            }
            tv_city.setText(city);
            // The condition text comes from the bean's tianqi field and is shown only when an
            // entry for today exists.
            if (position < weathersBean.weatherList.size()) {
                String nowWeatherText = weathersBean.tianqi;
                tv_nowweather.setText(nowWeatherText);
            } else {
                tv_nowweather.setText("--");
            }
            // Float.MAX_VALUE marks a null or unparsable value, and the < 10000 test turns it into
            // "--"; e.g. "23.7" shows as 23°C because the int cast truncates.
            float wendu = Float.MAX_VALUE;
            try {
                wendu = Float.parseFloat(weathersBean.wendu);
            } catch (Exception e) {
            }
            String wenduText;
            if (wendu < 10000) {
                if (curTempUnitsType == 1) {
                    wenduText = UtilsManager.conversionToHuashi(wendu) + "°F";
                } else {
                    wenduText = (int) wendu + "°C";
                }
            } else {
                wenduText = "--";
            }
            tv_nowtemperature.setText(wenduText);
        }

    }

    public void setFutureData(WeathersBean weathersBean) {

        WeatherBean weatherBean;
        // Slot 0 is today and slots 1 and 2 are the next entries; any slot past the end of the
        // list is blanked with the weather_no image.
        for (int j = 0; j < 3; j++) {

            if (position + j < weathersBean.weatherList.size()) {
                weatherBean = weathersBean.weatherList.get(position + j);
                if (j == 0) {
                    tv_future_day[j].setText(this.getResources().getString(R.string.today));
                } else {
                    String dayOfWeek = weatherBean.week;
                    // Shortens long weekday names, e.g. "Wednesday" becomes "Wed"; names of three
                    // characters or fewer stay as they are.
                    if (dayOfWeek != null && dayOfWeek.length() > 3) {
                        dayOfWeek = dayOfWeek.substring(0, 3);
                    }
                    tv_future_day[j].setText(dayOfWeek);
                }
                {
                    // 44 is the fallback icon code used when dayicon does not parse as an integer.
                    int i = 44;
                    try {
                        i = Integer.parseInt(weatherBean.dayicon);
                    } catch (Exception e) {
                    }
                    weatherIconManager.displayWeatherImage(imageLoader, this.iv_future[j], i + "");
                }
                // Same sentinel scheme as the current temperature, applied to each bound: e.g. low
                // "12" with high missing gives "12°C/N/A".
                float t_low = Float.MAX_VALUE;
                try {
                    t_low = Float.parseFloat(weatherBean.low);
                } catch (Exception e) {
                }
                float t_high = Float.MAX_VALUE;
                try {
                    t_high = Float.parseFloat(weatherBean.high);
                } catch (Exception e) {
                }
                String text = "";
                if (curTempUnitsType == 1) {
                    text = t_low < 10000 ? UtilsManager.conversionToHuashi(t_low) + "°F/" : "N/A/";
                    text += t_high < 10000 ? UtilsManager.conversionToHuashi(t_high) + "°F" : "N/A";
                } else {
                    text = t_low < 10000 ? (int) t_low + "°C/" : "N/A/";
                    text += t_high < 10000 ? (int) t_high + "°C" : "N/A";
                }
                tv_future_temp[j].setText(text);
            } else {
                tv_future_day[j].setText("");
                iv_future[j].setImageResource(R.drawable.weather_no);
                tv_future_temp[j].setText("");
            }
        }


    }

    private void getWeather(final Context ctx, final String city, final String cityKey, final boolean isNeedReadCache) {
        // Captures this call's id before the thread starts; any later call bumps the counter and
        // makes this result stale.
        final int requestId = ++weatherRequestId;
        new Thread() {
            @Override
            public void run() {
                TempWeatherView.this.handler.sendEmptyMessage(2);
                try {
                    WeathersBean bean;
                    // The cache path runs without a connectivity check, while the network-only
                    // path needs mobile data or Wi-Fi and otherwise falls back to the cache
                    // through message 3.
                    if (isNeedReadCache) {
                        bean = WeatherParser.getWeatherBeanFromDbAndNet(ctx, city, cityKey, true);
                    } else if (!NetManagerApache.isNetworkAvailable(context) && !NetManagerApache.isWiFiActive(context)) {
                        TempWeatherView.this.handler.sendEmptyMessage(3);
                        return;
                    } else {
                        bean = WeatherParser.getWeatherDataFromNet(ctx, city, cityKey, true);
                    }
                    // A stale request returns before touching fields or preferences.
                    if (requestId != weatherRequestId) {
                        return;
                    }
                    weathersBean = bean;
                    // When error is 1 the fetched bean is replaced by the cache database contents
                    // in the handler, but the requested city is still saved to preferences and to
                    // the fields.
                    if (weathersBean.error == 1) {
                        pre.setCity(city, cityKey);
                        TempWeatherView.this.city = city;
                        TempWeatherView.this.cityKey = cityKey;
                        handler.sendEmptyMessage(3);
                    } else {
                        // A blank or literal "null"/"NULL" city name in the result is replaced
                        // with the requested name.
                        if (weathersBean.city.equals("") || weathersBean.city.equals("null") || weathersBean.city.equals("NULL"))
                            weathersBean.city = city;
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    // An exception is handled like error 1: a current request saves the city and
                    // falls back to the cache.
                    if (requestId != weatherRequestId) {
                        return;
                    }
                    pre.setCity(city, cityKey);
                    TempWeatherView.this.city = city;
                    TempWeatherView.this.cityKey = cityKey;
                    handler.sendEmptyMessage(3);
                }
            }

        }.start();
    }

    /**
     * Created with the default constructor, so it runs on the looper of the thread that built the
     * view, which is where update touches the views.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    update();
                    break;

                case 3:
                    // Uses the city and key fields that the worker thread set just before posting,
                    // so the cache lookup matches the requested city.
                    weathersBean = WeatherParser.getWeatherBeanFromCacheDB(context, TempWeatherView.this.city, TempWeatherView.this.cityKey);
                    update();
                    break;

                default:
                    break;
            }
        }

    };

}
