package cn.ralvitor.ecalendar.tools.todo;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EventTag;
import cn.ralvitor.ecalendar.bean.TodoItem;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Show the todo list view with an input field for adding new items.
 */
public final class TodoListView extends LinearLayout implements
		View.OnClickListener {
	SettingsManager settings;
	Activity activity;
	LayoutInflater inflater;

	View contentView;
	View footerView;
	EditText inputField;
	View emptyView;
	ListView listView;

	TodoListAdapter adapter;

	ArrayList<TodoItem> pendingItems = new ArrayList();
	ArrayList<TodoItem> doneItems = new ArrayList();

	/**
	 * Built on first use and then reused; each showing binds its buttons to the item just pressed.
	 */
	MessageDialog dialog;
	public boolean enabled = false;
	boolean flagged = false;
	private int selectedCategoryId = -1;
	private String categoryName;
	private SparseIntArray categoryMap;
	/**
	 * While true, taps and long presses on rows are ignored, and message 5 shows the footer.
	 */
	boolean editLocked = false;

	/**
	 * Created during field initialization with the default constructor, so it is bound to the
	 * looper of the thread that builds this view.
	 */
	Handler handler = new TodoHandler(this);

	Comparator<TodoItem> sortComparator = new ItemComparator(this);

	/**
	 * The byte parameter only sets this constructor apart from the public one, which passes 0.
	 */
	private TodoListView(Activity activity, byte marker) {
		super(activity, null);
		this.categoryName = getResources().getString(R.string.no_note_cat);

		this.activity = activity;
		this.inflater = this.activity.getLayoutInflater();
		this.settings = SettingsManager.getInstance(activity);

		// The layout is inflated with a null parent and added afterwards, so the root's XML layout
		// params are not applied.
		this.contentView = inflater.inflate(R.layout.todo_main, null);
		addView(contentView);

		footerView = contentView.findViewById(R.id.quick_note_editor_footer);
		inputField = (EditText) contentView.findViewById(R.id.add_textview);
		// Both the done action and an Enter key up add the typed text, which covers keyboards that
		// send either one.
		inputField.setOnEditorActionListener(new TodoEditorActionListener(this));
		inputField.setOnKeyListener(new TodoKeyListener(this));

		emptyView = contentView.findViewById(R.id.empty_layout);
		listView = (ListView) contentView.findViewById(R.id.quick_note_list_view);
		listView.setOnItemClickListener(new TodoItemClickListener(this));
		listView.setOnItemLongClickListener(new TodoItemLongClickListener(this));
	}

	public TodoListView(Activity activity) {
		this(activity, (byte) 0);
	}

	final boolean addItemFromInput() {
		boolean handled = false;
		String title = this.inputField.getText().toString().trim();
		if (!TextUtils.isEmpty(title)) {
			TodoItem item = new TodoItem();
			// An id of -1 marks the item as new, so saveItem inserts it.
			item.id = -1;
			item.title = title;

			// The stored category JSON changes selectedCategoryId only when isSys is false and a
			// catid is present, and a name equal to the no-category label resets it to -1. With no
			// JSON or isSys true, the earlier selection stays.
			String val = AppSettings.getInstance(activity).getNoteCategoryJson();
			if (!TextUtils.isEmpty(val)) {
				JSONObject json_subcat = null;
				try {
					json_subcat = new JSONObject(val);
					if (json_subcat.has("isSys")
							&& json_subcat.getBoolean("isSys") == false) {
						if (json_subcat.has("catid")) {
							selectedCategoryId = json_subcat.getInt("catid");
							EventDbHelper.getInstance(activity);
							this.categoryName = EventDbHelper
									.getCategoryName(activity, selectedCategoryId);
							if (TextUtils.equals(
									activity.getString(R.string.no_note_cat),
									categoryName)) {
								selectedCategoryId = -1;
							}
						}
					}
				} catch (JSONException e1) {
					// Malformed JSON is only logged, and the item is still saved with the current
					// selection.
					e1.printStackTrace();
				}
			}

			saveItem(item, 0, 0);
			handled = true;
		} else {
			this.inputField.setText("");
		}
		return handled;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only back_btn is handled: the keyboard is hidden first, then the activity finishes.
		switch(v.getId()) {
        case R.id.back_btn:
            CalendarUtils.hideSoftInput(this.inputField);
            this.activity.finish();
            break;
        default:
            break;
		}
	}

	/**
	 * op: 0 add, 1 set done state, 2 set priority, 3 delete.
	 * The flag becomes 5 for a new item, 6 for an edited one and 7 for a deleted one.
	 */
	final void saveItem(TodoItem item, int op, int value) {
		EventDbHelper.getInstance(this.activity);
		item.isSyn = 0;
		// An add first takes the default category, but a new item (id -1) then gets
		// selectedCategoryId instead.
		if(op == 0) {
			item.catId = AppSettings.getInstance(activity).getDefaultCatId();
		}
		// A new item gets the current time in both the s fields and the n fields, so its start and
		// its other time begin equal.
		if (item.id == -1) {
			item.data = item.buildData();
			item.catId = this.selectedCategoryId;
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			item.syear = year;
			item.smonth = month;
			item.sdate = day;
			item.shour = hour;
			item.sminute = minute;
			item.nyear = year;
			item.nmonth = month;
			item.ndate = day;
			item.nhour = hour;
			item.nminute = minute;
			// set replaces only the fields it is given, so the seconds and milliseconds from
			// getInstance remain in time.
			cal.set(year, month - 1, day, hour, minute);
			item.time = cal.getTimeInMillis();
			item.flag = 5;
			// The row id returned by the insert replaces -1 and is cast to int.
			item.id = (int) EventDbHelper.insert(item);
		} else {
			item.flag = 6;
			// The tags follow the item's done state so they match it after the update.
			if (op == 1) {
				item.isDone = value;
				if(item.isDone == 0) {
					for (EventTag tag : item.tags) {
						tag.isDone = 0;
					}
				} else {
					for (EventTag tag : item.tags) {
						tag.isDone = 1;
					}
				}
			} else if (op == 2) {
				item.priority = value;
			} else if (op == 3) {
				item.flag = 7;
			}

			if (op == 3) {
				// never synced items are removed, synced ones are only marked
				if (TextUtils.isEmpty(item.sid)) {
					EventDbHelper.deleteEvent(item.id);
				} else {
					EventDbHelper.markDeleted(item.id);
				}
			} else {
				item.isSyn = 0;
				item.data = item.buildData();
				EventDbHelper.update(item);
			}
		}
		Message m = Message.obtain();
		m.what = 2;
		m.obj = item;
		m.arg1 = op;
		m.arg2 = value;
		this.handler.sendMessage(m);

		// The alarm update and the sync request run after every operation, deletes included, using
		// the flag set above.
		CalendarAlarmManager.getInstance(activity).updateAlarm(
				item.id, item.flag,
				item.eventType, item.subCatId
				);
		SynService.requestSync(activity, item.id, false);
	}

	public final void loadItems() {
		EventDbHelper.getInstance(activity);
		this.categoryMap = EventDbHelper.getHiddenCatIds();

		Cursor cursor = EventDbHelper.queryTodos();
		// With a null cursor both lists keep their old contents, but the refresh message below is
		// still sent.
		if (cursor != null) {
			pendingItems.clear();
			doneItems.clear();

			// Column indices are looked up once, before the loop.
			int id = cursor.getColumnIndex("id");
			int sid = cursor.getColumnIndex("sid");
			int flag = cursor.getColumnIndex("flag");
			int isSyn = cursor.getColumnIndex("isSyn");
			int isRing = cursor.getColumnIndex("isRing");
			int title = cursor.getColumnIndex("title");
			int catId = cursor.getColumnIndex("catId");
			int data = cursor.getColumnIndex("data");
			int time = cursor.getColumnIndex("time");
			int syear = cursor.getColumnIndex("syear");
			int smonth = cursor.getColumnIndex("smonth");
			int sdate = cursor.getColumnIndex("sdate");
			int shour = cursor.getColumnIndex("shour");
			int sminute = cursor.getColumnIndex("sminute");
			int nyear = cursor.getColumnIndex("nyear");
			int nmonth = cursor.getColumnIndex("nmonth");
			int ndate = cursor.getColumnIndex("ndate");
			int nhour = cursor.getColumnIndex("nhour");
			int nminute = cursor.getColumnIndex("nminute");

			while (cursor.moveToNext()) {
				TodoItem item = new TodoItem();
				item.id = cursor.getInt(id);
				item.sid = cursor.getString(sid);
				
				item.catId = cursor.getInt(catId);
				// A row in a hidden category is skipped before its other columns are read.
				if(this.categoryMap.indexOfKey(item.catId) >= 0) {
					continue;
				}

				item.flag = cursor.getInt(flag);
				item.isSyn = cursor.getInt(isSyn);
				item.isRing = cursor.getInt(isRing);
				item.title = cursor.getString(title);
				item.data = cursor.getString(data);
				item.time = cursor.getLong(time);
				item.syear = cursor.getInt(syear);
				item.smonth = cursor.getInt(smonth);
				item.sdate = cursor.getInt(sdate);
				item.shour = cursor.getInt(shour);
				item.sminute = cursor.getInt(sminute);
				item.nyear = cursor.getInt(nyear);
				item.nmonth = cursor.getInt(nmonth);
				item.ndate = cursor.getInt(ndate);
				item.nhour = cursor.getInt(nhour);
				item.nminute = cursor.getInt(nminute);
				
				// isDone is not read from a column, so which list the item joins depends on what
				// parseData sets from the data string.
				item.parseData(item.data);
				if(item.isDone == 0) {
					pendingItems.add(item);
				} else {
					doneItems.add(item);
				}
			}
			// Items arrive in query order, so each list is sorted once after loading.
			Collections.sort(pendingItems, this.sortComparator);
			Collections.sort(doneItems, this.sortComparator);
			cursor.close();
		}

		// Message 0 redraws from the reloaded lists and shows the empty view when both are empty.
		this.handler.sendEmptyMessage(0);
	}

	/**
	 * Asks for confirmation before deleting the given item.
	 */
	void showDeleteDialog(TodoItem item) {
		// The dialog, its title and its message are built once; the buttons are set again on every
		// call so the delete listener holds the current item.
		if(dialog == null) {
			dialog = new MessageDialog(activity);
			dialog.setTitle(R.string.notice);
			dialog.setMessage(getResources().getString(R.string.move_gift_bag_note));
		}
		dialog.setPositiveButton(activity.getString(R.string.str_ok), new DeleteClickListener(this, item));
		dialog.setNegativeButton(getResources().getString(R.string.str_cancel), new CancelClickListener(this));
		dialog.show();
	}
}
