package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.model.NoteData;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.sync.SynService;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

public class TodoActivity extends EActivity implements View.OnClickListener {

	private Context context;

	private Button backButton;
	private Button completeButton;
	private Button addButton;
	
	ScrollView scrollView;
	private LinearLayout itemContainer;
	private LayoutInflater inflater;

	private ArrayList itemViews = new ArrayList();
	TodoItemView editingItem;
	TodoInputView inputView = null;

	Handler handler = new TodoHandler(this);
	
	boolean isFromFastAdd = false;
	String dateText = "";
	SettingsManager noteManager;
	private int catId = -1;
	NoteData noteData;
	String[] monthNames = null;
	
	private int year;
	private int month;
	private int day;

	private boolean isEdit = false;
	private ArrayList oldContents = null;
	private ArrayList oldCheckeds = null;
	
	/**
	 * Removes the row from both the layout and itemViews so the two stay aligned for later
	 * index-based inserts.
	 */
	void removeItemView(TodoItemView item) {
		itemContainer.removeView(item);
		itemViews.remove(item);
	}
	
	/**
	 * Creates the input row only once, inserting it right after the committed rows; later calls
	 * just reset its text and show it again.
	 */
	private void addInputItem(String content) {
		if (inputView == null) {
			inputView = new TodoInputView(context, handler);
			itemContainer.addView(inputView, itemViews.size(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}
		inputView.setContent(content);
		inputView.refresh();
		inputView.setVisibility(View.VISIBLE);
	}
	
	private class ScrollToBottomTask implements Runnable {

		@Override
		public void run() {
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		}
		
	}
	
	/**
	 * Inserting at itemViews.size() before adding to the list places the row directly under the
	 * previous one. For example, with [input, footer] the first row goes to index 0, giving [row,
	 * input, footer].
	 */
	void addCheckItem(boolean isChecked, String content) {
		TodoItemView view = new TodoItemView(this, context, handler);
		view.setContent(content);
		view.setChecked(isChecked);
		itemContainer.addView(view, itemViews.size(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		itemViews.add(view);
				
		// Delayed so the scroll happens after the new row has been laid out.
		scrollView.postDelayed(new ScrollToBottomTask(), 100);
	}
	
	/**
	 * Reports unchanged when either original list is missing, so an edit started without lists
	 * never counts as modified. For example, old ["a","b"] and new ["a","c"] differ at index 1 and
	 * return true.
	 */
	private boolean isChanged(ArrayList newContents, ArrayList newCheckeds) {
		if (oldContents == null || oldCheckeds == null) {
			return false;
		}
		
		if (newContents.size() != oldContents.size()) {
			return true;
		}
		
		if (newCheckeds.size() != oldCheckeds.size()) {
			return true;
		}
		
		for (int i = 0; i < newContents.size(); i++) {
			String newContent = (String)newContents.get(i);
			String oldContent = (String)oldContents.get(i);
			if (!newContent.equals(oldContent)) {
				return true;
			}
			
			String newChecked = (String)newCheckeds.get(i);
			String oldChecked = (String)oldCheckeds.get(i);
			if (!newChecked.equals(oldChecked)) {
				return true;
			}
		}
		
		return false;
	}
	
	private void showSaveDialog(final ArrayList contents, final ArrayList checkeds) {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle(R.string.notice);
		dialog.setMessage(getResources().getString(R.string.save_todo));
		dialog.setPositiveButton(getString(R.string.note_save), new saveClickListener(contents,checkeds));
		dialog.setNegativeButton(getResources().getString(R.string.giveUp), new giveUpClickListener());
		dialog.show();
	}
	
	/**
	 * Uses the date from the Intent only when year, month and day are all non-zero, otherwise
	 * today; hour and minute are always the current time.
	 */
	private void saveTodo(ArrayList contents, ArrayList checkeds) {
		Calendar calendar = Calendar.getInstance();
		if(year != 0 &&  month != 0 && day != 0 ){
			noteData.year = year;
			noteData.month = month;
			noteData.date = day;
		}else{

			noteData.year = calendar.get(Calendar.YEAR);
			noteData.month = calendar.get(Calendar.MONTH) +1;
			noteData.date = calendar.get(Calendar.DAY_OF_MONTH);
		}
		noteData.hour = calendar.get(Calendar.HOUR_OF_DAY);
		noteData.minute = calendar.get(Calendar.MINUTE);
		// The note's month is 1-based, so it is shifted back to Calendar's 0-based month. For
		// example, 3 becomes 2 for March.
		calendar.set(noteData.year, noteData.month-1, noteData.date, noteData.hour, noteData.minute);
		noteData.time = calendar.getTimeInMillis();
		
		noteData.title = CalendarUtils.buildTodoTitle(contents, checkeds);
		
		String logText = "TodoActivity nb.title:"+noteData.title;
		CalendarUtils.debugLog();
		noteData.catId = catId;
		noteData.data = noteData.buildData();
		
		NoteDbHelper.getInstance(TodoActivity.this);
		noteData.flag = 5;
		noteData.state = 0;
		noteData.data = noteData.buildData();
		// The value returned by the insert is stored as the note's id.
		noteData.id = (int) NoteDbHelper.insertNote(noteData);
		ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
		sendBroadcast(new Intent(MidData.ACTION_NOTEBOOKWIDGET_DBCHANGED));
		SettingsManager.getInstance(this);
		SynService.startSync(this);		
	}
	
	/**
	 * Fast-add mode persists the note here and returns no data; otherwise the lists go back to the
	 * caller as "contents" and "checkeds" extras.
	 */
	private class saveClickListener implements View.OnClickListener {
		
		ArrayList contents;
		ArrayList checkeds;
		
		saveClickListener(ArrayList contents, ArrayList checkeds) {
			this.contents = contents;
			this.checkeds = checkeds;
		}
		
		@Override
		public void onClick(View view) {
			if (isFromFastAdd) {
				saveTodo(contents, checkeds);
				setResult(RESULT_OK);
			} else {
				Intent data = new Intent();
				data.putStringArrayListExtra("contents", contents);
				data.putStringArrayListExtra("checkeds", checkeds);
				setResult(RESULT_OK, data);
			}
			finish();
		}
		
	}
	
	/**
	 * Discards the edits and returns RESULT_CANCELED.
	 */
	private class giveUpClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			setResult(RESULT_CANCELED);
			finish();
		}
		
	}
	
	/**
	 * Forces the keyboard up only when the input method manager reports it as not active.
	 */
	final void showInputMethod() {
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(!inputManager.isActive()) {
			inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void hideInputMethod() {
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(itemContainer.getWindowToken(), 0);
		}
	}
	
	@Override
	public final boolean isSwipeBackEnabled() {
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 3) {
			if (data != null) {
				String content = data.getStringExtra("content");
				// editingItem is the row whose edit was started; it is cleared once that row has
				// been removed.
				if (editingItem != null) {
					if (!TextUtils.isEmpty(content)) {
						editingItem.setContent(content);
					} else {
						removeItemView(editingItem);
						editingItem = null;
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back:
			hideInputMethod();
			finish();
			break;
		case R.id.btn_addnotice:
			// While the input row is showing, a press commits its text as a new row and clears it
			// for the next entry; an empty input adds nothing.
			if (inputView != null && inputView.getVisibility() != View.GONE) {
				String content = inputView.getContent();
				if (!TextUtils.isEmpty(content)) {
					addCheckItem(inputView.isChecked(), content);
					inputView.setContent("");
					inputView.refresh();
				}
			} else {
				addInputItem("");
			}
			showInputMethod();
			break;
		case R.id.btn_complete:
			hideInputMethod();
			Intent i= new Intent();
			// The same collection happens on Back in onKeyDown. Rows with empty text are skipped
			// together with their flags, so both lists keep matching indices.
			if ((itemViews != null && itemViews.size() > 0) || (inputView != null && inputView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(inputView.getContent()))) {
				ArrayList contents = new ArrayList();
				ArrayList checkeds = new ArrayList();

				if (itemViews != null) {
					for (int j = 0; j < itemViews.size(); j++) {
						String content = ((TodoItemView)itemViews.get(j)).getContent();
						if (!TextUtils.isEmpty(content)) {
							contents.add(content);
							checkeds.add(((TodoItemView)itemViews.get(j)).isChecked() ? "checked" : "check");
						}
					}
				}
				
				if (inputView != null && inputView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(inputView.getContent())) {
					contents.add(inputView.getContent());
					checkeds.add(inputView.isChecked() ? "checked" : "check");
				}
				
				if (contents.size() > 0) {
					// An unchanged edit cancels, so the caller does nothing.
					if (isEdit && !isChanged(contents, checkeds)) {
						setResult(RESULT_CANCELED);						
					} else if (isFromFastAdd) {
						saveTodo(contents, checkeds);
						setResult(RESULT_OK);
					} else {
						i.putStringArrayListExtra("contents", contents);
						i.putStringArrayListExtra("checkeds", checkeds);
						setResult(RESULT_OK, i);
					}
				} else {
					// In edit mode, an empty list still returns RESULT_OK, but with an Intent that
					// carries no "contents" or "checkeds" extras.
					if (isEdit) {
						setResult(RESULT_OK, i);
					} else {
						setResult(RESULT_CANCELED);
					}
				}
			} else {
				if (isEdit) {
					setResult(RESULT_OK, i);
				} else {
					setResult(RESULT_CANCELED);
				}
			}
			finish();
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notebook_todo_activity);
		context = getApplicationContext();
		Intent intent = getIntent();
		// The extras decide the mode: isEdit preloads rows from "contents" and "checkeds", while
		// isFromFastAdd makes this screen store the note itself.
		isEdit = intent.getBooleanExtra("isEdit", false);
		oldContents = intent.getStringArrayListExtra("contents");
		oldCheckeds = intent.getStringArrayListExtra("checkeds");
		noteManager = SettingsManager.getInstance(TodoActivity.this);
		monthNames = getResources().getStringArray(R.array.month_english);
		
		isFromFastAdd = getIntent().getBooleanExtra("isFromFastAdd", false);
		year = getIntent().getIntExtra("year", 0);
		month = getIntent().getIntExtra("month", 0);
		day = getIntent().getIntExtra("date", 0);
		catId = getIntent().getIntExtra("catid", -1);
		// The note's date is set up front here and is set again in saveTodo when saving.
		if (isFromFastAdd) {
			noteData = new NoteData();
			Calendar calendar = Calendar.getInstance();
			if(year != 0 &&  month != 0 && day != 0 ){
				noteData.year = year;
				noteData.month = month;
				noteData.date = day;
			}else{

				noteData.year = calendar.get(Calendar.YEAR);
				noteData.month = calendar.get(Calendar.MONTH) +1;
				noteData.date = calendar.get(Calendar.DAY_OF_MONTH);
			}
			int noteMonth = noteData.month;
			int noteDay = noteData.date;
			dateText = noteManager.getDateText();
			noteData.dateText = dateText;
			// Started with the resolved 1-based month and the day of the note.
			DateTitleLoader dateTitleLoader = new DateTitleLoader(this, noteMonth, noteDay);
			dateTitleLoader.start();
		}
		
		applyBackgroundAndInset((RelativeLayout)findViewById(R.id.rl_root));
		
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		completeButton = (Button) findViewById(R.id.btn_complete);
		completeButton.setOnClickListener(this);
		
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		itemContainer = (LinearLayout) findViewById(R.id.ll_content);
		
		if (!isEdit) {
			addInputItem("");
		} else {
			if (oldContents != null && oldCheckeds != null) {
				// Loops over oldContents, so oldCheckeds must be at least as long; a row is
				// checked only when its flag equals "checked".
				for (int i = 0; i < oldContents.size(); i++) {
					addCheckItem("checked".equals(oldCheckeds.get(i)), (String)oldContents.get(i));
				}
			}
		}
		
		inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.activity_waterdrug_footer, null);
		addButton = (Button) view.findViewById(R.id.btn_addnotice);
		addButton.setOnClickListener(this);
		// Added after all rows so the add button stays at the bottom.
		itemContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Mirrors the Complete button, except that any save, including an edit that emptied
			// the list (null lists), goes through a confirmation dialog and the key is consumed.
			// Unchanged or empty new lists fall through to the default Back handling.
			if ((itemViews != null && itemViews.size() > 0) || (inputView != null && inputView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(inputView.getContent()))) {
				ArrayList contents = new ArrayList();
				ArrayList checkeds = new ArrayList();

				if (itemViews != null) {
					for (int j = 0; j < itemViews.size(); j++) {
						String content = ((TodoItemView)itemViews.get(j)).getContent();
						if (!TextUtils.isEmpty(content)) {
							contents.add(content);
							checkeds.add(((TodoItemView)itemViews.get(j)).isChecked() ? "checked" : "check");
						}
					}
				}
				
				if (inputView != null && inputView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(inputView.getContent())) {
					contents.add(inputView.getContent());
					checkeds.add(inputView.isChecked() ? "checked" : "check");
				}
				
				if (contents.size() > 0) {
					if (isEdit && !isChanged(contents, checkeds)) {
						setResult(RESULT_CANCELED);
					} else {
						showSaveDialog(contents, checkeds);
						return true;
					}
				} else {
					if (isEdit) {
						showSaveDialog(null, null);
						return true;
					} else {
						setResult(RESULT_CANCELED);
					}
				}
			} else {
				if (isEdit) {
					showSaveDialog(null, null);
					return true;
				} else {
					setResult(RESULT_CANCELED);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
