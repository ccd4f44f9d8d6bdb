/*
 * A six-column weather trend panel. InitView inflates a layout, stores its day and night icons,
 * weekday, date and weather-text views in parallel six-slot arrays, and adds the layout as this
 * group's child. setViewData fills up to six columns from a WeathersBean, labels yesterday and
 * today by matching the day of month, and hands each day's high and low to the TemperatureView.
 * reset blanks every column. InitView must run before setViewData or reset, because both
 * dereference the array entries it fills. showBitmapIcon stores loaded bitmaps in bmpMap, and
 * destroyBitmaps recycles and empties that map.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.TemperatureBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.Weather;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WeatherTrendView extends ViewGroup{
	
	private Context ctx;
	
	/**
	 * In every array below, the index is the column, 0 to 5, left to right; the six slots match
	 * the six-column cap in setViewData.
	 */
	private ImageViewCustom[] iv_weather_day = new ImageViewCustom[6];
	private TextView[] tv_weather_day = new TextView[6];
	
	private TextView[] tv_weekday = new TextView[6];
	private TextView[] tv_date = new TextView[6];
	private TextView[] tv_weather_night = new TextView[6];	
	
	private TemperatureView temperatureView;
	private ImageViewCustom[] iv_weather_night = new ImageViewCustom[6];
	private Weather weatherIconManager;
	private ImageLoader2 imageLoader;
	private TextView tv_temperature_title;
	private View weatherTrendView;
	/**
	 * Holds bitmaps delivered through showBitmapIcon, keyed by icon id, so destroyBitmaps can
	 * recycle them; a repeated id replaces the earlier entry.
	 */
	private HashMap<Integer, Bitmap> bmpMap = new HashMap<Integer, Bitmap>();
	private String qi;
	private String zhou;
	private String xing;
	
	public WeatherTrendView(Context context) {
		super(context);
		ctx = context;
		weatherIconManager = Weather.getInstance();
		imageLoader = ImageLoader2.getInstance(context);
		qi = ctx.getResources().getString(R.string.weather_qi);
		zhou = ctx.getResources().getString(R.string.weather_zhou);
		xing = ctx.getResources().getString(R.string.weather_xing);
	}
	
	/**
	 * Each child is measured with the exact specs this view received, so the inflated layout may
	 * take this group's full width and height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
	}

	/**
	 * Visible children are placed left to right from the top-left corner, each at its measured
	 * size; GONE children take no space. With the single inflated child, it sits at (0,0).
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int widthUsed = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
            	int childW = child.getMeasuredWidth();
            	child.layout(widthUsed, 0, widthUsed + childW, child.getMeasuredHeight());
            	widthUsed += childW;
            }
        }
	}

 
    /**
     * Calling this again would add a second inflated child and rebind the arrays to the new one,
     * while the first child stays laid out beside it.
     */
    public void InitView() {
    	
    	weatherTrendView = LayoutInflater.from(ctx).inflate(R.layout.weather_temperature, null);
    	// The resource ids do not follow column order (for example, weekday column 1 is
    	// textView_date and night column 0 is textView19), so each assignment fixes which view
    	// shows which column.
    	iv_weather_day[0] = (ImageViewCustom) weatherTrendView.findViewById(R.id.imageView0);
    	iv_weather_day[1] = (ImageViewCustom) weatherTrendView.findViewById(R.id.imageView1);
    	iv_weather_day[2] = (ImageViewCustom) weatherTrendView.findViewById(R.id.imageView2);
    	iv_weather_day[3] = (ImageViewCustom) weatherTrendView.findViewById(R.id.imageView3);
    	iv_weather_day[4] = (ImageViewCustom) weatherTrendView.findViewById(R.id.imageView4);
    	iv_weather_day[5] = (ImageViewCustom) weatherTrendView.findViewById(R.id.imageView5);
    	
    	tv_weather_day[0] =  (TextView) weatherTrendView.findViewById(R.id.textView02);
    	tv_weather_day[1] =  (TextView) weatherTrendView.findViewById(R.id.textView3);
    	tv_weather_day[2] =  (TextView) weatherTrendView.findViewById(R.id.textView5);
    	tv_weather_day[3] =  (TextView) weatherTrendView.findViewById(R.id.textView7);
    	tv_weather_day[4] =  (TextView) weatherTrendView.findViewById(R.id.textView9);
    	tv_weather_day[5] =  (TextView) weatherTrendView.findViewById(R.id.textView11);
    	
    	tv_weekday[0] = (TextView) weatherTrendView.findViewById(R.id.textView01);
    	tv_weekday[1] = (TextView) weatherTrendView.findViewById(R.id.textView_date);
    	tv_weekday[2] = (TextView) weatherTrendView.findViewById(R.id.textView4);
    	tv_weekday[3] = (TextView) weatherTrendView.findViewById(R.id.textView6);
    	tv_weekday[4] = (TextView) weatherTrendView.findViewById(R.id.textView8);
    	tv_weekday[5] = (TextView) weatherTrendView.findViewById(R.id.textView10);
    	
    	tv_date[0] = (TextView) weatherTrendView.findViewById(R.id.textView_date1);
    	tv_date[1] = (TextView) weatherTrendView.findViewById(R.id.textView_date2);
    	tv_date[2] = (TextView) weatherTrendView.findViewById(R.id.textView_date3);
    	tv_date[3] = (TextView) weatherTrendView.findViewById(R.id.textView_date4);
    	tv_date[4] = (TextView) weatherTrendView.findViewById(R.id.textView_date5);
    	tv_date[5] = (TextView) weatherTrendView.findViewById(R.id.textView_date6);
    	
    	temperatureView = (TemperatureView) weatherTrendView.findViewById(R.id.temperatureView1);
    	
    	tv_weather_night[0] = (TextView) weatherTrendView.findViewById(R.id.textView19);
    	tv_weather_night[1] = (TextView) weatherTrendView.findViewById(R.id.textView14);
    	tv_weather_night[2] = (TextView) weatherTrendView.findViewById(R.id.textView15);
    	tv_weather_night[3] = (TextView) weatherTrendView.findViewById(R.id.textView16);
    	tv_weather_night[4] = (TextView) weatherTrendView.findViewById(R.id.textView17);
    	tv_weather_night[5] = (TextView) weatherTrendView.findViewById(R.id.textView18);
    	
    	iv_weather_night[0] = (ImageViewCustom) weatherTrendView.findViewById(R.id.imageView11);
    	iv_weather_night[1] = (ImageViewCustom) weatherTrendView.findViewById(R.id.imageView6);
    	iv_weather_night[2] = (ImageViewCustom) weatherTrendView.findViewById(R.id.imageView7);
    	iv_weather_night[3] = (ImageViewCustom) weatherTrendView.findViewById(R.id.imageView8);
    	iv_weather_night[4] = (ImageViewCustom) weatherTrendView.findViewById(R.id.imageView9);
    	iv_weather_night[5] = (ImageViewCustom) weatherTrendView.findViewById(R.id.imageView10);
    	
        addView(weatherTrendView);
    }
    
    /**
     * A null bean or a null list clears the panel and returns early; otherwise reset runs before
     * filling, so a list with fewer than six entries leaves the unused columns blank instead of
     * showing values from a previous call.
     */
    public void setViewData(final WeathersBean bean, String updateTime) {
    	if(bean == null || bean.weatherList == null){
    		reset(null);
    		return;
    	}
    	
    	ArrayList<TemperatureBean> pm25 = new ArrayList<TemperatureBean>();
    	ArrayList<WeatherBean> weekWeatherList = new ArrayList<WeatherBean>();
    	Calendar cal = Calendar.getInstance();
    	String curDay = "" + cal.get(Calendar.DAY_OF_MONTH);//当前日期
    	// Subtracting a day rolls across month ends: on the 1st, yesday becomes the last day of
    	// the previous month, such as "31".
    	cal.add(Calendar.DAY_OF_MONTH, -1);
    	String yesday = "" + cal.get(Calendar.DAY_OF_MONTH);//昨天日期
    	int today = -1,yesterday = -1;
    	
    	weekWeatherList.addAll(bean.weatherList);
    	String w;
    	// 按日期找出昨天和今天在列表中的位置
    	for(int n = 0; n < weekWeatherList.size(); n++){
 	    	// The first entry whose extracted date matches yesterday's or today's day of month
 	    	// sets both indices. For example, if the digits are "4","5","6" and today is the 5th,
 	    	// entry 0 matches yesday, giving yesterday=0 and today=1. If entry 0 matches today
 	    	// instead, yesterday becomes -1 and no column gets the yesterday label. If nothing
 	    	// matches, both stay -1.
 	    	w = UtilsManager.getNumberString(weekWeatherList.get(n).date);
 	    	if(w.equals(yesday)){
 	    		yesterday = n;
 	    		today = n + 1;
 	    		break;
 	    	}else if(w.equals(curDay)){
 	    		today = n;
 	    		yesterday = n - 1;
 	    		break;
 	    	}
    	}
    	
    	
    	reset(null);
    	WeatherBean weatherBean;
    	int len = weekWeatherList.size();
		// Only the first six entries are shown, whatever the list length.
		for(int n = 0; n < len && n < 6; n++){
			weatherBean = weekWeatherList.get(n);

			if(n == yesterday){
				tv_weekday[n].setText(getResources().getString(R.string.yesterday));
			}else if(n == today){
				tv_weekday[n].setText(getResources().getString(R.string.today));
			}else{
				w = weekWeatherList.get(n).week;
				// A weekday text longer than three characters is cut to its first three.
				if(w != null && w.length() > 3)
					w = w.substring(0, 3);
				tv_weekday[n].setText(w);
			}
			
			// 44 is the icon id used when dayicon is null or is not an integer; both cases throw
			// and are caught.
			int iconDay = 44;
			try {
				iconDay = Integer.parseInt(weatherBean.dayicon);
			} catch (Exception e) {}
			weatherIconManager.displayWeatherImage(imageLoader, iv_weather_day[n], iconDay + "");
			
			String weatherDay = weatherBean.daytype;
			// The text is kept from the last space onward, and the space is kept too: "Light Rain"
			// becomes " Rain".
			if(weatherDay != null && weatherDay.contains(" ")){
				weatherDay = weatherDay.substring(weatherDay.lastIndexOf(" "));
			}
			tv_weather_day[n].setText(weatherDay);
			
			tv_date[n].setText(weatherBean.date);
			
			String weatherNight = weatherBean.nighttype;
			if(weatherNight != null && weatherNight.contains(" ")){
				weatherNight = weatherNight.substring(weatherNight.lastIndexOf(" "));
			}
			tv_weather_night[n].setText(weatherNight);
			
			int iconNight = 44;
			try {
				iconNight = Integer.parseInt(weatherBean.nighticon);
			} catch (Exception e) {}
			weatherIconManager.displayWeatherImage(imageLoader, iv_weather_night[n], iconNight + "");

			// One TemperatureBean is added per column, in column order, so the today index passed
			// below refers to the same position in pm25 as in the columns.
			TemperatureBean tempBean = new TemperatureBean();
			tempBean.date = weatherBean.date;
			
			String temp = UtilsManager.getNumberString(weatherBean.high);
			try {
				tempBean.high = Integer.valueOf(temp);
			} catch (Exception e) {
				// 10000 is stored when the high cannot be parsed, including when getNumberString's
				// result is null or not an integer; the low gets the same treatment below.
				tempBean.high = 10000;
			}
			temp = UtilsManager.getNumberString(weatherBean.low);
			try {
				tempBean.low = Integer.valueOf(temp);
			} catch (Exception e) {
				tempBean.low = 10000;
			}
			
			pm25.add(tempBean);
		}
    	
    	// today is -1 when no entry matched the current or previous day of month.
    	temperatureView.setTemperature(pm25, today);
    	

    }
    
    /*
     * 清空温度曲线和各天的天气显示
     */
	public void reset(String city) {
    	// Passing an empty list and index -1 clears the temperature curve; every icon then gets
    	// the weather_no drawable and every text view is emptied.
    	ArrayList<TemperatureBean> pm25 = new ArrayList<TemperatureBean>();
    	temperatureView.setTemperature(pm25, -1);
    	
    	iv_weather_day[0].setImageResource(R.drawable.weather_no);
    	iv_weather_day[1].setImageResource(R.drawable.weather_no);
    	iv_weather_day[2].setImageResource(R.drawable.weather_no);
    	iv_weather_day[3].setImageResource(R.drawable.weather_no);
    	iv_weather_day[4].setImageResource(R.drawable.weather_no);
    	iv_weather_day[5].setImageResource(R.drawable.weather_no);
    	
    	tv_weather_day[0].setText("");
    	tv_weather_day[1].setText("");
    	tv_weather_day[2].setText("");
    	tv_weather_day[3].setText("");
    	tv_weather_day[4].setText("");
    	tv_weather_day[5].setText("");
    	
    	//星期几
    	tv_weekday[0].setText("");
    	tv_weekday[1].setText("");
    	tv_weekday[2].setText("");
    	tv_weekday[3].setText("");
    	tv_weekday[4].setText("");
    	tv_weekday[5].setText("");
    	
    	//几月几日
    	tv_date[0].setText("");
    	tv_date[1].setText("");
    	tv_date[2].setText("");
    	tv_date[3].setText("");
    	tv_date[4].setText("");
    	tv_date[5].setText("");
    	
    	tv_weather_night[0].setText("");
    	tv_weather_night[1].setText("");
    	tv_weather_night[2].setText("");
    	tv_weather_night[3].setText("");
    	tv_weather_night[4].setText("");
    	tv_weather_night[5].setText("");
    	
    	iv_weather_night[0].setImageResource(R.drawable.weather_no);
    	iv_weather_night[1].setImageResource(R.drawable.weather_no);
    	iv_weather_night[2].setImageResource(R.drawable.weather_no);
    	iv_weather_night[3].setImageResource(R.drawable.weather_no);
    	iv_weather_night[4].setImageResource(R.drawable.weather_no);
    	iv_weather_night[5].setImageResource(R.drawable.weather_no);
	}
	
	/**
	 * loadImage may return a bitmap at once, may deliver one later through the callback, or both.
	 * Either path stores it in bmpMap under iconId and sets it on imageView; a null bitmap changes
	 * nothing. The return value is only the immediate result, which may be null.
	 */
	public Bitmap showBitmapIcon(final int iconId, final ImageView imageView){
		Bitmap icon = weatherIconManager.loadImage(iconId + "", 2, new Weather.ImageCallBack() {
			@Override
			public void ImageLoadFinished(Bitmap bmp, String iconId1) {
				if(bmp != null){
					bmpMap.put(iconId, bmp);
					imageView.setImageBitmap(bmp);
				}
			}
		});
		if(icon != null){
			bmpMap.put(iconId, icon);
			imageView.setImageBitmap(icon);
		}
		return icon;
	}
	
	public void destroyBitmaps(){
		// Every non-null bitmap not yet recycled is recycled, then the map is emptied. ImageViews
		// that showed these bitmaps still hold them, so they must get new images or not be drawn
		// again, because drawing a recycled bitmap fails.
		Iterator<Map.Entry<Integer, Bitmap>> itr = bmpMap.entrySet().iterator();
		Bitmap bmp;
		while(itr.hasNext()){
			bmp = itr.next().getValue();
			if(bmp != null && !bmp.isRecycled())
				bmp.recycle();
		}
		bmpMap.clear();
	}
	
}
