/*
 * Turns a WeatherData into up to four WeatherItem entries and passes them to temperatureView:
 * today's figures first, then up to three forecast days starting at the forecast whose date begins
 * with today's day of month. Each temperature string has "°C" and "℃" removed and is parsed as an
 * integer, with 1000 stored when parsing fails. temperatureView must be assigned before
 * showWeather is called, and weatherData must have a non-null today entry and forecast list.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.WeatherData;
import cn.ralvitor.ecalendar.model.WeatherForecast;
import cn.ralvitor.ecalendar.model.WeatherItem;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

public class ShowWeatherDateView extends LinearLayout{
	AlarmTemperatureView temperatureView;
 
	TextView dateText;
	Context context;
	WeatherData weatherData;
	private boolean initialized = false;
	public boolean loaded = false;
	private String stripPattern = "";
	

	/**
	 * Built at field initialization with this view as its argument.
	 */
	Handler updateHandler = new NoteSession(this);


	public ShowWeatherDateView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public ShowWeatherDateView(Context context,AttributeSet attrs) {
		super(context, attrs);
		

	}
	
	
	
	
	public final void showWeather(WeatherData weatherData) {
	     ArrayList<WeatherItem> weatherItems = new ArrayList<WeatherItem>();
	     Calendar calendar = Calendar.getInstance();
	     // Builds the prefix to match, such as the day of month 5 followed by the str_day string,
	     // against the start of each forecast date.
	     String todayDate = calendar.get(Calendar.DAY_OF_MONTH)+getContext().getString(R.string.str_day);
	     
	     // stays at the list size when today is not in the forecast list
	     int index=weatherData.forecasts.size();
	     // Stops at the first matching forecast, so later entries with the same prefix are
	     // ignored.
	     for(int i=0;i<weatherData.forecasts.size();i++){
	         if(weatherData.forecasts.get(i).date.startsWith(todayDate)){
	               index = i;
	               break;
	         }
	     }

	     
	     
	     WeatherItem weatherItem = new WeatherItem();
	     weatherItem.date = weatherData.today.date.replaceAll(stripPattern, "");

	     // For example, "28°C" becomes "28" and parses to 28, while a value such as "N/A" throws
	     // and leaves the 1000 marker.
	     String temp = weatherData.today.highTemp.replace("°C", "").replace("℃", "");
	     try{
	     weatherItem.highTemp = Integer.valueOf(temp);
	     }catch(Exception e){
	           weatherItem.highTemp = 1000;
	     }
	     temp = weatherData.today.lowTemp.replace("°C", "").replace("℃", "");
	     try{
	     weatherItem.lowTemp = Integer.valueOf(temp);
	     }catch(Exception e){
	              weatherItem.lowTemp = 1000;
	     }
	     weatherItem.icon = weatherData.today.icon;

	     // Today's item is always added first, whether or not any forecast matched.
	     weatherItems.add(weatherItem);
	       	     // A fresh item is made for each slot, so the entries already added are never
	       	     // changed; the item is left unused when its slot is skipped.
	       	     weatherItem = new WeatherItem();
	       	     // When no forecast matched, index equals the list size, so this block and the
	       	     // next two are skipped and only today's item is sent.
	       	     if(index<weatherData.forecasts.size()){  
	        	    	 weatherItem.date = weatherData.forecasts.get(index).date.replaceAll(stripPattern, "");
	        	    	 temp = weatherData.forecasts.get(index).highTemp.replace("°C", "").replace("℃", "");
	 		     try{
	 		     weatherItem.highTemp = Integer.valueOf(temp);
	 		     }catch(Exception e){
	 		           weatherItem.highTemp = 1000;
	 		     }
	 		     temp = weatherData.forecasts.get(index).lowTemp.replace("°C", "").replace("℃", "");
	 		     try{
	 		     weatherItem.lowTemp = Integer.valueOf(temp);
	 		     }catch(Exception e){
	 		              weatherItem.lowTemp = 1000;
	 		     }
	 		     weatherItem.icon = weatherData.forecasts.get(index).icon;
	 		    weatherItems.add(weatherItem);
	       	     }

	 		
		
	       	     weatherItem = new WeatherItem();
	       	     // Each following day is added only if it exists; a match on the last forecast
	       	     // yields just today plus that one forecast.
	       	     if(index+1<weatherData.forecasts.size()){   
	        	    	 weatherItem.date = weatherData.forecasts.get(index+1).date.replaceAll(stripPattern, "");
	        	    	 temp = weatherData.forecasts.get(index+1).highTemp.replace("°C", "").replace("℃", "");
	 		     try{
	 		     weatherItem.highTemp = Integer.valueOf(temp);
	 		     }catch(Exception e){
	 		           weatherItem.highTemp = 1000;
	 		     }
	 		     temp = weatherData.forecasts.get(index+1).lowTemp.replace("°C", "").replace("℃", "");
	 		     try{
	 		     weatherItem.lowTemp = Integer.valueOf(temp);
	 		     }catch(Exception e){
	 		              weatherItem.lowTemp = 1000;
	 		     }
	 		     weatherItem.icon = weatherData.forecasts.get(index+1).icon;
	 		     weatherItems.add(weatherItem);   
	 		
	       	     }
	 		
	       	     weatherItem = new WeatherItem();
	       	     if(index+2<weatherData.forecasts.size()){   
	        	    	 weatherItem.date = weatherData.forecasts.get(index+2).date.replaceAll(stripPattern, "");
	        	    	 temp = weatherData.forecasts.get(index+2).highTemp.replace("°C", "").replace("℃", "");
	 		     try{
	 		     weatherItem.highTemp = Integer.valueOf(temp);
	 		     }catch(Exception e){
	 		           weatherItem.highTemp = 1000;
	 		     }
	 		     temp = weatherData.forecasts.get(index+2).lowTemp.replace("°C", "").replace("℃", "");
	 		     try{
	 		     weatherItem.lowTemp = Integer.valueOf(temp);
	 		     }catch(Exception e){
	 		              weatherItem.lowTemp = 1000;
	 		     }
	 		     weatherItem.icon = weatherData.forecasts.get(index+2).icon;
	 		     weatherItems.add(weatherItem);
	       	     }

	     // The list holds between one and four items, in day order, with today first.
	     temperatureView.setTemperature(weatherItems);
	}





}
