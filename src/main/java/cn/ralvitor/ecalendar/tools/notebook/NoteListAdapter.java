package cn.ralvitor.ecalendar.tools.notebook;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.model.NoteImage;

import java.util.ArrayList;

/**
 * The note's pictures below its text, as thumbnails.
 */
class NoteListAdapter extends BaseAdapter {
	private final AddNoteActivity activity;
	private ArrayList images = new ArrayList();

	NoteListAdapter(AddNoteActivity activity) {
		this.activity = activity;
	}

	void setData(ArrayList images) {
		this.images = images == null ? new ArrayList() : images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
		view.setLayoutParams(new AbsListView.LayoutParams((int) activity.thumbWidth, (int) activity.thumbHeight));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		view.setImageBitmap(BitmapFactory.decodeFile(((NoteImage) images.get(position)).path, options));
		return view;
	}
}
