package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The title buttons: left goes back (to the albums, or out), right returns the chosen pictures
 * ("pictures", "originImage" false).
 */
class SelectClickListener implements View.OnClickListener {
	private final SelectPicturesFromDeviceActivity activity;

	SelectClickListener(SelectPicturesFromDeviceActivity activity) {
		this.activity = activity;
	}

	/** Closes the screen with the chosen pictures. */
	static void returnSelection(SelectPicturesFromDeviceActivity activity) {
		Intent data = new Intent();
		data.putStringArrayListExtra("pictures", activity.selectedPaths);
		data.putExtra("originImage", false);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		if (v == activity.leftButton) {
			if (activity.mode == 1) {
				activity.setMode(0);
			} else {
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			}
		} else if (v == activity.rightButton) {
			if (activity.selectedPaths.isEmpty()) {
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			} else {
				returnSelection(activity);
			}
		}
	}
}
