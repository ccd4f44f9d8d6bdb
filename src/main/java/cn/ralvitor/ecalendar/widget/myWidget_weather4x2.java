/*
 * Draws a home-screen weather widget and keeps it current. onReceive stores the context, drops the
 * saved background setting of a deleted instance, and then, if any instance is still placed,
 * reacts to its actions. Most of those actions read the saved city name and key from
 * SettingsManager and call loadWeather. loadWeather fetches through WeatherApi into the shared
 * weatherData field and then calls updateWidgets. updateWidgets builds one RemoteViews per placed
 * instance with its background, the date, the current hour's temperature, up to five daily
 * forecasts and tap targets. The two synchronized methods lock on the same instance, so a redraw
 * cannot interleave with a fetch.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.DailyForecast;
import cn.ralvitor.ecalendar.bean.ForecastItem;
import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.data.WeatherApi;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class myWidget_weather4x2 extends AppWidgetProvider {
    /**
     * Besides reloading weather, this action opens WidgetDialog when the weather notice setting is
     * on.
     */
    public static String dialogAction = "im.ecloud.ecalendar_com.example.android.weather4x1.DIALOG";
    /**
     * Tapping the first day's wind text broadcasts this action back to the provider, and onReceive
     * then starts ChangeCityThread.
     */
    public String changeCityAction = "im.ecloud.ecalendar_CN_ETOUCH_ECALENDAR_WEATHERWIDGET4x1_CHANGECITY";
    /**
     * Holds the last successful fetch; it stays null until one succeeds, and a failed fetch leaves
     * the earlier value in place.
     */
    WeatherData weatherData = null;
    /**
     * Set at the start of every onReceive; loadWeather, the launch-intent lookup and
     * Widget4x2Handler all read it.
     */
    Context context;
    /**
     * Created lazily from whichever context first needs it; it holds each instance's background
     * string under the key "widget" plus its id.
     */
    AppSettings widgetPrefs;
    /**
     * One icon view per day slot, indexed by the slot number 0 to 4.
     */
    int[] iconIds = new int[]{R.id.weather_widget1_icon, R.id.weather_widget2_icon, R.id.weather_widget3_icon,
            R.id.weather_widget4_icon, R.id.weather_widget5_icon};
    int currentPosition = 0;
    /**
     * Replaced at the start of each updateWidgets call; that single object is then reused for
     * every instance id in the loop.
     */
    RemoteViews remoteViews;
    /**
     * Handler's no-argument constructor binds it to the looper of the thread that builds this
     * provider.
     */
    Handler handler = new Widget4x2Handler(this);

    @Override
    public void onReceive(Context contextx, Intent intent) {
        this.context = contextx;
        String action = intent.getAction();
        Boolean isAutoLocation;
        int i;
        // Deleting an instance removes its background entry, so a re-added widget with the same id
        // would start from the default again.
        if (action.equals("android.appwidget.action.APPWIDGET_DELETED")) {
            Bundle bd = intent.getExtras();
            // The id is read from the extras through its string form and then parsed.
            i = Integer.valueOf(bd.get("appWidgetId").toString());
            if (this.widgetPrefs == null) {
                this.widgetPrefs = AppSettings.getInstance(contextx);
            }
            this.widgetPrefs.remove("widget" + i);
        }
        // Nothing below runs once no instance of this provider is placed, for example after the
        // last one is deleted.
        if (AppWidgetManager.getInstance(this.context).getAppWidgetIds(new ComponentName(this.context, myWidget_weather4x2.class)).length > 0) {
            String cityName;
            String cityKey;
            if (action.equals("android.intent.action.USER_PRESENT")) {
                cityName = SettingsManager.getInstance(this.context).getCityName();
                cityKey = SettingsManager.getInstance(this.context).getCityKey();
                isAutoLocation = Boolean.valueOf(false);
                loadWeather(cityName, cityKey);
            } else if (action.equals(this.changeCityAction)) {
                new ChangeCityThread(this).start();
            } else if (action.equals("android.appwidget.action.APPWIDGET_UPDATE")) {
                cityName = SettingsManager.getInstance(this.context).getCityName();
                cityKey = SettingsManager.getInstance(this.context).getCityKey();
                isAutoLocation = Boolean.valueOf(false);
                loadWeather(cityName, cityKey);
            } else if (!(action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE") || action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED") || action.equals("android.intent.action.TIME_SET") || action.equals("android.intent.action.PHONE_STATE") || action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE") || action.equals("im.ecloud.ecalendar_weather_change_unit") || action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_TimeChanged") || action.equals("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGET_SCREEN_ON"))) {
                if (action.equals(dialogAction)) {
                    cityName = SettingsManager.getInstance(this.context).getCityName();
                    cityKey = SettingsManager.getInstance(this.context).getCityKey();
                    isAutoLocation = Boolean.valueOf(false);
                    loadWeather(cityName, cityKey);
                    if (this.widgetPrefs == null) {
                        this.widgetPrefs = AppSettings.getInstance(contextx);
                    }
                    if (this.widgetPrefs.isWeatherNoticeEnabled()) {
                        Intent dialogIntent = new Intent(contextx, WidgetDialog.class);
                        dialogIntent.setAction("widgetdialog" + System.currentTimeMillis());
                        // The new-task flag is needed because a receiver context is not an Activity.
                        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        contextx.startActivity(dialogIntent);
                    }
                }
            } else {
                cityName = SettingsManager.getInstance(this.context).getCityName();
                cityKey = SettingsManager.getInstance(this.context).getCityKey();
                isAutoLocation = Boolean.valueOf(false);
                loadWeather(cityName, cityKey);
            }
        }
        // The base class dispatches the standard widget actions to onUpdate, onDeleted, onEnabled
        // and onDisabled, and that happens only after this method's own reload.
        super.onReceive(this.context, intent);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * With an empty city key nothing is fetched, but the widget is still redrawn from whatever
     * weatherData already holds, which may be null.
     */
    synchronized void loadWeather(String cityName, String cityKey) {
        if (!TextUtils.isEmpty(cityKey)) {
            try {
                this.weatherData = WeatherApi.loadWeather(this.context, cityName, cityKey);
                // A result without a city name takes the saved name, so the first slot never shows
                // an empty label for a known city.
                if (TextUtils.isEmpty(this.weatherData.cityName)) {
                    this.weatherData.cityName = cityName;
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // The retry passes no city name and only the key; if it also throws,
                    // weatherData keeps its earlier value.
                    this.weatherData = WeatherApi.loadWeather(this.context, null, cityKey);
                    if (TextUtils.isEmpty(this.weatherData.cityName)) {
                        this.weatherData.cityName = cityName;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        updateWidgets(this.context);
    }

    /**
     * Runs on the caller's thread and, being synchronized, waits for any loadWeather in progress
     * on this instance.
     */
    public final synchronized void updateWidgets(Context context) {
        this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weatherwidget4x2);
        int i;
        if (this.widgetPrefs == null) {
            this.widgetPrefs = AppSettings.getInstance(context);
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, myWidget_weather4x2.class));
        for (i = 0; i < ids.length; i++) {
            // Stored value: a style flag ("0" or "1") followed by an alpha of 0-255
            String backgroundAlpha = this.widgetPrefs.getString("widget" + ids[i]);
            // A missing entry draws the white background and stores "125", which the next call
            // reads as flag "1" with alpha "25": 25*100/255 = 9, which again selects the plain
            // white drawable.
            if (TextUtils.isEmpty(backgroundAlpha)) {
                this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white);
                this.widgetPrefs.putString("widget" + ids[i], "125");
            } else {
                String flag = backgroundAlpha.substring(0, 1);
                String alpha = "";
                if (backgroundAlpha.length() > 1) {
                    alpha = backgroundAlpha.substring(1, backgroundAlpha.length());
                }
                // 30 is kept when the alpha part is empty or not a number, since Integer.valueOf
                // then throws; 30 falls in the 25-34 band.
                int result = 30;
                try {
                    // Converts 0-255 to a whole percent by integer division, e.g. alpha 125 gives
                    // 12500/255 = 49, which falls in the 45-54 band.
                    result = (Integer.valueOf(alpha) * 100) / 255;
                } catch (Exception e) {
                }
                // Flag "0" picks the transparent-style drawables and flag "1" the white ones; each
                // uses the same bands: 0 hides the background, 1-14, then steps of ten up to 94,
                // and anything else uses the last drawable.
                if (flag.equals("0")) {
                    if (result == 0) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_hide);
                    } else if (result > 0 && result < 15) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_transparent);
                    } else if (14 < result && result < 25) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_transparent_20);
                    } else if (24 < result && result < 35) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_transparent_30);
                    } else if (34 < result && result < 45) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_transparent_40);
                    } else if (44 < result && result < 55) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_transparent_50);
                    } else if (54 < result && result < 65) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_transparent_60);
                    } else if (64 < result && result < 75) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_transparent_70);
                    } else if (74 < result && result < 85) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_transparent_80);
                    } else if (84 < result && result < 95) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_transparent_90);
                    } else {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_transparent2);
                    }
                } else if (flag.equals("1")) {
                    if (result == 0) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_hide);
                    } else if (result > 0 && result < 15) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white);
                    } else if (14 < result && result < 25) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_20);
                    } else if (24 < result && result < 35) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_30);
                    } else if (34 < result && result < 45) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_40);
                    } else if (44 < result && result < 55) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_50);
                    } else if (54 < result && result < 65) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_60);
                    } else if (64 < result && result < 75) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_70);
                    } else if (74 < result && result < 85) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_80);
                    } else if (84 < result && result < 95) {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5_white_90);
                    } else {
                        this.remoteViews.setImageViewResource(R.id.week_list, R.drawable.widget_background5);
                    }
                }
            }
            Calendar calendar = Calendar.getInstance();
            // MONTH counts from 0,
            // hence the +1.
            this.remoteViews.setTextViewText(R.id.week_date, CalendarUtils.formatFullDate(ApplicationManager.context, true, true, true, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            // The first hourly forecast whose hour equals currHour supplies the
            // current temperature.
            int currHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            String temperatureDetail = "";
            // Without data or without an hourly list the temperature stays empty and its view is
            // blanked below.
            if (!(this.weatherData == null || this.weatherData.hourlyForecasts == null)) {
                Iterator it = this.weatherData.hourlyForecasts.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ForecastItem entity = (ForecastItem) it.next();
                    if (entity.hour == currHour) {
                        temperatureDetail = entity.temperature;
                        break;
                    }
                }
            }
            if (temperatureDetail.equals("")) {
                this.remoteViews.setTextViewText(R.id.weather_widget1_tem, "");
            } else if (SettingsManager.getInstance(context).getTemperatureUnit() == 0) {
                this.remoteViews.setTextViewText(R.id.weather_widget1_tem, temperatureDetail + "℃");
            } else {
                float value;
                try {
                    value = Float.parseFloat(temperatureDetail);
                } catch (Exception e10) {
                    // An unparseable value becomes MAX_VALUE, which fails the 10000 check below,
                    // so the view is blanked instead of showing a converted number.
                    value = Float.MAX_VALUE;
                }
                if (value < 10000.0f) {
                    this.remoteViews.setTextViewText(R.id.weather_widget1_tem, CalendarUtils.celsiusToFahrenheit(value) + "℉");
                } else {
                    this.remoteViews.setTextViewText(R.id.weather_widget1_tem, "");
                }
            }
            // Before any successful fetch, the update-time row is hidden and the first name slot
            // shows the weather_update_time string in place of a city.
            if (this.weatherData == null) {
                this.remoteViews.setViewVisibility(R.id.weather_widget_update_text, View.GONE);
                this.remoteViews.setTextViewText(R.id.weather_widget1_name, ApplicationManager.context.getString(R.string.weather_update_time));
            } else {
                this.remoteViews.setViewVisibility(R.id.weather_widget_update_text, View.VISIBLE);
                this.remoteViews.setTextViewText(R.id.weather_widget_update_time, CalendarUtils.formatUpdateTime(context, true, this.weatherData.updateTime));
                // An empty daily list leaves every day slot as the previous drawing of this
                // RemoteViews left it.
                if (this.weatherData.dailyForecasts.size() > 0) {
                    int iconWeatherCode;
                    float fltHighTmp;
                    float fltLowTmp;
                    int[] textViewIds = new int[]{R.id.weather_widget1_name, R.id.weather_widget2_name, R.id.weather_widget3_name, R.id.weather_widget4_name, R.id.weather_widget5_name};
                    int[] temperatureViewIds = new int[]{R.id.weather_widget1_des, R.id.weather_widget2_des, R.id.weather_widget3_des, R.id.weather_widget4_des, R.id.weather_widget5_des};
                    int[] weatherTextViewIds = new int[]{R.id.weather_widget1_wind, R.id.weather_widget2_wind, R.id.weather_widget3_wind, R.id.weather_widget4_wind, R.id.weather_widget5_wind};
                    List<DailyForecast> weatherList = new ArrayList();
                    Calendar ca = Calendar.getInstance();
                    // Today's day of month as a string, e.g. "7", is compared with the day that
                    // CalendarUtils.extractDay takes from each forecast date.
                    String currDay = "" + ca.get(Calendar.DAY_OF_MONTH);
                    int currIndex = -1;
                    int len = this.weatherData.dailyForecasts.size();
                    for (int j = 0; j < len; j++) {
                        if (CalendarUtils.extractDay(this.weatherData.dailyForecasts.get(j).date).equals(currDay)) {
                            currIndex = j;
                            break;
                        }
                    }
                    // If no forecast matches today, weatherList stays empty and every slot below
                    // gets blank text and the null_day icon.
                    if (currIndex != -1) {
                        for (int j = currIndex; j < len; j++) {
                            weatherList.add(this.weatherData.dailyForecasts.get(j));
                        }
                    }
                    // Labels are bounded by the full forecast count, not by weatherList: with 3
                    // forecasts, slot 0 gets the city and slots 1 and 2 get tomorrow and the day
                    // after, while slots 3 and 4 are not touched.
                    for (int j = 0; j < len; j++) {
                        if (j < 5) {
                            if (j == 0) {
                                this.remoteViews.setTextViewText(textViewIds[j], this.weatherData.cityName);
                            } else {
                                // ca advances one day per slot, so slot j shows today plus j days.
                                ca.add(Calendar.DAY_OF_MONTH, 1);
                                this.remoteViews.setTextViewText(textViewIds[j], CalendarUtils.formatDate(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH) + 1, ca.get(Calendar.DAY_OF_MONTH)));
                            }
                        }
                    }
                    // Slot j takes weatherList entry j, which is the forecast j days after today's
                    // match; a slot beyond the end of weatherList gets blank text and the null_day
                    // icon.
                    for (int j = 0; j < len; j++) {
                        if (j >= 5) {
                            break;
                        }
                        this.currentPosition = j;
                        DailyForecast weatherEntity;
                        WeatherIconProvider provider;
                        if (j == 0) {
                            if (weatherList.size() > 0) {
                                weatherEntity = weatherList.get(j);
                                if (SettingsManager.getInstance(context).getTemperatureUnit() == 0) {
                                    // The N/A text is written into the forecast object itself, so
                                    // it stays in weatherData for later redraws; for example high
                                    // "30" and low "" show as "30℃/N/A℃".
                                    if (TextUtils.isEmpty(weatherEntity.highTemp)) {
                                        weatherEntity.highTemp = "N/A";
                                    }
                                    if (TextUtils.isEmpty(weatherEntity.lowTemp)) {
                                        weatherEntity.lowTemp = "N/A";
                                    }
                                    if (j != 0) {
                                        this.remoteViews.setTextViewText(temperatureViewIds[j], weatherEntity.highTemp + "℃/" + weatherEntity.lowTemp + "℃");
                                    } else {
                                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                                        String temperatureText = weatherEntity.highTemp + "℃/" + weatherEntity.lowTemp + "℃";
                                        this.remoteViews.setTextViewText(temperatureViewIds[j], temperatureText);
                                    }
                                } else {
                                    // High and low are parsed separately, so one bad value only
                                    // turns its own half into N/A; for example high "abc" and low
                                    // "20" give "N/A/" followed by the converted low and "℉".
                                    float highTmp;
                                    try {
                                        highTmp = Float.parseFloat(weatherEntity.highTemp);
                                    } catch (Exception e2) {
                                        highTmp = Float.MAX_VALUE;
                                    }
                                    try {
                                        fltLowTmp = Float.parseFloat(weatherEntity.lowTemp);
                                    } catch (Exception e3) {
                                        fltLowTmp = Float.MAX_VALUE;
                                    }
                                    String fahrenheitText = (highTmp < 10000.0f ? CalendarUtils.celsiusToFahrenheit(highTmp) + "℉/" : "N/A/")
                                            + (fltLowTmp < 10000.0f ? CalendarUtils.celsiusToFahrenheit(fltLowTmp) + "℉" : "N/A");
                                    if (j != 0) {
                                        this.remoteViews.setTextViewText(temperatureViewIds[j], fahrenheitText);
                                    } else {
                                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                                        this.remoteViews.setTextViewText(temperatureViewIds[j], fahrenheitText);
                                    }
                                }
                                // 44 is used when weatherCode does not parse as an integer;
                                // parsing also drops leading zeros, so "05" is looked up as "5".
                                iconWeatherCode = 44;
                                try {
                                    iconWeatherCode = Integer.parseInt(weatherEntity.weatherCode);
                                } catch (Exception e4) {
                                }
                                provider = WeatherIconProvider.getInstance();
                                this.remoteViews.setImageViewResource(this.iconIds[j], provider.getIconRes(String.valueOf(iconWeatherCode)));
                            } else {
                                this.remoteViews.setTextViewText(temperatureViewIds[j], "");
                                this.remoteViews.setImageViewResource(this.iconIds[j], R.drawable.null_day);
                            }
                        } else if (weatherList.size() > j) {
                            // Same drawing as slot 0 for later days, with weatherList long enough
                            // to reach slot j.
                            weatherEntity = weatherList.get(j);
                            if (SettingsManager.getInstance(context).getTemperatureUnit() == 0) {
                                if (TextUtils.isEmpty(weatherEntity.highTemp)) {
                                    weatherEntity.highTemp = "N/A";
                                }
                                if (TextUtils.isEmpty(weatherEntity.lowTemp)) {
                                    weatherEntity.lowTemp = "N/A";
                                }
                                if (j != 0) {
                                    this.remoteViews.setTextViewText(temperatureViewIds[j], weatherEntity.highTemp + "℃/" + weatherEntity.lowTemp + "℃");
                                } else {
                                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                                    String temperatureText = weatherEntity.highTemp + "℃/" + weatherEntity.lowTemp + "℃";
                                    this.remoteViews.setTextViewText(temperatureViewIds[j], temperatureText);
                                }
                            } else {
                                try {
                                    fltHighTmp = Float.parseFloat(weatherEntity.highTemp);
                                } catch (Exception e5) {
                                    fltHighTmp = Float.MAX_VALUE;
                                }
                                try {
                                    fltLowTmp = Float.parseFloat(weatherEntity.lowTemp);
                                } catch (Exception e6) {
                                    fltLowTmp = Float.MAX_VALUE;
                                }
                                String fahrenheitText = (fltHighTmp < 10000.0f ? CalendarUtils.celsiusToFahrenheit(fltHighTmp) + "℉/" : "N/A/")
                                        + (fltLowTmp < 10000.0f ? CalendarUtils.celsiusToFahrenheit(fltLowTmp) + "℉" : "N/A");
                                if (j != 0) {
                                    this.remoteViews.setTextViewText(temperatureViewIds[j], fahrenheitText);
                                } else {
                                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                                    this.remoteViews.setTextViewText(temperatureViewIds[j], fahrenheitText);
                                }
                            }
                            iconWeatherCode = 44;
                            try {
                                iconWeatherCode = Integer.parseInt(weatherEntity.weatherCode);
                            } catch (Exception e7) {
                            }
                            provider = WeatherIconProvider.getInstance();
                            this.remoteViews.setImageViewResource(this.iconIds[j], provider.getIconRes(String.valueOf(iconWeatherCode)));
                        } else {
                            this.remoteViews.setTextViewText(temperatureViewIds[j], "");
                            this.remoteViews.setImageViewResource(this.iconIds[j], R.drawable.null_day);
                        }
                    }
                }
            }
            // Request code 0 and flags 0 with the same action, class and extras let PendingIntent
            // return an existing matching intent rather than make a new one.
            Intent activeIntent = new Intent(this.changeCityAction);
            activeIntent.setClass(context, myWidget_weather4x2.class);
            activeIntent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
            PendingIntent PendingIntentActive = PendingIntent.getBroadcast(context, 0, activeIntent, 0);
            this.remoteViews.setOnClickPendingIntent(R.id.weather_widget1_wind, PendingIntentActive);
            // Whether the package with this name is installed decides where a tap on
            // weather_widget1_pic goes.
            Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage("mobi.infolife.ezweather");
            boolean setCity = false;
            String hupoCHKey = SettingsManager.getInstance(ApplicationManager.context).getCityKey();
            // setCity is true only when a city key is saved; a null or empty key leaves it false.
            if (!(hupoCHKey == null || "".equals(hupoCHKey))) {
                setCity = true;
            }
            // With that package installed, the tap opens WeatherMainActivity under request code
            // 13.
            if (launchIntent != null) {
                Intent weatherIntent = new Intent(context, WeatherMainActivity.class);
                weatherIntent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
                weatherIntent.putExtra("fromWhichWidget", 3);
                // The timestamped action makes every intent differ by filterEquals, so getActivity
                // with flags 0 builds a new PendingIntent instead of reusing an earlier one.
                weatherIntent.setAction("action_weather2_" + System.currentTimeMillis());
                weatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.remoteViews.setOnClickPendingIntent(R.id.weather_widget1_pic, PendingIntent.getActivity(context, 13, weatherIntent, 0));
            } else {
                boolean isZhcn;
                String code = CalendarUtils.getCountryCode(this.context.getApplicationContext());
                // An empty country code counts as CN here.
                if (TextUtils.isEmpty(code) || "CN".equals(code)) {
                    isZhcn = true;
                } else {
                    isZhcn = false;
                }
                // WeatherMainActivity opens for CN or an empty country code, when notices are
                // suppressed, or when no city key is saved; only otherwise does the tap open
                // SplashActivity on tab 1, child 3, with the hupoapp extra.
                if (isZhcn || AppSettings.getInstance(this.context.getApplicationContext()).isNoticeSuppressed() || !setCity) {
                    Intent weatherIntent = new Intent(context, WeatherMainActivity.class);
                    weatherIntent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
                    weatherIntent.putExtra("fromWhichWidget", 3);
                    weatherIntent.setAction("action_weather2_" + System.currentTimeMillis());
                    weatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.remoteViews.setOnClickPendingIntent(R.id.weather_widget1_pic, PendingIntent.getActivity(context, 0, weatherIntent, 0));
                } else {
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
                    intent.putExtra("currentTabPosition", 1);
                    intent.putExtra("currentChildPosition", 3);
                    intent.putExtra("hupoapp", true);
                    intent.setAction("MainTabActivity13");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.remoteViews.setOnClickPendingIntent(R.id.weather_widget1_pic, PendingIntent.getActivity(context, 0, intent, 0));
                }
            }
            // A failed update is printed and the loop goes on to the next instance id.
            try {
                manager.updateAppWidget(ids[i], this.remoteViews);
            } catch (NullPointerException e8) {
                e8.printStackTrace();
            } catch (Exception e9) {
                e9.printStackTrace();
            }
        }
    }
}
