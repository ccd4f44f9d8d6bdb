package cn.ralvitor.ecalendar.tools.mine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * SelectVideosFromDeviceActivity's grid: each video's thumbnail; a tap selects or unselects it.
 */
public class VideoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	/** A video of the device and whether it is chosen. */
	public static class VideoItem {
		long id;
		String path = "";
		boolean selected;
		Bitmap thumbnail;
	}

	private SelectVideosFromDeviceActivity activity;

	public VideoAdapter(SelectVideosFromDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.videoList.size();
	}

	@Override
	public VideoItem getItem(int position) {
		return (VideoItem) activity.videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					CalendarUtils.dipToPx(activity, 100)));
		}
		VideoItem item = getItem(position);
		if (item.thumbnail == null) {
			item.thumbnail = activity.getThumbnail(item.id);
			if (item.thumbnail != null && activity.bitmaps != null) {
				activity.bitmaps.add(item.thumbnail);
			}
		}
		image.setImageBitmap(item.thumbnail);
		image.setBackgroundColor(item.selected ? Color.rgb(0x33, 0x99, 0xff) : Color.TRANSPARENT);
		image.setPadding(item.selected ? 6 : 0, item.selected ? 6 : 0, item.selected ? 6 : 0, item.selected ? 6 : 0);
		return image;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VideoItem item = getItem(position);
		item.selected = !item.selected;
		notifyDataSetChanged();
	}
}
