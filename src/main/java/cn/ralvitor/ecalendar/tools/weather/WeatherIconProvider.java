/*
 * Maps numeric weather codes 0–47 to drawable resources for icons, backgrounds and text images,
 * converts input codes 1–34 into that range, and drives city lookup and weather loading. One
 * shared instance builds seven code-to-drawable maps from the index-aligned static arrays when
 * constructed and owns a cached thread pool that runs the city tasks and the weather fetch. Every
 * code lookup parses a string and falls back to code 44 when parsing fails. loadWeather ties the
 * parts together: without a saved city key it locates the city first, otherwise it publishes
 * cached weather and refreshes it in the background when missing or stale.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.data.WeatherApi;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.LocationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import im.ecloud.ecalendar.R;

public final class WeatherIconProvider {
    // Weather codes; each drawable array below is index-aligned with this one.
    private static final int[] weatherCodes = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47};
    /**
     * 48 entries, position i belongs to code i; for example index 32 is sunny, 40 heavy rain and
     * 44 unknown, the code every parse failure in this class falls back to. The other drawable
     * arrays follow the same positions, so an entry added to weatherCodes must be added to every
     * array at the same index, or initIconMaps throws ArrayIndexOutOfBoundsException on the
     * shorter one.
     */
    private static final int[] dayIconRes = new int[]{R.drawable.weather_icon_tornado, R.drawable.weather_icon_hurricane, R.drawable.weather_icon_hurricane, R.drawable.weather_icon_thunderstorm, R.drawable.weather_icon_thunderstorm, R.drawable.weather_icon_sleet, R.drawable.weather_icon_sleet,
            R.drawable.weather_icon_sleet, R.drawable.weather_icon_sleet, R.drawable.weather_icon_rain, R.drawable.weather_icon_sleet, R.drawable.weather_icon_rain, R.drawable.weather_icon_rain, R.drawable.weather_icon_snow, R.drawable.weather_icon_snow, R.drawable.weather_icon_snow,
            R.drawable.weather_icon_snow, R.drawable.weather_icon_hail, R.drawable.weather_icon_sleet, R.drawable.weather_icon_fog, R.drawable.weather_icon_fog, R.drawable.weather_icon_fog, R.drawable.weather_icon_fog, R.drawable.weather_icon_blustery, R.drawable.weather_icon_windy,
            R.drawable.weather_icon_unknown, R.drawable.weather_icon_cloudy, R.drawable.weather_icon_partly_cloudy_night, R.drawable.weather_icon_partly_cloudy_day, R.drawable.weather_icon_partly_cloudy_night, R.drawable.weather_icon_partly_cloudy_day, R.drawable.weather_icon_clear_night, R.drawable.weather_icon_sunny, R.drawable.weather_icon_partly_cloudy_night,
            R.drawable.weather_icon_partly_cloudy_day, R.drawable.weather_icon_hail, R.drawable.weather_icon_sunny, R.drawable.weather_icon_thunderstorm, R.drawable.weather_icon_thunderstorm, R.drawable.weather_icon_rain, R.drawable.weather_icon_heavy_rain, R.drawable.weather_icon_snow, R.drawable.weather_icon_snow,
            R.drawable.weather_icon_snow, R.drawable.weather_icon_unknown, R.drawable.weather_icon_rain, R.drawable.weather_icon_snow, R.drawable.weather_icon_thunderstorm};
    private static final int[] nightIconRes = new int[]{R.drawable.weather_night_icon_tornado, R.drawable.weather_night_icon_hurricane, R.drawable.weather_night_icon_hurricane, R.drawable.weather_night_icon_thunderstorm, R.drawable.weather_night_icon_thunderstorm, R.drawable.weather_night_icon_sleet, R.drawable.weather_night_icon_sleet,
            R.drawable.weather_night_icon_sleet, R.drawable.weather_night_icon_sleet, R.drawable.weather_night_icon_rain, R.drawable.weather_night_icon_sleet, R.drawable.weather_night_icon_rain, R.drawable.weather_night_icon_rain, R.drawable.weather_night_icon_snow, R.drawable.weather_night_icon_snow, R.drawable.weather_night_icon_snow,
            R.drawable.weather_night_icon_snow, R.drawable.weather_night_icon_hail, R.drawable.weather_night_icon_sleet, R.drawable.weather_night_icon_fog, R.drawable.weather_night_icon_fog, R.drawable.weather_night_icon_fog, R.drawable.weather_night_icon_fog, R.drawable.weather_night_icon_blustery, R.drawable.weather_night_icon_windy,
            R.drawable.weather_night_icon_unknown, R.drawable.weather_night_icon_cloudy, R.drawable.weather_night_icon_partly_cloudy_night, R.drawable.weather_night_icon_partly_cloudy_day, R.drawable.weather_night_icon_partly_cloudy_night, R.drawable.weather_night_icon_partly_cloudy_day, R.drawable.weather_night_icon_clear_night, R.drawable.weather_night_icon_sunny, R.drawable.weather_night_icon_partly_cloudy_night,
            R.drawable.weather_night_icon_partly_cloudy_day, R.drawable.weather_night_icon_hail, R.drawable.weather_night_icon_sunny, R.drawable.weather_night_icon_thunderstorm, R.drawable.weather_night_icon_thunderstorm, R.drawable.weather_night_icon_rain, R.drawable.weather_night_icon_heavy_rain, R.drawable.weather_night_icon_snow, R.drawable.weather_night_icon_snow,
            R.drawable.weather_night_icon_snow, R.drawable.weather_night_icon_unknown, R.drawable.weather_night_icon_rain, R.drawable.weather_night_icon_snow, R.drawable.weather_night_icon_thunderstorm};
    private static final int[] dayBgRes = new int[]{R.drawable.weather_bg_tornado, R.drawable.weather_bg_hurricane, R.drawable.weather_bg_hurricane, R.drawable.weather_bg_thunderstorm, R.drawable.weather_bg_thunderstorm, R.drawable.weather_bg_sleet, R.drawable.weather_bg_sleet,
            R.drawable.weather_bg_sleet, R.drawable.weather_bg_sleet, R.drawable.weather_bg_rain, R.drawable.weather_bg_sleet, R.drawable.weather_bg_rain, R.drawable.weather_bg_rain, R.drawable.weather_bg_snow, R.drawable.weather_bg_snow, R.drawable.weather_bg_snow,
            R.drawable.weather_bg_snow, R.drawable.weather_bg_hail, R.drawable.weather_bg_sleet, R.drawable.weather_bg_fog, R.drawable.weather_bg_fog, R.drawable.weather_bg_fog, R.drawable.weather_bg_fog, R.drawable.weather_bg_blustery, R.drawable.weather_bg_windy,
            R.drawable.weather_bg_unknown, R.drawable.weather_bg_cloudy, R.drawable.weather_bg_partly_cloudy_night, R.drawable.weather_bg_partly_cloudy_day, R.drawable.weather_bg_partly_cloudy_night, R.drawable.weather_bg_partly_cloudy_day, R.drawable.weather_bg_clear_night, R.drawable.weather_bg_sunny, R.drawable.weather_bg_partly_cloudy_night,
            R.drawable.weather_bg_partly_cloudy_day, R.drawable.weather_bg_hail, R.drawable.weather_bg_sunny, R.drawable.weather_bg_thunderstorm, R.drawable.weather_bg_thunderstorm, R.drawable.weather_bg_rain, R.drawable.weather_bg_heavy_rain, R.drawable.weather_bg_snow, R.drawable.weather_bg_snow,
            R.drawable.weather_bg_snow, R.drawable.weather_bg_unknown, R.drawable.weather_bg_rain, R.drawable.weather_bg_snow, R.drawable.weather_bg_thunderstorm};
    private static final int[] nightBgRes = new int[]{R.drawable.weather_night_bg_tornado, R.drawable.weather_night_bg_hurricane, R.drawable.weather_night_bg_hurricane, R.drawable.weather_night_bg_thunderstorm, R.drawable.weather_night_bg_thunderstorm, R.drawable.weather_night_bg_sleet, R.drawable.weather_night_bg_sleet,
            R.drawable.weather_night_bg_sleet, R.drawable.weather_night_bg_sleet, R.drawable.weather_night_bg_rain, R.drawable.weather_night_bg_sleet, R.drawable.weather_night_bg_rain, R.drawable.weather_night_bg_rain, R.drawable.weather_night_bg_snow, R.drawable.weather_night_bg_snow, R.drawable.weather_night_bg_snow,
            R.drawable.weather_night_bg_snow, R.drawable.weather_night_bg_hail, R.drawable.weather_night_bg_sleet, R.drawable.weather_night_bg_fog, R.drawable.weather_night_bg_fog, R.drawable.weather_night_bg_fog, R.drawable.weather_night_bg_fog, R.drawable.weather_night_bg_blustery, R.drawable.weather_night_bg_windy,
            R.drawable.weather_night_bg_unknown, R.drawable.weather_night_bg_cloudy, R.drawable.weather_night_bg_partly_cloudy_night, R.drawable.weather_night_bg_partly_cloudy_day, R.drawable.weather_night_bg_partly_cloudy_night, R.drawable.weather_night_bg_partly_cloudy_day, R.drawable.weather_night_bg_clear_night, R.drawable.weather_night_bg_sunny, R.drawable.weather_night_bg_partly_cloudy_night,
            R.drawable.weather_night_bg_partly_cloudy_day, R.drawable.weather_night_bg_hail, R.drawable.weather_night_bg_sunny, R.drawable.weather_night_bg_thunderstorm, R.drawable.weather_night_bg_thunderstorm, R.drawable.weather_night_bg_rain, R.drawable.weather_night_bg_heavy_rain, R.drawable.weather_night_bg_snow, R.drawable.weather_night_bg_snow,
            R.drawable.weather_night_bg_snow, R.drawable.weather_night_bg_unknown, R.drawable.weather_night_bg_rain, R.drawable.weather_night_bg_snow, R.drawable.weather_night_bg_thunderstorm};
    private static final int[] dayTextRes = new int[]{R.drawable.weather_text_tornado, R.drawable.weather_text_hurricane, R.drawable.weather_text_hurricane, R.drawable.weather_text_thunderstorm, R.drawable.weather_text_thunderstorm, R.drawable.weather_text_sleet, R.drawable.weather_text_sleet,
            R.drawable.weather_text_sleet, R.drawable.weather_text_sleet, R.drawable.weather_text_rain, R.drawable.weather_text_sleet, R.drawable.weather_text_rain, R.drawable.weather_text_rain, R.drawable.weather_text_snow, R.drawable.weather_text_snow, R.drawable.weather_text_snow,
            R.drawable.weather_text_snow, R.drawable.weather_text_hail, R.drawable.weather_text_sleet, R.drawable.weather_text_fog, R.drawable.weather_text_fog, R.drawable.weather_text_fog, R.drawable.weather_text_fog, R.drawable.weather_text_blustery, R.drawable.weather_text_windy,
            R.drawable.weather_text_unknown, R.drawable.weather_text_cloudy, R.drawable.weather_text_partly_cloudy_night, R.drawable.weather_text_partly_cloudy_day, R.drawable.weather_text_partly_cloudy_night, R.drawable.weather_text_partly_cloudy_day, R.drawable.weather_text_clear_night, R.drawable.weather_text_sunny, R.drawable.weather_text_partly_cloudy_night,
            R.drawable.weather_text_partly_cloudy_day, R.drawable.weather_text_hail, R.drawable.weather_text_sunny, R.drawable.weather_text_thunderstorm, R.drawable.weather_text_thunderstorm, R.drawable.weather_text_rain, R.drawable.weather_text_heavy_rain, R.drawable.weather_text_snow, R.drawable.weather_text_snow,
            R.drawable.weather_text_snow, R.drawable.weather_text_unknown, R.drawable.weather_text_rain, R.drawable.weather_text_snow, R.drawable.weather_text_thunderstorm};
    private static final int[] nightTextRes = new int[]{R.drawable.weather_night_text_tornado, R.drawable.weather_night_text_hurricane, R.drawable.weather_night_text_hurricane, R.drawable.weather_night_text_thunderstorm, R.drawable.weather_night_text_thunderstorm, R.drawable.weather_night_text_sleet, R.drawable.weather_night_text_sleet,
            R.drawable.weather_night_text_sleet, R.drawable.weather_night_text_sleet, R.drawable.weather_night_text_rain, R.drawable.weather_night_text_sleet, R.drawable.weather_night_text_rain, R.drawable.weather_night_text_rain, R.drawable.weather_night_text_snow, R.drawable.weather_night_text_snow, R.drawable.weather_night_text_snow,
            R.drawable.weather_night_text_snow, R.drawable.weather_night_text_hail, R.drawable.weather_night_text_sleet, R.drawable.weather_night_text_fog, R.drawable.weather_night_text_fog, R.drawable.weather_night_text_fog, R.drawable.weather_night_text_fog, R.drawable.weather_night_text_blustery, R.drawable.weather_night_text_windy,
            R.drawable.weather_night_text_unknown, R.drawable.weather_night_text_cloudy, R.drawable.weather_night_text_partly_cloudy_night, R.drawable.weather_night_text_partly_cloudy_day, R.drawable.weather_night_text_partly_cloudy_night, R.drawable.weather_night_text_partly_cloudy_day, R.drawable.weather_night_text_clear_night, R.drawable.weather_night_text_sunny, R.drawable.weather_night_text_partly_cloudy_night,
            R.drawable.weather_night_text_partly_cloudy_day, R.drawable.weather_night_text_hail, R.drawable.weather_night_text_sunny, R.drawable.weather_night_text_thunderstorm, R.drawable.weather_night_text_thunderstorm, R.drawable.weather_night_text_rain, R.drawable.weather_night_text_heavy_rain, R.drawable.weather_night_text_snow, R.drawable.weather_night_text_snow,
            R.drawable.weather_night_text_snow, R.drawable.weather_night_text_unknown, R.drawable.weather_night_text_rain, R.drawable.weather_night_text_snow, R.drawable.weather_night_text_thunderstorm};
    private static final int[] windIconRes = new int[]{R.drawable.weather_wind_icon_tornado, R.drawable.weather_wind_icon_hurricane, R.drawable.weather_wind_icon_hurricane, R.drawable.weather_wind_icon_thunderstorm, R.drawable.weather_wind_icon_thunderstorm, R.drawable.weather_wind_icon_sleet,
            R.drawable.weather_wind_icon_sleet, R.drawable.weather_wind_icon_sleet, R.drawable.weather_wind_icon_sleet, R.drawable.weather_wind_icon_rain, R.drawable.weather_wind_icon_sleet, R.drawable.weather_wind_icon_rain, R.drawable.weather_wind_icon_rain, R.drawable.weather_wind_icon_snow, R.drawable.weather_wind_icon_snow,
            R.drawable.weather_wind_icon_snow, R.drawable.weather_wind_icon_snow, R.drawable.weather_wind_icon_hail, R.drawable.weather_wind_icon_sleet, R.drawable.weather_wind_icon_fog, R.drawable.weather_wind_icon_fog, R.drawable.weather_wind_icon_fog, R.drawable.weather_wind_icon_fog, R.drawable.weather_wind_icon_blustery,
            R.drawable.weather_wind_icon_windy, R.drawable.weather_night_icon_unknown, R.drawable.weather_wind_icon_cloudy, R.drawable.weather_wind_icon_partly_cloudy_night, R.drawable.weather_wind_icon_partly_cloudy_day, R.drawable.weather_wind_icon_partly_cloudy_night, R.drawable.weather_wind_icon_partly_cloudy_day, R.drawable.weather_wind_icon_clear_night, R.drawable.weather_wind_icon_sunny,
            R.drawable.weather_wind_icon_partly_cloudy_night, R.drawable.weather_wind_icon_partly_cloudy_day, R.drawable.weather_wind_icon_hail, R.drawable.weather_wind_icon_sunny, R.drawable.weather_wind_icon_thunderstorm, R.drawable.weather_wind_icon_thunderstorm, R.drawable.weather_wind_icon_rain, R.drawable.weather_wind_icon_heavy_rain, R.drawable.weather_wind_icon_snow,
            R.drawable.weather_wind_icon_snow, R.drawable.weather_wind_icon_snow, R.drawable.weather_night_icon_unknown, R.drawable.weather_wind_icon_rain, R.drawable.weather_wind_icon_snow, R.drawable.weather_wind_icon_thunderstorm};
    /**
     * Ten digit drawables; iconResIds[i] pairs with iconFileNames[i], so digit 7 is
     * widget_clock_digit_7 and "n7.png".
     */
    public static int[] iconResIds = new int[]{R.drawable.widget_clock_digit_0, R.drawable.widget_clock_digit_1, R.drawable.widget_clock_digit_2, R.drawable.widget_clock_digit_3, R.drawable.widget_clock_digit_4, R.drawable.widget_clock_digit_5, R.drawable.widget_clock_digit_6,
            R.drawable.widget_clock_digit_7, R.drawable.widget_clock_digit_8, R.drawable.widget_clock_digit_9};
    public static String[] iconFileNames = new String[]{"n0.png", "n1.png", "n2.png", "n3.png", "n4.png", "n5.png", "n6.png", "n7.png", "n8.png", "n9.png"};
    /**
     * Built once when the class initialises, from the value StoragePaths.basePath has at that
     * moment.
     */
    private static final String iconDir = StoragePaths.basePath + ".WeatherIcon/";
    /**
     * Cached thread pool shared by fetchCityByCoordinates, fetchCityByGps and loadWeather; it
     * creates threads on demand and reuses idle ones, so concurrent requests do not wait behind
     * each other.
     */
    ExecutorService executor;
    /**
     * Seven lookups keyed by weather code 0–47, filled once in the constructor and only read
     * afterwards.
     */
    private final HashMap<Integer, Integer> iconResMap;
    private final HashMap<Integer, Integer> nightIconResMap;
    private final HashMap<Integer, Integer> bgResMap;
    private final HashMap<Integer, Integer> nightBgResMap;
    private final HashMap<Integer, Integer> dayTextResMap;
    private final HashMap<Integer, Integer> windIconResMap;
    private final HashMap<Integer, Integer> nightTextResMap;

    // Used by the singleton holder.
    WeatherIconProvider(byte ignored) {
        this();
    }

    /**
     * Static helper that takes the provider explicitly. The Handler is created here so results are
     * posted back to the caller's thread, which must therefore have a Looper or the Handler
     * constructor throws.
     */
    static void fetchCityByCoordinates(WeatherIconProvider provider, Context context, String lat, String lng, WeatherCallback callback) {
        Handler handler = new Handler();
        provider.executor.execute(new CityIdFetchTask(provider, lat, lng, context, callback, handler));
    }

    /**
     * Same pattern as fetchCityByCoordinates, but the request also carries the keyword and adcode,
     * and the reply is a city list of which the first entry is used.
     */
    static void fetchCityByGps(WeatherIconProvider provider, Context context, String keyword, String lat, String lon, String adcode, WeatherCallback callback) {
        Handler handler = new Handler();
        provider.executor.execute(new CityLocateTask(provider, adcode, keyword, lat, lon, context, callback, handler));
    }

    private WeatherIconProvider() {
        // A cached pool starts no threads until the first task is submitted, so building the
        // singleton is cheap.
        executor = Executors.newCachedThreadPool();
        iconResMap = new HashMap<>();
        nightIconResMap = new HashMap<>();
        bgResMap = new HashMap<>();
        nightBgResMap = new HashMap<>();
        dayTextResMap = new HashMap<>();
        windIconResMap = new HashMap<>();
        nightTextResMap = new HashMap<>();
        // Must run after the maps are assigned above, since it writes into them.
        initIconMaps();
    }

    /**
     * The instance comes from a static field of WeatherManagerHolder, so all callers share one set
     * of maps and one thread pool.
     */
    public static WeatherIconProvider getInstance() {
        return WeatherManagerHolder.instance;
    }

    /**
     * Copies each aligned array into its map with the code as key; for example weatherCodes[40] =
     * 40 and dayIconRes[40] give iconResMap 40 -> weather_icon_heavy_rain. Every loop runs to
     * weatherCodes.length, so each drawable array must be at least that long.
     */
    private void initIconMaps() {
        int i;
        for (i = 0; i < weatherCodes.length; i++) {
            iconResMap.put(weatherCodes[i], dayIconRes[i]);
        }
        for (i = 0; i < weatherCodes.length; i++) {
            nightIconResMap.put(weatherCodes[i], nightIconRes[i]);
        }
        for (i = 0; i < weatherCodes.length; i++) {
            bgResMap.put(weatherCodes[i], dayBgRes[i]);
        }
        for (i = 0; i < weatherCodes.length; i++) {
            nightBgResMap.put(weatherCodes[i], nightBgRes[i]);
        }
        for (i = 0; i < weatherCodes.length; i++) {
            dayTextResMap.put(weatherCodes[i], dayTextRes[i]);
        }
        for (i = 0; i < weatherCodes.length; i++) {
            windIconResMap.put(weatherCodes[i], windIconRes[i]);
        }
        for (i = 0; i < weatherCodes.length; i++) {
            nightTextResMap.put(weatherCodes[i], nightTextRes[i]);
        }
    }

    /**
     * Sets the drawable straight onto the view instead of returning an id. A null, empty or
     * non-numeric code fails parsing silently and keeps 44, which is in both maps; a numeric code
     * outside 0–47, such as "99" or "-1", misses the map and gets weather_icon_unknown in either
     * mode.
     */
    public final void setWeatherIcon(ImageViewCustom imageView, String code, boolean isNight) {
        int intCode = 44;
        try {
            intCode = Integer.parseInt(code);
        } catch (NumberFormatException e) {
        }
        HashMap<Integer, Integer> map = isNight ? nightIconResMap : iconResMap;
        if (map.containsKey(intCode)) {
            imageView.setImageResource(map.get(intCode));
        } else {
            imageView.setImageResource(R.drawable.weather_icon_unknown);
        }
    }

    /**
     * Same lookup as getIconResOrDefault, done through lookupRes.
     */
    public final int getIconRes(String code) {
        return lookupRes(code, iconResMap, R.drawable.weather_icon_unknown);
    }

    public final int getBgRes(String code) {
        return lookupRes(code, nightBgResMap, R.drawable.weather_text_unknown);
    }

    public final int getTextRes(String code) {
        return lookupRes(code, nightTextResMap, R.drawable.weather_night_bg_unknown);
    }

    /**
     * Shared lookup: a null or empty code skips parsing and uses 44, a non-numeric one logs the
     * exception and also uses 44, and the parsed code is returned only if the map has it. For
     * example "26" returns the map's entry for 26, "abc" the entry for 44, and "60" the caller's
     * defaultRes.
     */
    private static int lookupRes(String code, HashMap<Integer, Integer> map, int defaultRes) {
        int intCode = 44;
        if (!TextUtils.isEmpty(code)) {
            try {
                intCode = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Checking containsKey first keeps get from returning null, which intValue would turn into
        // a NullPointerException.
        if (map.containsKey(Integer.valueOf(intCode))) {
            return map.get(Integer.valueOf(intCode)).intValue();
        }
        return defaultRes;
    }

    /**
     * Repeats lookupRes with iconResMap and weather_icon_unknown, so it returns exactly what
     * getIconRes returns for any code.
     */
    public final int getIconResOrDefault(String code) {
        int intCode = 44;
        if (!TextUtils.isEmpty(code)) {
            try {
                intCode = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (iconResMap.containsKey(Integer.valueOf(intCode))) {
            return iconResMap.get(Integer.valueOf(intCode)).intValue();
        }
        return R.drawable.weather_icon_unknown;
    }

    /**
     * Converts an input code into one of this class's 0–47 codes, returned as a string so it can
     * go straight into the String-based lookups above. Inputs 1–34 except 32 have a case; only 1
     * and 2 depend on isNight.
     */
    public static String getWeatherCodeName(String code, boolean isNight) {
        // Returned for inputs without a case (0, 32, 35 and above, negatives) and for null or
        // non-numeric input, which parseInt rejects with NumberFormatException.
        String weatherName = "44";
        try {
            switch (Integer.parseInt(code)) {
                case 1:
                    weatherName = isNight ? "32" : "31";
                    break;
                case 2:
                    weatherName = isNight ? "28" : "29";
                    break;
                case 3:
                // Several inputs share one output; "8" returns "9" whatever isNight is.
                case 8:
                case 9:
                case 10:
                    weatherName = "9";
                    break;
                case 4:
                    weatherName = "4";
                    break;
                case 5:
                case 7:
                    weatherName = "17";
                    break;
                case 6:
                    weatherName = "5";
                    break;
                // Eight consecutive inputs, 11–18, all become "40"; the next run, 19–26, all
                // become "15".
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    weatherName = "40";
                    break;
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                    weatherName = "15";
                    break;
                case 27:
                case 29:
                case 30:
                case 33:
                    weatherName = "20";
                    break;
                case 28:
                case 31:
                    weatherName = "1";
                    break;
                case 34:
                    weatherName = "26";
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return weatherName;
    }

    /**
     * Goes through getDrawableRes and the application context, so it needs no Activity but
     * ApplicationManager.appContext must be set before the first call.
     */
    public static Drawable getBackgroundDrawable(String code) {
        return ApplicationManager.appContext.getResources().getDrawable(getDrawableRes(code));
    }

    /**
     * Collapses codes into four page backgrounds: 4, 9 and 40 rain; 5, 15 and 17 snow; 20, 26, 28
     * and 29 cloudy; anything else default, including empty or unparseable input, which becomes
     * 44. For example getWeatherCodeName("12", false) yields "40", which lands on the rain
     * background.
     */
    private static int getDrawableRes(String code) {
        int intCode = 44;
        ApplicationManager.appContext.getResources();
        int drawableRes = R.drawable.weather_page_bg_default;
        if (!TextUtils.isEmpty(code)) {
            try {
                intCode = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        switch (intCode) {
            case 4:
            case 9:
            case 40:
                drawableRes = R.drawable.weather_page_bg_rain;
                break;
            case 5:
            case 15:
            case 17:
                drawableRes = R.drawable.weather_page_bg_snow;
                break;
            case 20:
            case 26:
            case 28:
            case 29:
                drawableRes = R.drawable.weather_page_bg_cloudy;
                break;
        }
        return drawableRes;
    }

    /**
     * Asks LocationService for a location and passes a LocationListener holding this provider, the
     * context and the callback; further handling happens in that listener.
     */
    public final void requestCityByLocation(Context context, WeatherCallback callback) {
        LocationService.getInstance(context).requestLocation(new LocationListener(this, context, callback));
    }

    /**
     * Returns cities in reply order, or null when the JSON is malformed, has no "data" array or
     * the array is empty. Callers must test for null, since an empty list is never returned.
     */
    static ArrayList<CityItem> parseCityList(String json) {
        try {
            // optJSONArray returns null instead of throwing when "data" is absent or not an array.
            JSONArray jsonArray = new JSONObject(json).optJSONArray("data");
            if (jsonArray != null) {
                int length = jsonArray.length();
                if (jsonArray.length() != 0) {
                    ArrayList<CityItem> citys = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        // getJSONObject throws if an element is not an object, which abandons the
                        // whole list and returns null; optString turns missing fields into empty
                        // strings instead.
                        JSONObject obj = jsonArray.getJSONObject(i);
                        CityItem data = new CityItem();
                        data.name = obj.optString("name");
                        data.country = obj.optString("country");
                        data.province = obj.optString("prov");
                        data.cityId = obj.optString("cityid");
                        data.cityLevelId = obj.optString("city_level_id");
                        citys.add(data);
                    }
                    return citys;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Entry point for showing weather. With no saved city key it resolves the city by location and
     * passes the settings, listener and handler on to CacheMissHandler; otherwise it shows cached
     * weather at once and starts a background refresh when needed.
     */
    public final void loadWeather(Context context, WeatherUpdateListener listener) {
        SettingsManager sp = SettingsManager.getInstance(context);
        String cityName = sp.getCityName();
        String cityKey = sp.getCityKey();
        // Created on the calling thread so the cache-miss handler and the fetch task can post back
        // to it; that thread needs a Looper.
        Handler handler = new Handler();
        if (TextUtils.isEmpty(cityKey)) {
            requestCityByLocation(context, new CacheMissHandler(this, sp, context, listener, handler));
            // Nothing is read from the cache or fetched on this path.
            return;
        }
        WeatherData weatherData = WeatherApi.getCachedWeather(context, cityKey);
        // Cached data is published and the listener notified before any refresh is started.
        if (weatherData != null) {
            ApplicationManager.getInstance().setWeatherData(weatherData);
            listener.onUpdated();
        }
        // Refreshes when there is no cache or the cache is older than the configured interval,
        // compared in milliseconds from currentTimeMillis. With an interval of 3,600,000 and data
        // saved 90 minutes ago, 5,400,000 > 3,600,000 so a fetch starts; data 30 minutes old is
        // left as is.
        if (weatherData == null || System.currentTimeMillis() - weatherData.lastUpdateTime > SettingsManager.getInstance(context).getWeatherUpdateInterval()) {
            this.executor.execute(new WeatherFetchTask(this, context, cityName, cityKey, listener, handler));
        }
    }
}
