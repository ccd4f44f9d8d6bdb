package cn.ralvitor.ecalendar.tmp;

import android.app.Activity;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastDataChange;
import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;
import cn.ralvitor.ecalendar.bean.TodoItemBean;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.now.FixedListView;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.TeamShareDataSyn;
import cn.ralvitor.ecalendar.tools.search.ViewMethod;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Acts as its own click listener for the back button and implements ViewMethod so a host can call
 * initData, reloadData and destoryView.
 */
public class TempTodoView extends LinearLayout implements View.OnClickListener, ViewMethod {
	/**
	 * Values for msg.what sent to handler; the handler reacts to UPDATE_LISTVIEW, EDIT_ONE_BEAN
	 * and UPDATE_WAIT.
	 */
	public static final int UPDATE_LISTVIEW = 0;
	public static final int EDITTEXT_ADD_REQUEST_FOCUS = 1;
	public static final int EDIT_ONE_BEAN = 2;
	public static final int EDIT_TODO = 3;
	public static final int UPDATE_WAIT = 5;
	private Activity activity;
	/**
	 * Keys are group ids whose items are skipped while loading; only key presence is checked,
	 * never the stored value.
	 */
	private SparseIntArray allNotShowGroupIdsMap;
	private LayoutInflater inflater;
	/**
	 * Holds beans with isDone 0; adapter positions 0 to size-1 map straight into this list.
	 */
	private ArrayList<EcalendarTableTodoGroupBean> beanList = new ArrayList<EcalendarTableTodoGroupBean>();
	/**
	 * Holds beans with isDone not 0; they follow the open rows and one header row in the adapter.
	 */
	private ArrayList<EcalendarTableTodoGroupBean> doneList = new ArrayList<EcalendarTableTodoGroupBean>();
	private TodoAdapter adapter;
	public boolean isInit = false;
	private FastDataChange fastDataChange;
	MyPreferences preference;
	private TeamShareDataSyn teamShareDataSyn;
	private int year, month, date, hour, minute;
	private FixedListView listView;
	private View rootView;
	/**
	 * Given to a bean that has id -1 when it is first saved.
	 */
	private int catId = -1;
	private String catName = "默认";
	/**
	 * Overwritten on every handleOneTodoBean call from the bean's group row, so the value passed
	 * to setData does not survive the first edit.
	 */
	private boolean isOpen = false;
	/**
	 * Set on the UI thread before the sync thread starts and cleared by that thread; while true,
	 * icon taps are ignored and further shared edits return early.
	 */
	private boolean isWaiting = false;
	private View layout_wait;
	MessageDialog deleteDialog;
	
	public TempTodoView (Activity context) {
		this(context, null);
	}

	/**
	 * Order matters: rootView must be inflated and added before init looks up its children, and
	 * init must run before initData, because getTodoData posts a message whose handling uses
	 * listView and layout_wait.
	 */
	public TempTodoView (Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = context;
		this.inflater = activity.getLayoutInflater();
		preference = MyPreferences.getInstance(context);
		rootView = inflater.inflate(R.layout.view_temp_todo, null);
		teamShareDataSyn = new TeamShareDataSyn(activity);
		this.addView(rootView);
		init();
		initData();
	}
	
	private void init(){
		layout_wait = rootView.findViewById(R.id.layout_wait);
		listView = (FixedListView) rootView.findViewById(R.id.listView);
	}

	/**
	 * Stores the date, time, category and open state, then reloads the lists right away.
	 */
	public void setData(int id, int catId, String catName, boolean isOpen, int year, int month, int date, int hour, int minute){
		this.year = year;
		this.month = month;
		this.date = date;
		this.hour = hour;
		this.minute = minute;
		this.catId = catId;
		this.catName = catName;
		this.isOpen = isOpen;
		getTodoData();
	}
	
	public void setFastDataChange(FastDataChange fastDataChange) {
		this.fastDataChange = fastDataChange;
	}
	
	private static final int TODO_CAT_ID = 4001;
	/**
	 * Rebuilds both lists from scratch on each call and always ends by posting UPDATE_LISTVIEW,
	 * even when the cursor is null and the lists keep their old contents.
	 */
	private void getTodoData() {
		DBManager dbManager = DBManager.open(activity);
		
		// Fetched before the loop so each row's group can be checked with one map lookup.
		allNotShowGroupIdsMap = dbManager.getAllNotShowGroupIds();
		
		Cursor dataCursor = dbManager.getAllDataBySubCatId(TODO_CAT_ID);
		if (dataCursor != null) {
			beanList.clear();
			doneList.clear();
			// Column indexes are resolved once and reused for every row.
			int columnId = dataCursor.getColumnIndex("id");
			int columnSid = dataCursor.getColumnIndex("sid");
			int columnFlag = dataCursor.getColumnIndex("flag");
			int columnIsSyn = dataCursor.getColumnIndex("isSyn");
			int columnIsRing = dataCursor.getColumnIndex("isRing");
			int columnTitle = dataCursor.getColumnIndex("title");
			int columnCatId = dataCursor.getColumnIndex("catId");
			int columnData = dataCursor.getColumnIndex("data");
			int columnTime = dataCursor.getColumnIndex("time");
			int columnSyear = dataCursor.getColumnIndex("syear");
			int columnSMonth = dataCursor.getColumnIndex("smonth");
			int columnSDate = dataCursor.getColumnIndex("sdate");
			int columnSHour = dataCursor.getColumnIndex("shour");
			int columnSMiniute = dataCursor.getColumnIndex("sminute");
			int columnNyear = dataCursor.getColumnIndex("nyear");
			int columnNMonth = dataCursor.getColumnIndex("nmonth");
			int columnNDate = dataCursor.getColumnIndex("ndate");
			int columnNHour = dataCursor.getColumnIndex("nhour");
			int columnNMiniute = dataCursor.getColumnIndex("nminute");
			// at most five rows are read, hidden groups included
			int count = 0;
			while (dataCursor.moveToNext()) {
				if (count >= 5) {
					break;
				}
				EcalendarTableTodoGroupBean bean = new EcalendarTableTodoGroupBean();
				count++;
				bean.id = dataCursor.getInt(columnId);
				bean.sid = dataCursor.getString(columnSid);
				bean.catId = dataCursor.getInt(columnCatId);
				// A bean in a hidden group is dropped before its other fields are read, but it has
				// already used one of the five slots.
				if (allNotShowGroupIdsMap.indexOfKey(bean.catId) >= 0) {
					continue;
				}
				bean.flag = dataCursor.getInt(columnFlag);
				bean.isSyn = dataCursor.getInt(columnIsSyn);
				bean.isRing = dataCursor.getInt(columnIsRing);
				bean.title = dataCursor.getString(columnTitle);
				bean.data = dataCursor.getString(columnData);
				bean.time = dataCursor.getLong(columnTime);
				bean.syear = dataCursor.getInt(columnSyear);
				bean.smonth = dataCursor.getInt(columnSMonth);
				bean.sdate = dataCursor.getInt(columnSDate);
				bean.shour = dataCursor.getInt(columnSHour);
				bean.sminute = dataCursor.getInt(columnSMiniute);
				bean.nyear = dataCursor.getInt(columnNyear);
				bean.nmonth = dataCursor.getInt(columnNMonth);
				bean.ndate = dataCursor.getInt(columnNDate);
				bean.nhour = dataCursor.getInt(columnNHour);
				bean.nminute = dataCursor.getInt(columnNMiniute);
				// The open/done split just below reads isDone after this call parses the data
				// string into the bean.
				bean.jsonStringToBean(bean.data);
				
				if(bean.isDone == 0)
					beanList.add(bean);
				else
					doneList.add(bean);
			}
			
			// Both lists use the same comparator, so the handler's later re-sorts keep this order.
			Collections.sort(beanList, comparator);
			Collections.sort(doneList, comparator);
			
			dataCursor.close();
		}
		// Sent through the handler so the list update runs on the handler's thread.
		handler.sendEmptyMessage(UPDATE_LISTVIEW);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled: the keyboard is hidden first, while the window still
		// exists, and then the activity finishes.
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			closeSoftInput();
			activity.finish();
			break;
		}
	}
	
	/**
	 * Returns true for every key, whatever the branch inside does.
	 */
	public boolean keyDown(int keyCode, KeyEvent event) {
	
	    if( keyCode == KeyEvent.KEYCODE_BACK
	        && event.getRepeatCount() == 0) {
	    }
	
	    return true;
	    }
	
	/**
	 * Bound to the looper of the thread that builds the view, so list and visibility changes
	 * posted from the sync thread run there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_LISTVIEW:
				if(rootView != null){

					// The whole list is hidden when both lists are empty, so no lone "finished"
					// header is shown.
					if(beanList.size() == 0 && doneList.size() == 0){
						listView.setVisibility(View.GONE);
					}else{
						listView.setVisibility(View.VISIBLE);
					}
					// The adapter is created once; later updates only ask the existing list to
					// rebuild its rows from the current lists.
					if (adapter == null) {
						adapter = new TodoAdapter();
						listView.setAdapter(adapter);
					} else {
						listView.populateViews();
					}
				}
				break;
			case EDIT_ONE_BEAN:
				EcalendarTableTodoGroupBean b = (EcalendarTableTodoGroupBean) msg.obj;
				int action = msg.arg1;
				int newValue = msg.arg2;
				// arg1 selects the action (0 data, 1 check, 2 star, 3 delete) and arg2 carries the
				// new check or star value.
				if (action == 0) {
					//update data
				} else if (action == 1) {
					//update check
					b.isDone = newValue;
					
					if (b.isDone == 0){
						for(TodoItemBean bean : b.todoList){
							bean.done = 0;
						}
						doneList.remove(b);
						beanList.add(b);
						Collections.sort(beanList, comparator);
					} else{
						for(TodoItemBean bean : b.todoList){
							bean.done = 1;
						}
						beanList.remove(b);
						doneList.add(b);
						Collections.sort(doneList, comparator);
					}
					handler.sendEmptyMessage(UPDATE_LISTVIEW);
					// Marks the activity result as OK so the caller can tell that something
					// changed.
					activity.setResult(Activity.RESULT_OK);
				} else if (action == 2) {
					//update star
					b.star = newValue;
					// Only the list that holds the bean is re-sorted, because a star change never
					// moves a bean between lists.
					if(b.isDone != 0){
						Collections.sort(doneList, comparator);
					} else{
						Collections.sort(beanList, comparator);
					}
					handler.sendEmptyMessage(UPDATE_LISTVIEW);
					activity.setResult(Activity.RESULT_OK);
				} else if (action == 3) {
					//delete
					if(b.isDone == 0)
						beanList.remove(b);
					else
						doneList.remove(b);
					handler.sendEmptyMessage(UPDATE_LISTVIEW);
					activity.setResult(Activity.RESULT_OK);
				}
				break;
			case UPDATE_WAIT:
				if(rootView != null){
					// Shows the wait layout while isWaiting is true and hides it otherwise.
					layout_wait.setVisibility(isWaiting ? View.VISIBLE : View.GONE);
				}
				break;
			}
		}
	};
	
	// starred first, then newest first
	Comparator<EcalendarTableTodoGroupBean> comparator = new Comparator<EcalendarTableTodoGroupBean>() {
        @Override
        public int compare(EcalendarTableTodoGroupBean lhs, EcalendarTableTodoGroupBean rhs) {
            int ret = 0;
            if (lhs.star >= rhs.star) {
                if (lhs.star > rhs.star) {
                    ret = -1;
                } else if (lhs.time >= rhs.time) {
                    if (lhs.time > rhs.time) {
                        ret = -1;
                    }
                } else {
                    ret = 1;
                }
            } else {
                ret = 1;
            }
            return ret;
        }
    };
	
	
	/**
	 * Caches row views so a recycled row skips findViewById; a row with a Holder tag is a bean
	 * row, never the header.
	 */
	class Holder {
		ImageView iv_selected, iv_important, iv_hassubtodo;
		TextView tv_title;
		LinearLayout layout_selected;
	}
	
	private class TodoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// With 3 open and 2 done beans the count is 3 + 2 + 1 = 6, with the header at position
			// 3. With no done beans there is no header, so the count is just the open size.
			return (doneList.size() == 0) ? (beanList.size()) : (beanList.size() + doneList.size() + 1);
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
	    public int getViewTypeCount() {
	        return 2;
	    }

	    @Override
	    public int getItemViewType(int position) {
	        // Only the position just after the last open bean is the header type. When the done
	        // list is empty, that position is past the end and is never asked for.
	        return (position == beanList.size())? 1: 0;
	    }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int beanSize = beanList.size();
			if (position == beanSize) {
				// The header TextView carries no tag while bean rows carry a Holder, so the tag
				// tells which kind of recycled view can be reused.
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
				Holder holder;
				EcalendarTableTodoGroupBean bean;
				// Skips the header slot: with 3 open beans, position 5 maps to doneList index 5 -
				// 3 - 1 = 1.
				if(position > beanSize){
					bean = doneList.get(position - beanSize - 1);
				} else{
					bean = beanList.get(position);
				}
				if (convertView == null || convertView.getTag() == null) {
					convertView = inflater.inflate(R.layout.adapter_todo_list, null);
					holder = new Holder();
					holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
					holder.iv_selected.setOnClickListener(onClickListener);
					holder.iv_important = (ImageView) convertView.findViewById(R.id.iv_important);
					holder.iv_important.setOnClickListener(onImportantClickListener);
					holder.iv_hassubtodo = (ImageView) convertView.findViewById(R.id.iv_hassubtodo);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
				// The position is stored on each icon so the click listeners can find the bean
				// again with the same mapping.
				holder.iv_selected.setTag(Integer.valueOf(position));
				holder.iv_important.setTag(Integer.valueOf(position));
				holder.tv_title.setText(bean.title);
				if(bean.isDone == 0){
					holder.iv_selected.setImageResource(R.drawable.todo_false);
					holder.tv_title.setTextColor(Color.BLACK);
				} else{
					holder.iv_selected.setImageResource(R.drawable.todo_true);
					holder.tv_title.setTextColor(Color.GRAY);
				}
				// A different arrow image marks groups that have sub-items.
				if(bean.todoList.size() >0){
					holder.iv_hassubtodo.setImageResource(R.drawable.widget_xg_right);
				} else{
					holder.iv_hassubtodo.setImageResource(R.drawable.aaa);
				}
				if(bean.star == 0){
					holder.iv_important.setImageResource(R.drawable.todo_star_off);
				} else{
					holder.iv_important.setImageResource(R.drawable.todo_star_on);
				}
			}
			return convertView;
		}
		
		/**
		 * Toggles the done state of the tapped bean; taps are ignored while a shared sync is
		 * running.
		 */
		private OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isWaiting) {
					int position = (Integer) v.getTag();
					EcalendarTableTodoGroupBean b;
					if(position > beanList.size()){
						b = doneList.get(position - beanList.size() - 1);
					} else{
						b = beanList.get(position);
					}
					handleOneTodoBean(b,1,b.isDone == 0 ? 1 : 0);
				}
			}
		};
		
		/**
		 * Toggles the star of the tapped bean with the same position mapping and waiting guard.
		 */
		private OnClickListener onImportantClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isWaiting) {
					int position = (Integer) v.getTag();
					EcalendarTableTodoGroupBean b;
					if(position > beanList.size()){
						b = doneList.get(position - beanList.size() - 1);
					} else{
						b = beanList.get(position);
					}
					handleOneTodoBean(b,2,b.star == 0 ? 1 : 0);
				}
			}
		};
	}

	/**
	 * Applies a check (1), star (2) or delete (3) change to one bean. The group row decides
	 * between the background sync path and the direct local-database path, and both end by posting
	 * EDIT_ONE_BEAN so the handler updates the lists.
	 */
	private void handleOneTodoBean(final EcalendarTableTodoGroupBean b, final int action, final int newValue){
		DBManager dbManager = DBManager.open(activity);
		b.isSyn = 0;
		// A catId of -1, a missing group row or column 7 not equal to 1 all select the local path.
		if (b.catId != -1) {
			Cursor cursor = dbManager.getOneNoteBookGroupById(b.catId);
			if (cursor != null && cursor.moveToFirst()) {
				int i = cursor.getInt(7);
				isOpen = (i == 1);
				cursor.close();
			} else {
				if (cursor != null) {
					cursor.close();
				}
				isOpen = false;
			}
		} else {
			isOpen = false;
		}
		if (isOpen) {
			// Stops a second shared edit from starting while one is already running.
			if(isWaiting){
				return;
			}
			isWaiting = true;
			handler.sendEmptyMessage(UPDATE_WAIT);
			new Thread(){
				@Override
				public void run() {
					// The old value is saved first so it can be restored if the sync call fails.
					int oldValue = 0;
					if(action == 1){
						oldValue = b.isDone;
					} else if(action == 2){
						oldValue = b.star;
					}
					// An id of -1 means the bean was never stored, so its start and last-change
					// fields are stamped with the current date and minute. The month is kept
					// 1-based and turned back to 0-based for Calendar.set.
					if (b.id == -1) {
						b.isSyn = 0;
						b.data = b.beanToJsonString();
						b.catId = catId;
						Calendar calendar = Calendar.getInstance();
						int nyear = calendar.get(Calendar.YEAR);
						int nmonth = calendar.get(Calendar.MONTH) + 1;
						int ndate = calendar.get(Calendar.DATE);
						int nhour = calendar.get(Calendar.HOUR_OF_DAY);
						int nminiute = calendar.get(Calendar.MINUTE);
						b.syear = nyear;
						b.smonth = nmonth;
						b.sdate = ndate;
						b.shour = calendar.get(Calendar.HOUR_OF_DAY);
						b.sminute = calendar.get(Calendar.MINUTE);
						b.nyear = nyear;
						b.nmonth = nmonth;
						b.ndate = ndate;
						b.nhour = nhour;
						b.nminute = nminiute;
						calendar.set(nyear, nmonth - 1, ndate, nhour, nminiute);
						b.time = calendar.getTimeInMillis();
						b.flag = 5;
						
					} else {
						// Flag 6 marks an update; action 3 replaces it with flag 7.
						b.flag = 6;
						if(action == 1){
							b.isDone = newValue;
						} else if(action == 2){
							b.star = newValue;
						} else if(action == 3){
							b.flag = 7;
						}
						b.isSyn = 0;
						b.data = b.beanToJsonString();
					}
					// A result of -1 is treated as failure. The old check or star value is put
					// back and no EDIT_ONE_BEAN is posted, so the lists stay as they were.
					int r = teamShareDataSyn.doOneDataChanged(b, null);
					isWaiting = false;
					if(r != -1){
						Message msg = Message.obtain();
						msg.what = EDIT_ONE_BEAN;
						msg.obj = b;
						msg.arg1 = action;
						msg.arg2 = newValue;
						handler.sendMessage(msg);
						
					} else{
						if(action == 1){
							b.isDone = oldValue;
						} else if(action == 2){
							b.star = oldValue;
						}
					}
					// Sent in both outcomes so the wait layout is hidden after isWaiting has been
					// cleared.
					handler.sendEmptyMessage(UPDATE_WAIT);
				}
			}.start();
		} else {
			// The local path writes to the database on the calling thread, then posts the list
			// update, refreshes views and notifies the sync service with the bean id.
			if (b.id == -1) {
				b.data = b.beanToJsonString();
				b.catId = catId;
				Calendar calendar = Calendar.getInstance();
				int nyear = calendar.get(Calendar.YEAR);
				int nmonth = calendar.get(Calendar.MONTH) + 1;
				int ndate = calendar.get(Calendar.DATE);
				int nhour = calendar.get(Calendar.HOUR_OF_DAY);
				int nminiute = calendar.get(Calendar.MINUTE);
				b.syear = nyear;
				b.smonth = nmonth;
				b.sdate = ndate;
				b.shour = calendar.get(Calendar.HOUR_OF_DAY);
				b.sminute = calendar.get(Calendar.MINUTE);
				b.nyear = nyear;
				b.nmonth = nmonth;
				b.ndate = ndate;
				b.nhour = nhour;
				b.nminute = nminiute;
				calendar.set(nyear, nmonth - 1, ndate, nhour, nminiute);
				b.time = calendar.getTimeInMillis();
				b.flag = 5;
	
				long id = dbManager.insertOneDataToEcalendarTableData(b);
				// The row id returned by the insert is narrowed to int and stored on the bean, so
				// later edits take the update branch.
				b.id = (int) id;
			} else {
				b.flag = 6;
				if(action == 1){
					b.isDone = newValue;
				} else if(action == 2){
					b.star = newValue;
				} else if(action == 3){
					b.flag = 7;
				}
				
				// A bean without a sid has its row deleted outright. A bean with a sid keeps its
				// row, which gets the light update carrying flag 7 instead.
				if(action == 3){
					if(TextUtils.isEmpty(b.sid))
						dbManager.deleteOneDataFromEcalendarTableData(b.id);
					else
						dbManager.updateOneDataToEcalendarTableDataLight(b.id, 7, 0);
				} else{
					b.isSyn = 0;
					b.data = b.beanToJsonString();
					dbManager.updateOneDataToEcalendarTableData(b);
				}
			}
			Message msg = Message.obtain();
			msg.what = EDIT_ONE_BEAN;
			msg.obj = b;
			msg.arg1 = action;
			msg.arg2 = newValue;
			handler.sendMessage(msg);
			// Runs after the database write, so refreshSoftwareView and oneDataChanged see the
			// bean's final flag and id.
			RefreshManager.getInstance(activity).refreshSoftwareView(b.flag, b.id);
			SynService.oneDataChanged(activity, b.id);
		}
	}
	
	private void showSoftInput(){
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);   
		// The keyboard is toggled only when the input method reports it is not active.
		if (!imm.isActive()) {  
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		} 
		
	}
	
	public void closeSoftInput(){
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);   
		if (imm.isActive()) {  
			// The list view supplies the window token the input method needs to hide the keyboard.
			View v = listView;
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} 
		
	}
	
	private void showDeleteDialog(final EcalendarTableTodoGroupBean b){
		// The dialog is built once, but its buttons are rebound on every call so Delete acts on
		// the bean passed this time.
		if(deleteDialog == null){
			deleteDialog = new MessageDialog(activity);
			deleteDialog.setTitle(R.string.notice);
			deleteDialog.setMessage(getResources().getString(R.string.note_deletenote));
		}
		deleteDialog.setPositiveButton(activity.getString(R.string.delete), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Action 3 ignores newValue, so 0 is passed.
				handleOneTodoBean(b,3,0);
				deleteDialog.dismiss();
			}
		});
		deleteDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		deleteDialog.show();
	}
	
	@Override
	public void destoryView() {
	}

	@Override
	public void initData() {
		// isInit makes the constructor's call the only load through this method; later loads go
		// through setData or reloadData.
		if (!isInit) {
			getTodoData();
			isInit = true;
		}
	}

	@Override
	public void reloadData() {
		// Reloads every time, with no isInit check.
		getTodoData();
	}
}
