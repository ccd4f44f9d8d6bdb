package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Picture cells of the open album: thumbnail with a mark on chosen pictures.
 */
class ImageAdapter extends BaseAdapter {
	private final SelectPicturesFromDeviceActivity activity;

	ImageAdapter(SelectPicturesFromDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.images == null ? 0 : activity.images.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout cell = (FrameLayout) convertView;
		if (cell == null) {
			cell = new FrameLayout(activity);
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new FrameLayout.LayoutParams(activity.itemHeight, activity.itemHeight));
			TextView mark = new TextView(activity);
			mark.setText("\u2713");
			mark.setTextColor(Color.WHITE);
			mark.setBackgroundColor(Color.argb(160, 0, 150, 0));
			cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
			cell.setLayoutParams(new AbsListView.LayoutParams(activity.itemHeight, activity.itemHeight));
		}
		ImageItem item = activity.images.get(position);
		((ImageView) cell.getChildAt(0)).setImageBitmap(item.bitmap);
		cell.getChildAt(1).setVisibility(item.selected ? View.VISIBLE : View.GONE);
		return cell;
	}
}
