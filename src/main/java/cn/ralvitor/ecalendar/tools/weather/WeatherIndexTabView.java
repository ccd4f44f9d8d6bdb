/*
 * Shows a list of index items inside an inflated layout, with a click listener bound to this view.
 * setWeatherInfo refills the shared weatherInfo list or adopts the caller's data. It builds an
 * IndexAdapter over this view once, then only notifies it of changes. drawableCache is static, so
 * it is shared across all instances.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.bean.IndexItem;
import cn.ralvitor.ecalendar.bean.WeatherData;

import im.ecloud.ecalendar.R;

import java.util.HashMap;

public class WeatherIndexTabView extends LinearLayout
{
	public  Context context;

	private View contentView = null;
	private ListView indexList;
	IndexAdapter adapter = null;
	/**
	 * Keyed by drawable resource id and shared across every instance of this view.
	 */
	static HashMap<Integer, Drawable> drawableCache = new HashMap<Integer, Drawable>();
	WeatherData weatherInfo = new WeatherData();
	LayoutInflater inflater;
	private Drawable blankDrawable;

	public WeatherIndexTabView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (contentView == null)
		{
			contentView = inflater.inflate(R.layout.weather_zhishu, null);
			indexList = (ListView) contentView.findViewById(R.id.index_listView);
			indexList.setOnItemClickListener(new IndexItemClickListener(this));
			blankDrawable = context.getResources().getDrawable(R.drawable.blank);
			cacheIndexIcons();
		}
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		this.addView(contentView, params);
	}
	

	int clickPosition = 0;
	
	/**
	 * Each item stores the blank drawable under the same key, so the cache holds at most one entry
	 * however many items there are.
	 */
	private void cacheIndexIcons()
	{
		if(weatherInfo==null||weatherInfo.indexItems==null)
		{
			return;
		}
		int size = weatherInfo.indexItems.size();
		for (int i = 0; i < size; i++)
		{
			IndexItem item = weatherInfo.indexItems.get(i);
			String code = item.code;
			Resources res = this.context.getResources();
			int resourceId = R.drawable.blank;
			drawableCache.put(resourceId, res.getDrawable(R.drawable.blank));
		}
	}
	
	public final void setWeatherInfo(WeatherData data)
	{
		// When a list already exists it is refilled in place rather than replaced. Null data, or
		// data without indexItems, just empties it.
		if (weatherInfo != null && weatherInfo.indexItems!=null )
		{
			weatherInfo.indexItems.clear();
			if(data!=null && data.indexItems!=null)
			{
				weatherInfo.indexItems.addAll(data.indexItems);
			}
		}
		else
		{
			// When the data is adopted directly, later calls clear and refill that same
			// caller-owned list object.
			weatherInfo = data;
		}
		// Any saved click position is dropped whenever new data arrives.
		clickPosition = 0;
		if (contentView == null || weatherInfo == null || weatherInfo.indexItems == null)
		{
			return;
		}
		// The adapter is created only on the first call with usable data, and later calls just
		// tell it the list changed.
		if (adapter != null)
		{
			 adapter.notifyDataSetChanged();
		}
		else
		{
			 adapter = new IndexAdapter(this);
			indexList.setAdapter(adapter);
		}
	}

}
