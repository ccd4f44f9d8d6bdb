/*
 * Edits one notebook note. onCreate either builds a new note from the intent extras (date,
 * category, shared text or images) or starts NoteDetailLoader for an existing id; it then wires
 * the buttons to NoteClickListener instances and sends handler messages for content shared from
 * other apps. The activity's fields are the state shared with the helper classes (handler,
 * listeners and background tasks): noteData, recordPath, removedImages, dataChanged and the
 * original* snapshot. onActivityResult merges results from the image, category and recording
 * screens into that state. On the back key, savePopUpBox compares the edited note with the
 * snapshot and then either finishes without writing, marks an emptied note deleted, or calls
 * saveNote to insert or update the row and notify the widget, the sync service and the first page.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageCache;
import cn.ralvitor.ecalendar.manager.ImageCacheHelper;
import cn.ralvitor.ecalendar.manager.ImportCallback;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.model.NoteData;
import cn.ralvitor.ecalendar.model.NoteImage;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import im.ecloud.ecalendar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The editor screen; swipe-back is turned off, so the back key is the path that leads to
 * savePopUpBox.
 */
public class AddNoteActivity extends EFragmentActivity {
	Button recordButton;
	private String sharedText = "";
	public String originalInfo = "";
	private boolean fromWidget;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult handles each one only when
	 * the result is RESULT_OK.
	 */
	private static final int DELETE_PICTURE = 6;
	private static final int CHOOSE_CATEGORY = 7;
	private static final int CAMERA = 100;
	private static final int VOICE = 101;
	/**
	 * Compared with noteData.categoryId in savePopUpBox, together with the other original* fields,
	 * to decide whether anything changed.
	 */
	public int originalCategoryId = -1;
	public String originalTitle = "";
	public int defaultCategoryId = -1;
	EditText titleEdit;
	EditText contentEdit;
	private float lineSpacing;
	String originalContent = "";
	Button saveButton;
	Button addButton;
	Button categoryButton;
	Button infoButton;
	String initialTitle = "";
	private boolean hasChanges = false;
	LayoutInflater inflater = null;
	NoteSession noteSession = null;
	private boolean enableSave = true;

	private SyncManager syncHelper;

	SettingsManager appHelper;

	/**
	 * Filled only for a new note, from appHelper.generateNoteId, and copied into noteData.uuid.
	 */
	String noteUuid = "";

	/**
	 * Resets the flag that onKeyDown sets when back is pressed while the progress layout is
	 * visible.
	 */
	static void clearSkipSave(AddNoteActivity activity) {
		activity.skipSave = false;
	}

	/**
	 * Returns the text in column 4 of the first category row, or "" when the cursor is null or has
	 * no rows. The cursor is closed in both cases, and NoteDbHelper is initialised with this
	 * context before the query.
	 */
	String getCategoryName(int id) {
		String name = "";
		NoteDbHelper.init(this);
		Cursor c = NoteDbHelper.queryCategory(id);
		if (c != null && c.moveToFirst()) {
			name = c.getString(4);
		}
		if (c != null) {
			c.close();
		}
		return name;
	}

	private RelativeLayout editorLayout;
	/**
	 * Orientation list read from the "orientation" intent extra, next to the shared image URLs.
	 */
	ArrayList sharedOrientations = null;
	ListView picListView;
	String recordPath = "";

	// Re-encodes the text according to the byte order mark found in its first bytes
	private static String decodeText(String s) {
		// getBytes uses the platform default charset. A string shorter than three bytes throws
		// inside the try, is caught, and yields "". Each byte order mark branch encodes and decodes
		// with the same charset; other text is kept as it is.
		byte[] b = s.getBytes();
		String result = "";
		try {
			byte[] temp = new byte[3];
			for (int i = 0; i < 3; i++) {
				temp[i] = b[i];
			}
			if (temp[0] == (byte) 0xEF && temp[1] == (byte) 0xBB
					&& temp[2] == (byte) 0xBF) {
				CalendarUtils.debugLog();
				result = new String(s.getBytes("utf-8"), "utf-8");
				return result;
			} else if (temp[0] == (byte) 0xFF && temp[1] == (byte) 0xFE) {
				CalendarUtils.debugLog();
				result = new String(s.getBytes("unicode"), "unicode");
				return result;
			} else if (temp[0] == (byte) 0xFE && temp[1] == (byte) 0xFF) {
				CalendarUtils.debugLog();
				result = new String(s.getBytes("utf-16be"), "utf-16be");
				return result;
			} else if (temp[0] == (byte) 0xFF && temp[1] == (byte) 0xFF) {
				CalendarUtils.debugLog();
				result = new String(s.getBytes("utf-16le"), "utf-16le");
				return result;
			} else {
				CalendarUtils.debugLog();
				result = s;
				return result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	ArrayList sharedImageUrls = null;

	@Override
	public final boolean isSwipeBackEnabled() {
		return false;
	}

	ImageCache imageCache = null;
	long lastTime = 0;
	int actionType = 0;
	/**
	 * Each call builds a new NoteClickListener, so every view that onCreate wires up gets its own
	 * listener bound to this activity.
	 */
	private View.OnClickListener createClickListener() {
		return new NoteClickListener(this);
	}

	NoteData noteData;
	NoteListAdapter adapter = null;

	/**
	 * Passed to ImageCacheHelper.getCachedPath when the recording file is not present locally.
	 */
	private ImportCallback importCallback = new NoteImportCallback(this);

	/**
	 * Receives messages 7, 8, 9, 12 and 61 from this class and from the tasks it is handed to.
	 */
	Handler handler = new AddNoteHandler(this);

	/**
	 * Writes the note, then notifies listeners. For both inserts and updates, a non-empty
	 * recordPath is stored as a type 2 attachment with action "A" and the file length as its size.
	 */
	private void saveNote(NoteData noteData) {
		NoteDbHelper.init(this);
		// id >= 0 means the note already has a row and is updated with status 6. Otherwise it
		// is inserted with status 5, and the returned row id, narrowed to int, becomes its id.
		if (noteData.id >= 0) {
			noteData.syncFlag = 6;
			noteData.syncStatus = 0;
			// On an update with a new recording, the attachment list is rebuilt. If the note
			// already had a recordPath, each old attachment is marked "D" and moved to
			// removedAttachments first. Example: one old attachment plus a new recording leaves
			// removedAttachments=[old, "D"] and attachments=[new, "A"].
			if (!"".equals(recordPath)) {
				if ("".equals(noteData.recordPath)) {
					noteData.attachments.clear();
				} else {
					for (NoteImage image : noteData.attachments) {
						image.action = "D";
						noteData.removedAttachments.add(image);
					}
					noteData.attachments.clear();
				}
				NoteImage nImage = new NoteImage();
				nImage.path = recordPath;
				nImage.size = String.valueOf(new File(recordPath).length());
				nImage.action = "A";
				nImage.type = 2;
				noteData.attachments.add(nImage);
			}
			// extraData is serialised again after the attachment list changes, so the stored JSON
			// includes the new recording.
			noteData.extraData = noteData.toJson();
			String message = "update nb.month=" + noteData.month
					+ noteData.day;
			CalendarUtils.debugLog();
			NoteDbHelper.updateNote(noteData);
		} else {
			noteData.syncFlag = 5;
			noteData.syncStatus = 0;
			if (!"".equals(recordPath)) {
				NoteImage nImage = new NoteImage();
				nImage.path = recordPath;
				nImage.size = String.valueOf(new File(recordPath).length());
				nImage.action = "A";
				nImage.type = 2;
				noteData.attachments.add(nImage);
			}
			noteData.extraData = (noteData.toJson());
			long id = NoteDbHelper.insertNote(noteData);
			// The row id is narrowed to int. From here on, noteData.id is no longer below zero, so
			// a later save of the same object goes down the update branch.
			noteData.id = (int) id;
		}
		// The widget broadcast and the refresh flags tell other screens that the note table
		// changed.
		new NoteSaveTask(this, noteData.id, noteData.images, noteData.attachments).start();
		Intent intent = new Intent(
				MidData.ACTION_NOTEBOOKWIDGET_DBCHANGED);
		sendBroadcast(intent);
		ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
		SettingsManager settings = appHelper;
		// Runs after the insert, so a new note is reported to the sync service with its new row id
		// and not with -1.
		SynService.oneDataChanged(this, noteData.id);
	}

	/**
	 * Resolves a picked image to a file path and opens DealImageActivity under request code
	 * CAMERA; the result comes back in the CAMERA branch of onActivityResult. A null uri, an
	 * unknown scheme, or a cursor without a usable _data value gives an empty path, and nothing is
	 * opened.
	 */
	static void openImageFromUri(AddNoteActivity activity, Uri uri) {
		if (uri != null) {
			String path;
			if (uri.toString().startsWith("file://")) {
				path = uri.getPath();
			} else if (uri.toString().startsWith("content://")) {
				String uriPath = uri.getPath();
				String imageId = uriPath.substring(uriPath.lastIndexOf("/") + 1, uriPath.length());
				// Only a media store URI ends in the media row _ID; other providers are queried directly.
				Cursor cursor = MediaStore.AUTHORITY.equals(uri.getAuthority())
						? activity.getContentResolver()
						.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id=?", new String[]{imageId}, null)
						: activity.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
				String data;
				if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0
						&& (data = cursor.getString(cursor.getColumnIndex("_data"))) != null
						&& !"".equals(data)) {
					// The _data column is passed through decodeText before it is used as a path.
					path = decodeText(data);
				} else {
					path = "";
				}
				if (cursor != null) {
					cursor.close();
				}
			} else {
				path = "";
			}
			if (!path.equals("")) {
				Intent intent = new Intent(activity, DealImageActivity.class);
				intent.putExtra("photoUrl", path);
				intent.putExtra("actionType", DealImageActivity.ACTION_PHOTO);
				activity.startActivityForResult(intent, CAMERA);
			}
		}
	}

	/**
	 * Creates the popup, sized 120 by 72 dp, only on the first call and reuses it afterwards, so
	 * the preplay and delete listeners are attached only once.
	 */
	static void showRecordPopup(AddNoteActivity activity, View anchor) {
		if (activity.recordPopup == null) {
			View popupView = LayoutInflater.from(activity).inflate(R.layout.note_record_dialog, null);
			popupView.setBackgroundResource(R.drawable.action_bg);
			activity.recordPopup = new PopupWindow(popupView, CalendarUtils.dipToPx(activity, 120.0F),
					CalendarUtils.dipToPx(activity, 72.0F));
			activity.recordPopup.setContentView(popupView);
			// A background drawable is set so that, with outside touch enabled, a tap outside the
			// popup can dismiss it.
			activity.recordPopup.setBackgroundDrawable(new BitmapDrawable());
			activity.recordPopup.setOutsideTouchable(true);
			((TextView) popupView.findViewById(R.id.tv_note_record_prepaly))
					.setOnClickListener(new RecordPreplayClickListener(activity));
			((TextView) popupView.findViewById(R.id.tv_note_record_delete))
					.setOnClickListener(new RecordDeleteClickListener(activity));
		}
		activity.recordPopup.setFocusable(true);
		activity.recordPopup.showAsDropDown(anchor);
	}

	/**
	 * Fills the editors from a loaded note. An empty title or content leaves that editor as it
	 * was. The caret is placed at the length of the trimmed text, and handler message 7 is sent
	 * once the category label has been set.
	 */
	static void displayNote(AddNoteActivity activity, NoteData note) {
		String message = "title=" + note.title;
		CalendarUtils.debugLog();
		if (!note.title.equals("")) {
			activity.contentEdit.setText(note.title);
		}
		if (!note.content.equals("")) {
			activity.titleEdit.setText(note.content);
		}
		activity.contentEdit.setSelection(activity.contentEdit.getText().toString().trim().length());
		// Category id -1 is the default group and is shown with the resource string, not looked up
		// in the database.
		if (note.categoryId == -1) {
			activity.categoryButton.setText(activity.getString(R.string.defaultgroup));
		} else {
			activity.categoryButton.setText(activity.getCategoryName(note.categoryId));
		}
		activity.handler.sendEmptyMessage(7);
	}

	static void startBackgroundTask(AddNoteActivity activity) {
		new NoteBackgroundTask(activity).start();
	}

	String originalJson = "";
	private View headView;

	private View footView;

	private TextView moreText;

	private ProgressBar moreProgress;

	boolean dataChanged = false;

	LinearLayout progressLayout;
	PopupWindow recordPopup;
	private FragmentManager fragmentManager;

	Button shareButton;

	/**
	 * Synchronized on the activity, so two callers cannot start their load threads at the same
	 * moment; each call still starts its own NoteLoadThread.
	 */
	final synchronized void loadNoteAsync() {
		new NoteLoadThread(this).start();
	}

	/**
	 * Makes the recording player fragment match recordPath. An empty path removes the fragment and
	 * sets the field to null. Otherwise the fragment is added to ll_record and given the local
	 * file, or the cached copy returned by ImageCacheHelper; if that returns null, no path is set.
	 * commitAllowingStateLoss lets the change go through even after the activity state has been
	 * saved.
	 */
	final void refreshRecordFragment() {
		File file = new File(recordPath);
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (recordFragment == null) {
			recordFragment = new NoteBookPlayRecordView();
		}
		if ("".equals(recordPath)) {
			transaction.remove(recordFragment);
			transaction.commitAllowingStateLoss();
			recordFragment = null;
		} else {
			transaction.add(R.id.ll_record, recordFragment);
			transaction.commitAllowingStateLoss();
			if (file.exists()) {
				recordFragment.setVoicePath(recordPath);
			} else {
				String locpath = ImageCacheHelper.getCachedPath(recordPath,
						importCallback);
				if (locpath != null) {
					recordFragment.setVoicePath(locpath);
				}
			}
		}
	}

	/**
	 * Compared with recordPath in savePopUpBox; a different value means a recording was added or
	 * replaced.
	 */
	String originalRecordPath = "";

	/**
	 * Reads the title from contentEdit and the content from titleEdit, the same pairing
	 * displayNote uses to fill them, so a note reopened and closed unchanged compares equal.
	 */
	final void savePopUpBox() {
		// The date, time and sync identifiers come from the session. timeMillis is
		// rebuilt from them because Calendar takes a zero-based month.
		if (noteSession != null) {
			NoteData newNoteData = new NoteData();
			newNoteData = noteSession.getNoteData();
			noteData.year = newNoteData.year;
			noteData.month = newNoteData.month;
			noteData.day = newNoteData.day;
			noteData.hour = newNoteData.hour;
			noteData.minute = newNoteData.minute;
			noteData.dirId = newNoteData.dirId;
			noteData.uuid = newNoteData.uuid;
			noteData.syncId = newNoteData.syncId;
			noteData.parentId = newNoteData.parentId;
			Calendar calendar = Calendar.getInstance();
			calendar.set(noteData.year, noteData.month - 1, noteData.day, noteData.hour, noteData.minute);
			noteData.timeMillis = calendar.getTimeInMillis();
		}
		noteData.title = contentEdit.getText().toString().trim();
		noteData.content = titleEdit.getText().toString().trim();
		if (removedImages != null && removedImages.size() > 0)
		{
			noteData.deletedImages.addAll(removedImages);
		}
		noteData.extraData = noteData.toJson();
		// An id other than -1 means the note already has a row, so an emptied note has to be
		// marked in the database rather than just dropped.
		if (noteData.id != -1) {
			if ((noteData.content == null || noteData.content
					.equals(""))
					&& (noteData.info.equals("") || noteData.info == null)
					&& (noteData.title == null || noteData.title.equals(""))
					&& (noteData.images == null || noteData.images.size() == 0)
					&& (recordPath == null || recordPath.equals(""))) {
				// An emptied note is marked as deleted
				NoteData ecNote = noteData;
				NoteDbHelper.init(this);
				ecNote.syncFlag = 7;
				ecNote.syncStatus = 0;
				NoteDbHelper.updateState(ecNote.id, ecNote.syncFlag,
						ecNote.syncStatus);
				SynService.oneDataChanged(this, ecNote.id);
				Intent intent = new Intent(
						MidData.ACTION_NOTEBOOKWIDGET_DBCHANGED);
				sendBroadcast(intent);
				SettingsManager.getInstance(AddNoteActivity.this);
				ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
				Intent broadint = new Intent();
				broadint.putExtra("isDelete", true);
				AddNoteActivity.this.setResult(RESULT_OK,
						broadint);
				AddNoteActivity.this.finish();
			} else {
				// Every edited field, the serialised JSON and the recording path must all match
				// the snapshot for the note to be left unwritten. Example: picking the same
				// category again changes no field but sets dataChanged, so the screen finishes
				// with RESULT_OK and nothing is written.
				if (noteData.content.equals(originalContent)
						&& noteData.info.equals(originalInfo)
						&& noteData.year == originalYear
						&& noteData.month == originalMonth
						&& noteData.day == originalDay
						&& noteData.hour == originalHour
						&& noteData.minute == originalMinute
						&& noteData.title.equals(originalTitle)
						&& noteData.categoryId == originalCategoryId
						&& noteData.extraData.equals(originalJson)
						&& recordPath.equals(originalRecordPath)) {
					if (dataChanged) {
						dataChanged = false;
						AddNoteActivity.this.setResult(RESULT_OK);
					} else {
						AddNoteActivity.this.setResult(RESULT_CANCELED);
					}
					AddNoteActivity.this.finish();
				} else {
					saveNote(noteData);
					AddNoteActivity.this.setResult(RESULT_OK);
					finish();
				}
			}
		} else {
			// A new note with no text, no images and no recording is never inserted.
			if (noteData.content.equals("")
					&& noteData.info.equals("")
					&& noteData.title.equals("")
					&& (noteData.images == null || noteData.images.size() == 0)
					&& (recordPath == null || recordPath.equals(""))) {

				if (dataChanged) {
					dataChanged = false;
					AddNoteActivity.this.setResult(RESULT_OK);
				} else {
					AddNoteActivity.this.setResult(RESULT_CANCELED);
				}
				AddNoteActivity.this.finish();
			} else {
				saveNote(noteData);
				// The confirmation toast is shown only when the editor was opened from the widget
				// ("isWidgetAdd").
				if (fromWidget) {
					Toast.makeText(AddNoteActivity.this,
							R.string.add_data, Toast.LENGTH_LONG).show();
				}
				AddNoteActivity.this.setResult(RESULT_OK);
				AddNoteActivity.this.finish();
			}
		}
	}

	/**
	 * Hides the keyboard using titleEdit's window token; KeyboardHideTask is given the handler so
	 * it can report back once hiding has had time to finish.
	 */
	static void hideSoftInput(AddNoteActivity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// When the input method is not active, message 61 is sent at once instead of waiting on
		// KeyboardHideTask.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(activity.titleEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			new KeyboardHideTask(activity.handler).start();
		} else {
			activity.handler.sendEmptyMessage(61);
		}
	}

	/**
	 * Images removed in the DELETE_PICTURE result that still need a server-side delete;
	 * savePopUpBox moves them into noteData.deletedImages.
	 */
	private ArrayList removedImages = new ArrayList();

	/**
	 * Snapshot of the note's date and time, compared field by field with noteData in savePopUpBox.
	 */
	int originalYear = 0;
	int originalMonth = 0;
	int originalDay = 0;
	int originalHour = 0;
	int originalMinute = 0;

	NoteBookPlayRecordView recordFragment = null;
	LinearLayout recordLayout;

	TextView recordNameText;

	/**
	 * Handles results only when resultCode is RESULT_OK; other results leave the note untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK && requestCode == DELETE_PICTURE) {
			if (null != data) {
				boolean isDeleteAll = data.getBooleanExtra("isDeleteAll", false);
				ArrayList<Integer> positions = data.getIntegerArrayListExtra("positionArray");
				ArrayList<String> noteConents = data.getStringArrayListExtra("notes");
				// A delete-all result without a position list empties the image list; with a list,
				// the images are removed one at a time by the indices given.
				if (isDeleteAll && positions == null) {
					noteData.images.clear();
				} else if (positions != null) {
					for (int i = 0; i < positions.size(); i++) {
						int index = Integer.valueOf(positions.get(i));

						NoteImage image = noteData.images.get(index);
						// Images with a url on a note that has a serverId are marked "D" and kept in
						// removedImages. savePopUpBox copies them into deletedImages so the removal is
						// saved.
						if (!"".equals(image.url) && !"".equals(noteData.serverId)) {
							image.action = "D";
							removedImages.add(image);
							noteData.images.remove(index);
						} else {
							noteData.images.remove(index);
						}
					}
				}

				// Message 7 is sent after the image list changes, the same message displayNote
				// sends after loading.
				handler.sendEmptyMessage(7);
			}
		} else if (resultCode == RESULT_OK && requestCode == CHOOSE_CATEGORY) {
			// dataChanged is set even when no data comes back, so returning from the category
			// screen leads to RESULT_OK on exit.
			dataChanged = true;
			if (data != null) {
				noteData.categoryId = data.getIntExtra("catid", -1);
				if (noteData.categoryId == -1) {
					categoryButton.setText(getResources().getString(
							R.string.defaultgroup));
				} else {
					categoryButton
							.setText(getCategoryName(noteData.categoryId));
				}
			} else {
				if (noteData.categoryId == -1) {
					categoryButton.setText(getResources().getString(
							R.string.defaultgroup));
				} else {
					categoryButton
							.setText(getCategoryName(noteData.categoryId));
				}
			}

		} else if (resultCode == RESULT_OK && requestCode == CAMERA) {
			if (data != null) {
				ArrayList<String> newImages = data.getStringArrayListExtra("pictures");
				ArrayList<Integer> orientations = data.getIntegerArrayListExtra("orientation");
				int action = data.getIntExtra("actionType", 0);
				if (newImages != null) {
					// The image list must exist before PictureLoadTask starts, so the task has
					// a list to add to.
					if (noteData.images == null) {
						noteData.images = new ArrayList();
					}
					// PictureLoadTask gets the handler and the list of new picture paths; only the
					// "pictures" extra is passed to it.
					new PictureLoadTask(handler, newImages).start();
				}
			}
		} else if (resultCode == RESULT_OK && requestCode == VOICE) {
			if (data != null) {
				String path = data.getStringExtra("path");
				String message = "path::" + path;
				CalendarUtils.debugLog();
				// The record and done buttons are swapped whenever data comes back. recordPath
				// changes only when the returned path is non-empty; an empty path clears the name
				// label but keeps the earlier recording.
				recordButton.setVisibility(View.GONE);
				doneRecordButton.setVisibility(View.VISIBLE);
				if (path != null && !"".equals(path)) {
					recordPath = path;
					// The label shows only the file name. Example: "/sdcard/rec/a.amr" gives
					// "a.amr".
					String name = path.substring(path.lastIndexOf("/") + 1);
					recordNameText.setText(name);
				} else {
					recordNameText.setText("");
				}
				refreshRecordFragment();
			}
		}

	}

	/**
	 * EditText that draws a light gray ruled line under each line of text and keeps drawing evenly
	 * spaced empty lines down the view, like lined paper.
	 */
	public static class LinedEditText extends EditText {
		private Rect lineRect;

		private Paint linePaint;

		Context context;

		public LinedEditText(Context context, AttributeSet atts) {

			super(context, atts);
			this.context = context;
			linePaint = new Paint();
			lineRect = new Rect();
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setColor(Color.LTGRAY);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int count = getLineCount();
			Rect r = lineRect;
			Paint paint = this.linePaint;
			int max = 0;
			int lineHeight = getLineHeight();
			// The number of lines that fit the height, plus two, is the least number of rules
			// drawn. Example: height 400 and line height 40 give 12 rules, or more if the text has
			// more lines.
			int availableLines = getHeight() / lineHeight;
			availableLines += 2;
			int n = count;
			// Rule the text lines first, then fill the rest of the view with empty lines
			for (int i = 0; i < n || i < availableLines; i++) {
				if (i < count) {
					// getLineBounds returns the baseline and fills r with the line's bounds; the
					// rule is drawn one pixel below the baseline. max keeps the last text baseline
					// for the empty lines that follow.
					int baseline = getLineBounds(i, r);
					max = baseline;
					baseline += 1;
					canvas.drawLine(r.left, baseline, r.right, baseline, paint);
				} else {
					// Empty lines continue from the last text baseline, one line height apart.
					// Example: 3 text lines, last baseline 100, line height 40: i=3 gives 140 and
					// i=4 gives 180, using the left and right edges of the last text line.
					int xBase = max + (i - count + 1) * lineHeight;
					canvas.drawLine(r.left, xBase, r.right, xBase, paint);
				}
			}
			// The text is drawn after the rules, so it sits on top of them.
			super.onDraw(canvas);
		}

	}

	/**
	 * Thumbnail size in pixels, converted from 200 by 250 dp in onCreate.
	 */
	float thumbWidth;

	float thumbHeight;

	float editorWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addnote);
		syncHelper = SyncManager.getInstance(AddNoteActivity.this);
		sharedText = getIntent().getStringExtra("textContent");
		sharedImageUrls = getIntent().getStringArrayListExtra("imageUrls");
		sharedOrientations = getIntent().getIntegerArrayListExtra("orientation");
		actionType = getIntent().getIntExtra("actionType", 0);
		fromWidget = getIntent().getBooleanExtra("isWidgetAdd", false);
		inflater = LayoutInflater.from(AddNoteActivity.this);
		noteData = new NoteData();
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		thumbWidth = CalendarUtils.dipToPx(this, 200);
		thumbHeight = CalendarUtils.dipToPx(this, 250);

		// densityDpi/160 is the dp to pixel scale. Example: 1080 px wide at 480 dpi gives 1080 -
		// 30 = 1050 px; at the same density, lineSpacing becomes 450 px.
		this.editorWidth = dm.widthPixels - 10f*dm.densityDpi/ 160f;
		this.lineSpacing = 150f*dm.densityDpi/160f;
		editorLayout = (RelativeLayout) findViewById(R.id.linearLayout7);
		headView = View.inflate(getApplicationContext(), R.layout.add_note_headview, null);
		// The content editor lives in the list header view, so it scrolls with the picture list;
		// the header is added before any adapter is set on the list.
		contentEdit = (EditText) headView.findViewById(R.id.note);

		picListView = (ListView) findViewById(R.id.lv_pic);
		picListView.addHeaderView(headView);

		categoryButton = (Button) findViewById(R.id.Button_mybook);
		titleEdit = (EditText) findViewById(R.id.editText_title);
		appHelper = SettingsManager
				.getInstance(AddNoteActivity.this);

		infoButton = (Button) findViewById(R.id.Button_info);

		titleEdit.setOnClickListener(createClickListener());
		recordLayout = (LinearLayout) findViewById(R.id.layout_record);
		recordNameText = (TextView) findViewById(R.id.textView5);

		recordLayout.setOnClickListener(createClickListener());
		shareButton = (Button) findViewById(R.id.Button_share);
		shareButton.setOnClickListener(createClickListener());
		addButton = (Button) findViewById(R.id.Button_add);
		addButton.setOnClickListener(createClickListener());
		imageButton = (Button) findViewById(R.id.Button_image);
		imageButton.setOnClickListener(createClickListener());
		drawButton = (Button) findViewById(R.id.Button_draw);
		drawButton.setOnClickListener(createClickListener());
		recordButton = (Button) findViewById(R.id.Button_record);
		recordButton.setOnClickListener(createClickListener());
		doneRecordButton = (Button) findViewById(R.id.Button_done_record);
		doneRecordButton.setOnClickListener(createClickListener());
		saveButton = (Button) findViewById(R.id.Button_save);
		saveButton.setOnClickListener(createClickListener());
		contentEdit.setOnClickListener(createClickListener());
		contentEdit.setVisibility(View.VISIBLE);
		categoryButton.setOnClickListener(createClickListener());

		if (noteData.content != null && !noteData.content.equals("")) {
			titleEdit.setText(noteData.title);
			contentEdit.setText(noteData.content);
			contentEdit.setSelection(noteData.content.length());
		} else {
			contentEdit.setText(noteData.title);
			contentEdit.setSelection(noteData.title.length());
		}
		initialTitle = titleEdit.getText().toString().trim();
		infoButton.setOnClickListener(createClickListener());
		contentEdit.setOnFocusChangeListener(new ContentFocusListener(this));
		picListView.setOnItemClickListener(new ListItemClickListener(this));
		footView = View.inflate(
				getApplicationContext(), R.layout.more_activity_footview, null);
		moreText = (TextView) footView
				.findViewById(R.id.TextView_more);
		moreProgress = (ProgressBar) footView
				.findViewById(R.id.ProgressBar_more);
		moreText.setVisibility(View.GONE);
		moreProgress.setVisibility(View.VISIBLE);
		progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
		// A noteId of -1 means a new note, built here; any other id is loaded in the background by
		// NoteDetailLoader.
		int noteId = getIntent().getIntExtra("noteId", -1);
		int category = getIntent().getIntExtra("catid", -1);
		int sYear = getIntent().getIntExtra("year", 0);
		int sMonth = getIntent().getIntExtra("month", 0);
		int sDay = getIntent().getIntExtra("date", 0);
		if (noteId == -1) {
			noteData.categoryId = category;
			defaultCategoryId = noteData.categoryId;
			final Calendar calendar = Calendar.getInstance();
			// If any of the year, month or date extras is 0, the current date is used. Calendar
			// months are zero-based, so 1 is added here and subtracted again when timeMillis is
			// built. Example: a month extra of 3 is stored as 3 and passed to Calendar as 2.
			if (sYear == 0 || sMonth == 0 || sDay == 0) {
				noteData.year = calendar.get(Calendar.YEAR);
				noteData.month = calendar.get(Calendar.MONTH) + 1;
				noteData.day = calendar.get(Calendar.DAY_OF_MONTH);
			} else {
				noteData.year = sYear;
				noteData.month = sMonth;
				noteData.day = sDay;
			}

			noteData.hour = calendar.get(Calendar.HOUR_OF_DAY);
			noteData.minute = calendar.get(Calendar.MINUTE);
			calendar.set(noteData.year, noteData.month - 1, noteData.day, noteData.hour, noteData.minute);
			noteData.timeMillis =  calendar.getTimeInMillis();
			
			if (noteData.categoryId == -1) {
				categoryButton.setText(getString(R.string.defaultgroup));
			} else {
				categoryButton.setText(getCategoryName(noteData.categoryId));
			}

			noteUuid = appHelper.generateNoteId();
			noteData.uuid = noteUuid;

			DateInitTask monthLoadTask = new DateInitTask(this, noteData, handler);
			monthLoadTask.start();
			// The adapter is created here only for a new note and is bound to noteData.images.
			adapter = new NoteListAdapter(this);
			adapter.setData(noteData.images);
			picListView.setAdapter(adapter);
		} else {
			new NoteDetailLoader(this, noteId).start();
		}

		// Content shared from another application
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// Shared text and shared images go to the handler as messages 8 and 9, with the intent
		// itself as the message object.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				Message msg = new Message();
				msg.obj = intent;
				msg.what = 8;
				handler.sendMessage(msg);
			} else if (type.startsWith("image/")) {
				Message msg = new Message();
				msg.obj = intent;
				msg.what = 9;
				handler.sendMessage(msg);
			}
		}

		// Text from the "textContent" extra fills the content, and its first 20 characters become
		// the title. Example: 30 characters of text give a 20-character title.
		if (sharedText != null && !"".equals(sharedText)) {
			noteData.content = sharedText;
			if (noteData.content.length() > 20) {
				noteData.title = noteData.content.substring(0, 20);
			} else {
				noteData.title = noteData.content;
			}
			this.contentEdit.setText(noteData.content);
			contentEdit.setSelection(contentEdit.getText().toString().length());
		}

		// The image list is created before ImageImportTask starts, so the task has a list to add
		// the shared URLs to.
		if (sharedImageUrls != null) {
			if (noteData.images == null) {
				noteData.images = new ArrayList();
			}
			ImageImportTask task = new ImageImportTask(this, sharedImageUrls);
			task.start();
		}

	}

	int lastIndex = 0;

	Button doneRecordButton;

	Button imageButton;

	Button drawButton;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back (key down) refreshes the session first and then saves through savePopUpBox. While the
	 * progress layout is visible, it sends message 12 and sets skipSave instead of saving. Other
	 * keys report RESULT_OK if dataChanged is set and then fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (noteSession != null) {
				noteSession.save();
			}
			if (progressLayout.getVisibility() == View.VISIBLE) {
				handler.sendEmptyMessage(12);
				skipSave = true;
				result = true;
			} else {
				// extraData is serialised again before savePopUpBox, which serialises it again
				// after copying the editor text.
				noteData.extraData = noteData.toJson();
				savePopUpBox();
				result = true;
			}

		} else {
			if (dataChanged) {
				dataChanged = false;
				AddNoteActivity.this.setResult(RESULT_OK);
			}
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Set by onKeyDown while loading is in progress and cleared through clearSkipSave.
	 */
	boolean skipSave = false;

	@Override
	protected void onPause() {
		super.onPause();
	}
}
