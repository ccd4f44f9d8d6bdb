package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Album cells: cover and "name (count)". Missing covers are loaded in the background.
 */
class AlbumAdapter extends BaseAdapter {
	private final SelectPicturesFromDeviceActivity activity;

	AlbumAdapter(SelectPicturesFromDeviceActivity activity) {
		this.activity = activity;
		new Thread(activity.scanRunnable).start();
	}

	@Override
	public int getCount() {
		return activity.albums.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			cell = new LinearLayout(activity);
			cell.setOrientation(LinearLayout.VERTICAL);
			ImageView cover = new ImageView(activity);
			cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(cover, new LinearLayout.LayoutParams(activity.itemWidth, activity.itemWidth));
			cell.addView(new TextView(activity));
			cell.setLayoutParams(new AbsListView.LayoutParams(activity.itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		AlbumInfo album = activity.albums.get(position);
		((ImageView) cell.getChildAt(0)).setImageBitmap(album.cover);
		((TextView) cell.getChildAt(1)).setText(album.bucketName + " (" + album.count + ")");
		return cell;
	}
}
