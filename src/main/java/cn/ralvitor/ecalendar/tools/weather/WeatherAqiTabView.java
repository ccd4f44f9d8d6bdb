/*
 * Fills an air-quality panel from the AqiInfo in a WeatherData. The constructor inflates the
 * layout, keeps references to its text views and the dial, loads the level labels and adds the
 * layout as this view's only child. setWeatherInfo then turns the AQI string into a dial angle for
 * AirQualityMonitorView.startAnimation, writes each pollutant value or "--" when it is empty, and
 * maps the AQI onto a bracketed level label.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.AqiInfo;
import cn.ralvitor.ecalendar.bean.WeatherData;

import im.ecloud.ecalendar.R;

public class WeatherAqiTabView extends LinearLayout
{
	public  Context context;
	
	private WeatherData weatherInfo;

	private View contentView = null;
	private TextView aqiText;
	private TextView dateText;
	private TextView pm25Text;
	private TextView pm10Text;
	private TextView so2Text;
	private TextView no2Text;
	private TextView coText;
	private TextView o3Text;
	private AirQualityMonitorView airQualityView;
	private TextView levelText;
	private TextView summaryText;
	private String[] levels;

	public WeatherAqiTabView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		if (contentView == null)
		{
			contentView = LayoutInflater.from(context).inflate(R.layout.weather_environment, null);
			aqiText = (TextView) contentView.findViewById(R.id.textView1);
			dateText = (TextView) contentView.findViewById(R.id.textView_date);
			pm25Text = (TextView) contentView.findViewById(R.id.textView3);
			pm10Text = (TextView) contentView.findViewById(R.id.textView4);
			so2Text = (TextView) contentView.findViewById(R.id.textView5);
			no2Text = (TextView) contentView.findViewById(R.id.textView6);
			coText = (TextView) contentView.findViewById(R.id.textView7);
			o3Text = (TextView) contentView.findViewById(R.id.textView8);
			airQualityView = (AirQualityMonitorView) contentView.findViewById(R.id.airQualityMonitorView1);
			levelText = (TextView) contentView.findViewById(R.id.textView9);
			summaryText = (TextView) contentView.findViewById(R.id.textView11);
			
		}
		// getEnviromentLevel indexes this array up to 5, so it needs at least six entries.
		levels = context.getResources().getStringArray(R.array.weather_enviroment_level);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		this.addView(contentView, params);
	}

	
	public final void setWeatherInfo(WeatherData data)
	{
		weatherInfo = data;
		if (contentView == null || weatherInfo == null)
		{
			return;
		}
		// An empty AqiInfo is created and stored on the caller's WeatherData, so the fields below
		// are read from a non-null object.
		if (weatherInfo.aqiInfo == null)
		{
			weatherInfo.aqiInfo = new AqiInfo();
		}
		AqiInfo info = weatherInfo.aqiInfo;
		// Integer arithmetic, so an AQI of "125" gives 125 * 180 / 500 = 45 degrees. A non-numeric
		// or null AQI throws, and the catch sends the dial to 0.
		try
		{
			// Maps an AQI of 0..500 onto the dial's 0..180 degrees
			int endAngle = Integer.valueOf(info.aqi) * 180 / 500;
			airQualityView.startAnimation(endAngle);
		}
		catch (Exception el)
		{
			airQualityView.startAnimation(0);
		}
		
		
		if ("".equals(info.aqi))
		{
			aqiText.setText("--");
		}
		else
		{
			aqiText.setText(info.aqi);
		}

		if ("".equals(info.date))
		{
			dateText.setText("--");
		}
		else
		{
			dateText.setText(info.date);
		}
		if ("".equals(info.pm25))
		{
			pm25Text.setText("--");
		}
		else
		{
			pm25Text.setText(info.pm25);
		}

		if ("".equals(info.pm10))
		{
			pm10Text.setText("--");
		}
		else
		{
			pm10Text.setText(info.pm10);
		}

		if ("".equals(info.so2))
		{
			so2Text.setText("--");
		}
		else
		{
			so2Text.setText(info.so2);
		}

		if ("".equals(info.no2))
		{
			no2Text.setText("--");
		}
		else
		{
			no2Text.setText(info.no2);
		}

		if ("".equals(info.co))
		{
			coText.setText("--");
		}
		else
		{
			coText.setText(info.co);
		}

		if ("".equals(info.o3))
		{
			o3Text.setText("--");
		}
		else
		{
			o3Text.setText(info.o3);
		}
		try
		{
			if (info.aqi == null || "".equals(info.aqi))
			{
				levelText.setText("--");
			}
			else
			{
				// For "125" this shows the third label in brackets. Parse failures fall to the
				// catch and show "--".
				levelText.setText( "[" + getEnviromentLevel(Integer.valueOf(info.aqi)) + "]" );
			}
		}
		catch (Exception e)
		{
			levelText.setText("--");
		}
		if (info.summary == null || "".equals(info.summary))
		{
			summaryText.setText("--");
		}
		else
		{
			summaryText.setText(info.summary);
		}

	}
	/**
	 * The bands are checked in order: 50 or below, including negatives, gives index 0, and 301 to
	 * 500 gives index 5. Anything above 500 matches no band and returns an empty string, which
	 * shows as "[]".
	 */
	private String getEnviromentLevel(int value)
	{
		String levelText = "";
		if (value <= 50)
		{
			levelText = levels[0];
		}
		else if (value > 50 && value <= 100)
		{
			levelText = levels[1];
		}
		else if (value > 100 && value <= 150)
		{
			levelText = levels[2];
		}
		else if (value > 150 && value <= 200)
		{
			levelText = levels[3];
		}
		else if (value > 200 && value <= 300)
		{
			levelText = levels[4];
		}
		else if (value > 300 && value <= 500)
		{
			levelText = levels[5];
		}
		return levelText;
	}
}
