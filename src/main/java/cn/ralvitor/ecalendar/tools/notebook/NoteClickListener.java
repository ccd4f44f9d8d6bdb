package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import im.ecloud.ecalendar.R;

/**
 * The note screen's buttons: save, category (request 7), date and category panel, share,
 * pictures from the album or the camera (request 100), recording a voice, and the record menu.
 */
class NoteClickListener implements View.OnClickListener, NoteBookRecordView.VoiceRecordCompleteListener {
	private final AddNoteActivity activity;
	private NoteBookRecordView recorder;

	NoteClickListener(AddNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_save:
			AddNoteActivity.hideSoftInput(activity);
			break;
		case R.id.Button_mybook:
			Intent group = new Intent(activity, NoteBookGroupActivity.class);
			group.putExtra("catid", activity.noteData.categoryId);
			activity.startActivityForResult(group, 7);
			break;
		case R.id.Button_info:
			if (activity.noteSession == null) {
				activity.noteSession = new NoteSession(activity, activity.noteData);
			}
			activity.noteSession.show();
			break;
		case R.id.Button_share:
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, activity.titleEdit.getText() + "\n" + activity.contentEdit.getText());
			activity.startActivity(Intent.createChooser(send, activity.titleEdit.getText()));
			break;
		case R.id.Button_add:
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
			if (recorder == null) {
				recorder = new NoteBookRecordView();
				recorder.setVoiceRecordCompleteListener(this);
				activity.getSupportFragmentManager().beginTransaction().add(R.id.ll_record, recorder).commitNow();
			}
			recorder.recordOrStopVoice();
			break;
		case R.id.Button_done_record:
		case R.id.layout_record:
			AddNoteActivity.showRecordPopup(activity, v);
			break;
		default:
			break;
		}
	}

	private void deliver(String path) {
		Intent data = new Intent();
		data.putExtra("path", path);
		activity.onActivityResult(101, Activity.RESULT_OK, data);
	}

	@Override
	public void onReachMaxLimit(String path) {
		deliver(path);
	}

	@Override
	public void onCompletion(String path) {
		if (recorder != null) {
			activity.getSupportFragmentManager().beginTransaction().remove(recorder).commitAllowingStateLoss();
			recorder = null;
		}
		deliver(path);
	}
}
