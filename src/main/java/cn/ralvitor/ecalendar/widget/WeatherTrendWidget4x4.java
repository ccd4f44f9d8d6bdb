/*
 * Renders a 4x4 home-screen widget that shows the current weather, a six-day forecast strip and a
 * temperature-trend chart. onReceive maps each incoming broadcast to refreshWeather, which reads
 * the city name and starts a RefreshThread. loadWeatherData fills the instance's weather fields
 * and posts numeric codes to uiHandler. updateWidgets turns those fields into a RemoteViews for
 * each placed widget. Each widget's background style and opacity are stored in AppSettings under
 * the key "widget" followed by the widget id. The chart is drawn off-screen by a TemperatureView
 * into a bitmap, which is attached directly or, on old platforms, written to a PNG and referenced
 * by URI.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.WeatherDisplayItem;
import cn.ralvitor.ecalendar.bean.DailyForecast;
import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.weather.TemperatureView;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconProvider;
import cn.ralvitor.ecalendar.data.WeatherApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * All state is held in instance fields, so context, settings and weather values must be set by
 * onReceive and loadWeatherData on the same instance before updateWidgets reads them.
 */
public class WeatherTrendWidget4x4 extends AppWidgetProvider {

	private AppSettings widgetConfigStore;
	/**
	 * Rebuilt from the layout at the start of updateWidgets, then reused for every widget id in
	 * its loop.
	 */
	private RemoteViews remoteViews = null;
	/**
	 * Set by refreshWeather from settings, or replaced with the no-location text when
	 * loadWeatherData gets an empty dbName.
	 */
	String cityName = "";
	private String subtitleText = "";

	private String weatherDesc = "";
	private String currentTemp = "";
	private String updateTime = "";
	private String tempRange = "";
	/**
	 * "44" is the fallback code used wherever no weather code can be obtained, including
	 * unparsable day or night codes in the forecast loop.
	 */
	private String weatherCode = "44";

	/**
	 * Filled by loadWeatherData. updateWidgets substitutes an empty WeatherData when this is null,
	 * so its forecast loop then runs over zero days.
	 */
	private WeatherData weatherData = null;

	/**
	 * Six slots per row, so index i in each of these arrays is the same forecast column; this caps
	 * the forecast loop at six days.
	 */
	private int[] dateViewIds = {R.id.date1, R.id.date2, R.id.date3, R.id.date4, R.id.date5, R.id.date6 };
	private int[] highIconIds = { R.id.high_icon1, R.id.high_icon2, R.id.high_icon3, R.id.high_icon4, R.id.high_icon5, R.id.high_icon6 };
	private int[] lowIconIds = { R.id.low_icon1, R.id.low_icon2, R.id.low_icon3, R.id.low_icon4, R.id.low_icon5, R.id.low_icon6 };
	private int[] windViewIds = { R.id.wind1, R.id.wind2, R.id.wind3, R.id.wind4, R.id.wind5, R.id.wind6 };

	/**
	 * Set only by the REFRESH broadcast. It makes loadWeatherData fetch from the network and
	 * report the outcome as code 5, 6 or 7.
	 */
	boolean isRefreshing = false;

	/** Constants **/
	private final int codeOne = 1;
	/**
	 * With codeOne, these are the message codes loadWeatherData posts to uiHandler: 1 after the
	 * fields are filled, 5 after a successful manual refresh, 6 when a manual refresh fails or
	 * returns no days, and 7 when no network is connected.
	 */
	private final int codeTwo = 2;
	private final int codeThree = 3;
	private final int codeFour = 4;
	private final int codeFive = 5;
	private final int codeSix = 6;
	private final int codeSeven = 7;

	Handler uiHandler = new WeatherWidgetHandler(this);

	/**
	 * Recycled and cleared at the start of each updateWidgets call, so it is drawn once per call
	 * and shared by every widget id.
	 */
	Bitmap trendBitmap;
	WeatherIconProvider weatherIconProvider;
	/**
	 * The column currently being filled in the forecast loop; it always equals the loop counter.
	 */
	int currentIndex = 0;

	/**
	 * 系统回调方法
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored for loadWeatherData and updateWidgets, which read this.context for network checks
		// and package lookups, so it must be set before they run.
		this.context = context;

		Context applicationContext = context.getApplicationContext();
		String action = intent.getAction();
		MLog.d("Ls", "天气Trend4x4" + "action" + action);

		// When a widget is deleted, its "widget<id>" setting is removed; the id arrives as an
		// extra and is parsed through its string form.
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			Bundle extras = intent.getExtras();
			Object object = extras.get(AppWidgetManager.EXTRA_APPWIDGET_ID);
			int appWidgetId = Integer.valueOf(object.toString()).intValue();
			if (widgetConfigStore == null) {
				widgetConfigStore = AppSettings.getInstance(context);
			}
			widgetConfigStore.remove("widget" + appWidgetId);
		} else if (action.equals("android.appwidget.action.APPWIDGET_DISABLED")) {
		}
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(applicationContext);
		ComponentName appWidgetName = new ComponentName(applicationContext, WeatherTrendWidget4x4.class);

		// Every refresh path goes through refreshWeather. The UPDATE variant may also open
		// WidgetDialog, and REFRESH first sets isRefreshing so the next load goes to the network.
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			refreshWeather(applicationContext);
		} else if (action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.UPDATE")) {
			refreshWeather(applicationContext);
			showWidgetDialog(context);
		} else if (action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE") || action.equals("android.intent.action.DATE_CHANGED")
				|| action.equals("android.intent.action.USER_PRESENT") || action.equals("im.ecloud.ecalendar_weather_change_unit")
				|| action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_TimeChanged")) {
			refreshWeather(applicationContext);
		} else if (action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.CHANGE")) {
			// CHANGE is sent by the changeColor button and is handed to a ChangeThread instead of
			// triggering a refresh.
			new ChangeThread(this).start();
		} else if (action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.REFRESH")) {
			isRefreshing = true;
			refreshWeather(applicationContext);
		}
		// The base AppWidgetProvider dispatches the standard widget actions to onUpdate,
		// onDeleted, onEnabled and onDisabled, so it still runs after the custom handling.
		super.onReceive(context, intent);

	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	/* 刷新天气 */
	private void refreshWeather(Context context) {

		// Settings are cached lazily on the instance. The city name is read here on the calling
		// thread, before the thread is started.
		if (settingsManager == null) {
			settingsManager = SettingsManager.getInstance(context);
		}

		cityName = settingsManager.getCityName();

		new RefreshThread(this).start();

	}
	/* 刷新小部件Ui */

	public final void updateWidgets(Context context) {
		// A new RemoteViews starts with no queued actions; this one then collects the actions for
		// each widget id in turn.
		remoteViews = new RemoteViews(context.getPackageName(),R.layout.weather_trend_widget4x4);
		if (widgetConfigStore == null) {
			widgetConfigStore = AppSettings.getInstance(context);
		}

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName appWidgetName = new ComponentName(context, WeatherTrendWidget4x4.class);
		// Every placed instance of this provider is updated, not only the one whose broadcast
		// arrived.
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(appWidgetName);

		// The old chart and its PNG are discarded before the loop. The first widget therefore
		// redraws the bitmap and, on the file path, rewrites the PNG, which later widgets in the
		// same call reuse.
		if (trendBitmap != null) {
			trendBitmap.recycle();
			trendBitmap = null;
		}
		File file = new File(StoragePaths.baseDir+"wdathertrend.png");
		if (file.exists()) {
			file.delete();
		}

		for (int j = 0; j < appWidgetIds.length; j++) {
			// In the stored value, the first character picks one of two drawable sets and the rest
			// is a 0–255 opacity, converted to a percentage. Example: "1128" gives style "1" and
			// 128*100/255 = 50, so bai_alpha50. If the number is missing or unparsable, alpha
			// stays 30.
			String transStr = widgetConfigStore.getString("widget" + appWidgetIds[j]);
			int alpha=30;
			if (!TextUtils.isEmpty(transStr)) {
				String style = transStr.substring(0, 1);
				String b = "";
				if(transStr.length() > 1){
					b = transStr.substring(1, transStr.length());
				}
				
				try {
					alpha = Integer.valueOf(b).intValue()*100/255;
				} catch (Exception e) {

				}
				
				// Percent buckets: 0 uses widget_week_bai, 1–14 uses alpha0, 15–24 uses alpha20,
				// and so on up to 85–94 with alpha90; 95 and above falls to alpha10. A style other
				// than "0" or "1" leaves the background unset.
				if (style.equals("0")) {
					if (alpha==0) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_bai);
					} else if (alpha > 0 && alpha < 15) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_hei_alpha0);
					} else if (14 < alpha && alpha < 25) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_hei_alpha20);
					} else if (24 < alpha && alpha < 35) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_hei_alpha30);
					} else if (34 < alpha && alpha < 45) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_hei_alpha40);
					} else if (44 < alpha && alpha < 55) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_hei_alpha50);
					} else if (54 < alpha && alpha < 65) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_hei_alpha60);
					} else if (64 < alpha && alpha < 75) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_hei_alpha70);
					} else if (74 < alpha && alpha < 85) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_hei_alpha80);
					} else if (84 < alpha && alpha < 95) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_hei_alpha90);
					} else {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_hei_alpha10);
					}
				} else if (style.equals("1")) {
					if (alpha==0) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_bai);
					} else if (alpha > 0 && alpha < 15) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_bai_alpha0);
					} else if (14 < alpha && alpha < 25) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_bai_alpha20);
					} else if (24 < alpha && alpha < 35) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_bai_alpha30);
					} else if (34 < alpha && alpha < 45) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_bai_alpha40);
					} else if (44 < alpha && alpha < 55) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_bai_alpha50);
					} else if (54 < alpha && alpha < 65) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_bai_alpha60);
					} else if (64 < alpha && alpha < 75) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_bai_alpha70);
					} else if (74 < alpha && alpha < 85) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_bai_alpha80);
					} else if (84 < alpha && alpha < 95) {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_bai_alpha90);
					} else {
						remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_bai_alpha10);
					}
				}
			} else {
				// With no stored value, the light alpha0 background is shown and "125" is saved.
				// That is style "1" with 25*100/255 = 9 percent, which falls in the same alpha0
				// bucket on the next pass.
				remoteViews.setImageViewResource(R.id.hei_wid, R.drawable.widget_week_bai_alpha0);
				widgetConfigStore.putString("widget" + appWidgetIds[j], "125");
			}

			remoteViews.setTextViewText(R.id.city, cityName);
			remoteViews.setTextViewText(R.id.temperature, currentTemp);
			remoteViews.setTextViewText(R.id.weather_text, weatherDesc);
			remoteViews.setTextViewText(R.id.update_time, updateTime);
			remoteViews.setTextViewText(R.id.temper_range, tempRange);

			// 更新天气图标
			WeatherIconProvider wip = WeatherIconProvider.getInstance();
			// Icon for the current condition; weatherCode is "44" when loadWeatherData found no
			// data.
			int weatherIconId = wip.getIconRes(weatherCode);
			remoteViews.setImageViewResource(R.id.weatherIcon, weatherIconId);

			String pLevel = context.getResources().getString(R.string.wind_level);
			String wUnit = context.getResources().getString(R.string.km);
			String dUnit = context.getResources().getString(R.string.day);
			WeatherDisplayItem weatherDisplayItem = null;
			ArrayList<WeatherDisplayItem> arrayList = new ArrayList<WeatherDisplayItem>();
			ArrayList<DailyForecast> list_six = new ArrayList<DailyForecast>();
			// Both stay -1 when no forecast day matches, and then every column shows month/day.
			int today = -1;
			int yesterday = -1;
			String todayStr = "";
			String yesterdayStr = "";
			Calendar calendar = Calendar.getInstance();
			// Matching uses only the day-of-month number. On the 1st, for example, yesterday is
			// compared as "31" or "30".
			todayStr = "" + calendar.get(Calendar.DAY_OF_MONTH);
			calendar.add(Calendar.DATE, -1);
			yesterdayStr = "" + calendar.get(Calendar.DAY_OF_MONTH);

			if (weatherData == null) {
				weatherData = new WeatherData();
			}

			int count = 0;
			list_six.addAll(weatherData.dailyForecasts);

			int length = list_six.size();
			count = length;

			// The first day that matches yesterday or today fixes both indexes. Example: with days
			// 14, 15, 16 and today the 15th, index 0 matches yesterday, so yesterday = 0 and today
			// = 1. If the list starts at today, yesterday becomes -1.
			for (int index = 0; index < length; index++) {
				if (CalendarUtils.extractNumber(list_six.get(index).day).equals(yesterdayStr)) {
					yesterday = index;
					today = index + 1;
					break;
				} else if (CalendarUtils.extractNumber(list_six.get(index).day).equals(todayStr)) {
					today = index;
					yesterday = index - 1;
					break;
				}
			}

			// At most six columns, because the id arrays hold six entries; with fewer days, the
			// later columns keep whatever the layout sets.
			for (int count_six = 0; count_six < count && count_six < 6; count_six++) {
				DailyForecast one_day_forecast = list_six.get(count_six);
				currentIndex = count_six;
				if (count_six == yesterday) {
					remoteViews.setTextViewText(dateViewIds[currentIndex], context.getResources().getString(R.string.weather_yesterday));
				} else if (count_six == today) {
					remoteViews.setTextViewText(dateViewIds[currentIndex], context.getResources().getString(R.string.weather_today));
				} else {
					// The month field is displayed plus one.
					remoteViews.setTextViewText(dateViewIds[currentIndex], (list_six.get(count_six).month + 1) + "/" + list_six.get(count_six).day);
				}

				int day_code = 0;
				try {
					// Unparsable day and night codes fall back to 44, the same code used for
					// missing weather.
					day_code = Integer.parseInt(one_day_forecast.dayCode);
				} catch (Exception e) {
					day_code = 44;
				}
				if (weatherIconProvider == null) {
					weatherIconProvider = WeatherIconProvider.getInstance();
				}
				int day_icon_id = wip.getIconRes(String.valueOf(day_code));
				remoteViews.setImageViewResource(highIconIds[currentIndex], day_icon_id);

				int night_code = 0;
				try {
					night_code = Integer.parseInt(one_day_forecast.nightCode);
				} catch (Exception e) {
					night_code = 44;
				}
				if (weatherIconProvider == null) {
					weatherIconProvider = WeatherIconProvider.getInstance();
				}
				int night_icon_id = wip.getIconRes(String.valueOf(night_code));
				remoteViews.setImageViewResource(lowIconIds[currentIndex], night_icon_id);

				String weathera = one_day_forecast.dayWeather;
				if (weathera.length() > 5) {
					weathera = weathera.substring(0, 4) + "…";
				}
				String weatherb = one_day_forecast.nightWeather;
				if (weatherb.length() > 5) {
					weatherb = weatherb.substring(0, 4) + "…";
				}
				// 风力
				String wind = list_six.get(count_six).wind;
				// Wind text is cut to its first three characters; null passes through unchanged.
				if (wind != null && wind.length() > 3) {
					wind = wind.substring(0, 3);
				}
				remoteViews.setTextViewText(windViewIds[currentIndex], wind);

				weatherDisplayItem = new WeatherDisplayItem();
				// The day unit string is stripped from the label handed to the chart.
				weatherDisplayItem.day = (one_day_forecast.day).replaceAll(dUnit, "");

				// extractNumber pulls the number out of the text. If it cannot be parsed as an
				// integer, the temperature is set to 1000 instead.
				String time = CalendarUtils.extractNumber(one_day_forecast.highTemp);
				try {
					weatherDisplayItem.highTemp = Integer.valueOf(time);
				} catch (Exception e) {
					weatherDisplayItem.highTemp = 1000;
				}
				time = CalendarUtils.extractNumber(one_day_forecast.lowTemp);
				try {
					weatherDisplayItem.lowTemp = Integer.valueOf(time);
				} catch (Exception e) {
					weatherDisplayItem.lowTemp = 1000;
				}
				arrayList.add(weatherDisplayItem);
			}

			if (widgetConfigStore == null) {
				widgetConfigStore = AppSettings.getInstance(context);
			}
			
			// Saves the "widget<id>" defaults written earlier in the loop.
			widgetConfigStore.commit();

			int width = 0;
			int height = 0;
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			width = dm.widthPixels;
			
			// Chart height depends on density: above 2.0 uses 194 dp, above 1.5 uses 224 dp,
			// otherwise 254 dp. The width is the full screen width in pixels.
			if (dm.density > 2.0f) {
				height = CalendarUtils.dipToPx(context,194);
			} else if (dm.density > 1.5f) {
				height = CalendarUtils.dipToPx(context,224);
			} else {
				height = CalendarUtils.dipToPx(context,254);
			}
			// Bitmap.createBitmap rejects non-positive sizes, so the method returns here and the
			// remaining widget ids get no update.
			if (width <= 0 || height <= 0) {
				return;
			}
			
			// The view is never attached to a window; it is sized, laid out and drawn by hand into
			// an ARGB_8888 bitmap of the computed size.
			TemperatureView temperatureView = new TemperatureView(context, null);
			temperatureView.init();
			temperatureView.setAnimationEnabled(false);
			temperatureView.setData(arrayList, today, 0);

			// Drawn only while null, which is once per updateWidgets call; later widget ids reuse
			// it.
			if (trendBitmap == null) {
				trendBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(trendBitmap);
				temperatureView.setViewSize(width, height);
				temperatureView.layout(0, 0, width, height);
				temperatureView.draw(canvas);
				trendBitmap = Bitmap.createScaledBitmap(trendBitmap, width, height, true);
			}
			
			// Below API 14 with an SD card available, the chart goes through a PNG file and a URI;
			// otherwise the bitmap is attached directly.
			if(getSdkVersion()<14 && CalendarUtils.isSdCardAvailable()){
				File bitmapFile = new File(StoragePaths.baseDir+"wdathertrend.png");
            	// The file exists only for widget ids after the first in this call, since it was
            	// deleted before the loop.
            	if(bitmapFile.exists()){
            		Uri uri = Uri.fromFile(bitmapFile);
            		try{
            			remoteViews.setImageViewUri(R.id.trend, Uri.parse(""));
            		}catch(Exception e){}
            		remoteViews.setImageViewUri(R.id.trend, uri);
            	}else{
            		Bitmap bitmap = trendBitmap;
            		File f = new File(StoragePaths.baseDir+"wdathertrend.png");
    	            File dir = f.getParentFile();
    	            if(!dir.exists()){
    	                dir.mkdirs();
    	            }
    	            if(f.exists()){
    	            	f.delete();
    	            }
					boolean saved = false;
					FileOutputStream out = null;
					try {
						f.createNewFile();
						out = new FileOutputStream(f);
						// If writing, flushing or closing fails, saved ends false, the partial
						// file is removed and the in-memory bitmap is attached instead.
						saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
					} catch (Exception e) {
						saved = false;
						e.printStackTrace();
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (Exception e) {
								saved = false;
							}
						}
					}
					if (saved) {
    	            Uri uri = Uri.fromFile(new File(StoragePaths.baseDir+"wdathertrend.png"));
    	            remoteViews.setImageViewUri(R.id.trend, Uri.parse(""));
    	            remoteViews.setImageViewUri(R.id.trend, uri);
					} else {
						f.delete();
						remoteViews.setImageViewBitmap(R.id.trend, trendBitmap);
					}
            	}
            }else{
            	remoteViews.setImageViewBitmap(R.id.trend, trendBitmap);
            }

			Intent i = null;

			Intent hupoIntent;
			boolean isException = false;
			int weatherFrom = 3;
			int cityFrom;

			// The chart's click target depends on whether a launch intent exists for that other
			// package. If one does, it opens WeatherMainActivity with request code 13.
			if (null != this.context.getPackageManager().getLaunchIntentForPackage("mobi.infolife.ezweather")) {
				hupoIntent = new Intent(context, WeatherMainActivity.class);
				hupoIntent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
				hupoIntent.putExtra("fromWhichWidget", weatherFrom);
				// The time-stamped action makes each intent distinct under Intent.filterEquals, so
				// the PendingIntent is not matched to an earlier one carrying stale extras.
				hupoIntent.setAction("action_weather2_" + System.currentTimeMillis());
				hupoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pi2 = PendingIntent.getActivity(context, 13, hupoIntent, 0);
				remoteViews.setOnClickPendingIntent(R.id.trend, pi2);
			} else {

				// An empty country code counts the same as "CN" (isException true). cityFrom is 3
				// only when a non-empty token is stored.
				String countryCode = CalendarUtils.getCountryCode(this.context.getApplicationContext());
				if (TextUtils.isEmpty(countryCode)) {
					isException = true; // 获取不到东西时 算作国内用户
				} else {
					isException = ("CN".equals(countryCode));
				}
				String token = SettingsManager.getInstance(ApplicationManager.appContext).getToken();
				if (token != null && !"".equals(token)) {
					cityFrom = 3;
				} else {
					cityFrom = 5;
				}

				// SplashActivity on tab 1, child 3 is used only for non-CN users who have a token
				// and do not have hupo disabled; everyone else gets WeatherMainActivity.
				if (!isException && !(AppSettings.getInstance(this.context.getApplicationContext())).isHupoDisabled() && cityFrom == 3) {
					i = new Intent(context, SplashActivity.class);
					i.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
					i.putExtra("currentTabPosition", 1);
					i.putExtra("currentChildPosition", 3);
					i.putExtra("hupoapp", true);
					i.setAction("MainTabActivity13");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
					remoteViews.setOnClickPendingIntent(R.id.trend, pi);
				} else {
					hupoIntent = new Intent(context, WeatherMainActivity.class);
					hupoIntent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
					hupoIntent.putExtra("fromWhichWidget", weatherFrom);
					hupoIntent.setAction("action_weather2_" + System.currentTimeMillis());
					hupoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pi2 = PendingIntent.getActivity(context, 0, hupoIntent, 0);
					remoteViews.setOnClickPendingIntent(R.id.trend, pi2);
				}
			}

			// The explicit class makes this broadcast reach this provider, where onReceive sets
			// isRefreshing and reloads.
			Intent refreshIntent = new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.REFRESH");
			refreshIntent.setClass(context, WeatherTrendWidget4x4.class);
			PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widgetReferesh, refreshPendingIntent);

			// changeColor sends CHANGE back to this provider, which hands it to ChangeThread.
			Intent changeIntent = new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.CHANGE");
			changeIntent.setClass(context, WeatherTrendWidget4x4.class);
			PendingIntent changePendingIntent = PendingIntent.getBroadcast(context, 0, changeIntent, 0);

			remoteViews.setOnClickPendingIntent(R.id.changeColor, changePendingIntent);


			// A failure for one widget is logged, and the loop continues with the next id.
			try {
				appWidgetManager.updateAppWidget(appWidgetIds[j], remoteViews);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Build.VERSION.SDK holds the API level as a string. An unparsable value yields 0, which
	 * updateWidgets treats as below 14.
	 */
	private static int getSdkVersion() {
        int sdkVersionInt = 0;
        try {
            sdkVersionInt = Integer.valueOf(Build.VERSION.SDK).intValue();
        } catch (NumberFormatException e) {
            sdkVersionInt = 0;
        }
        return sdkVersionInt;
    }
	
	/* 弹出提示框 */
	private synchronized void showWidgetDialog(Context context) {
		// WidgetDialog opens only when AppSettings says it should. A receiver context has no
		// activity task, so FLAG_ACTIVITY_NEW_TASK is required; the time-stamped action keeps each
		// intent distinct.
		if (widgetConfigStore == null) {
			widgetConfigStore = AppSettings.getInstance(context);
		}

		if (widgetConfigStore.shouldShowWidgetDialog()) {
			Intent i = new Intent(context, WidgetDialog.class);
			i.setAction("widgetdialog" + System.currentTimeMillis());
			// 使下面语句在Widget中可以执行
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
	
	/**
	 * Set on each onReceive; loadWeatherData and updateWidgets depend on it being set first.
	 */
	Context context;
	/**
	 * Created lazily in refreshWeather.
	 */
	SettingsManager	settingsManager;

	/* 加载天气数据并更新天气UI */
	public final void loadWeatherData(String cityName, String dbName) {
		
		// An empty dbName means no location: the city shows the no-location text, the code becomes
		// 44 and code 1 is posted.
		if (!TextUtils.isEmpty(dbName)) {
			if (isRefreshing) {
				// A manual refresh with neither Wi-Fi nor mobile data posts 7 and leaves the
				// fields untouched; a refresh that throws posts 6.
				if (!NetworkUtils.isWifiConnected(context.getApplicationContext()) && !NetworkUtils.isMobileConnected(context.getApplicationContext())) {
					uiHandler.sendEmptyMessage(codeSeven);
					return;
				}
				try {
					weatherData = WeatherApi.refreshWeather(context, cityName, dbName);
				} catch (Exception e) {
					uiHandler.sendEmptyMessage(codeSix);
					return;
				}
			} else {
				// The normal path loads stored weather and falls back to the cached copy for
				// dbName. If both throw, weatherData keeps its previous value.
				try {
					weatherData = WeatherApi.loadWeather(context.getApplicationContext(), cityName, dbName);
				} catch (Exception e) {
					e.printStackTrace();
					try{
						weatherData = WeatherApi.getCachedWeather(context.getApplicationContext(), dbName);
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}	
			}
			
			if (weatherData == null) {
				weatherData = new WeatherData();
			}

			if (weatherData.dailyForecasts.size() > 0) {
				int index_today = 0;
				String todayStr = "";
				todayStr = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				// index_today ends equal to the list size when no day matches today's day of
				// month.
				while (index_today < weatherData.dailyForecasts.size()) {
					if (CalendarUtils.extractNumber(weatherData.dailyForecasts.get(index_today).day).equals(todayStr)) {
						break;
					}
					index_today++;
				}

				if (index_today < weatherData.dailyForecasts.size()) {
					try {
						updateTime = CalendarUtils.formatUpdateTime(ApplicationManager.appContext, true, System.currentTimeMillis());
					} catch (Exception e) {
						updateTime ="";
					}
					weatherCode = weatherData.weatherCode;
					weatherDesc = weatherData.description;
					
					SettingsManager settingsManager = SettingsManager.getInstance(context);
					int temUnit = settingsManager.getTemperatureUnit();
					// Both "°C" and "℃" suffixes are stripped so the values can be parsed.
					String highTempStr = weatherData.dailyForecasts.get(index_today).highTemp.replace("°C", "").replace("℃", "");
					String lowTempStr = weatherData.dailyForecasts.get(index_today).lowTemp.replace("°C", "").replace("℃", "");
					// Unit 0 keeps the delivered Celsius text. Any other unit parses each value,
					// which stays Float.MAX_VALUE on failure; the < 10000 test then turns it into
					// "N/A". Example: "5" becomes celsiusToFahrenheit(5.0) plus "℉", while "abc"
					// becomes "N/A".
					if(temUnit==0){
						currentTemp= weatherData.currentTemp+"℃";
						tempRange = lowTempStr + "℃/" + highTempStr + "℃";
					}else{
						float highTemp=Float.MAX_VALUE,lowTemp=Float.MAX_VALUE,todayTemp=Float.MAX_VALUE;
						try {
							lowTemp=Float.parseFloat(lowTempStr);
						} catch (Exception e) {}
						try {
							highTemp=Float.parseFloat(highTempStr);
						} catch (Exception e) {}
						try {
							todayTemp=Float.parseFloat(weatherData.currentTemp);
						} catch (Exception e) {}
						
						String low = lowTemp < 10000 ? CalendarUtils.celsiusToFahrenheit(lowTemp)+ "℉" : "N/A";
						String hign = highTemp < 10000 ? CalendarUtils.celsiusToFahrenheit(highTemp)+ "℉" : "N/A";

						tempRange = (low + "/" + hign);
			            currentTemp = todayTemp < 10000 ? CalendarUtils.celsiusToFahrenheit(todayTemp)+ "℉" : "N/A";
					}
				} else {
					tempRange = "No Data";
					weatherCode = "44";
				}
				// Code 1 follows every load that returned days, and code 5 is added for a manual
				// refresh. When no day matched today, only tempRange and weatherCode change, and
				// the other fields keep their earlier values.
				uiHandler.sendEmptyMessage(codeOne);
				if (isRefreshing) {
					uiHandler.sendEmptyMessage(codeFive);
				}
			} else {
				// With no forecast days, code 1 is not posted, and only a manual refresh gets a
				// message (6).
				tempRange = "No Data";
				weatherCode = "44";
				if (isRefreshing) {
					uiHandler.sendEmptyMessage(codeSix);
				}
			}
		} else {
			this.cityName = context.getString(R.string.noLocationInfo);
			weatherCode = "44";
			uiHandler.sendEmptyMessage(codeOne);
		}
	}
}
