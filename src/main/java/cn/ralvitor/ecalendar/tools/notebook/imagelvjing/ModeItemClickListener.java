package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped picture is chosen or unchosen; with only one to choose, it is returned at once.
 */
class ModeItemClickListener implements AdapterView.OnItemClickListener {
	private final SelectPicturesFromDeviceActivity activity;

	ModeItemClickListener(SelectPicturesFromDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = activity.images.get(position);
		if (activity.onlyMode) {
			activity.selectedImages.clear();
			activity.selectedPaths.clear();
			activity.selectedImages.add(item);
			activity.selectedPaths.add(item.path);
			SelectClickListener.returnSelection(activity);
			return;
		}
		item.selected = !item.selected;
		item.keepBitmap = item.selected;
		if (item.selected) {
			activity.selectedImages.add(item);
			activity.selectedPaths.add(item.path);
		} else {
			activity.selectedImages.remove(item);
			activity.selectedPaths.remove(item.path);
		}
		activity.countText.setText(activity.selectedImages.size() == 0 ? "" : "(" + activity.selectedImages.size() + ")");
		activity.imageAdapter.notifyDataSetChanged();
	}
}
