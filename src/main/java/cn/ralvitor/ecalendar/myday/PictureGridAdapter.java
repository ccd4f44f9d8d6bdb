package cn.ralvitor.ecalendar.myday;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.eloader.image.ImageDisplayOptions;
import cn.ralvitor.eloader.image.ImageLoader;

/** The day's pictures as square cells of MyDayPictureActivity's grid. */
final class PictureGridAdapter extends BaseAdapter {
	final MyDayPictureActivity activity;

	PictureGridAdapter(MyDayPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.pictures.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.pictures.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			int size = activity.getResources().getDisplayMetrics().widthPixels / 3;
			imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		if (!activity.scrolling) {
			ImageLoader.getInstance(activity).displayImage((String) activity.pictures.get(position), imageView,
					ImageDisplayOptions.NORMAL, android.R.color.darker_gray);
		}
		return imageView;
	}
}
