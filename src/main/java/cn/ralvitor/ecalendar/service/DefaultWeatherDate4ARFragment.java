/*
 * Shows a city name, the current temperature, today's low/high and a weather icon, plus an
 * animated arrow that the host can stop and restart. onCreateView inflates the layout, binds the
 * views, computes today's date and lunar-calendar data, and then starts the weather fetch. The
 * fetch runs on a worker thread, stores its result in the weathersBean field and posts message 3
 * (no city, error or exception) or 4 (success) to the handler. The handler updates the views on
 * the thread that created the fragment, and setViewData picks today's forecast entry and formats
 * it in Celsius or Fahrenheit.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.TemperatureBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.Weather;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.xmlParser.WeatherParser;

import im.ecloud.ecalendar.R;

import java.util.Calendar;
import java.util.Date;

public class DefaultWeatherDate4ARFragment extends Fragment {
    private View root;
    
    private int today_year;
    private int today_month;
    private int today_date;
    
    private Date date_now;
    private CnDayBean cdBean;
    private WeathersBean weathersBean;
    
    private ImageView imgView_getup_arrow;
    private AnimationDrawable animArrowDrawable = null;
    private boolean isday = false;
    
    /**
     * Public flag that the host can set; nothing in this class reads it.
     */
    public boolean isNowPreviewState = false;
    
    private TextView tv_cityName;
    private TextView tv_currentTemp;
    private TextView tv_highlowTemp;
    private ImageViewCustom iv_weather;
    
    private View.OnClickListener onclick;
    
    /**
     * Filled lazily by refreshDate only when still empty, so a format set earlier survives later
     * refreshes.
     */
    private String mDateFormat;
    private String xing;
    private CharSequence mLabel;
    /**
     * Indexed by Calendar.MONTH, which is 0-based, to build prefixes such as "Mar 5" that
     * setViewData matches against forecast dates.
     */
    private String[] month_english = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    
    /**
     * Bound to the application context in init and used for the saved city and key; myPre below is
     * obtained lazily in setViewData for the temperature unit.
     */
    private MyPreferences mePreference;
    private MyPreferences myPre = null;
    private Bitmap bitmap = null;
    
    public DefaultWeatherDate4ARFragment() {
    }
    
    /**
     * When the system recreates a fragment it uses the no-argument constructor, so onclick is null
     * in that case.
     */
    public DefaultWeatherDate4ARFragment(View.OnClickListener onclick) {
        this.onclick = onclick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "label" argument is optional; mLabel stays null without arguments.
        final Bundle args = getArguments();
        if (args != null) {
            mLabel = args.getCharSequence("label");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_defaultweatherdate4ar, container, false);
        
        // Must run before getWeatherData, because getWeather writes tv_cityName and the handler
        // later writes every bound view.
        init();
        
        getToday();
        refreshDate();
        
        // Returns at once; the views are filled when the worker thread posts its message.
        getWeatherData();
        
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    private void init() {
        mePreference = MyPreferences.getInstance(getActivity().getApplicationContext());
        
        xing = getResources().getString(R.string.weather_xing);
        
        tv_cityName = (TextView)root.findViewById(R.id.tv_cityName);
        tv_currentTemp = (TextView)root.findViewById(R.id.tv_currentTemp);
        tv_highlowTemp = (TextView)root.findViewById(R.id.tv_highlowTemp);
        iv_weather = (ImageViewCustom)root.findViewById(R.id.iv_weather);
        
        imgView_getup_arrow = (ImageView)root.findViewById(R.id.getup_arrow);
        // Assumes the arrow's background is an AnimationDrawable; any other drawable makes this
        // cast throw.
        animArrowDrawable = (AnimationDrawable) imgView_getup_arrow.getBackground();
        animArrowDrawable.start();
        
    }
    
    public void restartAnim() {
        // The null check covers calls made before onCreateView has run init.
        if (animArrowDrawable!=null) {
            if (!animArrowDrawable.isRunning()) {
                animArrowDrawable.start();
            }
        }
    }
    
    public void stopAnim() {
        if (animArrowDrawable!=null) {
            animArrowDrawable.stop();
        }
    }
    
    /**
     * Date.getYear counts from 1900 and getMonth is 0-based, hence the +1900 and +1; hours 6
     * through 17 count as day, so 17:59 gives isday true and 18:00 gives false.
     */
    private void getToday() {
        date_now = new Date();
        today_year = date_now.getYear()+1900;
        today_month = date_now.getMonth()+1;
        today_date = date_now.getDate();
        int today_hour = date_now.getHours();
        if (today_hour>=6 && today_hour<18) {
            isday = true;
        } else {
            isday = false;
        }
    }
    
    private void refreshDate() {
        if (TextUtils.isEmpty(mDateFormat)) {
            mDateFormat = getString(R.string.full_wday_month_day_no_year);
        }
        cdBean = getCnDayBean(today_year, today_month, today_date);
    }
    
    /**
     * month is 1-based here. calGongliToNongli returns lunar year, month and day at indexes 0 to
     * 2, the cyclical indexes at 3 to 5, and a leap-month flag at 6.
     */
    private CnDayBean getCnDayBean(int year, int month, int date) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, date);
        CnNongLiManager nongLiManager = new CnNongLiManager();
        long[] data = nongLiManager.calGongliToNongli(year, month, date);
        CnDayBean cdb = new CnDayBean(getActivity().getApplicationContext());
        cdb.chinaYear = (int) data[0];
        cdb.chinaMonth = (int) data[1];
        cdb.chinaDate = (int) data[2];
        cdb.chinaYear_str = String.valueOf(cdb.chinaYear);
        // Lunar month 1 maps to lunarMonth[0]. A leap month (data[6] == 1) gets the "run" string
        // as a prefix.
        cdb.chinaMonth_str = (data[6] == 1 ? getString(R.string.run) : "")
                + CnNongLiManager.lunarMonth[cdb.chinaMonth - 1];
        cdb.chinaDate_str = CnNongLiManager.lunarDate[cdb.chinaDate - 1];
        cdb.chinaYear_cyl = nongLiManager.cyclicalm((int) data[3]);
        cdb.chinaMonth_cyl = nongLiManager.cyclicalm((int) data[4]);
        cdb.chinaDate_cyl = nongLiManager.cyclicalm((int) data[5]);
        cdb.animal = nongLiManager.AnimalsYear((int) data[0]);
        return cdb;
    }
    
    private void getWeatherData() {
        String city = mePreference.getCityName();
        String cityKey = mePreference.getCityKey();
        // A missing city or key skips the thread entirely; with weathersBean still null, message 3
        // shows the "add city" prompt.
        if(city == null || "".equals(city) || cityKey == null || "".equals(cityKey)){
            handler.sendEmptyMessage(3);
        }else{
          getWeather(getActivity().getApplicationContext(), city, cityKey, true);
        }
    }
    
    private void getWeather(final Context ctx, final String city, final String cityKey, final boolean isNeedReadCache){
        // Set on the calling thread before the fetch starts, so the requested name appears while
        // the data loads.
        tv_cityName.setText(city);
        new Thread(){
            public void run() {
                try{
                    // true reads the database cache and the network; false reads only the network.
                    if(isNeedReadCache){
                        weathersBean = WeatherParser.getWeatherBeanFromDbAndNet(ctx, city, cityKey, true);
                    } else{
                        weathersBean = WeatherParser.getWeatherDataFromNet(ctx, city, cityKey, true);
                    }
                    if(weathersBean.error == 1){//获取天气失败 
                            // The city and key are saved even when the fetch fails, so the choice
                            // is kept for the next attempt.
                            mePreference.setCity(city, cityKey);
                            handler.sendEmptyMessage(3);
                    } else {
                        // An empty or "null"/"NULL" city from the source is replaced by the
                        // requested name so that the handler has something to display.
                        if (weathersBean.city.equals("") || weathersBean.city.equals("null") || weathersBean.city.equals("NULL")) {
                            weathersBean.city = city;
                        }
                        handler.sendEmptyMessage(4);
                    }
                } catch(Exception e) {
                    mePreference.setCity(city, cityKey);
                    handler.sendEmptyMessage(3);
                }
            }
        }.start();
    }
    
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 3:
                // weathersBean is null here when no city was set or the fetch threw before
                // assigning it. A detached fragment has no string to show.
                if (weathersBean !=null && !"".equals(weathersBean.city)) {
                    tv_cityName.setText(weathersBean.city);
                } else if (getActivity() != null) {
                    tv_cityName.setText(getString(R.string.weather_add_city));
                }
                break;
            case 4:
                // weathersBean was assigned before message 4 was sent; setViewData itself checks
                // that the fragment is still attached.
                setViewData(weathersBean, weathersBean.city);
                break;
            }
        };
    };
    
    /**
     * Scans weatherList for the first entry whose date starts with today's prefix, for example
     * "Mar 5" on 5 March. If no entry matches, no view changes. The value 1000 marks an
     * unparseable temperature and is shown as "N/A".
     */
    public void setViewData(WeathersBean weathersBean, String city) {
        if (getActivity()!=null) {
            Calendar cal = Calendar.getInstance();
            String today = month_english[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.DATE); 
            int position = 0;
            while (position < weathersBean.weatherList.size() && !weathersBean.weatherList.get(position).date.startsWith(today)) {
                position++;
            }
            if (position < weathersBean.weatherList.size()) {
                TemperatureBean bean = new TemperatureBean();
                // Removes the weekday marker string loaded into xing from the stored date.
                bean.date = (weathersBean.weatherList).get(position).date.replaceAll(xing, "");
                // Both the "°C" and the single "℃" spelling are stripped before parsing; "26℃"
                // gives 26, while text such as "--" falls back to 1000.
                String temp = (weathersBean.weatherList).get(position).high.replace("°C", "").replace("℃", "");
                try {
                    bean.high = Integer.valueOf(temp);
                } catch(Exception e) {
                    bean.high = 1000;
                }
                String s = (weathersBean.weatherList).get(position).low.replace("°C", "").replace("℃", "");
                try {
                    bean.low = Integer.valueOf(s);
                } catch(Exception e) {
                    bean.low = 1000;
                }
                // 44 is the icon code used when weathersBean.icon is not a number.
                int bmpId = 44;
                try {
                    bmpId = Integer.parseInt(weathersBean.icon);
                } catch(Exception e) {}
                
                if (myPre == null) {
                    myPre = MyPreferences.getInstance(getActivity());
                }
                
                int wendu = 1000;
                try {
                    wendu = Integer.valueOf(weathersBean.wendu.replace("°C", "").replace("℃", ""));
                } catch(Exception e) {
                    wendu = 1000;
                }
                StringBuffer sb = new StringBuffer();
                // Unit type 1 converts each value with conversionToHuashi and appends ℉; any other
                // type keeps Celsius, so low 18 and high 26 give "18/26℃", and an unparseable low
                // gives "N/A/26℃".
                if(myPre.getTemperatureUnitsType() == 1){
                    if(wendu==1000){
                        tv_currentTemp.setText("N/A");
                    } else{
                        tv_currentTemp.setText(UtilsManager.conversionToHuashi(wendu)+"℉");
                    }
                    if (bean.low==1000) {
                        sb.append("N/A");
                    } else {
                        sb.append(UtilsManager.conversionToHuashi(bean.low));
                    }
                    sb.append("/");
                    if (bean.high==1000) {
                        sb.append("N/A");
                    } else {
                        sb.append(UtilsManager.conversionToHuashi(bean.high));
                    }
                    sb.append("℉");
                    tv_highlowTemp.setText(sb.toString());
                } else{
                    if(wendu==1000){
                        tv_currentTemp.setText("N/A");
                    } else{
                        tv_currentTemp.setText(wendu+"℃");
                    }
                    if (bean.low==1000) {
                        sb.append("N/A");
                    } else {
                        sb.append(bean.low);
                    }
                    sb.append("/");
                    if (bean.high==1000) {
                        sb.append("N/A");
                    } else {
                        sb.append(bean.high);
                    }
                    sb.append("℃");
                    tv_highlowTemp.setText(sb.toString());
                }
                if (bitmap!=null) {
                    bitmap.recycle();
                    bitmap = null;
                }

                // The icon is looked up by its numeric code as a string and loaded into iv_weather
                // through the shared image loader.
                Weather weatherIconManager = Weather.getInstance();
                weatherIconManager.displayWeatherImage(ImageLoader2.getInstance(getActivity()), iv_weather, ""+bmpId);
            }
        }
    }
}
