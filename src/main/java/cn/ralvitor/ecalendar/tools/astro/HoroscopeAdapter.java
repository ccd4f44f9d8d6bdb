/*
 * Supplies rows showing star signs, each with an icon, a name and a date range taken from three
 * parallel sources by the same position. Names and dates come from the astro_name and astro_date
 * string arrays loaded once in the constructor, icons from the fixed horo_pic_ids table. getView
 * inflates horoscope_item only when no recycled row is given, otherwise reusing the Myholder
 * stored in the row's tag.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

public class HoroscopeAdapter extends BaseAdapter {
	Context ctx;
	LayoutInflater in;
	String[] str_astroKeys;
	String[] str_astroDates;
	/**
	 * Twelve icons in sign order; getView indexes this with the row position, so astro_name may
	 * list at most twelve entries and astro_date at least as many as astro_name.
	 */
	int[] horo_pic_ids = { R.drawable.horo_aries, R.drawable.horo_taurus,
			R.drawable.horo_gemini, R.drawable.horo_cancer, R.drawable.horo_leo,
			R.drawable.horo_virgo, R.drawable.horo_libra,
			R.drawable.horo_scorpio, R.drawable.horo_sagittarius,
			R.drawable.horo_capricorn, R.drawable.horo_aquarius,
			R.drawable.horo_pisces };

	public HoroscopeAdapter(Context context) {
		ctx = context;
		str_astroKeys = ctx.getResources().getStringArray(R.array.astro_name);
		str_astroDates = ctx.getResources().getStringArray(R.array.astro_date);
	}

	@Override
	public int getCount() {
		// The name array alone sets the row count.
		return str_astroKeys.length;
	}

	@Override
	public Object getItem(int position) {
		return str_astroKeys[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	Myholder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			in = LayoutInflater.from(ctx);

			convertView = in.inflate(R.layout.horoscope_item, null);
			holder = new Myholder();

			holder.iv = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.tv = (TextView) convertView.findViewById(R.id.ItemText);
			holder.tv_date = (TextView) convertView.findViewById(R.id.ItemDate);
			
			convertView.setTag(holder);
		} else {
			holder = (Myholder) convertView.getTag();
		}
		// Every view is rebound on each call so a recycled row does not keep an earlier sign's
		// content.
		holder.iv.setImageDrawable(ctx.getResources().getDrawable(
				horo_pic_ids[position]));
		holder.tv.setText(str_astroKeys[position]);
		holder.tv_date.setText(str_astroDates[position]);

		return convertView;

	}

	class Myholder {
		
		private ImageView iv; 
		private TextView tv;
		private TextView tv_date;
	
	}

}
