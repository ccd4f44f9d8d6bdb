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

public final class WeatherIconProvider {
    // Weather codes; each drawable array below is index-aligned with this one.
    private static final int[] weatherCodes = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47};
    private static final int[] dayIconRes = new int[]{2130837929, 2130837930, 2130837930, 2130837938, 2130837938, 2130837939, 2130837939,
            2130837939, 2130837939, 2130837940, 2130837939, 2130837940, 2130837940, 2130837941, 2130837941, 2130837941,
            2130837941, 2130837942, 2130837939, 2130837943, 2130837943, 2130837943, 2130837943, 2130837944, 2130837945,
            2130838328, 2130837932, 2130837933, 2130837934, 2130837933, 2130837934, 2130837935, 2130837936, 2130837933,
            2130837934, 2130837942, 2130837936, 2130837938, 2130837938, 2130837940, 2130837937, 2130837941, 2130837941,
            2130837941, 2130838328, 2130837940, 2130837941, 2130837938};
    private static final int[] nightIconRes = new int[]{2130837575, 2130837576, 2130837576, 2130837583, 2130837583, 2130837584, 2130837584,
            2130837584, 2130837584, 2130837585, 2130837584, 2130837585, 2130837585, 2130837586, 2130837586, 2130837586,
            2130837586, 2130837587, 2130837584, 2130837588, 2130837588, 2130837588, 2130837588, 2130837589, 2130837590,
            2130837996, 2130837577, 2130837578, 2130837579, 2130837578, 2130837579, 2130837580, 2130837581, 2130837578,
            2130837579, 2130837587, 2130837581, 2130837583, 2130837583, 2130837585, 2130837582, 2130837586, 2130837586,
            2130837586, 2130837996, 2130837585, 2130837586, 2130837583};
    private static final int[] dayBgRes = new int[]{2130838275, 2130838278, 2130838278, 2130838302, 2130838302, 2130838305, 2130838305,
            2130838305, 2130838305, 2130838308, 2130838305, 2130838308, 2130838308, 2130838311, 2130838311, 2130838311,
            2130838311, 2130838314, 2130838305, 2130838317, 2130838317, 2130838317, 2130838317, 2130838320, 2130838323,
            2130838279, 2130838282, 2130838285, 2130838288, 2130838285, 2130838288, 2130838291, 2130838294, 2130838285,
            2130838288, 2130838314, 2130838294, 2130838302, 2130838302, 2130838308, 2130838297, 2130838311, 2130838311,
            2130838311, 2130838279, 2130838308, 2130838311, 2130838302};
    private static final int[] nightBgRes = new int[]{2130838277, 2130838301, 2130838301, 2130838304, 2130838304, 2130838307, 2130838307,
            2130838307, 2130838307, 2130838310, 2130838307, 2130838310, 2130838310, 2130838313, 2130838313, 2130838313,
            2130838313, 2130838316, 2130838307, 2130838319, 2130838319, 2130838319, 2130838319, 2130838322, 2130838325,
            2130838281, 2130838284, 2130838287, 2130838290, 2130838287, 2130838290, 2130838293, 2130838296, 2130838287,
            2130838290, 2130838316, 2130838296, 2130838304, 2130838304, 2130838310, 2130838299, 2130838313, 2130838313,
            2130838313, 2130838281, 2130838310, 2130838313, 2130838304};
    private static final int[] dayTextRes = new int[]{2130838276, 2130838300, 2130838300, 2130838303, 2130838303, 2130838306, 2130838306,
            2130838306, 2130838306, 2130838309, 2130838306, 2130838309, 2130838309, 2130838312, 2130838312, 2130838312,
            2130838312, 2130838315, 2130838306, 2130838318, 2130838318, 2130838318, 2130838318, 2130838321, 2130838324,
            2130838280, 2130838283, 2130838286, 2130838289, 2130838286, 2130838289, 2130838292, 2130838295, 2130838286,
            2130838289, 2130838315, 2130838295, 2130838303, 2130838303, 2130838309, 2130838298, 2130838312, 2130838312,
            2130838312, 2130838280, 2130838309, 2130838312, 2130838303};
    private static final int[] nightTextRes = new int[]{2130838223, 2130838224, 2130838224, 2130838232, 2130838232, 2130838233, 2130838233,
            2130838233, 2130838233, 2130838234, 2130838233, 2130838234, 2130838234, 2130838235, 2130838235, 2130838235,
            2130838235, 2130838236, 2130838233, 2130838237, 2130838237, 2130838237, 2130838237, 2130838238, 2130838239,
            2130838225, 2130838226, 2130838227, 2130838228, 2130838227, 2130838228, 2130838229, 2130838230, 2130838227,
            2130838228, 2130838236, 2130838230, 2130838232, 2130838232, 2130838234, 2130838231, 2130838235, 2130838235,
            2130838235, 2130838225, 2130838234, 2130838235, 2130838232};
    private static final int[] windIconRes = new int[]{2130837994, 2130837995, 2130837995, 2130838003, 2130838003, 2130838004,
            2130838004, 2130838004, 2130838004, 2130838005, 2130838004, 2130838005, 2130838005, 2130838006, 2130838006,
            2130838006, 2130838006, 2130838007, 2130838004, 2130838008, 2130838008, 2130838008, 2130838008, 2130838009,
            2130838010, 2130837996, 2130837997, 2130837998, 2130837999, 2130837998, 2130837999, 2130838000, 2130838001,
            2130837998, 2130837999, 2130838007, 2130838001, 2130838003, 2130838003, 2130838005, 2130838002, 2130838006,
            2130838006, 2130838006, 2130837996, 2130838005, 2130838006, 2130838003};
    public static int[] iconResIds = new int[]{2130837911, 2130837912, 2130837913, 2130837914, 2130837915, 2130837916, 2130837917,
            2130837918, 2130837919, 2130837920};
    public static String[] iconFileNames = new String[]{"n0.png", "n1.png", "n2.png", "n3.png", "n4.png", "n5.png", "n6.png", "n7.png", "n8.png", "n9.png"};
    private static final String iconDir = StoragePaths.basePath + ".WeatherIcon/";
    ExecutorService executor;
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

    static void fetchCityByCoordinates(WeatherIconProvider provider, Context context, String lat, String lng, WeatherCallback callback) {
        Handler handler = new Handler();
        provider.executor.execute(new CityIdFetchTask(provider, lat, lng, context, callback, handler));
    }

    static void fetchCityByGps(WeatherIconProvider provider, Context context, String keyword, String lat, String lon, String adcode, WeatherCallback callback) {
        Handler handler = new Handler();
        provider.executor.execute(new CityLocateTask(provider, adcode, keyword, lat, lon, context, callback, handler));
    }

    private WeatherIconProvider() {
        executor = Executors.newCachedThreadPool();
        iconResMap = new HashMap<>();
        nightIconResMap = new HashMap<>();
        bgResMap = new HashMap<>();
        nightBgResMap = new HashMap<>();
        dayTextResMap = new HashMap<>();
        windIconResMap = new HashMap<>();
        nightTextResMap = new HashMap<>();
        initIconMaps();
    }

    public static WeatherIconProvider getInstance() {
        return WeatherManagerHolder.instance;
    }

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
            imageView.setImageResource(2130838328);
        }
    }

    public final int getIconRes(String code) {
        return lookupRes(code, iconResMap, 2130838328);
    }

    public final int getBgRes(String code) {
        return lookupRes(code, nightBgResMap, 2130838280);
    }

    public final int getTextRes(String code) {
        return lookupRes(code, nightTextResMap, 2130838281);
    }

    private static int lookupRes(String code, HashMap<Integer, Integer> map, int defaultRes) {
        int intCode = 44;
        if (!TextUtils.isEmpty(code)) {
            try {
                intCode = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (map.containsKey(Integer.valueOf(intCode))) {
            return map.get(Integer.valueOf(intCode)).intValue();
        }
        return defaultRes;
    }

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
        return 2130838328;
    }

    public static String getWeatherCodeName(String code, boolean isNight) {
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

    public static Drawable getBackgroundDrawable(String code) {
        return ApplicationManager.appContext.getResources().getDrawable(getDrawableRes(code));
    }

    private static int getDrawableRes(String code) {
        int intCode = 44;
        ApplicationManager.appContext.getResources();
        int drawableRes = 2130838190;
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
                drawableRes = 2130838186;
                break;
            case 5:
            case 15:
            case 17:
                drawableRes = 2130838188;
                break;
            case 20:
            case 26:
            case 28:
            case 29:
                drawableRes = 2130838184;
                break;
        }
        return drawableRes;
    }

    public final void requestCityByLocation(Context context, WeatherCallback callback) {
        LocationService.getInstance(context).requestLocation(new LocationListener(this, context, callback));
    }

    static ArrayList<CityItem> parseCityList(String json) {
        try {
            JSONArray jsonArray = new JSONObject(json).optJSONArray("data");
            if (jsonArray != null) {
                int length = jsonArray.length();
                if (jsonArray.length() != 0) {
                    ArrayList<CityItem> citys = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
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

    public final void loadWeather(Context context, WeatherUpdateListener listener) {
        SettingsManager sp = SettingsManager.getInstance(context);
        String cityName = sp.getCityName();
        String cityKey = sp.getCityKey();
        Handler handler = new Handler();
        if (TextUtils.isEmpty(cityKey)) {
            requestCityByLocation(context, new CacheMissHandler(this, sp, context, listener, handler));
            return;
        }
        WeatherData weatherData = WeatherApi.getCachedWeather(context, cityKey);
        if (weatherData != null) {
            ApplicationManager.getInstance().setWeatherData(weatherData);
            listener.onUpdated();
        }
        if (weatherData == null || System.currentTimeMillis() - weatherData.lastUpdateTime > SettingsManager.getInstance(context).getWeatherUpdateInterval()) {
            this.executor.execute(new WeatherFetchTask(this, context, cityName, cityKey, listener, handler));
        }
    }
}
