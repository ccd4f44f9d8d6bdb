package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * The group screen on the main thread: 2 a shared-group request cannot be made (arg1 1 no
 * network, 2 not logged in), 3 the group is saved (arg1 its id), 4 the group was left or deleted
 * (arg1 1 done), 5 the picture is loaded (obj), 111 and 222 an existing or new group is shown,
 * 1001 the member list is ready.
 */
class NoteAddGroupHandler extends Handler {
	private final NoteAddGroupActivity activity;

	NoteAddGroupHandler(NoteAddGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			CalendarUtils.showToast(activity, msg.arg1 == 1 ? R.string.checknet : R.string.please_login);
			break;
		case 3:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			Intent data = new Intent();
			data.putExtra("catid", msg.arg1);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finishWithCleanup();
			break;
		case 4:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			if (msg.arg1 == 1) {
				activity.setResult(Activity.RESULT_OK);
				activity.finishWithCleanup();
			} else {
				CalendarUtils.showToast(activity, R.string.checknet);
			}
			break;
		case 5:
			activity.photoBitmap = (Bitmap) msg.obj;
			activity.photoView.setImageBitmap(activity.photoBitmap);
			activity.pictureView.setVisibility(activity.photoBitmap == null ? View.VISIBLE : View.GONE);
			break;
		case 111:
			activity.hideKeyboard();
			break;
		case 222:
			activity.showKeyboard();
			break;
		case 1001:
			break;
		}
	}
}
