/*
 * Shows the current-day weather panel, a weather-alarm banner and the following four days from a
 * WeathersBean. setData stores the bean and calls update, which fills the today section first and
 * then the future rows. That order matters because setNowWeatherData sets the shared position
 * index, and setFutureData reads it to pick the days after today. Alarm icons are fetched on a
 * background thread and handed back through the handler, which also opens the alarm dialog.
 * Bitmaps are cached in two maps and released together in onDestroy.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.WeatherAlarmBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.ChineseFanAndJian;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.Weather;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.SdcardManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WeatherNowTabView extends LinearLayout{
    public Context context;

    private WeathersBean weathersBean;

    private LinearLayout layout_root;

    private ScrollView sv_root;

    // 今日
    private LinearLayout layout_weather_now;

    private ImageView iv_alarm;

    private TextView tv_weather_alarm;

    private LinearLayout layout_weather_alarm;

    private TextView tv_citycount, tv_nowtemperature, tv_hightodaytemperature, tv_nowweather, tv_fl, tv_shidu, tv_sunrise;

    private TextView tv_refreshtime;

    // 四天
    private LinearLayout layout_weather_future;

    /**
     * Four slots for the days after today; the other future arrays use the same indexes, with 0
     * being the day right after today's entry.
     */
    private ImageViewCustom[] iv_future = new ImageViewCustom[4];

    private TextView[] tv_future_day = new TextView[4], tv_future = new TextView[4], tv_future_weather = new TextView[4];

    private ImageViewCustom iv_nowweather;

    /**
     * Scaled resource bitmaps stored by initBitmapById under the key id + type; they are recycled
     * in onDestroy.
     */
    private HashMap<Integer, Bitmap> bmpMap = new HashMap<Integer, Bitmap>();

    /**
     * Downloaded alarm icons keyed by image URL, so a repeated update with the same alarm reuses
     * the bitmap instead of downloading it again.
     */
    private HashMap<String, Bitmap> alarmBmpMap = new HashMap<String, Bitmap>();

    /**
     * Set before a download starts and cleared by the download thread, so repeated updates during
     * a fetch do not start a second one.
     */
    private boolean loadingAlarmIcon = false;

    /**
     * Last dialog opened by message 2; kept so that a late icon from message 1 can be pushed into
     * it while it is showing.
     */
    private WeatherAlarmDialog alarmDialog = null;

    private static final int IMAGE_TYPE_FUTURETEMP = 0;

    /**
     * Added to a resource id to form the bmpMap key; type 0 adds nothing.
     */
    private static final int IMAGE_TYPE_NOWTEMP = 1232123;

    private WeatherNowTabViewListener weatherNowTabViewListener;

    /**
     * Read once in the constructor. A value of 1 selects the converted values with °F labels; any
     * other value shows whole degrees with °C labels.
     */
    private int curTempUnitsType;

    private Weather weatherIconManager;

    private ImageLoader2 imageLoader;

    /**
     * Index of today's entry in weatherList. It equals the list size when no entry matches, and it
     * is -1 until setNowWeatherData first runs.
     */
    private int position = -1;

    /**
     * Handles two message codes: what 1 carries a downloaded alarm bitmap, which may be null, and
     * what 2 asks for the alarm dialog to open.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bitmap bmp = (Bitmap) msg.obj;
                // A failed download leaves the current icon in place, but an open dialog is still
                // notified with null.
                if (bmp != null) {
                    iv_alarm.setImageBitmap(bmp);
                }
                if (alarmDialog != null && alarmDialog.isShowing()) {
                    alarmDialog.notifyImage(bmp);
                }
            } else if (msg.what == 2) {
                // A dialog opens only when there is alarm text, and each request builds a new
                // dialog.
                if (weathersBean != null && weathersBean.alarmBean != null && !TextUtils.isEmpty(weathersBean.alarmBean.alarmText)) {
                    alarmDialog = new WeatherAlarmDialog(context, R.style.Theme_CustomDialog);
                    alarmDialog.setAlarmViewData(weathersBean.alarmBean);
                    alarmDialog.show();
                }
            }
        }
    };

    private View rootView;

    public WeatherNowTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        weatherIconManager = Weather.getInstance();
        imageLoader = ImageLoader2.getInstance(context);
        curTempUnitsType = MyPreferences.getInstance(context).getTemperatureUnitsType();
        if (rootView == null) {
            // The layout is inflated without a parent and then added below with MATCH_PARENT in
            // both directions, so it fills this view. init must run before any setData, because
            // update writes into the views that init looks up.
            rootView = LayoutInflater.from(context).inflate(R.layout.weather_current_view, null);
            init();
        }
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, p);
    }

    private void init() {

        sv_root = (ScrollView) rootView.findViewById(R.id.sv_root);
        // 整体布局
        layout_root = (LinearLayout) rootView.findViewById(R.id.layout_root);
        layout_root.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (weatherNowTabViewListener != null) {
                    weatherNowTabViewListener.onClick();
                }
            }
        });
        // 今日
        layout_weather_now = (LinearLayout) rootView.findViewById(R.id.layout_weather_now);
        tv_citycount = (TextView) rootView.findViewById(R.id.tv_citycount);
        iv_nowweather = (ImageViewCustom) rootView.findViewById(R.id.iv_nowweather);
        tv_nowtemperature = (TextView) rootView.findViewById(R.id.tv_nowtemperature);
        tv_hightodaytemperature = (TextView) rootView.findViewById(R.id.tv_hightodaytemperature);
        tv_nowweather = (TextView) rootView.findViewById(R.id.tv_nowweather);
        tv_fl = (TextView) rootView.findViewById(R.id.tv_fl);
        tv_shidu = (TextView) rootView.findViewById(R.id.tv_shidu);
        tv_sunrise = (TextView) rootView.findViewById(R.id.tv_sunrise);
        tv_refreshtime = (TextView) rootView.findViewById(R.id.tv_refreshtime);
        // 天气预警
        layout_weather_alarm = (LinearLayout) rootView.findViewById(R.id.layout_weather_alarm);
        layout_weather_alarm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showAlarmDialog();
            }
        });
        tv_weather_alarm = (TextView) rootView.findViewById(R.id.tv_weather_alarm);
        iv_alarm = (ImageView) rootView.findViewById(R.id.iv_alarm);
        // 四天
        layout_weather_future = (LinearLayout) rootView.findViewById(R.id.layout_weather_future);
        iv_future[0] = (ImageViewCustom) rootView.findViewById(R.id.iv_future0);
        iv_future[1] = (ImageViewCustom) rootView.findViewById(R.id.iv_future1);
        iv_future[2] = (ImageViewCustom) rootView.findViewById(R.id.iv_future2);
        iv_future[3] = (ImageViewCustom) rootView.findViewById(R.id.iv_future3);
        tv_future[0] = (TextView) rootView.findViewById(R.id.tv_future0);
        tv_future[1] = (TextView) rootView.findViewById(R.id.tv_future1);
        tv_future[2] = (TextView) rootView.findViewById(R.id.tv_future2);
        tv_future[3] = (TextView) rootView.findViewById(R.id.tv_future3);
        tv_future_day[0] = (TextView) rootView.findViewById(R.id.tv_future_day0);
        tv_future_day[1] = (TextView) rootView.findViewById(R.id.tv_future_day1);
        tv_future_day[2] = (TextView) rootView.findViewById(R.id.tv_future_day2);
        tv_future_day[3] = (TextView) rootView.findViewById(R.id.tv_future_day3);
        tv_future_weather[0] = (TextView) rootView.findViewById(R.id.tv_future_weather0);
        tv_future_weather[1] = (TextView) rootView.findViewById(R.id.tv_future_weather1);
        tv_future_weather[2] = (TextView) rootView.findViewById(R.id.tv_future_weather2);
        tv_future_weather[3] = (TextView) rootView.findViewById(R.id.tv_future_weather3);
        // The custom font from assets is applied to the current temperature only.
        Typeface face = Typeface.createFromAsset(context.getResources().getAssets(), "etouch_hl.ttf");
        tv_nowtemperature.setTypeface(face);
    }

    public void showAlarmDialog() {
        // Posts the request instead of building the dialog here, so the dialog is always created
        // by the handler.
        handler.sendEmptyMessage(2);
    }

    public void setCityNumber(String s) {
        tv_citycount.setText(s);
    }

    public void setWeatherNowTabViewListener(WeatherNowTabViewListener weatherNowTabViewListener) {
        this.weatherNowTabViewListener = weatherNowTabViewListener;
    }

    public void setData(WeathersBean weathersBean) {
        this.weathersBean = weathersBean;
        update();
    }

    public void update() {
        // Nothing is drawn until a bean is set; update can be called again to redraw the same
        // bean.
        if (rootView != null && weathersBean != null) {
            setNowWeatherData(weathersBean);
            layout_weather_future.setVisibility(View.VISIBLE);
            // Must follow setNowWeatherData, which sets position.
            setFutureData(weathersBean);
        }
    }
    public void setNowWeatherData(WeathersBean weathersBean) {
        Calendar calendar = Calendar.getInstance();
        String today = calendar.get(Calendar.DAY_OF_MONTH)+"";
        position = -1;
        // Compares the string that UtilsManager.getNumberString returns for each entry's date with
        // today's day of month as text, such as "7". If no entry matches, position ends at the
        // list size.
        for (position = 0; position < weathersBean.weatherList.size(); position++) {
            if (UtilsManager.getNumberString(weathersBean.weatherList.get(position).date).equals(today))
                break;
        }
        if (position < weathersBean.weatherList.size()) {
            // 44 is the fallback icon code when the bean's icon is missing or is not an integer.
            int bmpId = 44;
            try {
                bmpId = Integer.parseInt(weathersBean.icon);
            } catch (Exception e) {
            }
            weatherIconManager.displayWeatherImage(imageLoader, iv_nowweather, bmpId + "");
        } else {
            iv_nowweather.setImageResource(R.drawable.weather_no);
        }
        // The condition text comes from the bean itself, not from today's entry, but it is shown
        // only when today's entry exists.
        if (position < weathersBean.weatherList.size()) {
            String nowWeatherText = weathersBean.tianqi;
            tv_nowweather.setText(nowWeatherText);
        } else {
            tv_nowweather.setText("--");
        }
        // Float.MAX_VALUE marks an unparsable value, and any reading under 10000 counts as valid.
        // In Celsius, "23.6" becomes "23" because the cast truncates; null or "abc" gives "--".
        float wendu = Float.MAX_VALUE;
        try {
            wendu = Float.parseFloat(weathersBean.wendu);
        } catch (Exception e) {
        }
        String wenduText;
        if (wendu < 10000) {
            if (curTempUnitsType == 1)
                wenduText = UtilsManager.conversionToHuashi(wendu) + "";
            else
                wenduText = (int) wendu + "";
        } else {
            wenduText = "--";
        }
        tv_nowtemperature.setText(wenduText);

        if (position < weathersBean.weatherList.size()) {
            float t_low = Float.MAX_VALUE;
            try {
                t_low = Float.parseFloat(weathersBean.weatherList.get(position).low);
            } catch (Exception e) {
            }
            float t_high = Float.MAX_VALUE;
            try {
                t_high = Float.parseFloat(weathersBean.weatherList.get(position).high);
            } catch (Exception e) {
            }
            String text;
            // Each bound falls back to N/A on its own, so a low of "18" with an unreadable high
            // gives "18°C/N/A".
            if (curTempUnitsType == 1) {
                text = (t_low < 10000 ? UtilsManager.conversionToHuashi(t_low) + "°F/" : "N/A/") + (t_high < 10000 ? UtilsManager.conversionToHuashi(t_high) + "°F" : "N/A");
            } else {
                text = (t_low < 10000 ? (int) t_low + "°C/" : "N/A/") + (t_high < 10000 ? (int) t_high + "°C" : "N/A");
            }
            tv_hightodaytemperature.setText(text);
        }else{
            tv_hightodaytemperature.setText("");
        }
        // Missing wind values are written back into the bean as empty strings, so the
        // concatenation below never prints null.
        if (TextUtils.isEmpty(weathersBean.fengxiang))
            weathersBean.fengxiang = "";
        if (TextUtils.isEmpty(weathersBean.fengli))
            weathersBean.fengli = "";
        if (TextUtils.isEmpty(weathersBean.fengxiang) && TextUtils.isEmpty(weathersBean.fengli)) {
            tv_fl.setText("--");
        } else {
            // For example, fengli "12" with an empty fengxiang gives "12km/h ".
            tv_fl.setText(weathersBean.fengli + "km/h " + weathersBean.fengxiang);
        }
        if (TextUtils.isEmpty(weathersBean.shidu)) {
            tv_shidu.setText("--");
        } else {
            tv_shidu.setText(context.getString(R.string.shidu) + " " + weathersBean.shidu + "%");
        }
        tv_sunrise.setVisibility(View.INVISIBLE);
        // The banner shows only when the alarm time, parsed as yyyy-MM-dd HH:mm:ss, lies within 24
        // hours before or after now. A null or unparsable time lands in the catch and hides the
        // banner.
        if (weathersBean != null && weathersBean.alarmBean != null) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long startTime = System.currentTimeMillis() - 24 * 3600 * 1000;
            long endTime = System.currentTimeMillis() + 24 * 3600 * 1000;
            try {
                long alarmTime = sd.parse(weathersBean.alarmBean.time).getTime();
                if (startTime <= alarmTime && alarmTime <= endTime) {
                    layout_weather_alarm.setVisibility(View.VISIBLE);
                    Bitmap bitmap = alarmBmpMap.get(weathersBean.alarmBean.imgUrl);
                    // On a cache miss the icon is fetched once. While that fetch runs, the lookup
                    // still returns null, so the else branch clears the icon until message 1 sets
                    // it.
                    if (bitmap == null && !loadingAlarmIcon) {
                        loadingAlarmIcon = true;
                        downloadOneIcon(context, weathersBean.alarmBean);
                    } else {
                        weathersBean.alarmBean.bmp = bitmap;
                        iv_alarm.setImageBitmap(bitmap);
                    }
                    // The banner text joins the alarm type, the degree and the localized suffix,
                    // with no separators between them.
                    String text = weathersBean.alarmBean.alarmType + weathersBean.alarmBean.alarmDegree + context.getString(R.string.weather_alarm_yujing);
                    tv_weather_alarm.setText(text);
                } else {
                    layout_weather_alarm.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                layout_weather_alarm.setVisibility(View.GONE);
            }
        } else {
            layout_weather_alarm.setVisibility(View.GONE);
        }
    }

    public void setFutureData(WeathersBean weathersBean) {
        // Row i shows weatherList[position + i + 1]. With today at index 0 and three entries, rows
        // 0 and 1 get entries 1 and 2, and rows 2 and 3 are cleared. If today was not found, every
        // row is cleared. Before any setNowWeatherData call, position is -1, so row 0 uses entry
        // 0.
        for (int i = 0; i < 4; i++) {
            if (position + i + 1 < weathersBean.weatherList.size()) {
                WeatherBean bean = weathersBean.weatherList.get(position + i + 1);
                String text = bean.date;
                tv_future_day[i].setText(text);
                int bmpId = 44;
                try {
                    bmpId = Integer.parseInt(bean.dayicon);
                } catch (Exception e) {
                }
                weatherIconManager.displayWeatherImage(imageLoader, iv_future[i], bmpId + "");
                text = ChineseFanAndJian.fomateChinese(bean.daytype, context);
                // Keeps the part before " / ", so "A / B" shows "A". Otherwise it keeps everything
                // from the last space onward, leading space included, so "x y" shows " y".
                if(text.contains(" / ")){
                    String tmpStr = text.substring(0, text.indexOf(" / "));
                    tv_future[i].setText(tmpStr);
                } else {
                    if(text != null && text.contains(" ")){
                        text = text.substring(text.lastIndexOf(" "));
                    }
                    tv_future[i].setText(text);
                }
                float t_low = Float.MAX_VALUE;
                try {
                    t_low = Float.parseFloat(bean.low);
                } catch (Exception e) {
                }
                float t_high = Float.MAX_VALUE;
                try {
                    t_high = Float.parseFloat(bean.high);
                } catch (Exception e) {
                }
                if (curTempUnitsType == 1) {
                    text = (t_low < 10000 ? UtilsManager.conversionToHuashi(t_low) + "°F/" : "N/A/") + (t_high < 10000 ? UtilsManager.conversionToHuashi(t_high) + "°F" : "N/A");
                } else {
                    text = (t_low < 10000 ? (int) t_low + "°C/" : "N/A/") + (t_high < 10000 ? (int) t_high + "°C" : "N/A");
                }
                tv_future_weather[i].setText(text);
            } else {
                tv_future_day[i].setText("");
                iv_future[i].setImageResource(R.drawable.weather_no);
                tv_future[i].setText("");
                tv_future_weather[i].setText("");
            }
        }
    }

    /**
     * Decodes a drawable, scales it to newWidth x newHeight and, if writeCache is set, stores it
     * in bmpMap under id + type. Type 0 requests subsampling with inSampleSize 3 before scaling.
     * Returns null when decoding fails.
     */
    public Bitmap initBitmapById(int id, int type, int newWidth, int newHeight, boolean writeCache) {
        Bitmap bitmap, resizedBitmap;
        if (type == IMAGE_TYPE_FUTURETEMP) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 3;
            bitmap = BitmapFactory.decodeResource(context.getResources(), id, opts);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        }
        if (bitmap != null) {
            resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            if (writeCache) {
                bmpMap.put(id + type, resizedBitmap);
            }
            // createScaledBitmap can return the source when the size already matches, so the
            // original is recycled only when a new bitmap was made.
            if (resizedBitmap != bitmap)
                bitmap.recycle();
            return resizedBitmap;
        } else {
            return null;
        }
    }

    /**
     * Loads the icon for bean.imgUrl on a new thread through SdcardManager.loadImage with
     * MidData.tempDir, and caches the bitmap on success. Message 1 is posted whether or not the
     * load worked, so the handler can update the banner and any open dialog.
     */
    public void downloadOneIcon(final Context c, final WeatherAlarmBean bean) {
        if (bean != null && bean.imgUrl != null) {
            new Thread() {
                public void run() {
                    Bitmap bitmap = SdcardManager.loadImage(bean.imgUrl, MidData.tempDir);
                    if (bitmap != null) {
                        alarmBmpMap.put(bean.imgUrl, bitmap);
                        bean.bmp = bitmap;
                    }
                    Message msg = new Message();
                    msg.obj = bitmap;
                    msg.what = 1;
                    // Cleared after both success and failure, so a later update retries a URL that
                    // failed, since nothing was cached for it.
                    loadingAlarmIcon = false;
                    handler.sendMessage(msg);
                }
            }.start();
        }
    }

    /**
     * Recycles every cached bitmap in both maps and then empties them; views that still show those
     * bitmaps must not be redrawn afterwards.
     */
    protected void onDestroy() {
        Iterator<Map.Entry<Integer, Bitmap>> iterator = bmpMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Bitmap> entry = iterator.next();
            Bitmap bitmap = entry.getValue();
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
        }
        bmpMap.clear();
        Iterator<Map.Entry<String, Bitmap>> aIterator = alarmBmpMap.entrySet().iterator();
        while (aIterator.hasNext()) {
            Map.Entry<String, Bitmap> entry = aIterator.next();
            Bitmap bitmap = entry.getValue();
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
        }
        alarmBmpMap.clear();
    }

    /**
     * Notified when the whole panel is tapped.
     */
    public interface WeatherNowTabViewListener {
        public void onClick();
    }
}
