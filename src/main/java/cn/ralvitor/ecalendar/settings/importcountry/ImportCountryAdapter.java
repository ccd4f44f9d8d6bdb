/*
 * Shows the country list with a flag, a name and a tick. getView reuses rows through a Holder tag
 * and starts an asynchronous flag download when a country has an icon address but no bitmap. It
 * keeps the bitmap on the CountryBean so later redraws skip the download. The tick is on when the
 * country is checked or shown.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ImageDownloader;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class ImportCountryAdapter extends BaseAdapter {
	
	private Context mCtx;
	private ArrayList<CountryBean> list;
	private ListView mLvCountry;
	
	public ImportCountryAdapter(ListView lvCountry, Context ctx) {
		mLvCountry = lvCountry;
		mCtx = ctx;
	}
	
	/**
	 * The list is held by reference, so changes to its beans show on the next redraw. This call
	 * does not refresh the view by itself.
	 */
	public void setList(ArrayList<CountryBean> l) {
		list = l;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		if (list != null && list.size() > 0) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mCtx).inflate(
					R.layout.import_country_activity_item, null);
			holder = new Holder();
			holder.iv_country = (ImageView) convertView.findViewById(R.id.iv_country);
			holder.tv_country = (TextView) convertView.findViewById(R.id.tv_countryName);
			holder.ckb_country = (ImageView) convertView.findViewById(R.id.ckb_country);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageDownloader imageLoader = null;//图片下载器
		
		// 加载图片
		final CountryBean cb = list.get(position);
		if (cb.bitmap == null && !TextUtils.isEmpty(cb.icon)) {
			if (imageLoader == null) {
				imageLoader = new ImageDownloader();
			} 
			// Tagging the view with the icon address lets the callback find the row later. If the
			// row has since been reused for another country, its tag has changed, so
			// findViewWithTag no longer returns it for the old icon.
			holder.iv_country.setTag(cb.icon);
			// A non-null return is shown right away. Otherwise the loading picture stays until the
			// callback sets the image.
			cb.bitmap = imageLoader.loadImage(cb.icon, new ImageDownloader.ImageCallBack() {
				@Override
				public void ImageLoadFinished(Bitmap image, String imageUrl) {
					cb.bitmap = image;
					ImageView imView = (ImageView) mLvCountry.findViewWithTag(cb.icon);
					
					if (imView != null) {
						if (cb.bitmap != null) {
							imView.setImageBitmap(cb.bitmap);
						} else
							imView.setImageResource(R.drawable.note_pic_loading);
					}
				}
			});
			if (cb.bitmap == null) {
				holder.iv_country.setImageResource(R.drawable.note_pic_loading);
			} else {
				holder.iv_country.setImageBitmap(cb.bitmap);
			}
		} else {
			holder.iv_country.setTag(cb.icon);
			if (cb.bitmap == null) {
				holder.iv_country.setImageResource(R.drawable.note_pic_loading);
			} else {
				holder.iv_country.setImageBitmap(cb.bitmap);

			}
		}

		holder.tv_country.setText(cb.name);

		// Either flag turns the tick on, so a country that was already shown stays ticked.
		if (cb.isChecked || cb.isShown) {
			holder.ckb_country.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.tick_on));
		} else {
			holder.ckb_country.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.tick_off));
		}
		return convertView;
	}

}
