/*
 * Shows the current weather and a four-day forecast for one city, using a layout inflated once in
 * the constructor. setData stores a WeatherData and calls updateViews, which switches between the
 * empty and weather layouts, then runs setNowWeatherData followed by setFutureData.
 * setNowWeatherData finds today's forecast entry and stores its index in todayIndex, from which
 * setFutureData picks the next four entries. When tempUnit is 1, temperatures go through
 * CalendarUtils.convertTemperature; otherwise they are shown as parsed and truncated to whole
 * degrees. Icons load through the shared ImageLoader, which this view registers with in the
 * constructor and on attach, and leaves on detach.
 */
package cn.ralvitor.ecalendar.now;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.DayWeatherItem;
import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.ImageLoader;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.CalendarDataManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.Calendar;

public class TempWeatherView extends LinearLayout{

	private LinearLayout nowLayout;
	private LinearLayout emptyLayout;
	private TextView cityText;
	private ImageViewCustom weatherIcon;
	private TextView temperatureText;
	private TextView highText;
	private TextView lowText;
	/**
	 * Four slots each, where slot i shows the forecast entry i+1 places after today.
	 */
	private ImageViewCustom[] futureIcons = new ImageViewCustom[4];
	private TextView[] futureDayTexts = new TextView[4];
	private TextView[] futureTempTexts = new TextView[4];

	WeatherData weatherData;
	Handler handler = new TempWeatherHandler(this);
	private ImageLoader imageLoader;
	private final TempWeatherIconListener iconListener = new TempWeatherIconListener(this);
	private CalendarDataManager dataManager;
	public Context context;
	String cityName = "";
	String updateTime;
	private int tempUnit;
	/**
	 * Stays -1 until setNowWeatherData runs; after that it holds today's position, or the forecast
	 * size if today is missing.
	 */
	private int todayIndex = -1;
	private View view;
	SettingsManager settings;
	
	
	
	public TempWeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		dataManager = CalendarDataManager.getInstance(context);
		settings = SettingsManager.getInstance(context);
		tempUnit = SettingsManager.getInstance(context).getTemperatureUnit();
		// view is always null here, so the layout is always inflated and initViews always runs.
		if(view==null){
			view = LayoutInflater.from(context).inflate(R.layout.now_temp_layout, null);
			initViews();
		}
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(view, lp);
		imageLoader.registerListener(context, iconListener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		imageLoader.registerListener(context, iconListener);
	}

	/** The loader is a singleton, so a detached view stops listening and is not kept by it. */
	@Override
	protected void onDetachedFromWindow() {
		imageLoader.unregisterListener(iconListener);
		super.onDetachedFromWindow();
	}
	
	private void initViews(){
		nowLayout = (LinearLayout)view.findViewById(R.id.now_layout);
		emptyLayout = (LinearLayout)view.findViewById(R.id.now_empty_layout);
		cityText = (TextView)view.findViewById(R.id.tv_temprature_city);
		if(!TextUtils.isEmpty(cityName)){
			cityText.setText(cityName);
		}
		weatherIcon = (ImageViewCustom)view.findViewById(R.id.temperatureicon);
		temperatureText = (TextView)view.findViewById(R.id.tv_temperature);
		highText = (TextView)view.findViewById(R.id.tv_temperature_hight);
		lowText = (TextView)view.findViewById(R.id.tv_temperature_low);
		futureIcons[0] = (ImageViewCustom)(view.findViewById(R.id.icon_temperature_futher1));
		futureIcons[1] = (ImageViewCustom)(view.findViewById(R.id.icon_temperature_futher2));
		futureIcons[2] = (ImageViewCustom)(view.findViewById(R.id.icon_temperature_futher3));
		futureIcons[3] = (ImageViewCustom)(view.findViewById(R.id.icon_temperature_futher4));
		futureDayTexts[0] = (TextView)(view.findViewById(R.id.tv_weather_day1));
		futureDayTexts[1] = (TextView)(view.findViewById(R.id.tv_weather_day2));
		futureDayTexts[2] = (TextView)(view.findViewById(R.id.tv_weather_day3));
		futureDayTexts[3] = (TextView)(view.findViewById(R.id.tv_weather_day4));
		futureTempTexts[0] = (TextView)(view.findViewById(R.id.tv_hl_temperature_f1));
		futureTempTexts[1] = (TextView)(view.findViewById(R.id.tv_hl_temperature_f2));
		futureTempTexts[2] = (TextView)(view.findViewById(R.id.tv_hl_temperature_f3));
		futureTempTexts[3] = (TextView)(view.findViewById(R.id.tv_hl_temperature_f4));
		
		// The asset font is loaded anew for each constructed view and applied only to the current
		// temperature.
		Typeface Typeface2 = Typeface.createFromAsset(context.getResources()  
                .getAssets(), "etouch_hl.ttf");
        temperatureText.setTypeface(Typeface2);
	}
	
	public void updateViews(){
		if(view==null)return;
		// The empty layout shows until both cityName and updateTime are non-empty.
		if(TextUtils.isEmpty(cityName) || TextUtils.isEmpty(updateTime)){
			emptyLayout.setVisibility(View.VISIBLE);
			nowLayout.setVisibility(View.GONE);
		}else{
			emptyLayout.setVisibility(View.GONE);
			nowLayout.setVisibility(View.VISIBLE);
		}
		if(weatherData!=null){
			// Order matters, because setNowWeatherData recomputes todayIndex, which setFutureData
			// reads.
			setNowWeatherData(weatherData);
			setFutureData(weatherData);
		}
	}
	
	public void setData(WeatherData data){
		weatherData = data;		
		this.updateViews();
	}
	
	public void setFutureData(WeatherData weatherData){
		for(int i=0;i<futureDayTexts.length;i++){
			// With todayIndex 2 and five forecast entries, slots 0 and 1 show entries 3 and 4, and
			// slots 2 and 3 are cleared to the N/A icon. If today was not found, every slot is
			// cleared. If todayIndex is still -1, slot i shows entry i.
			if((i+1+todayIndex) < weatherData.forecastList.size()){
				DayWeatherItem item = weatherData.forecastList.get(i+1+todayIndex);
				String dd = item.weekday;
				// Weekday names longer than three characters are cut, so "Wednesday" becomes
				// "Wed".
				if(dd!=null && dd.length()>3){
					dd = dd.substring(0, 3);
				}
				futureDayTexts[i].setText(dd);
				// 44 is used when the weather code is missing or not an integer, and the icon is
				// requested by its decimal string.
				int code = 44;
				try{
					code = Integer.parseInt(item.weatherCode);
				}catch(Exception e){}
				imageLoader.loadWeatherIcon(dataManager, futureIcons[i], "" + code);
				
				// Float.MAX_VALUE marks a value that did not parse, and the < 10000 checks below
				// turn it into N/A.
				float lowValue = Float.MAX_VALUE;
				try{
					lowValue = Float.parseFloat(item.low);
				}catch (Exception e) {

				}
				float highValue = Float.MAX_VALUE;
				try{
					highValue = Float.parseFloat(item.high);
				}catch (Exception e) {

				}
				
				String temperature = "";
				if (tempUnit == 1) {
					temperature = (lowValue < 10000 ? CalendarUtils.convertTemperature(lowValue) + "°/" : "N/A/")
							+ (highValue < 10000 ? CalendarUtils.convertTemperature(highValue) + "°" : "N/A");
				} else {
					// With tempUnit not 1, a low of "12.6" and an unparsable high give "12°/N/A",
					// since the cast truncates toward zero.
					temperature = (lowValue < 10000 ? (int) lowValue + "°/" : "N/A/")
							+ (highValue < 10000 ? (int) highValue + "°" : "N/A");
				}
				futureTempTexts[i].setText(temperature);
			}else{
				futureDayTexts[i].setText("");
				futureIcons[i].setImageResource(R.drawable.weatherbg_na);
				futureTempTexts[i].setText("");
			}
		}
		
	}
	
	public void setNowWeatherData(WeatherData weatherData){
		if(weatherData!=null){
			Calendar now = Calendar.getInstance();
			// Day of month without padding, such as "5"; CalendarUtils.extractDay must return the
			// same form for a match.
			String strToday = "" + now.get(Calendar.DATE);
			int nowHour = now.get(Calendar.HOUR_OF_DAY);

			// Index of today's entry; equals the list size when today is not found
			todayIndex = -1;
			todayIndex = 0;
			// Linear search from the start that stops at the first entry whose day matches.
			while (todayIndex < weatherData.forecastList.size()
					&& !CalendarUtils.extractDay(weatherData.forecastList.get(todayIndex).date).equals(strToday)) {
				todayIndex++;
			}
			cityText.setText(cityName);
			float weatherValue = Float.MAX_VALUE;
			try{
				weatherValue = Float.parseFloat(weatherData.temperature);
			}catch (Exception e) {

			}
			// Stays "--" when the current temperature does not parse or is 10000 or more.
			String temperature = "--";
			if (weatherValue < 10000){
				if (tempUnit == 1){
					temperature = CalendarUtils.convertTemperature(weatherValue) + "°";
				} else{
					temperature = (int)weatherValue + "°";
				}
			}
			temperatureText.setText(temperature);
			
			int code = 44;
			try{
				code = Integer.parseInt(weatherData.weatherCode);
			}catch(Exception e){}
			imageLoader.loadWeatherIcon(dataManager, weatherIcon, "" + code);
			// When today is missing, the high and low texts are not touched and keep whatever they
			// last showed.
			if(todayIndex<weatherData.forecastList.size()){
				DayWeatherItem item = weatherData.forecastList.get(todayIndex);
				float lowValue = Float.MAX_VALUE;
				try{
					lowValue = Float.parseFloat(item.low);
				}catch (Exception e) {

				}
				float highValue = Float.MAX_VALUE;
				try{
					highValue = Float.parseFloat(item.high);
				}catch (Exception e) {

				}
				String temperatureH = "";
				String temperatureL = "";

				if(tempUnit == 1){
					temperatureH = "H:" + (highValue < 10000 ? CalendarUtils.convertTemperature(highValue) + "°" : "N/A");
					temperatureL = "L:"	+ (lowValue < 10000 ? CalendarUtils.convertTemperature(lowValue) + "°" : "N/A");
				}else{
					// For example, a high of "30.4" shows "H:30°", and an unparsed low shows
					// "L:N/A".
					temperatureH = "H:" + (highValue < 10000 ? (int)highValue + "°" : "N/A");
					temperatureL = "L:" + (lowValue < 10000 ? (int)lowValue + "°" : "N/A");
				}
				
				highText.setText(temperatureH);
				lowText.setText(temperatureL);
			
			}
		}
		
	}
	
}
