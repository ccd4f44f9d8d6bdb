package cn.ralvitor.ecalendar.tools.todo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastDataChange;
import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;
import cn.ralvitor.ecalendar.bean.TodoItemBean;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.TeamShareDataSyn;
import cn.ralvitor.ecalendar.tools.search.ViewMethod;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class MainTodoView extends LinearLayout implements View.OnClickListener, ViewMethod {
	private static final int TODO_CAT_ID = 4001;
	/**
	 * Items not yet done, kept sorted by comparator except that newly added items are put at index
	 * 0 unsorted; list positions 0 to size()-1 map straight to this list.
	 */
	private ArrayList<EcalendarTableTodoGroupBean> beanList = new ArrayList<EcalendarTableTodoGroupBean>();
	/**
	 * Finished items; when non-empty they appear after one header row, so list position p maps to
	 * index p - beanList.size() - 1.
	 */
	private ArrayList<EcalendarTableTodoGroupBean> doneList = new ArrayList<EcalendarTableTodoGroupBean>();
	private ListView listView;
	private TodoAdapter adapter;
	private EditText et_add;

	private int year, month, date, hour, minute;

	public static final int UPDATE_LISTVIEW = 0;
	public static final int EDITTEXT_ADD_REQUEST_FOCUS = 1;
	public static final int EDIT_ONE_BEAN = 2;
	public static final int EDIT_TODO = 3;
	public static final int UPDATE_WAIT = 5;
	private ImageView iv_nodata;
	private View rootView;
	private LayoutInflater inflater;
	private Activity activity;
	public boolean isInit = false;

	/**
	 * Keys are the group ids returned by getAllNotShowGroupIds; rows whose catId is a key are
	 * skipped when loading.
	 */
	private SparseIntArray allNotShowGroupIdsMap;

	/**
	 * Group that new items are saved into; -1 means no group, which makes handleOneTodoBean take
	 * the local database path.
	 */
	private int catId = -1;
	private String catName = "默认";
	private boolean isOpen = false;

	/**
	 * True while a worker thread is pushing a change through TeamShareDataSyn; every click and
	 * long-click handler checks it and does nothing while it is set.
	 */
	private boolean isWaiting = false;

	MyPreferences preference;

	MessageDialog deleteDialog;

	/**
	 * Every list and view change is routed through this handler, so the worker thread in
	 * handleOneTodoBean never touches the adapter or views itself.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			EcalendarTableTodoGroupBean bean;
			int action, value;
			switch (msg.what) {
			case UPDATE_LISTVIEW:
				// rootView is set in the constructor before init, so this guard only matters for
				// messages arriving before construction finishes.
				if (rootView != null) {
					if (beanList.size() == 0 && doneList.size() == 0) {
						listView.setVisibility(View.GONE);
						iv_nodata.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.VISIBLE);
						iv_nodata.setVisibility(View.GONE);
					}
					// The adapter is created on the first refresh rather than in init, so the list
					// stays empty until data has been loaded once.
					if (adapter == null) {
						adapter = new TodoAdapter();
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case EDITTEXT_ADD_REQUEST_FOCUS:
				if (rootView != null) {
					et_add.requestFocus();
				}
				break;
			case EDIT_ONE_BEAN:
				bean = (EcalendarTableTodoGroupBean) msg.obj;
				action = msg.arg1;
				value = msg.arg2;
				// A new item goes to the top of the pending list without sorting, clears the input
				// and gives it focus back for the next entry.
				if (action == TodoAdapter.ADD) {
					beanList.add(0, bean);
					et_add.setText("");
					handler.sendEmptyMessage(UPDATE_LISTVIEW);
					handler.sendEmptyMessage(EDITTEXT_ADD_REQUEST_FOCUS);
					activity.setResult(Activity.RESULT_OK);
				} else if (action == TodoAdapter.EDIT_IS_DONE) {
					bean.isDone = value;
					if (bean.isDone == 0) {
						for (TodoItemBean todoItem : bean.todoList) {
							todoItem.done = 0;
						}
						doneList.remove(bean);
						beanList.add(bean);
						Collections.sort(beanList, comparator);
					} else {
						for (TodoItemBean todoItem : bean.todoList) {
							todoItem.done = 1;
						}
						beanList.remove(bean);
						doneList.add(bean);
						Collections.sort(doneList, comparator);
					}
					handler.sendEmptyMessage(UPDATE_LISTVIEW);
					activity.setResult(Activity.RESULT_OK);
				} else if (action == TodoAdapter.EDIT_IS_STARED) {
					bean.star = value;
					if (bean.isDone != 0) {
						Collections.sort(doneList, comparator);
					} else {
						Collections.sort(beanList, comparator);
					}
					handler.sendEmptyMessage(UPDATE_LISTVIEW);
					activity.setResult(Activity.RESULT_OK);
				} else if (action == TodoAdapter.DELETE) {
					if (bean.isDone == 0) {
						beanList.remove(bean);
					} else {
						doneList.remove(bean);
					}
					handler.sendEmptyMessage(UPDATE_LISTVIEW);
					activity.setResult(Activity.RESULT_OK);
				}
				break;
			case UPDATE_WAIT:
				if (rootView != null) {
					// Shows the waiting overlay while isWaiting is set and hides it after the
					// worker clears the flag.
					layout_wait.setVisibility(isWaiting ? View.VISIBLE : View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	private View layout_wait;
	private FastDataChange fastDataChange;
	private TeamShareDataSyn teamShareDataSyn;

	public MainTodoView(Activity context) {
		this(context, null);
	}

	/**
	 * The layout must be inflated and added before init, because init looks up every child view
	 * through rootView.
	 */
	public MainTodoView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		activity = context;
		inflater = activity.getLayoutInflater();
		preference = MyPreferences.getInstance(context);
		rootView = inflater.inflate(R.layout.view_todo_main, null);
		teamShareDataSyn = new TeamShareDataSyn(activity);
		addView(rootView);
		init();
	}

	/**
	 * Orders starred items first, then by time newest first. Example: stars 1 and 0 give the
	 * star-1 item first; with equal stars, time 200 comes before time 100; equal star and time
	 * return 0.
	 */
	Comparator<EcalendarTableTodoGroupBean> comparator = new Comparator<EcalendarTableTodoGroupBean>() {

		@Override
		public int compare(EcalendarTableTodoGroupBean lhs,
				EcalendarTableTodoGroupBean rhs) {
			int result = 0;
			if (lhs.star >= rhs.star) {
				if (lhs.star > rhs.star) {
					result = -1;
				} else if (lhs.time >= rhs.time) {
					result = lhs.time > rhs.time ? -1 : 0;
				} else {
					result = 1;
				}
			} else {
				result = 1;
			}
			return result;
		}
	};

	/**
	 * Stores the target date, time and group for later additions and reloads the lists at once; id
	 * is not kept.
	 */
	public void setData(int id, int catId, String catName, boolean hasOpenedTree, int year, int month,
			int date, int hour, int minute) {
		this.year = year;
		this.month = month;
		this.date = date;
		this.hour = hour;
		this.minute = minute;
		this.catId = catId;
		this.catName = catName;
		isOpen = hasOpenedTree;
		getTodoData();
	}
	
	public void setFastDataChange(FastDataChange fastDataChange) {
		this.fastDataChange = fastDataChange;
		
	}

	/**
	 * Appends to whatever the user has already typed, not replacing it.
	 */
	public void appendEditTitle(String title){
		et_add.append(title);
	}

	private void getTodoData() {
		DBManager db = DBManager.open(activity);
		allNotShowGroupIdsMap = db.getAllNotShowGroupIds();
		Cursor cursor = db.getAllDataBySubCatId(TODO_CAT_ID);
		if (cursor != null) {
			beanList.clear();
			doneList.clear();
			int idIndex = cursor.getColumnIndex("id");
			int sidIndex = cursor.getColumnIndex("sid");
			int flagIndex = cursor.getColumnIndex("flag");
			int isSynIndex = cursor.getColumnIndex("isSyn");
			int isRingIndex = cursor.getColumnIndex("isRing");
			int titleIndex = cursor.getColumnIndex("title");
			int catIdIndex = cursor.getColumnIndex("catId");

			int dataIndex = cursor.getColumnIndex("data");
			int timeIndex = cursor.getColumnIndex("time");

			int syearIndex = cursor.getColumnIndex("syear");
			int smonthIndex = cursor.getColumnIndex("smonth");
			int sdateIndex = cursor.getColumnIndex("sdate");
			int shourIndex = cursor.getColumnIndex("shour");
			int sminuteIndex = cursor.getColumnIndex("sminute");

			int nyearIndex = cursor.getColumnIndex("nyear");
			int nmonthIndex = cursor.getColumnIndex("nmonth");
			int ndateIndex = cursor.getColumnIndex("ndate");
			int nhourIndex = cursor.getColumnIndex("nhour");
			int nminuteIndex = cursor.getColumnIndex("nminute");

			// Each row becomes a fresh bean; isDone is not read from a column here, so the list
			// split below depends on what jsonStringToBean restores from the data string.
			while (cursor.moveToNext()) {
				EcalendarTableTodoGroupBean bean = new EcalendarTableTodoGroupBean();

				bean.id = cursor.getInt(idIndex);
				bean.sid = cursor.getString(sidIndex);
				bean.catId = cursor.getInt(catIdIndex);
				// skip items belonging to hidden groups
				if (allNotShowGroupIdsMap.indexOfKey(bean.catId) >= 0) {
					continue;
				}

				bean.flag = cursor.getInt(flagIndex);
				bean.isSyn = cursor.getInt(isSynIndex);
				bean.isRing = cursor.getInt(isRingIndex);
				bean.title = cursor.getString(titleIndex);

				bean.data = cursor.getString(dataIndex);
				bean.time = cursor.getLong(timeIndex);

				bean.syear = cursor.getInt(syearIndex);
				bean.smonth = cursor.getInt(smonthIndex);
				bean.sdate = cursor.getInt(sdateIndex);
				bean.shour = cursor.getInt(shourIndex);
				bean.sminute = cursor.getInt(sminuteIndex);

				bean.nyear = cursor.getInt(nyearIndex);
				bean.nmonth = cursor.getInt(nmonthIndex);
				bean.ndate = cursor.getInt(ndateIndex);
				bean.nhour = cursor.getInt(nhourIndex);
				bean.nminute = cursor.getInt(nminuteIndex);

				bean.jsonStringToBean(bean.data);

				if (bean.isDone == 0) {
					beanList.add(bean);
				} else {
					doneList.add(bean);
				}

			}
			// Both lists are sorted once after loading, so later handler updates only need to
			// re-sort the list they touched.
			Collections.sort(beanList, comparator);
			Collections.sort(doneList, comparator);
			cursor.close();
		}
		handler.sendEmptyMessage(UPDATE_LISTVIEW);
	}

	/**
	 * Trims the input; a blank or whitespace-only entry is cleared and nothing is saved. Otherwise
	 * it builds a bean with id -1, which handleOneTodoBean treats as a new item. It returns
	 * whether an item was submitted.
	 */
	private boolean addTodoFromEditText() {
		boolean isHasTodo = false;
		String content = et_add.getText().toString().trim();
		if (!TextUtils.isEmpty(content)) {
			EcalendarTableTodoGroupBean bean = new EcalendarTableTodoGroupBean();
			bean.id = -1;
			bean.title = content;
			handleOneTodoBean(bean, TodoAdapter.ADD, 0);
			isHasTodo = true;
		}else{
			et_add.setText("");
		}
		return isHasTodo;
	}

	private void init() {
		layout_wait = rootView.findViewById(R.id.layout_wait);
		et_add = (EditText) rootView.findViewById(R.id.et_add);
		// The IME Done action and a hardware Enter key-up both submit the text; matching only
		// ACTION_UP keeps one Enter press from adding the item twice.
		et_add.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handle = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					addTodoFromEditText();
					handle = true;
				}
				return handle;
			}
		});
		et_add.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handle = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					addTodoFromEditText();
					handle = true;
				}
				return handle;
			}
		});
		iv_nodata = (ImageView) rootView.findViewById(R.id.iv_nodata);
		listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter.getItemViewType(position) != TodoAdapter.ROW_DONE && !isWaiting) {
					EcalendarTableTodoGroupBean bean;
					if (position > beanList.size()) {
						bean = doneList.get(position - beanList.size() - 1);
					} else {
						bean = beanList.get(position);
					}
					Intent intent = new Intent(activity, TodoEditActivity.class);
					intent.putExtra("id", bean.id);
					intent.putExtra("index", position);
					activity.startActivityForResult(intent, EDIT_TODO);
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the same position mapping as a normal click, but opens the delete
				// confirmation instead; it returns true so the long press is always consumed.
				if (adapter.getItemViewType(position) != TodoAdapter.ROW_DONE && !isWaiting) {
					EcalendarTableTodoGroupBean bean;
					if (position > beanList.size()) {
						bean = doneList.get(position - beanList.size() - 1);
					} else {
						bean = beanList.get(position);
					}
					showDeleteDialog(bean);
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The keyboard is hidden before finishing so it does not stay on screen over the previous
		// activity.
		case R.id.btn_back:
			closeSoftInput();
			activity.finish();
			break;
		case R.id.btn_add:
			addTodoFromEditText();
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true for every key code, including back.
	 */
	public boolean keyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		}
		return true;
	}

	/**
	 * Caches the child views of one inflated item row; it is stored as the row's tag, which is how
	 * getView tells item rows from the untagged header.
	 */
	class Holder {
		ImageView iv_selected, iv_important, iv_hassubtodo;
		LinearLayout layout_selected;
		TextView tv_title;
	}

	private class TodoAdapter extends BaseAdapter {

		/**
		 * Row types: a normal item, or the single finished-items header placed at position
		 * beanList.size().
		 */
		public static final int ROW_TODO = 0;
		public static final int ROW_DONE = 1;
		/**
		 * Action codes carried in arg1 of EDIT_ONE_BEAN messages and passed to handleOneTodoBean.
		 */
		public static final int ADD = 0;
		public static final int EDIT_IS_DONE = 1;
		public static final int EDIT_IS_STARED = 2;
		public static final int DELETE = 3;

		/**
		 * The tick icon's tag holds the row position set in getView; the click flips isDone
		 * between 0 and 1 for the bean at that position.
		 */
		private OnClickListener onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isWaiting) {
					int position = (Integer) v.getTag();
					EcalendarTableTodoGroupBean bean;
					if (position > beanList.size()) {
						bean = doneList.get(position - beanList.size() - 1);
					} else {
						bean = beanList.get(position);
					}
					handleOneTodoBean(bean, EDIT_IS_DONE, bean.isDone == 0 ? 1 : 0);
				}
			}
		};

		/**
		 * Same position lookup as the tick listener, but flips star between 0 and 1.
		 */
		private OnClickListener onImportantClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isWaiting) {
					int position = (Integer) v.getTag();
					EcalendarTableTodoGroupBean bean;
					if (position > beanList.size()) {
						bean = doneList.get(position - beanList.size() - 1);
					} else {
						bean = beanList.get(position);
					}
					handleOneTodoBean(bean, EDIT_IS_STARED, bean.star == 0 ? 1 : 0);
				}
			}
		};

		@Override
		public int getItemViewType(int position) {
			// Only position beanList.size() is the header; when doneList is empty getCount stops
			// before that position, so no header is drawn.
			return position == beanList.size() ? ROW_DONE : ROW_TODO;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getCount() {
			// Pending items, plus one header row and the finished items when any exist. Example: 3
			// pending and 2 done give 6 rows; 3 pending and 0 done give 3.
			return doneList.size() == 0 ? beanList.size() : beanList.size() + 1 + doneList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int rowType = getItemViewType(position);
			if (rowType == ROW_DONE) {
				// A recycled view with a Holder tag is an item row, so a new header TextView is
				// built instead of reusing it.
				if (convertView == null || convertView.getTag() != null) {
					TextView tv = new TextView(activity);
					tv.setTextSize(12);
					tv.setText(activity.getString(R.string.finish));
					tv.setTextColor(getResources().getColor(R.color.grey));
					tv.setBackgroundColor(Color.argb(17, 0, 0, 0));
					tv.setPadding(UtilsManager.dip2px(getContext(), 8), 2, 2, 2);
					tv.setClickable(false);
					convertView = tv;
				}
			} else {
				EcalendarTableTodoGroupBean bean;
				if (position > beanList.size()) {
					bean = doneList.get(position - beanList.size() - 1);
				} else {
					bean = beanList.get(position);
				}

				// The result of this size() call is not used; the sub-item check below calls it
				// again.
				bean.todoList.size();
				Holder holder;
				// Reuses an item row only when it carries a Holder; a recycled header has no tag
				// and is replaced by a newly inflated row.
				if (convertView != null && convertView.getTag() != null) {
					holder = (Holder) convertView.getTag();

				} else {
					convertView = inflater.inflate(R.layout.adapter_todo_list, null);
					holder = new Holder();
					holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
					holder.iv_selected.setOnClickListener(onClickListener);
					holder.iv_important = (ImageView) convertView.findViewById(R.id.iv_important);
					holder.iv_important.setOnClickListener(onImportantClickListener);
					holder.iv_hassubtodo = (ImageView) convertView.findViewById(R.id.iv_hassubtodo);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
					convertView.setTag(holder);
				}
				// The position is stored on both icons on every bind, because recycled rows move
				// to new positions and the listeners read it back.
				holder.iv_selected.setTag(position);
				holder.iv_important.setTag(position);
				holder.tv_title.setText(bean.title);
				if (bean.isDone == 0) {
					holder.iv_selected.setImageResource(R.drawable.todo_false);
					holder.tv_title.setTextColor(Color.BLACK);
				} else {
					holder.iv_selected.setImageResource(R.drawable.todo_true);
					holder.tv_title.setTextColor(Color.GRAY);
				}
				// The arrow image marks items with sub-items; items without any get a different
				// drawable.
				if (bean.todoList.size() > 0) {
					holder.iv_hassubtodo.setImageResource(R.drawable.widget_xg_right);
				} else {
					holder.iv_hassubtodo.setImageResource(R.drawable.aaa);
				}

				if (bean.star == 0) {
					holder.iv_important.setImageResource(R.drawable.todo_star_off);
				} else {
					holder.iv_important.setImageResource(R.drawable.todo_star_on);
				}
			}

			return convertView;
		}

	}

	/**
	 * Forces the keyboard up only when the input method manager reports itself inactive.
	 */
	private void showSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (!inputMethodManager.isActive()) {
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Uses the list view's window token because any view attached to this window can be used to
	 * hide the keyboard.
	 */
	public void closeSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(listView.getWindowToken(), 0);
		}
	}

	@Override
	public void initData() {
		if (!isInit) {
			getTodoData();
			isInit = true;
		}

	}

	@Override
	public void reloadData() {
		getTodoData();

	}

	@Override
	public void destoryView() {
	}

	// data flags: 5 = added, 6 = edited, 7 = deleted
	private void handleOneTodoBean(final EcalendarTableTodoGroupBean bean, final int action,
			final int value) {
		DBManager db = DBManager.open(activity);
		bean.isSyn = 0;
		int groupId = bean.id == -1 ? catId : bean.catId;
		if (groupId != -1) {
			Cursor cursor = db.getOneNoteBookGroupById(groupId);
			// A group id with no matching row, or a null cursor, counts as not open and falls
			// through to the local path.
			if (cursor != null && cursor.moveToFirst()) {
				isOpen = cursor.getInt(7) == 1;
			} else {
				if (cursor != null) {
					cursor.close();
				}
				isOpen = false;
			}
			if (cursor != null) {
				cursor.close();
			}
		} else {
			isOpen = false;
		}
		if (isOpen) {
			// A second change requested while one is in flight is dropped silently, not queued.
			if (!isWaiting) {
				isWaiting = true;
				handler.sendEmptyMessage(UPDATE_WAIT);
				new Thread() {
					@Override
					public void run() {
						int oldValue = 0;
						int[] oldDone = null;
						// Values are saved before the bean is changed so they can be put back if
						// the sync call returns -1.
						if(action == TodoAdapter.EDIT_IS_DONE){
							oldValue = bean.isDone;
							oldDone = new int[bean.todoList.size()];
							int i = 0;
							for (TodoItemBean todoItem : bean.todoList) {
								oldDone[i++] = todoItem.done;
							}
						}else if(action == TodoAdapter.EDIT_IS_STARED){
							oldValue = bean.star;
						}
						if (bean.id == -1) {
							bean.isSyn = 0;
							bean.data = bean.beanToJsonString();
							bean.catId = catId;

							// Start and current date fields are both set to now; the month is
							// stored 1-based and turned back to 0-based for Calendar.set, so time
							// is the current moment in milliseconds.
							Calendar cal = Calendar.getInstance();
							int year_add = cal.get(Calendar.YEAR);
							int month_add = cal.get(Calendar.MONTH) + 1;
							int date_add = cal.get(Calendar.DATE);
							int hour_add = cal.get(Calendar.HOUR_OF_DAY);
							int minute_add = cal.get(Calendar.MINUTE);

							bean.syear = year_add;
							bean.smonth = month_add;
							bean.sdate = date_add;
							bean.shour = hour_add;
							bean.sminute = minute_add;

							bean.nyear = year_add;
							bean.nmonth = month_add;
							bean.ndate = date_add;
							bean.nhour = hour_add;
							bean.nminute = minute_add;

							cal.set(year_add, month_add - 1, date_add, hour_add, minute_add);

							bean.time = cal.getTimeInMillis();
							bean.flag = 5;
						}else{
							bean.flag = 6;
							if (action == TodoAdapter.EDIT_IS_DONE) {
								bean.isDone = value;
								for (TodoItemBean todoItem : bean.todoList) {
									todoItem.done = value;
								}
							} else if (action == TodoAdapter.EDIT_IS_STARED) {
								bean.star = value;
							} else if (action == TodoAdapter.DELETE) {
								bean.flag = 7;
							}
							bean.isSyn = 0;
							bean.data = bean.beanToJsonString();
						}

						// A result of -1 counts as failure. On failure no EDIT_ONE_BEAN is posted,
						// the bean's old values are restored, and the lists are left unchanged.
						int rlt = teamShareDataSyn.doOneDataChanged(bean, null);
						// Cleared before the UPDATE_WAIT message below, so the handler sees the
						// flag false and hides the waiting overlay.
						isWaiting = false;
						if (rlt != -1) {
							Message msg = Message.obtain();
							msg.what = EDIT_ONE_BEAN;
							msg.obj = bean;
							msg.arg1 = action;
							msg.arg2 = value;
							handler.sendMessage(msg);
						} else {
							// restore the previous value when the change failed
							if (action == TodoAdapter.EDIT_IS_DONE) {
								bean.isDone = oldValue;
								int i = 0;
								for (TodoItemBean todoItem : bean.todoList) {
									todoItem.done = oldDone[i++];
								}
							} else if (action == TodoAdapter.EDIT_IS_STARED) {
								bean.star = oldValue;
							}
						}
						handler.sendEmptyMessage(UPDATE_WAIT);
					}

				}.start();
			}
		} else {

			// Local insert: the row id returned by the database replaces the -1, so later edits of
			// this bean take the update branch.
			if (bean.id == -1) {
				bean.data = bean.beanToJsonString();
				bean.catId = catId;

				Calendar cal = Calendar.getInstance();
				int year_add = cal.get(Calendar.YEAR);
				int month_add = cal.get(Calendar.MONTH) + 1;
				int date_add = cal.get(Calendar.DATE);
				int hour_add = cal.get(Calendar.HOUR_OF_DAY);
				int minute_add = cal.get(Calendar.MINUTE);

				bean.syear = year_add;
				bean.smonth = month_add;
				bean.sdate = date_add;
				bean.shour = hour_add;
				bean.sminute = minute_add;

				bean.nyear = year_add;
				bean.nmonth = month_add;
				bean.ndate = date_add;
				bean.nhour = hour_add;
				bean.nminute = minute_add;

				cal.set(year_add, month_add - 1, date_add, hour_add, minute_add);

				bean.time = cal.getTimeInMillis();
				bean.flag = 5;
				

				long id = db.insertOneDataToEcalendarTableData(bean);
				bean.id = (int) id;
			}else{
				bean.flag = 6;
				if (action == TodoAdapter.EDIT_IS_DONE) {
					bean.isDone = value;
					for (TodoItemBean todoItem : bean.todoList) {
						todoItem.done = value;
					}
				} else if (action == TodoAdapter.EDIT_IS_STARED) {
					bean.star = value;
				} else if (action == TodoAdapter.DELETE) {
					bean.flag = 7;
				}
				// A row with no sid is deleted outright; a row that has one is only marked with
				// the delete flag, so the sync service can still report it.
				if(action == TodoAdapter.DELETE){
					if(TextUtils.isEmpty(bean.sid)){
						db.deleteOneDataFromEcalendarTableData(bean.id);
					}else{
						db.updateOneDataToEcalendarTableDataLight(bean.id, bean.flag, 0);
					}
					
				}else{
					bean.isSyn = 0;
					bean.data = bean.beanToJsonString();
					db.updateOneDataToEcalendarTableData(bean);
				}
				
			}
			
			// The in-memory lists are updated after the database write. Then the refresh manager
			// and SynService are told about the row using its final flag and id.
			Message msg = Message.obtain();
			msg.what = EDIT_ONE_BEAN;
			msg.obj = bean;
			msg.arg1 = action;
			msg.arg2 = value;
			handler.sendMessage(msg);
			RefreshManager.getInstance(activity).refreshSoftwareView(bean.flag,bean.id);
			SynService.oneDataChanged(activity, bean.id);
		}
	}

	/**
	 * The dialog is built once and reused, but both buttons are bound again on every call so
	 * Delete acts on the bean that was just long-pressed.
	 */
	private void showDeleteDialog(final EcalendarTableTodoGroupBean bean) {
		if(deleteDialog == null){
			deleteDialog = new MessageDialog(activity);
			deleteDialog.setTitle(R.string.notice);
			deleteDialog.setMessage(getResources().getString(R.string.note_deletenote));
		}
		deleteDialog.setPositiveButton(activity.getString(R.string.delete), new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				handleOneTodoBean(bean, TodoAdapter.DELETE, 0);
				deleteDialog.dismiss();
				
			}
		});
		deleteDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				deleteDialog.dismiss();
			}
		});
		deleteDialog.show();
	}

}
