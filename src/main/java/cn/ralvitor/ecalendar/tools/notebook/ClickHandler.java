package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import im.ecloud.ecalendar.R;

/**
 * The note editor's buttons: save, pictures from the album or the camera (back under request
 * 100), voice recording, a checklist (request 102), the category (request 7) and the note's date
 * and category panel.
 */
class ClickHandler implements View.OnClickListener {
	private final AddRichNoteActivity activity;

	ClickHandler(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_save:
			// The note is saved once the keyboard is down (message 61).
			activity.hideSoftInput();
			break;
		case R.id.Button_image:
			Intent album = new Intent(activity, DealImageActivity.class);
			album.putExtra("actionType", DealImageActivity.ACTION_ALBUM);
			activity.startActivityForResult(album, 100);
			break;
		case R.id.Button_draw:
			Intent camera = new Intent(activity, DealImageActivity.class);
			camera.putExtra("actionType", DealImageActivity.ACTION_CAMERA);
			activity.startActivityForResult(camera, 100);
			break;
		case R.id.Button_record:
			activity.switchRecordPanel(false);
			break;
		case R.id.btn_todo:
			activity.startActivityForResult(new Intent(activity, TodoActivity.class), 102);
			break;
		case R.id.Button_add:
			Intent group = new Intent(activity, NoteBookGroupActivity.class);
			group.putExtra("catid", activity.noteData.catId);
			activity.startActivityForResult(group, 7);
			break;
		case R.id.Button_info:
			if (activity.noteSession == null) {
				activity.noteSession = new NoteSession(activity, activity.noteData);
			}
			activity.noteSession.show();
			break;
		default:
			break;
		}
	}
}
