package cn.ralvitor.ecalendar.tools.mine;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;

import java.util.ArrayList;

/**
 * AttachmentActivity's grid: pictures as thumbnails, other attachments as their name and size.
 */
public class AttachmentAdapter extends BaseAdapter {
	private AttachmentActivity activity;
	ArrayList<AttachmentEntry> dataList = new ArrayList<AttachmentEntry>();

	public AttachmentAdapter(AttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public AttachmentEntry getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return dataList.get(position).type == 1 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttachmentEntry entry = dataList.get(position);
		int side = CalendarUtils.dipToPx(activity, 100);
		if (entry.type == 1) {
			ImageViewCustom image = (ImageViewCustom) convertView;
			if (image == null) {
				image = new ImageViewCustom(activity);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
			}
			ImageLoader2.getInstance(activity.getApplicationContext()).displayImage(image, entry.path,
					R.drawable.note_pic_loading, -1, false);
			return image;
		}
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(activity);
			text.setGravity(Gravity.CENTER);
			text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
		}
		text.setText(entry.name + "\n" + entry.size);
		return text;
	}
}
