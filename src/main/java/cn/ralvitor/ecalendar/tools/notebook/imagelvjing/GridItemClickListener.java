package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped album opens its pictures.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	private final SelectPicturesFromDeviceActivity activity;

	GridItemClickListener(SelectPicturesFromDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.bucketIndex = position;
		activity.bucketName = activity.albums.get(position).bucketName;
		activity.setMode(1);
	}
}
