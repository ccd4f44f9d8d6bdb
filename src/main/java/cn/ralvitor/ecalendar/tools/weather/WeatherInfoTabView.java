/*
 * Custom view that paints a weather panel from one WeatherData object: an upper area with two
 * columns, current conditions on the left and the update time, large icon and today's range on the
 * right, over a bottom strip of up to four forecast columns. setData stores the data and
 * invalidates, onMeasure records the size, and onDraw derives every position from those fields on
 * each pass. Icons missing from iconCache are queued once per key on a single-thread executor;
 * alarm icons go through AlarmIconLoader, guarded by alarmIconLoading. onDraw also stores the AQI
 * and alarm badge bounds, which onSingleTapUp later checks to route taps.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.model.WeatherForecast;
import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.common.ChineseConverter;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.ImageCache;

import im.ecloud.ecalendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WeatherInfoTabView extends View implements GestureDetector.OnGestureListener {
    /**
     * Null until setData is called; onDraw draws nothing while it is null.
     */
    WeatherData weatherData;
    AlarmDialog alarmDialog = null;
    private int viewWidth;
    private int viewHeight;
    private int leftMargin;
    private int topOffset;
    /**
     * When true, the update-time slot shows the load-error string instead of a timestamp; setData
     * resets it to false.
     */
    private boolean loadError = false;
    private String dateText = "1/1";
    /**
     * Read once in the constructor; 1 selects Fahrenheit conversion, any other value prints
     * Celsius truncated to an int.
     */
    private int tempUnit;
    private Paint textPaint;
    private Paint tempPaint;
    private GestureDetector gestureDetector;
    /**
     * 预警图标是否正在加载
     */
    boolean alarmIconLoading = false;
    /**
     * Integer keys are code + desc: forecast icons use desc 0, so their key is the bare code,
     * while the large current icon adds the 1232123 offset. clearIconCache recycles the Bitmap
     * values.
     */
    private HashMap iconCache = new HashMap();
    HashMap alarmIconCache = new HashMap();
    /**
     * Keys already handed to the executor, so repeated draws do not submit the same load again
     * while it is pending.
     */
    LinkedList loadingIcons = new LinkedList();
    private ExecutorService executor;
    ImageCache imageCache;
    private final float density;
    private Context context;
    /**
     * Replaced in the constructor by 170dp in pixels, and lowered to 130dp by onDraw when the view
     * is too short; the change persists for later draws.
     */
    private int iconWidth = 170;
    private int iconHeight = 170;
    private int forecastIconWidth = 60;
    private int forecastIconHeight = 60;
    private Bitmap tempIcon;
    private Bitmap windIcon;
    private Bitmap humidityIcon;
    /**
     * Badge hit areas, rebuilt on every draw and zeroed when the badge is not shown; a zero RectF
     * never contains a point, so taps fall through to the next case.
     */
    private RectF aqiRect = new RectF();
    private RectF alarmRect = new RectF();

    // 以下尺寸在构造中按屏幕密度换算
    int dateTopMargin = 10;
    int tempTopMargin = 20;
    int windTopMargin = 25;
    int humidityTopMargin = 10;
    int aqiTopMargin = 16;
    int alarmTopMargin = 16;
    int leftBottomMargin = 10;
    int updateTimeTopMargin = 10;
    int weatherIconTopMargin = 15;
    int weatherTextTopMargin = 15;
    int tempRangeTopMargin = 8;
    int rightBottomMargin = 10;
    int forecastTopMargin = 5;
    int forecastIconTopMargin = 3;
    int forecastTextTopMargin = 3;
    int forecastTempTopMargin = 8;
    int extraMargin = 10;
    private int dateTextSize = 14;
    private int tempTextSize = 110;
    private int windTextSize = 14;
    private int humidityTextSize = 14;
    private int aqiTextSize = 12;
    int alarmTextSize = 12;
    private int updateTimeTextSize = 12;
    private int weatherTextSize = 30;
    private int tempRangeTextSize = 16;
    private int forecastDateTextSize = 14;
    private int forecastWeatherTextSize = 12;
    private int forecastTempTextSize = 11;

    /**
     * Sums the per-character advances from getTextWidths and truncates the total, e.g. 7.6 + 7.6 =
     * 15.2 gives 15; null or empty text gives 0.
     */
    private static int getTextWidth(Paint paint, String str) { // 取得字体在手机上的像素
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            float total = 0;
            for (int j = 0; j < len; j++) {
                total += widths[j];
            }
            iRet = (int) total;
        }
        return iRet;
    }


    /**
     * Gets the bitmap for code from ImageCache, scales it to width x height and stores the result
     * in iconCache under code + desc. The unscaled source is recycled only when createScaledBitmap
     * returned a new object; it returns the same object when the size already matches. Returns
     * null and stores nothing when ImageCache has no bitmap.
     */
    public final Bitmap loadScaledIcon(int code, int desc, int width, int height) {
    	Bitmap bmp = null;
    	if (desc == 0) {
    	    bmp = this.imageCache.getBitmap(code + "", 1);
    	} else {
    	    bmp = this.imageCache.getBitmap(code + "", 1);
    	}
    	Bitmap src = bmp;
    	if (src != null) {
    	    bmp = Bitmap.createScaledBitmap(src, width, height, false);
    	    iconCache.put(code + desc, bmp);
    	    if (bmp != src) {
    	        src.recycle();
    	    }
    	}
    	return bmp;
    }

    /**
     * 清除图标缓存
     */
    protected final void clearIconCache() {
        // Bitmaps are recycled only if not already recycled, and both maps are then cleared, so
        // every icon has to be loaded again on later draws.
        for (Iterator iterator = iconCache.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Bitmap bitmap = (Bitmap) entry.getValue();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        iconCache.clear();
        for (Iterator iterator = alarmIconCache.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Bitmap bitmap = (Bitmap) entry.getValue();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        alarmIconCache.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (weatherData == null) {
            return;
        }
        long tmeCost = System.currentTimeMillis();

        // Finds the index of the first forecast whose formatted date begins with today's day of
        // month. If none matches, index equals the list size, so the wind, weather text and range
        // rows are skipped, the large icon falls back to code 44, and the forecast loop draws
        // nothing.
        Calendar calendar = Calendar.getInstance();
        String today = calendar.get(Calendar.DATE) + "";
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int index = 0;
        for (; index < weatherData.forecasts.size(); index++) {
            if (CalendarUtils.formatDate(weatherData.forecasts.get(index).date).startsWith(today)) {
                break;
            }
        }

        // 上半部分高度取左右两列中较高者
        int upCount = Math.max(dateTopMargin + dateTextSize + tempTopMargin + tempTextSize + windTopMargin + windTextSize
                + humidityTopMargin + humidityTextSize + aqiTopMargin + aqiTextSize + alarmTopMargin + alarmTextSize + leftBottomMargin,
                updateTimeTopMargin + updateTimeTextSize + weatherIconTopMargin + iconHeight + weatherTextTopMargin
                + weatherTextSize + tempRangeTopMargin + tempRangeTextSize + rightBottomMargin);
        // Each forecast column takes a quarter of the width, e.g. 1080px gives columns 270px wide.
        int col_w = viewWidth / 4;
        // Height of the bottom forecast strip; the strip is anchored to the bottom edge of the
        // view.
        int rightDownCount = forecastTopMargin + forecastDateTextSize + weatherIconTopMargin + forecastIconHeight
                + weatherTextTopMargin + forecastWeatherTextSize + tempRangeTopMargin + forecastTempTextSize + rightBottomMargin;
        // If the two blocks do not fit, shrink the large icon and temperature text and recompute
        // upCount. With density 3 the icon goes from 510px to 390px and the text from 330px to
        // 210px.
        if (upCount + rightDownCount > viewHeight) {
            iconWidth = (int) (130 * density + 0.5f);
            iconHeight = (int) (130 * density + 0.5f);
            tempTextSize = (int) (70 * density + 0.5f);

            upCount = Math.max(dateTopMargin + dateTextSize + tempTopMargin + tempTextSize + windTopMargin + windTextSize
                    + humidityTopMargin + humidityTextSize + aqiTopMargin + aqiTextSize + alarmTopMargin + alarmTextSize + leftBottomMargin,
                    updateTimeTopMargin + updateTimeTextSize + weatherIconTopMargin + iconHeight + weatherTextTopMargin
                    + weatherTextSize + tempRangeTopMargin + tempRangeTextSize + rightBottomMargin);
        }

        leftMargin = (int) (10 * density);
        // Centres the upper block in the space above the forecast strip; it becomes negative if
        // the content is still too tall.
        topOffset = (viewHeight - rightDownCount - upCount) / 2;
        textPaint.setColor(Color.WHITE);
        int origin_x = leftMargin;
        int origin_y = topOffset + dateTopMargin + dateTextSize;
        textPaint.setTextSize(dateTextSize);
        // The baseline is raised to 24 when the computed one is 20 or less, so the glyphs are not
        // clipped at the top edge.
        canvas.drawText(dateText, origin_x + 8, origin_y > 20? origin_y: 24, textPaint);

        origin_y += tempTopMargin;
        origin_y += tempTextSize;
        tempPaint.setTextSize(tempTextSize);
        // Float.MAX_VALUE marks an unparsable temperature; any value of 10000 or more prints "--".
        // For example, "23.6" prints 23 in Celsius mode.
        float temp = Float.MAX_VALUE;
        try {
            temp = Float.parseFloat(weatherData.temperature);
        } catch (Exception e) {
        }
        String temp_str = temp < 10000 ? tempUnit == 1? CalendarUtils.celsiusToFahrenheit(temp) +"" :(int) temp +"" : "--";
        int temp_width = getTextWidth(tempPaint, temp_str);
        canvas.drawText(temp_str, origin_x, origin_y, tempPaint);
        // The unit icon sits 5px right of the number, with its top 10px below the top of the text.
        canvas.drawBitmap(tempIcon, origin_x + temp_width + 5, origin_y - tempTextSize + 10, null);

        // The wind row is drawn only when today's forecast was found.
        if (index < weatherData.forecasts.size()) {
            origin_y += windTopMargin;
            // Centres the icon on the text height, e.g. text 42px and icon 36px gives an offset of
            // 3.
            canvas.drawBitmap(windIcon, origin_x, origin_y + (windTextSize - windIcon.getHeight()) / 2, null);
            origin_y += windTextSize;
            textPaint.setTextSize(windTextSize);
            canvas.drawText(weatherData.windSpeed + "km/h " + weatherData.windDirection, origin_x + windIcon.getWidth() + 5, origin_y, textPaint);
        }
        // When humidity is null or empty the row is skipped and the AQI and alarm badges move up.
        if (weatherData.humidity != null && !"".equals(weatherData.humidity)) {
            origin_y += humidityTopMargin;
            canvas.drawBitmap(humidityIcon, origin_x, origin_y + (humidityTextSize - humidityIcon.getHeight()) / 2, null);
            origin_y += humidityTextSize;
            textPaint.setTextSize(humidityTextSize);
            canvas.drawText(context.getString(R.string.shidu) + " " + weatherData.humidity + "%", origin_x + humidityIcon.getWidth() + 5, origin_y, textPaint);
        }
        if (weatherData.airQuality != null && weatherData.airQuality.aqi != null && !"".equals(weatherData.airQuality.aqi)) {
            origin_y += aqiTopMargin + aqiTextSize;
            textPaint.setTextSize(aqiTextSize);
            String aqi = "aqi " + weatherData.airQuality.aqi;
            // The badge rectangle adds 6px of padding on each side of the text (12 in total) and
            // runs 10px below the baseline; it is also the tap area.
            aqiRect.left = origin_x;
            aqiRect.right = origin_x + 12 + getTextWidth(textPaint, aqi);
            aqiRect.top = origin_y - aqiTextSize - 2;
            aqiRect.bottom = origin_y + 10;
            textPaint.setColor(0x55000000);
            canvas.drawRoundRect(aqiRect, 4f, 4f, textPaint);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(aqi, origin_x + 6, origin_y, textPaint);
        } else {
            aqiRect.set(0, 0, 0, 0);
        }
        // The alarm badge is shown only when publishTime parses with this pattern and falls within
        // 24 hours either side of now. A parse failure is caught and printed, and alarmRect stays
        // zero.
        if (this.weatherData != null && this.weatherData.alarm != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long windowStart = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
            long windowEnd = System.currentTimeMillis() + 24 * 60 * 60 * 1000L;
            // Reset before the check so a rectangle from an earlier draw does not survive when the
            // alarm is outside the window.
            alarmRect.set(0, 0, 0, 0);
            try {
                long publishedAt = sdf.parse(this.weatherData.alarm.publishTime).getTime();
                if (windowStart <= publishedAt && publishedAt <= windowEnd) {
                    origin_y += alarmTopMargin + alarmTextSize;
                    textPaint.setTextSize(alarmTextSize);

                    Bitmap icon = (Bitmap) this.alarmIconCache.get(this.weatherData.alarm.iconKey);
                    // Starts at most one AlarmIconLoader at a time; the only reset shown here is
                    // in the view-click branch of onSingleTapUp.
                    if (icon == null && alarmIconLoading == false) {
                        alarmIconLoading = true;
                        new AlarmIconLoader(this).start();
                    }

                    // This local variable shadows the field; when an icon exists it adds a 6px
                    // gap, so the text and badge width shift right by the icon width plus 6.
                    int iconWidth = 0;
                    if (icon != null) {
                        iconWidth = icon.getWidth() + 6;
                    }
                    String text = this.weatherData.alarm.alarmType + this.weatherData.alarm.alarmLevel + context.getString(R.string.weather_alarm_yujing);
                    alarmRect.left = origin_x;
                    alarmRect.right = origin_x + 12 + getTextWidth(textPaint, text) + iconWidth;
                    alarmRect.top = origin_y - alarmTextSize - 2;
                    alarmRect.bottom = origin_y + 10;
                    textPaint.setColor(0x55000000);
                    canvas.drawRoundRect(alarmRect, 4f, 4f, textPaint);
                    textPaint.setColor(Color.WHITE);
                    canvas.drawText(text, origin_x + 6 + iconWidth, origin_y, textPaint);
                    if (icon != null) {
                        int h = icon.getHeight();
                        int w = icon.getWidth();
                        canvas.drawBitmap(icon, origin_x + 6, origin_y - alarmTextSize + (alarmTextSize - h) / 2, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            alarmRect.set(0, 0, 0, 0);
        }

        // The right column is right-aligned, so each x is computed as origin_x minus the measured
        // width.
        origin_x = viewWidth - leftMargin; // right align for weather icon
        origin_y = topOffset + updateTimeTopMargin + updateTimeTextSize;
        textPaint.setTextSize(updateTimeTextSize);
        // draw update time text
        if (loadError == false) {
            SimpleDateFormat dd = new SimpleDateFormat("MM-dd ");
            Calendar ca = Calendar.getInstance();
            // updateTime is treated as epoch milliseconds, both for the hour/minute fields and for
            // the MM-dd prefix.
            ca.setTimeInMillis(weatherData.updateTime);
            int updateHour = ca.get(Calendar.HOUR_OF_DAY);
            int updateMinute = ca.get(Calendar.MINUTE);
            String day = dd.format(weatherData.updateTime);
            String updatetime_str = context.getString(R.string.updatetime) + " " + day + CalendarUtils.formatTime(updateHour, updateMinute);
            int w = getTextWidth(textPaint, updatetime_str);
            canvas.drawText(updatetime_str, origin_x - w, origin_y > 20? origin_y: 24, textPaint);
        } else {
            String updatetime_str = context.getString(R.string.getweathererror);
            int w = getTextWidth(textPaint, updatetime_str);
            canvas.drawText(updatetime_str, origin_x - w, origin_y > 20? origin_y: 24, textPaint);
        }

        origin_y += weatherIconTopMargin;

        // 1232123 为当前天气大图标在缓存中的键偏移，以区别于预报小图标
        if (index < weatherData.forecasts.size()) {
            // Falls back to code 44 when weatherCode cannot be parsed; every hour branch reads the
            // same field.
            int code = 44;
            try {
                if (hour >= 6 && hour < 18) {
                    code = Integer.parseInt(weatherData.weatherCode);
                } else if (hour >= 18 && hour < 24) {
                    code = Integer.parseInt(weatherData.weatherCode);
                } else {
                    code = Integer.parseInt(weatherData.weatherCode);
                }
            } catch (Exception e) {
            }
            // On a cache miss a load task is submitted once per key and nothing is drawn in this
            // pass; the icon appears on a later draw after it is cached.
            Bitmap bmp = (Bitmap) iconCache.get(code + 1232123);
            if (bmp == null) {
                if (!loadingIcons.contains(code + 1232123)) {
                    loadingIcons.add(code + 1232123);
                    executor.execute(new IconLoadTask(this, code, 1232123, iconWidth, iconHeight));
                }
            } else {
                int w = bmp.getWidth();
                canvas.drawBitmap(bmp, origin_x - w, origin_y, null);
            }
        } else {
            // With no forecast for today, code 44 is loaded synchronously on the drawing thread;
            // loadScaledIcon stores it under 44 + 1232123, the key read here, so it shows on the
            // next draw.
            Bitmap bmp = (Bitmap) iconCache.get(1232123 + 44);
            if (bmp == null) {
                loadScaledIcon(44, 1232123, iconWidth, iconHeight);
            } else {
                int w = bmp.getWidth();
                canvas.drawBitmap(bmp, origin_x - w, origin_y, null);
            }
        }
        // Advances by the icon height even when no icon was drawn, so the rows below keep their
        // positions.
        origin_y += iconHeight;
        if (index < weatherData.forecasts.size()) {
            origin_y += weatherTextTopMargin;
            origin_y += weatherTextSize;
            textPaint.setTextSize(weatherTextSize);
            String weather_str = weatherData.weatherText;
            canvas.drawText(weather_str, origin_x - getTextWidth(textPaint, weather_str), origin_y, textPaint);
            origin_y += tempRangeTopMargin;
            origin_y += tempRangeTextSize;
            textPaint.setTextSize(tempRangeTextSize);
            float max = Float.MAX_VALUE;
            try {
                max = Float.parseFloat(weatherData.forecasts.get(index).highTemp);
            } catch (Exception e) {
            }
            float min = Float.MAX_VALUE;
            try {
                min = Float.parseFloat(weatherData.forecasts.get(index).lowTemp);
            } catch (Exception e) {
            }
            // For example, high "30" and low "22" in Celsius mode give "30°C/22°C", and a missing
            // high gives "N/A/22°C".
            String ImString = tempUnit == 1? (max < 10000 ? CalendarUtils.celsiusToFahrenheit(max) +"°F/": "N/A/") + (min < 10000 ? CalendarUtils.celsiusToFahrenheit(min) +"°F": "N/A"): (max < 10000 ? (int) max +"°C/": "N/A/") + (min < 10000 ? (int) min +"°C": "N/A");
            canvas.drawText(ImString, origin_x - getTextWidth(textPaint, ImString), origin_y, textPaint);
        }

        int w;
        // Draws up to four days after today's index. With 7 forecasts and index 2, days 3 to 6 are
        // drawn; with index 4, only days 5 and 6.
        for (int k = 0; k + index + 1 < weatherData.forecasts.size() && k < 4; k++) {
            WeatherForecast forecast = weatherData.forecasts.get(k + index + 1);
            int title_x = k * col_w;
            int origin_y2 = viewHeight - rightDownCount + forecastTopMargin + forecastDateTextSize;
            textPaint.setTextSize(forecastDateTextSize);
            String envir_str = forecast.date;
            w = getTextWidth(textPaint, envir_str);
            canvas.drawText(envir_str, title_x + (col_w - w) / 2, origin_y2, textPaint);
            origin_y2 += forecastIconTopMargin;

            int code = 44;
            try {
                code = Integer.parseInt(forecast.iconCode);
            } catch (Exception e) {
            }
            // Forecast icons use desc 0, so the cache key is the code itself, scaled to the
            // smaller forecast size.
            Bitmap bmp = (Bitmap) iconCache.get(code);
            if (bmp == null) {
                if (!loadingIcons.contains(code + 0)) {
                    loadingIcons.add(code + 0);
                    executor.execute(new IconLoadTask(this, code, 0, forecastIconWidth, forecastIconHeight));
                }
            } else {
                w = bmp.getWidth();
                canvas.drawBitmap(bmp, title_x + (col_w - w) / 2, origin_y2, null);
            }
            origin_y2 += forecastIconHeight;
            origin_y2 += forecastTextTopMargin;
            origin_y2 += forecastWeatherTextSize;

            textPaint.setTextSize(forecastWeatherTextSize);
            w = 0;
            String envir_str_01 = forecast.weatherDescription != null ? forecast.weatherDescription : "";
            Context context = this.context;
            // Converts the description to traditional characters when the locale's
            // language_country string equals Locale.TRADITIONAL_CHINESE.
            if (Locale.TRADITIONAL_CHINESE.toString().equals(context.getResources().getConfiguration().locale.getLanguage() + "_" + context.getResources().getConfiguration().locale.getCountry())) {
                envir_str_01 = ChineseConverter.toTraditional(envir_str_01);
            }
            int origin_y3;
            // A two-part description is wrapped by StaticLayout at the width of the part before "
            // / ", with the slashes removed. offset_y moves the layout up by the date margin and
            // size, because the layout draws from its top while origin_y2 is a baseline.
            if (envir_str_01.contains(" / ")) {
                w = getTextWidth(textPaint, envir_str_01.substring(0, envir_str_01.indexOf(" / ")));
                String finale_str = envir_str_01.replace("/", "");
                StaticLayout layout = new StaticLayout(finale_str, (TextPaint) textPaint, w, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                float offset_y = origin_y2 - (dateTopMargin + dateTextSize);
                canvas.translate(title_x + (col_w - w) / 2, offset_y);//移动画笔
                layout.draw(canvas);//画字符串
                // Undoing the translation keeps the canvas origin correct for the next column and
                // for later drawing.
                canvas.translate(-(title_x + (col_w - w) / 2), -offset_y);//移动画笔
                origin_y3 = origin_y2 + forecastTempTopMargin + forecastTempTextSize;
            } else {
                // Otherwise only the text from the last space onward is kept, including that
                // space, e.g. "Partly Cloudy" becomes " Cloudy".
                if (envir_str_01 != null) {
                    if (envir_str_01.contains(" ")) {
                        envir_str_01 = envir_str_01.substring(envir_str_01.lastIndexOf(" "));
                    }
                }
                w = getTextWidth(textPaint, envir_str_01);
                canvas.drawText(envir_str_01, title_x + (col_w - w) / 2, origin_y2, textPaint);
                origin_y3 = origin_y2 + forecastTempTopMargin + forecastTempTextSize;
            }
            textPaint.setTextSize(forecastTempTextSize);
            float high = Float.MAX_VALUE;
            try {
                high = Float.parseFloat(forecast.highTemp);
            } catch (Exception e) {
            }
            float low = Float.MAX_VALUE;
            try {
                low = Float.parseFloat(forecast.lowTemp);
            } catch (Exception e) {
            }
            String envir_str_ = tempUnit == 1? (high < 10000 ? CalendarUtils.celsiusToFahrenheit(high) +"°F/": "N/A/") + (low < 10000 ? CalendarUtils.celsiusToFahrenheit(low) +"°F": "N/A"): (high < 10000 ? (int) high +"°C/": "N/A/") + (low < 10000 ? (int) low +"°C": "N/A");
            w = getTextWidth(textPaint, envir_str_);
            canvas.drawText(envir_str_, title_x + (col_w - w) / 2, origin_y3, textPaint);
        }

        String costLog = "WeatherInfoTabView onDraw cost " + (System.currentTimeMillis() - tmeCost) + "ms";
        CalendarUtils.debugLog();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stores the spec sizes before super runs; onDraw uses them for column widths and for
        // anchoring the bottom strip.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Creates a new executor when the view is reattached after onDetachedFromWindow shut the
        // previous one down.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Queued loads still finish, then the worker thread ends.
        executor.shutdown();
        super.onDetachedFromWindow();
    }

    public WeatherInfoTabView(Context context, AttributeSet attrs) { // 天气信息控件初始化，包括各种字体的大小及各种尺寸的定义

        super(context, attrs);
        long startTime = System.currentTimeMillis();
        this.context = context;
        // Read only here, so a later change to the unit setting needs a new view.
        tempUnit = SettingsManager.getInstance(context).getTemperatureUnit();
        tempIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_w_temp);
        windIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_weather_wind);
        humidityIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_weather_wet);
        executor = Executors.newSingleThreadExecutor();
        imageCache = ImageCache.getInstance();
        gestureDetector = new GestureDetector(context, this);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempPaint.setAntiAlias(true);
        tempPaint.setStyle(Paint.Style.FILL);
        tempPaint.setColor(0xFFFFFFFF);
        tempPaint.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "etouch_hl.ttf"));

        density = context.getResources().getDisplayMetrics().density;

        // Sizes are rounded to the nearest pixel, e.g. 170 × 2.75 + 0.5 = 468; margins below are
        // truncated, e.g. 10 × 2.75 = 27.5 gives 27.
        iconWidth = (int) (170 * density + 0.5f);
        iconHeight = (int) (170 * density + 0.5f);

        dateTextSize = (int) (14 * density + 0.5f);
        tempTextSize = (int) (110 * density + 0.5f);
        windTextSize = (int) (14 * density + 0.5f);
        humidityTextSize = (int) (14 * density + 0.5f);
        aqiTextSize = (int) (12 * density + 0.5f);
        alarmTextSize = (int) (12 * density + 0.5f);
        updateTimeTextSize = (int) (12 * density + 0.5f);
        weatherTextSize = (int) (30 * density + 0.5f);
        tempRangeTextSize = (int) (16 * density + 0.5f);
        forecastIconWidth = (int) (60 * density + 0.5f);
        forecastIconHeight = (int) (60 * density + 0.5f);
        forecastDateTextSize = (int) (14 * density + 0.5f);
        forecastWeatherTextSize = (int) (12 * density + 0.5f);
        forecastTempTextSize = (int) (11 * density + 0.5f);

        dateTopMargin = (int) (10 * density);
        tempTopMargin = (int) (20 * density);
        windTopMargin = (int) (25 * density);
        humidityTopMargin = (int) (10 * density);
        aqiTopMargin = (int) (16 * density);
        alarmTopMargin = (int) (16 * density);
        leftBottomMargin = (int) (10 * density);
        updateTimeTopMargin = (int) (10 * density);
        weatherIconTopMargin = (int) (15 * density);
        weatherTextTopMargin = (int) (15 * density);
        tempRangeTopMargin = (int) (8 * density);
        rightBottomMargin = (int) (10 * density);
        forecastTopMargin = (int) (5 * density);
        forecastIconTopMargin = (int) (3 * density);
        forecastTextTopMargin = (int) (3 * density);
        forecastTempTopMargin = (int) (8 * density);
        extraMargin = (int) (10 * density);

        String costLog = "WeatherInfoTabView create cost " + (System.currentTimeMillis() - startTime) + "ms";
        CalendarUtils.debugLog();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true keeps the detector tracking the gesture so that onSingleTapUp is
        // delivered.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) { //点击后的动作
        // Every event is consumed; gestures are handled by the detector through the callbacks in
        // this class.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Replaces the data and clears the error flag without clearing cached icons; the repaint picks
     * up the new fields.
     */
    public final void setData(WeatherData weatherdata) {
        long curTime = System.currentTimeMillis();
        weatherData = weatherdata;
        loadError = false;
        invalidate();
        String costLog = "WeatherInfoTabView setData cost " + (System.currentTimeMillis() - curTime) + "ms";
        CalendarUtils.debugLog();
    }

    private WeatherTapListener listener;
    public final void setListener(WeatherTapListener l) {
        listener = l;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int touch_x = (int) e.getX();
        int touch_y = (int) e.getY();
        // The AQI badge is checked first, then the alarm badge; any other point counts as a tap on
        // the whole view.
        if (aqiRect.contains(touch_x, touch_y)) {
            if (listener != null) {
                listener.onAqiClick();
            }
        } else if (alarmRect.contains(touch_x, touch_y)) {
            // A tap on the alarm badge toggles the dialog: it dismisses one that is showing,
            // otherwise it builds a new one for the current alarm.
            if (alarmDialog != null && alarmDialog.isShowing()) {
                alarmDialog.dismiss();
            } else {
                alarmDialog = new AlarmDialog(context);
                alarmDialog.setAlarm(weatherData.alarm);
                alarmDialog.show();
            }
        } else {
            if (listener != null) {
                // Clearing the flag lets the next draw start another alarm icon load if the icon
                // is still missing.
                alarmIconLoading = false;
                listener.onViewClick();
            }
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Replaces the top-left text and repaints.
     */
    public final void setDateText(String dateText) {
        this.dateText = dateText;
        invalidate();
    }

    Handler handler = new RefreshHandler(this);
}
