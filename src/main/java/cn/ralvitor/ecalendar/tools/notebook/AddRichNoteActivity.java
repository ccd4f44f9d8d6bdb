package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppPaths;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MyRichEditText;
import cn.ralvitor.ecalendar.common.SelectionDialog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.TextChangeListener;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImportCallback;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.model.CheckItem;
import cn.ralvitor.ecalendar.model.NoteData;
import cn.ralvitor.ecalendar.model.NoteImage;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import im.ecloud.ecalendar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddRichNoteActivity extends EFragmentActivity
{
	String dateString = "";
	NoteData noteData;
	Button moreButton;
	Button addButton;
	Button imageButton;
	Button drawButton;
	Button recordButton;
	Button todoButton;
	TextView yearMonthText;
	TextView dateText;
	RelativeLayout infoLayout;
	FragmentManager fragmentManager;
	SelectionDialog selectionDialog;
	SettingsManager settingsManager;
	EditText titleEdit;
	MyRichEditText editText;
	Button saveButton;

	public int categoryId = -1;//类别编号
	public String originalContent = "";//内容
	public String originalMood = "";
	/**
	 * Baseline captured when the note is loaded; saveAndFinish and onKeyDown compare the edited
	 * note against this field and the original* fields below to detect an unchanged note.
	 */
	public int originalCategoryId = -1;

	int originalYear = 0;
	int originalMonth = 0;
	int originalDay = 0;
	int originalHour = 0;
	int originalMinute = 0;
	String originalTitle = "";
	String originalText = "";
	int noteState = 0;
	NoteSession noteSession = null;
	/**
	 * When set, the activity returns RESULT_OK even if nothing is written, for example after a
	 * category pick (request 7). It is cleared whenever that result is set.
	 */
	boolean changed = false;
	LinearLayout editLayout;
	LinearLayout recordLayout;
	private String textContent = "";

	private ArrayList mReceivePicList = null;
	ArrayList orientations = null;

	String[] monthNames = null;

	int actionType = 0;

	NoteBookPlayRecordView voiceFragment = null;
	NoteBookRecordView recordFragment = null;
	boolean modified = false;
	/**
	 * Screen width minus 10dp in pixels, computed in onCreate.
	 */
	float maxWidth;
	private boolean isRecording = false;
	private boolean isWidgetAdd = false;

	private View footerView;
	private TextView moreText;
	private TextView mRecord_progress_text;
	private ProgressBar mRecord_progressBar;
	LinearLayout mRecordPanelView;
	float smallSize;
	float largeSize;

	/**
	 * Each callback is built with this activity so that it can call back into it; messageHandler
	 * receives the what-codes sent in this class (7, 8, 9, 13, 14, 61).
	 */
	NoteBookPlayRecordView.RecordCompleteListener recordCallback = new RecordCallbackImpl(this);
	ImportCallback importCallback = new PictureCallbackImpl(this);
	VoiceCallback voiceCallback = new VoiceCallbackImpl(this);
	NoteBookRecordView.VoiceRecordCompleteListener dialogCallback = new DialogCallbackImpl(this);
	private TextChangeListener textChangeListener = new TextChangeListenerImpl(this);
	Handler messageHandler = (Handler) new MessageHandler(this);

	void resetChanged() {
		this.changed = false;
	}

	/**
	 * 提取HTML中img标签引用的本地图片路径（去掉file://前缀及缩略图后缀），以路径同时作为键和值存入Hashtable
	 */
	private static Hashtable extractImageKeys(String html) {
		// Returns an empty table for null or empty HTML. The keys are compared with NoteImage.path
		// in fillNote to skip images already present in the text.
		Hashtable imageURLS = new Hashtable();
		if (!TextUtils.isEmpty(html)) {
			Pattern p = Pattern.compile("<img.*?>", Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(html);
			Pattern srcPattern = Pattern.compile("src=\".*?\"");
			while (m.find()) {
				Matcher srcMatcher = srcPattern.matcher(m.group());
				if (srcMatcher.find()) {
					String url = srcMatcher.group();
					String key = url.substring(5, url.length() - 1).replace("file://", "").replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", "");
					if (!imageURLS.containsKey(key)) {
						imageURLS.put(key, key);
					}
				}
			}
		}
		return imageURLS;
	}

	//把相册返回的图片交给图片处理界面
	void handlePickedImage(Uri uri)
	{
		// A null uri, or one with another scheme, leaves the path empty, and then no image screen
		// is opened.
		if (uri != null)
		{
			String path;
			if (uri.toString().startsWith("file://"))
			{
				path = uri.getPath();
			}
			else if (uri.toString().startsWith("content://"))
			{
				String uriPath = uri.getPath();
				// For a media store URI the last path segment is used as the MediaStore _id; other
				// providers are queried directly. The _data column gives the file path.
				String imageId = uriPath.substring(uriPath.lastIndexOf("/") + 1, uriPath.length());
				Cursor cursor = MediaStore.AUTHORITY.equals(uri.getAuthority())
						? getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id=?", new String[]{imageId}, null)
						: getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
				String data;
				// The path stays empty if the cursor is null, has no row, lacks a _data column or
				// holds a null or empty value. The cursor is still closed below.
				if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0
						&& (data = cursor.getString(cursor.getColumnIndex("_data"))) != null
						&& !"".equals(data))
				{
					path = decodeText(data);
				}
				else
				{
					path = "";
				}
				if (cursor != null)
					cursor.close();
			}
			else
			{
				path = "";
			}
			if (!path.equals(""))
			{
				Intent intent = new Intent(this, DealImageActivity.class);
				intent.putExtra("photoUrl", path);
				intent.putExtra("actionType", DealImageActivity.ACTION_PHOTO);
				// Request code 100 is handled in onActivityResult, which reads back the "pictures"
				// list produced by DealImageActivity.
				startActivityForResult(intent, 100);
			}
		}
	}

	//显示或移除语音播放界面
	void showVoicePlayer(String path)
	{
		if (path.startsWith("file://")) {
			path = path.substring(path.indexOf(AppPaths.ROOT_DIR));
		}
		new File(path);
		this.fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = this.fragmentManager.beginTransaction();
		if (this.voiceFragment == null) {
			this.voiceFragment = new NoteBookPlayRecordView();
			this.voiceFragment.setRecordCompleteListener(this.recordCallback);
		}
		// An empty path tears the player down. The fragment is removed, and the field is cleared
		// so that the next call builds a fresh one.
		if ("".equals(path)) {
			transaction.remove(this.voiceFragment);
			transaction.commitAllowingStateLoss();
			this.voiceFragment = null;
		} else if (this.voiceFragment.setVoicePath(path)) {
			transaction.add(R.id.ll_record, this.voiceFragment);
			transaction.commitAllowingStateLoss();
			// Message 13 is posted 100 ms after the add is committed, so the handler runs once the
			// fragment transaction has been queued.
			this.messageHandler.sendEmptyMessageDelayed(13, 100L);
		} else {
			this.voiceFragment = null;
			this.recordLayout.setVisibility(View.GONE);
			this.editLayout.setVisibility(View.VISIBLE);
		}
	}

	//按开头字节判断编码后重新编码字符串
	private static  String decodeText(String inText) {
        // value starts empty, so any exception thrown below, including an input that encodes to
        // fewer than three bytes, returns "".
        String value = "";
        // getBytes() with no argument uses the platform default charset, so the prefix check
        // depends on that encoding.
        byte[] s0 = inText.getBytes();
        try {
            byte[] s = new byte[3];
            for (int i = 0; i < 3; i++) {
                s[i] = s0[i];
            }
            // The first two or three bytes are compared with fixed patterns. Each matching branch
            // re-encodes and decodes with the named charset, and any other input is returned
            // unchanged.
            if (s[0] == -17 && s[1] == -69 && s[2] == -65){
            	CalendarUtils.debugLog();
                value = new String(inText.getBytes("utf-8"), "utf-8");
            } else if (s[0] == -1 && s[1] == -2){
            	CalendarUtils.debugLog();
                value = new String(inText.getBytes("unicode"), "unicode");
            } else if (s[0] == -2 && s[1] == -1){
            	CalendarUtils.debugLog();
                value = new String(inText.getBytes("utf-16be"), "utf-16be");
            } else if (s[0] == -1 && s[1] == -1){
            	CalendarUtils.debugLog();
                value = new String(inText.getBytes("utf-16le"), "utf-16le");
            } else {
            	CalendarUtils.debugLog();
                value = inText;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

	/**
	 * what is passed through to SaveChoiceListener. onKeyDown uses 1 for an existing note that is
	 * now empty and 2 for a note with unsaved content.
	 */
	private void showSaveConfirm(int what){
		MessageDialog builder = new MessageDialog(this);
		builder.setTitle(R.string.notice);
		builder.setMessage(getResources().getString(R.string.save_note));
		builder.setPositiveButton(getString(R.string.note_save), new SaveChoiceListener(this,what));
		builder.setNegativeButton(getResources().getString(R.string.giveUp), new GiveUpListener(this));
		builder.show();
	}

	//切换录音面板：hide为true时移除录音界面
	void switchRecordPanel(boolean hide)
	{
		this.fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = this.fragmentManager.beginTransaction();
		// The fragment is created lazily, so a hide call with no panel open builds an instance
		// only to remove it.
		if (this.recordFragment == null) {
			this.recordFragment = new NoteBookRecordView();
			this.recordFragment.setVoiceRecordCompleteListener(this.dialogCallback);
		}
		// Hiding removes the fragment and clears the field, and the text editor is shown again;
		// showing does the reverse and posts message 14 after 50 ms.
		if (hide) {
			transaction.remove(this.recordFragment);
			transaction.commitAllowingStateLoss();
			this.recordFragment = null;
			this.editLayout.setVisibility(View.VISIBLE);
			this.recordLayout.setVisibility(View.GONE);
		} else {
			this.editLayout.setVisibility(View.GONE);
			this.recordLayout.setVisibility(View.VISIBLE);
			transaction.add(R.id.ll_record, this.recordFragment);
			transaction.commitAllowingStateLoss();
			this.messageHandler.sendEmptyMessageDelayed(14, 50L);
		}
	}

	/**
	 * Pushes a loaded or restored NoteData into the views. The HTML, the title and the date header
	 * are set first; then the images not marked deleted are registered and inserted if needed.
	 */
	final void fillNote(NoteData note)
	{
		int i = 0;
		String str = "title=" + note.content;
		CalendarUtils.debugLog();
		if (!note.content.equals(""))
		{
			mRecord_progress_text.setText(getResources().getString(R.string.loading));
			// Non-empty HTML is parsed by the editor, which is given messageHandler; the progress
			// label is set to the loading text beforehand.
			editText.setTextHTML(this, note.content, messageHandler);
		}
		if (!note.title.equals(""))
			titleEdit.setText(note.title);
		showDay(note);
		int count;
		if (note.images == null)
			count = 0;
		else
			count = note.images.size();
		if (count > 0)
		{
			// Only images whose path is not already referenced by an img tag in the HTML are
			// appended, which avoids showing a picture twice.
			Hashtable ht= extractImageKeys(note.content);
			for (; i < count; i++)
			{
				// Images with status "D" are pending server deletion (see request 6 in
				// onActivityResult) and are neither registered nor shown.
				if (!note.images.get(i).status.equals("D"))
				{
					String imagePath = note.images.get(i).path;
					this.editText.registerImage(imagePath, note.images.get(i).url);
					//正文中还没有的图片才插入
					if (!ht.containsKey(imagePath)) {
						this.editText.insertImage(imagePath, this);
					}
				}
			}
		}
		// The cursor goes to the length of the trimmed text, which is never longer than the full
		// text, so the index stays within range.
		this.editText.setSelection(this.editText.getText().toString().trim().length());
	}

	// The header's month, year and day of the note's date.
	void showDay(NoteData note)
	{
		// Month is 1-based; for example, month 3 shows monthNames[2]. A month of 0 or less falls
		// back to index 0.
		yearMonthText.setText(new StringBuilder(this.monthNames[note.month - 1 >= 0 ? note.month - 1 : 0])
				.append(" ").append(note.year).toString());
		dateText.setText(""+note.day);
	}

	private View.OnClickListener createClickListener(){
		return (View.OnClickListener)new ClickHandler(this);
	}

	void markModified() {
		this.modified = true;
	}

	// The date and time picked in the details panel go into the note.
	void takeSessionDate()
	{
		// Without a details session the note keeps the date it already had.
		if (this.noteSession != null)
		{
			NoteData sessionNote = this.noteSession.getNoteData();
			this.noteData.year = sessionNote.year;
			this.noteData.month = sessionNote.month;
			this.noteData.day = sessionNote.day;
			this.noteData.hour = sessionNote.hour;
			this.noteData.minute = sessionNote.minute;
			this.noteData.timeString = sessionNote.timeString;
			this.noteData.dateString = sessionNote.dateString;
			this.noteData.weekString = sessionNote.weekString;
			this.noteData.lunarString = sessionNote.lunarString;
			Calendar calendar = Calendar.getInstance();
			// Calendar months are 0-based, hence the -1. Seconds and milliseconds are not set, so
			// they keep the current clock's values.
			calendar.set(this.noteData.year, -1 + this.noteData.month, this.noteData.day,this.noteData.hour, this.noteData.minute);
			this.noteData.timeMillis = calendar.getTimeInMillis();
		}
	}

	//直接保存（不弹确认框）并关闭界面
	void saveAndFinish()
	{
		// Saves immediately, without a confirmation dialog. The date from the details panel is
		// taken first, so the comparisons below see it.
		takeSessionDate();
		this.noteData.content = this.editText.getHtml().toString().trim();
		String str = "nb.title:" + this.noteData.content;
		CalendarUtils.infoLog();
		//标题
		this.noteData.title = this.titleEdit.getText().toString().trim();
		this.noteData.extraData = this.noteData.buildExtraData();
		if (this.noteData.id != -1) {
			// A note counts as non-empty if it has a title, a mood, text left after removing tags
			// and newlines, HTML containing "inputs", or any image or voice. For example,
			// "<p>\n</p>" alone counts as empty.
			if (noteData.title != null && !noteData.title.equals("")
					|| !noteData.mood.equals("") && noteData.mood != null
					|| noteData.content != null && !noteData.content.replaceAll("(<.*?>)|\n", "").trim().equals("")
					|| noteData.content.contains("inputs")
					|| noteData.images != null && noteData.images.size() != 0
					|| noteData.voices != null && noteData.voices.size() != 0)
			{
				// An unchanged existing note is closed without writing. RESULT_OK is still
				// returned if `changed` was set, for example by a category pick.
				if (noteData.title.equals(this.originalTitle) && noteData.mood.equals(this.originalMood)
						&& noteData.year == this.originalYear && noteData.month == this.originalMonth
						&& noteData.day == this.originalDay && noteData.hour == this.originalHour
						&& noteData.minute == this.originalMinute && noteData.content.equals(this.originalContent)
						&& noteData.catId == this.originalCategoryId && !modified)
				{
					if (this.changed)
					{
						this.changed = false;
						setResult(RESULT_OK);
					}
					else
						setResult(RESULT_CANCELED);
					finish();
				}
				else
				{
					saveNote(this.noteData);
					setResult(RESULT_OK);
					finish();
				}
			}
			else
			{
				// An existing note emptied by the user is deleted, and the caller receives
				// isDelete=true with RESULT_OK.
				deleteNote(this.noteData);
				Intent intent = new Intent();
				intent.putExtra("isDelete", true);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (noteData.title.equals("") && noteData.mood.equals("") && !noteData.content.contains("inputs")
				&& noteData.content.replaceAll("(<.*?>)|\n", "").trim().equals("")
				&& (noteData.images == null || noteData.images.size() == 0)
				&& (noteData.voices == null || noteData.voices.size() == 0)) {
			// A new note left empty is never inserted. Only the changed flag decides between
			// RESULT_OK and RESULT_CANCELED.
			if (changed) {
				changed = false;
				setResult(RESULT_OK);
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
		} else {
			saveNote(this.noteData);
			setResult(RESULT_OK);
			finish();
		}
	}

	void hideSoftInput()
	{
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager.isActive()) {
			// Message 61 is sent directly when no input method is active.
			inputManager.hideSoftInputFromWindow(this.titleEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// KeyboardHideTask receives the handler, so the follow-up is posted from there rather
			// than directly.
			new KeyboardHideTask(messageHandler).start();
		} else {
			this.messageHandler.sendEmptyMessage(61);
		}
	}

	public final String getCategoryName(int catId)
	{
		String name = "";
		NoteDbHelper.getInstance(this);
		// getInstance is called before the static query helpers, the same order used by deleteNote
		// and saveNote.
		Cursor cursor = NoteDbHelper.queryCategory(catId);
		if (cursor != null && cursor.moveToFirst())
		{
			// Column 4 of the category row holds the name that is returned. If no row is found,
			// the result is "".
			name = cursor.getString(4);
		}
		if (cursor != null)
			cursor.close();
		return name;
	}

	public final void deleteNote(NoteData note)
	{
		NoteDbHelper.getInstance(this);
		// Deleting only flags the row with syncFlag 7 and syncStatus 0 through updateState;
		// SynService is then started to send the change.
		note.syncFlag = 7;
		note.syncStatus = 0;
		NoteDbHelper.updateState(note.id, note.syncFlag, note.syncStatus);
		Intent intent = new Intent(MidData.ACTION_NOTEBOOKWIDGET_DBCHANGED);
		sendBroadcast(intent);
		SettingsManager.getInstance(this);
		ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
		int id = note.id;
		SynService.startSync(this);
	}

	public final void saveNote(NoteData noteData){
		NoteDbHelper.getInstance(this);
		// The table keeps a note's HTML in the title column and its heading in the note column, as
		// quick add and the plain editor write it; this editor holds them the other way round.
		String heading = noteData.title;
		noteData.title = noteData.content;
		noteData.content = heading;
		// Because the swap above changes the passed object itself, calling saveNote twice on the
		// same NoteData would swap the two fields back.
		if (noteData.id >= 0  ) {
			noteData.syncFlag = 6;
			noteData.syncStatus = 0;
			noteData.extraData = noteData.buildExtraData();
			String str = "update nb.month=" + noteData.month + noteData.day;
			CalendarUtils.debugLog();
			NoteDbHelper.updateNote(noteData);
		} else {
			noteData.syncFlag = 5;
			noteData.syncStatus = 0;
			noteData.extraData = noteData.buildExtraData();
			// A new row is marked with syncFlag 5 (an update uses 6). The id returned by the
			// insert is stored back, so NoteSaveTask below gets the new id.
			noteData.id = (int)NoteDbHelper.insertNote(noteData);
			if(isWidgetAdd){
				Toast.makeText(this, R.string.add_data, Toast.LENGTH_LONG).show();
			}
		}
		// Media are saved after the row write, so the task always receives a valid note id,
		// whether the row was inserted or updated.
		new NoteSaveTask(this, noteData.id, noteData.images, noteData.voices).start();
		Intent intent = new Intent(MidData.ACTION_NOTEBOOKWIDGET_DBCHANGED);
		sendBroadcast(intent);
		// Marks the list screen for a reload, and the home tabs for a refresh, on resume.
		NoteListActivity.needReload = true;
		ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
		SettingsManager settings = this.settingsManager;
		int id = noteData.id;
		SynService.startSync(this);
	}

	@Override
	public final boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 6 returns image deletions, either as a deleteAll flag or as a list of positions
		// into noteData.images.
		if (resultCode == RESULT_OK && requestCode == 6)
		{
			if (data != null)
			{
				boolean deleteAll = data.getBooleanExtra("isDeleteAll", false);
				ArrayList<Integer> positions = data.getIntegerArrayListExtra("positionArray");
				if (deleteAll && positions == null)
				{
					this.noteData.images.clear();
				}
				else if (positions != null)
				{
					for (int i = 0; i < positions.size(); i++)
					{
						int position = positions.get(i).intValue();
						NoteImage imageInfo = this.noteData.images.get(position);
						// An image with a url on a note that has a serverId is kept in
						// deletedImages with status "D" so that the sync can remove it; any other
						// image is simply dropped from the list.
						if (!"".equals(imageInfo.url) && !"".equals(this.noteData.serverId))
						{
							imageInfo.status = "D";
							this.noteData.deletedImages.add(imageInfo);
							this.noteData.images.remove(position);
						}
						else
						{
							this.noteData.images.remove(position);
						}
					}
				}
				this.messageHandler.sendEmptyMessage(7);
			}
		}
		else if (resultCode == RESULT_OK && requestCode == 7)
		{
			// A category pick sets changed even if the same category is chosen again, so the
			// caller receives RESULT_OK.
			this.changed = true;
			if (data != null)
			{
				this.noteData.catId = data.getIntExtra("catid", -1);
				// catid -1 maps to the default group's name; any other id is looked up in the
				// category table.
				String categoryName = this.noteData.catId == -1 ? getResources().getString(R.string.defaultgroup) : getCategoryName(this.noteData.catId);
				if (this.noteSession != null)
					this.noteSession.setCategoryName(categoryName);
			}
		}
		else if (resultCode == RESULT_OK && requestCode == 100)
		{
			if (data != null)
			{
				// Only the pictures list drives the load. PictureLoadTask posts its results
				// through messageHandler, and the progress text is shown while it runs.
				ArrayList<String> pictures = data.getStringArrayListExtra("pictures");
				ArrayList<Integer> orientationList = data.getIntegerArrayListExtra("orientation");
				int imageActionType = data.getIntExtra("actionType", 0);
				if ((pictures != null) && (pictures.size() > 0))
				{
					this.modified = true;
					if (this.noteData.images == null)
						this.noteData.images = new ArrayList();
					this.mRecord_progress_text.setText(getResources().getString(R.string.progress_image));
					new PictureLoadTask(messageHandler, pictures).start();
				}
			}
		}
		else if (resultCode == RESULT_OK && requestCode == 101)
		{
			if (data != null)
			{
				// Request 101 adds a voice clip with status "A" and type 2. Its size is the file
				// length in bytes as a string.
				String voicePath = data.getStringExtra("path");
				NoteImage imageInfo = new NoteImage();
				imageInfo.path = voicePath;
				imageInfo.size = String.valueOf(new File(voicePath).length());
				imageInfo.status = "A";
				imageInfo.type = 2;
				this.noteData.voices.add(imageInfo);
				this.modified = true;
				this.editText.insertVoice(voicePath, "", this);
			}
		}
		else
		{
			ArrayList checkItems;
			if (resultCode == RESULT_OK && requestCode == 102)
			{
				if (data == null)
					return;
				// contents and checkeds are read as parallel lists, so checkeds must have at least
				// as many entries as contents.
				ArrayList<String> contents = data.getStringArrayListExtra("contents");
				ArrayList<String> checkeds = data.getStringArrayListExtra("checkeds");
				if (contents == null)
					return;
				checkItems = new ArrayList();
				for (int m = 0; m < contents.size(); m++)
				{
					CheckItem checkItem2 = new CheckItem();
					checkItem2.checked = checkeds.get(m);
					checkItem2.text = contents.get(m);
					checkItems.add(checkItem2);
				}
				this.editText.insertTodoList(checkItems);
			}
			else
			{
				if (resultCode != RESULT_OK || requestCode != 103 || data == null)
					return;
				ArrayList<String> contents = data.getStringArrayListExtra("contents");
				ArrayList<String> checkeds = data.getStringArrayListExtra("checkeds");
				checkItems = new ArrayList();
				if (contents != null)
				{
					for (int n = 0; n < contents.size(); n++)
					{
						CheckItem checkItem1 = new CheckItem();
						checkItem1.checked = checkeds.get(n);
						checkItem1.text = contents.get(n);
						checkItems.add(checkItem1);
					}
				}
				// With a selectionDialog open, the items replace the list tied to it; otherwise a
				// new list is inserted.
				if (this.selectionDialog != null)
					this.editText.updateTodoList(this.selectionDialog, checkItems);
				else
					this.editText.insertTodoList(checkItems);
			}
			this.modified = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addrichnote);
		long startTime = System.currentTimeMillis();

		// Extras from the caller: shared text, image URLs with orientations, an action type, and
		// flags that open the recorder or mark a widget add.
		this.textContent = getIntent().getStringExtra("textContent");
		this.mReceivePicList = getIntent().getStringArrayListExtra("imageUrls");
		this.orientations = getIntent().getIntegerArrayListExtra("orientation");
		this.actionType = getIntent().getIntExtra("actionType", 0);
		this.isRecording = getIntent().getBooleanExtra("isRecording", false);
		this.isWidgetAdd = getIntent().getBooleanExtra("isWidgetAdd", false);
		this.noteData = new NoteData();
		new DisplayMetrics();
		DisplayMetrics mDisplayMetrics = this.getResources().getDisplayMetrics();
		smallSize = CalendarUtils.dipToPx(this, 200.0F);
		largeSize = CalendarUtils.dipToPx(this, 300.0F);
		// densityDpi * 10 / 160 converts 10dp to pixels; for example, a 1080 px wide screen at 480
		// dpi gives 1080 - 30 = 1050.
		maxWidth = mDisplayMetrics.widthPixels - mDisplayMetrics.densityDpi * 10.0F / 160.0F;
		this.monthNames = this.getResources().getStringArray(R.array.month_english);
		this.editText = (MyRichEditText)findViewById(R.id.editText1);
		this.titleEdit = (EditText)findViewById(R.id.editText_title);
		this.settingsManager = SettingsManager.getInstance(this);
		infoLayout = (RelativeLayout)findViewById(R.id.Button_info);
		titleEdit.setOnClickListener(createClickListener());
		editLayout = ((LinearLayout)findViewById(R.id.LinearLayout04));
		recordLayout = ((LinearLayout)findViewById(R.id.ll_record));
		this.addButton = ((Button)findViewById(R.id.Button_add));
		this.addButton.setOnClickListener(createClickListener());
		this.imageButton = ((Button)findViewById(R.id.Button_image));
		this.imageButton.setOnClickListener(createClickListener());
		this.drawButton = ((Button)findViewById(R.id.Button_draw));
		this.drawButton.setOnClickListener(createClickListener());
		this.recordButton = ((Button)findViewById(R.id.Button_record));
		this.recordButton.setOnClickListener(createClickListener());
		this.todoButton = (Button)findViewById(R.id.btn_todo);
		this.todoButton.setOnClickListener(createClickListener());
		this.saveButton = ((Button)findViewById(R.id.Button_save));
		this.saveButton.setOnClickListener(createClickListener());
		this.editText.setVisibility(View.VISIBLE);
		if ((this.noteData.title != null) && (!"".equals(this.noteData.title)))
		{
			this.titleEdit.setText(this.noteData.content);
			this.editText.setText(this.noteData.title);
			this.editText.setSelection(this.noteData.title.length());
		}
		else
		{
			this.editText.setText(this.noteData.content);
			this.editText.setSelection(this.noteData.content.length());
		}
		this.editText.setTextChangeListener(this.textChangeListener);
		infoLayout.setOnClickListener(createClickListener());
		this.footerView = View.inflate(getApplicationContext(), R.layout.more_activity_footview, null);
		this.moreText = ((TextView)this.footerView.findViewById(R.id.TextView_more));
		this.mRecord_progressBar = ((ProgressBar)this.footerView.findViewById(R.id.ProgressBar_more));
		this.moreText.setVisibility(View.GONE);
		this.mRecord_progressBar.setVisibility(View.VISIBLE);
		this.mRecordPanelView = ((LinearLayout)findViewById(R.id.ll_progress));
		this.mRecord_progress_text = ((TextView)findViewById(R.id.tv_progress));
		this.yearMonthText  = (TextView) findViewById(R.id.tv_ym);
		this.dateText  = (TextView) findViewById(R.id.tv_date);
		// noteId -1 means a new note. Any other id is loaded in the background by NoteLoadTask.
		int mNoteId = getIntent().getIntExtra("noteId", -1);
		int noteBookId = getIntent().getIntExtra("catid", -1);
		int mYear = getIntent().getIntExtra("year", 0);
		int mMonth = getIntent().getIntExtra("month", 0);
		int mDate = getIntent().getIntExtra("date", 0);
		//如果是新建笔记，加入系统时间
		if (mNoteId == -1) {
			this.noteData.catId = noteBookId;
			this.categoryId = this.noteData.catId;
			Calendar mCalendar = Calendar.getInstance();
			// The passed date is used only when year, month and date are all non-zero; otherwise
			// today is used. Hour and minute always come from the current time.
			if (mYear != 0 && mMonth != 0 && mDate != 0) {
				noteData.year = mYear;
				noteData.month = mMonth;
				noteData.day = mDate;
			} else {
				this.noteData.year = mCalendar.get(Calendar.YEAR);
				this.noteData.month = mCalendar.get(Calendar.MONTH) + 1;
				this.noteData.day = mCalendar.get(Calendar.DAY_OF_MONTH);
			}
			this.noteData.hour = mCalendar.get(Calendar.HOUR_OF_DAY);
			this.noteData.minute = mCalendar.get(Calendar.MINUTE);
			// timeMillis is derived from the chosen fields with the month converted back to
			// 0-based, as in takeSessionDate.
			mCalendar.set(noteData.year, noteData.month - 1, noteData.day, noteData.hour, noteData.minute);
			noteData.timeMillis = mCalendar.getTimeInMillis();
			int year = noteData.year, month = noteData.month, day = noteData.day;
			dateString = settingsManager.getDateFormat();
			noteData.dateString = dateString;
			// DateInitTask gets the note and the handler, so it works on the same noteData that
			// the header below displays.
			new DateInitTask(this, noteData, messageHandler).start();

			yearMonthText.setText(new StringBuilder(this.monthNames[this.noteData.month - 1 >= 0 ? this.noteData.month - 1 : 0]).append(
					" ").append(this.noteData.year).toString());
			dateText.setText(""+this.noteData.day);
		} else {
			//如果是重载笔记，则加载笔记
			new NoteLoadTask(this,mNoteId).start();
		}
		//处理从其他应用分享过来的文本或图片
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		// Shared content is not handled inline. The intent is posted to messageHandler as message
		// 8 for text/plain or message 9 for any image type.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				Message msg = new Message();
				msg.obj = intent;
				msg.what = 8;
				messageHandler.sendMessage(msg);
			} else if (type.startsWith("image/")) {
				Message msg = new Message();
				msg.obj = intent;
				msg.what = 9;
				messageHandler.sendMessage(msg);
			}
		}
		//从其他地方分享网页或内容。
		String textContent =this.textContent;
		ArrayList imageUrls = mReceivePicList;
		//处理文本
		if ((textContent != null) && (!"".equals(textContent))) {
			// The whole shared text goes into title, which holds the body in the stored layout,
			// and content gets at most its first 20 characters; for example, a 25-character text
			// gives a 20-character content.
			this.noteData.title = textContent;
			if (this.noteData.title.length() > 20)
				this.noteData.content = this.noteData.title.substring(0, 20);
			else {
				this.noteData.content = this.noteData.title;
			}
			this.editText.setText(this.noteData.title);
			this.editText.setSelection(this.editText.getText().toString().length());
		}
		//处理需要转存插图内容
		if (imageUrls != null) {
			// The images list is created before ImageLoadTask starts, so results from the task
			// have a list to join.
			if (this.noteData.images == null) {
				this.noteData.images = new ArrayList();
			}
			//进度条文字
			this.mRecord_progress_text.setText(getResources().getString(R.string.progress_image));
			new ImageLoadTask(this,imageUrls).start();
		}
		// Opening with isRecording shows the record panel at once, hiding the editor.
		if (isRecording) {
			switchRecordPanel(false);
		}
		long endTime = System.currentTimeMillis();
		String str = "time:" + (endTime - startTime);
		CalendarUtils.infoLog();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the editor's media helper after the superclass has finished destroying the
		// activity.
		this.editText.mediaHelper.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back on key down runs the same emptiness and unchanged checks as saveAndFinish, but it
		// asks before saving instead of saving directly.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			// The details panel is closed first so that takeSessionDate below reads its final
			// values.
			if (noteSession != null){
				this.noteSession.close();
			}
			if(recordFragment != null)
			{
				String content;
				String positiveBtn;
				// While the record panel is open, back shows a dialog whose text and button depend
				// on whether recording is still in progress, and it consumes the key.
				if (this.recordFragment.isRecording())
				{
					content = getResources().getString(R.string.note_recording_stop);
					positiveBtn = getResources().getString(R.string.stop);
				}
				else
				{
					content = getResources().getString(R.string.note_recording);
					positiveBtn = getResources().getString(R.string.note_save);
				}
				final MessageDialog mDialog = new MessageDialog(this);
				mDialog.setTitle(R.string.notice);
				mDialog.setMessage(content);
				mDialog.setPositiveButton(positiveBtn, new SaveDialogListener(this));
				mDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new CancelDialogListener());
				mDialog.show();
				return true;
			}
			else
			{
				// Collects the current editor state into noteData exactly as saveAndFinish does
				// before comparing.
				takeSessionDate();
				this.noteData.content = this.editText.getHtml().toString().trim();
				//标题
				this.noteData.title = this.titleEdit.getText().toString().trim();
				this.noteData.extraData = this.noteData.buildExtraData();

				if (-1 != this.noteData.id) {
					if (noteData.title != null && !noteData.title.equals("")
							|| !noteData.mood.equals("") && noteData.mood != null
							|| noteData.content != null && !noteData.content.replaceAll("(<.*?>)|\n", "").trim().equals("")
							|| noteData.content.contains("inputs")
							|| noteData.images != null && noteData.images.size() != 0
							|| noteData.voices != null && noteData.voices.size() != 0)
					{
						// Unlike saveAndFinish, the content is compared with tags and newlines
						// removed on both sides, so a markup-only difference counts as unchanged
						// here.
						if ((noteData.title.equals(this.originalTitle)) && (noteData.mood.equals(this.originalMood)) &&
								(noteData.year == this.originalYear) && (noteData.month == this.originalMonth) &&
								(noteData.day == this.originalDay) && (noteData.hour == this.originalHour) &&
								(noteData.minute == this.originalMinute) && noteData.content.replaceAll("(<.*?>)|\n", "").trim().equals(this.originalContent.replaceAll("(<.*?>)|\n", "").trim()) &&
								noteData.catId == this.originalCategoryId && !modified)
						{
							if (this.changed)
							{
								this.changed = false;
								setResult(RESULT_OK);
							}else
								setResult(RESULT_CANCELED);
							finish();
						}else
							showSaveConfirm(2);
					}else {
						// An existing note that is now empty leads to confirmation 1 rather than
						// being deleted directly as in saveAndFinish.
						showSaveConfirm(1);
					}
				} else if (noteData.title.equals("") && noteData.mood.equals("") && !noteData.content.contains("inputs") &&
						noteData.content.replaceAll("(<.*?>)|\n", "").trim().equals("") && (noteData.images == null || noteData.images.size() == 0)
						&& (noteData.voices == null || noteData.voices.size() == 0)) {
					if (changed) {
						changed = false;
						setResult(RESULT_OK);
					} else {
						setResult(RESULT_CANCELED);
					}
					finish();
				}else {
					showSaveConfirm(2);
				}
				return true;
			}
		}
		else
		{
			// For other keys, a pending changed flag is still turned into RESULT_OK before the
			// default key handling runs.
			if (this.changed)
			{
				this.changed = false;
				setResult(RESULT_OK);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// The saved HTML is stored under the key "title" by onSaveInstanceState and goes back into
		// content, the editor's body field.
		this.noteData.content = savedInstanceState.getString("title");
		ArrayList<String> picList = savedInstanceState.getStringArrayList("picList");
		if ((picList != null) && (picList.size() > 0))
		{
			if (this.noteData.images == null)
				this.noteData.images = new ArrayList();
			this.noteData.images.clear();
			for (int k = 0; k < picList.size(); k++)
			{
				NoteImage imageInfo = new NoteImage();
				imageInfo.deserialize(picList.get(k));
				this.noteData.images.add(imageInfo);
			}
		}
		ArrayList<String> voiceList = savedInstanceState.getStringArrayList("voiceList");
		if ((voiceList != null) && (voiceList.size() > 0))
		{
			// voices is cleared without a null check, so this relies on NoteData providing a
			// voices list.
			this.noteData.voices.clear();
			for (int j = 0; j < voiceList.size(); j++)
			{
				NoteImage voiceInfo = new NoteImage();
				voiceInfo.deserialize(voiceList.get(j));
				this.noteData.voices.add(voiceInfo);
			}
		}
		// fillNote redraws the restored HTML and images in the editor and refreshes the date
		// header.
		fillNote(this.noteData);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves the editor's trimmed HTML, which onRestoreInstanceState reads back into
		// noteData.content.
		outState.putString("title", this.editText.getHtml().toString().trim());
		// The picList and voiceList entries are written only when they are non-empty, and restore
		// rebuilds the lists only when they are present.
		if ((this.noteData.images != null) && (this.noteData.images.size() > 0))
		{
			ArrayList<String> picList = new ArrayList<String>();
			if (this.noteData.images == null)
				this.noteData.images = new ArrayList();
			for (int j = 0; j < this.noteData.images.size(); j++)
			{
				picList.add(this.noteData.images.get(j).serialize());
			}
			outState.putStringArrayList("picList", picList);
		}
		if ((this.noteData.voices != null) && (this.noteData.voices.size() > 0))
		{
			ArrayList<String> voiceList = new ArrayList<String>();
			for (int i = 0; i < this.noteData.voices.size(); i++)
			{
				voiceList.add(this.noteData.voices.get(i).serialize());
			}
			outState.putStringArrayList("voiceList", voiceList);
		}
	}
}
