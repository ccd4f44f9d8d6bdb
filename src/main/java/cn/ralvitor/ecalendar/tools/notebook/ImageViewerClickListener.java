package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import im.ecloud.ecalendar.R;

/**
 * Delete drops the shown picture (its index is kept for the result, "positionArray"); the action
 * view closes the viewer, returning the deletions. With no picture left the viewer closes.
 */
class ImageViewerClickListener implements View.OnClickListener {
	private final ImageViewer activity;

	ImageViewerClickListener(ImageViewer activity) {
		this.activity = activity;
	}

	private void finishWithResult() {
		if (activity.hasPendingPosition) {
			Intent data = new Intent();
			data.putIntegerArrayListExtra("positionArray", activity.positions);
			data.putExtra("isDeleteAll", activity.viewList.isEmpty());
			activity.setResult(Activity.RESULT_OK, data);
		}
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_delete) {
			if (activity.viewList.isEmpty() || activity.positions == null) {
				return;
			}
			int position = activity.viewPager.getCurrentItem();
			activity.positions.add(Integer.valueOf(position));
			activity.hasPendingPosition = true;
			activity.viewList.remove(position);
			activity.pathList.remove(position);
			activity.adapter.notifyDataSetChanged();
			if (activity.viewList.isEmpty()) {
				finishWithResult();
				return;
			}
			activity.currentPosition = Math.min(position, activity.viewList.size() - 1);
			activity.counterText.setText(activity.currentPosition + 1 + "/" + activity.viewList.size());
		} else {
			finishWithResult();
		}
	}
}
