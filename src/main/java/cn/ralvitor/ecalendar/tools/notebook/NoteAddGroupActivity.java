/*
 * Screen for creating or editing a note group. When a "noteGroupId" extra is given, loadNote reads
 * that group from EventDbHelper and fills the name field, the members and the image path;
 * otherwise a new group starts in state 1 with a placeholder member. Saving, image upload and
 * group requests each run on a fresh single-thread executor through runnables that receive this
 * activity, and NoteAddGroupHandler is messaged along the way. Back presses and the left button
 * both go through confirmExit, which offers to save when the name or image changed.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.NoteBean;
import cn.ralvitor.ecalendar.common.PictureHelper;
import cn.ralvitor.ecalendar.manager.AvatarLoader;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomProgressDialog;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：新增或修改记事菜单<br>
 * */
public class NoteAddGroupActivity extends EFragmentActivity implements View.OnClickListener {
	private RelativeLayout titleBar;
	

	ETNetworkImageView photoView;
	Bitmap photoBitmap = null;
	float screenWidth = 320;
	ImageView pictureView;
	EditText contentEdit;
	Activity activity;

	AvatarLoader imageLoader = null;

	NoteBean note = new NoteBean();
	/**
	 * Name as loaded from the database; confirmExit compares the trimmed input against it to
	 * detect edits.
	 */
	private String originalContent = "";
	/**
	 * Current picture path; it diverges from note.image once a new picture is picked, which also
	 * counts as an edit.
	 */
	String imagePath = "";
	boolean shareFlag = true;
	boolean notifyFlag = true;
	private Button actionButton;
	CustomProgressDialog progressDialog;
	ArrayList<ContactBean> contacts;
	boolean isEditMode = false;
	/**
	 * Mirrors note.state after loading, or 1 for a new group; setContacts adds the placeholder
	 * member only in state 1.
	 */
	private int groupState = 0;
	private int noteCount;
	Handler handler = new NoteAddGroupHandler(this);

	void startGroupRequestThread(Context context) {
		new GroupRequestThread(this, context).start();
	}

	/**
	 * Checks the preconditions for a group request; on failure sends message 2 with
	 * arg1 = 1 (check failed) or arg1 = 2 (empty uid) to the handler.
	 */
	boolean checkRequestAvailable(Context context) {
		boolean available = false;
		// Network is checked before the uid, so when both fail the handler sees arg1 = 1.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Message message = new Message();
			message.what = 2;
			message.arg1 = 1;
			handler.sendMessage(message);
		} else if (TextUtils.equals(SyncManager.getInstance(context).getUid(), "")) {
			Message message = new Message();
			message.what = 2;
			message.arg1 = 2;
			handler.sendMessage(message);
		} else {
			available = true;
		}
		return available;
	}

	void runGroupRequest() {
		// Each call creates its own executor, so two calls are not queued behind each other.
		Executors.newSingleThreadExecutor().execute(new GroupRequestRunnable(this));
	}

	void showKeyboard() {
		contentEdit.requestFocus();
		contentEdit.findFocus();
		CalendarUtils.showSoftInput(contentEdit);
	}

	void hideKeyboard() {
		CalendarUtils.hideSoftInput(contentEdit);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_add_group);
		activity = this;
		contacts = new ArrayList<ContactBean>();

		titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
		applyBackgroundAndInset(titleBar);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;

		contentEdit = (EditText) findViewById(R.id.ItemInputEdittext);
		photoView = (ETNetworkImageView) findViewById(R.id.ItemPictureImage);
		photoView.setDisplayMode(ImageDisplayOptions.ROUND);
		photoView.setCornerRadius(15);
		photoView.setOnClickListener(this);

		pictureView = (ImageView) findViewById(R.id.ItemTitlePhotoImage);
		actionButton = (Button) findViewById(R.id.btn_right);
		CalendarUtils.applyButtonStyle(activity, actionButton);
		this.findViewById(R.id.btn_left).setOnClickListener(this);
		this.findViewById(R.id.ItemTitleSettingImage).setOnClickListener(this);
		
		actionButton.setOnClickListener(this);

		// -1 means no existing group and selects create mode.
		int noteGroupId = getIntent().getIntExtra("noteGroupId",-1);
		noteCount = getIntent().getIntExtra("noteCount", 0);
		if (noteGroupId != -1) {
			isEditMode = true;
			actionButton.setVisibility(View.VISIBLE);
			int loadResult = loadNote(noteGroupId);
			if (loadResult == 1) {
				contentEdit.setText(note.name);
				contentEdit.setSelection(contentEdit.getText().toString().length());
				// isEditMode is already true in this branch, so only the state decides whether the
				// stored members are shown.
				if (isEditMode && note.state != 0) {
					setContacts(note.members);
				}
				// Re-runs the upload step with the stored image path so the loaded picture goes
				// through the same path as a newly picked one.
				uploadImage(imagePath);
				handler.sendEmptyMessage(111);
			} else {
				CalendarUtils.showToast(activity,R.string.noData);
				finishWithCleanup();
			}
		} else {
			isEditMode = false;
			actionButton.setVisibility(View.GONE);
			groupState = 1;
			setContacts(note.members);
			handler.sendEmptyMessage(222);
		}
	}


	private int loadNote(int nodeGroupId) {
		int r = 0;
		// The returned instance is unused; the query itself is the static call below.
		EventDbHelper.getInstance(activity);
		Cursor c = EventDbHelper.queryNoteGroup(nodeGroupId);
		if (c != null) {
			if (c.moveToFirst()) {
				// Columns are read by fixed index 0 to 8, so they must match the query's column
				// order; with several rows, the last row's values remain.
				do {
					note.id = c.getInt(0);
					note.sid = c.getString(1);
					note.flag = c.getInt(2);
					note.syncStatus = c.getInt(3);
					note.name = c.getString(4);
					note.image = c.getString(5);
					note.time = c.getLong(6);
					note.state = c.getInt(7);
					String accountListJson = c.getString(8);
					if(!TextUtils.isEmpty(accountListJson)){
						try {
							// If the JSON is malformed, note.members keeps whatever value it had
							// before.
							note.members = new JSONArray(accountListJson);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					groupState = note.state;
					switch (groupState) {
					case 0:
						actionButton.setText(R.string.btn_save);
						contentEdit.setEnabled(true);
						break;
					case 1:
						actionButton.setText(R.string.ViewNotification);
						contentEdit.setEnabled(true);
						break;
					case 2:
						actionButton.setText(R.string.btn_save);
						// The second setText overrides the first, so state 2 shows
						// ViewNotification with editing disabled.
						actionButton.setText(R.string.ViewNotification);
						contentEdit.setEnabled(false);
						break;
					}
					originalContent = note.name;
					imagePath = note.image;
					r = 1;
				} while (c.moveToNext());
			}
			c.close();
		}
		// Returns 1 as soon as any row was read, otherwise 0, including when the cursor is null.
		return r == 0 ? 0 : 1;
	}

	
	private void confirmExit() {
		
		String inputString = contentEdit.getText().toString().trim();
		// Example: a new group has originalContent "", so typing "Work" raises the save dialog. A
		// blank input exits with RESULT_CANCELED even if the picture changed.
		if (!TextUtils.isEmpty(inputString) && (!TextUtils.equals(originalContent, inputString) || !TextUtils.equals(imagePath, note.image))) {
			MessageDialog dlg = null;
			dlg = new MessageDialog(activity);
			dlg.setTitle(R.string.notice);
			String tipsMessage = getResources().getString(R.string.alertSaveGroupNote);
			dlg.setMessage(tipsMessage);
			dlg.setPositiveButton(R.string.save, new SaveChangesClickListener(this, inputString));
			dlg.setNegativeButton(R.string.give_up, new DiscardChangesClickListener(this));
			dlg.show();
		} else {
			setResult(Activity.RESULT_CANCELED);
			finishWithCleanup();
		}
		
	}

	private void showLeaveGroupDialog(final boolean isLeave){
		MessageDialog dlg = null;
		dlg = new MessageDialog(activity);
		dlg.setTitle(R.string.notice);
		String nextAlertTip = activity.getResources().getString(R.string.leaveGroupAlert);
		// true selects the quit text, false the leave text; the same flag is handed to the confirm
		// listener.
		String tipsMessage = isLeave?activity.getResources().getString(R.string.quitGroupAlert):nextAlertTip;
		dlg.setMessage(tipsMessage);
		dlg.setPositiveButton(R.string.btn_ok, new GroupActionClickListener(this, isLeave));
		dlg.setNegativeButton(R.string.str_cancel, null);
		dlg.show();
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_right:
			// A group in state 0 may only be acted on when noteCount is zero or less; otherwise a
			// toast is shown and no dialog opens.
			if (note.state == 0) {
				if (noteCount <=0) {
					showLeaveGroupDialog(false);
				}else {
					CalendarUtils.showToast(activity,R.string.remove_tip);
				}
			} else{
				showLeaveGroupDialog(true);
			}
			break;

		case R.id.btn_left:
			confirmExit();
			break;
		case R.id.ItemPictureImage:
			CalendarUtils.hideSoftInput(contentEdit);
			Intent intent = new Intent(activity, DealImageActivity.class);
			intent.putExtra("only", true);
			intent.putExtra("actionType", DealImageActivity.ACTION_ALBUM);
			// Request code 4 is the one handled in onActivityResult.
			startActivityForResult(intent, 4);
			break;

		case R.id.ItemTitleSettingImage:/* validate and save contents */
			String content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				contentEdit.setError(CalendarUtils.buildErrorTextRes(activity, R.string.input_edit_tip_error));
				contentEdit.requestFocus();
			} else if (content.length() > 64) {
				contentEdit.setError(CalendarUtils.buildErrorTextRes(activity, R.string.input_edit_tip_too_longer));
				contentEdit.requestFocus();
			} else {
				// Passes the current field values, so a picture picked earlier is saved with the
				// name.
				saveNote( content,imagePath, shareFlag,notifyFlag);
				CalendarUtils.hideSoftInput(contentEdit);
			}
			break;
		}

	}

	final void saveNote( String content, String imagePath, boolean shareFlag, boolean notifyFlag) {
		Executors.newSingleThreadExecutor().execute(new SaveGroupRunnable(this, content, imagePath, shareFlag, notifyFlag));
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			confirmExit();
			// Returning true consumes the back press, so leaving always goes through confirmExit.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void onBeforeFinish() {
		super.onBeforeFinish();
		CalendarUtils.hideSoftInput(contentEdit);
	}

	/**
	 * synchronized only covers handing the runnable to a new executor; the upload itself runs
	 * outside the lock.
	 */
	private synchronized void uploadImage(final String path){
		Executors.newSingleThreadExecutor().execute(new UploadImageRunnable(this, path));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 4:
				ArrayList<String> pathList = data.getStringArrayListExtra("pictures");
				if (pathList != null && pathList.size() > 0) {
					new PictureHelper();
					// Only the first returned picture is processed; an empty or missing list
					// clears imagePath, and the upload is still run with "".
					imagePath = PictureHelper.processImage(pathList.get(0), 0, false);
				}else {
					imagePath = "";
				}
				uploadImage(imagePath);
				break;
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(photoBitmap != null){
			photoBitmap.recycle(); 
		}
	}
	
	private void setContacts(JSONArray array) {
		contacts.clear();
		if (array == null) {
			array = new JSONArray();
		}
		// 手机端生成的记事组添加空成员
		if (contacts.size() == 0 && groupState == 1) {
			ContactBean c = new ContactBean();
			c.name = getResources().getText(R.string.str_note_col).toString();
			contacts.add(c);
		}
		int l = array.length();
		for (int i = 0; i < l; i++) {
			ContactBean c = new ContactBean();
			try {
				JSONObject o = array.getJSONObject(i);
				// Missing keys become "", and an entry that is not a JSON object is skipped
				// without stopping the loop.
				c.uid = o.has("uid") ? o.getString("uid") : "";
				c.name = o.has("name") ? o.getString("name") : "";
				c.phone = o.has("phone") ? o.getString("phone") : "";
				c.email = o.has("email") ? o.getString("email") : "";
				c.icon = o.has("icon") ? o.getString("icon") : "";
				contacts.add(c);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Message 1001 is sent after every rebuild, including when the array was null and only the
		// placeholder, or nothing, was added.
		handler.obtainMessage(1001).sendToTarget();
	}
}
