package cn.ralvitor.ecalendar.fastadd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import cn.ralvitor.ecalendar.tools.todo.TodoEditActivity;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class MainTodoFragment extends Fragment implements OnClickListener,ViewMethod{
	
	private int year, month, date, hour, minute;
	private Activity activity;
	private LayoutInflater inflater;
	private View rootView, layout_wait;
	private ImageView iv_nodata;
	private EditText et_add;
	
	MyPreferences preference;
	private TeamShareDataSyn teamShareDataSyn;
	
	private ListView listView;
	private TodoAdapter adapter;
	/**
	 * Unfinished entries (isDone == 0). Rows at positions 0 to beanList.size()-1 map directly to
	 * indexes in this list.
	 */
	private ArrayList<EcalendarTableTodoGroupBean> beanList = new ArrayList<EcalendarTableTodoGroupBean>();
	/**
	 * Finished entries. They are shown after the separator row, so row position p maps to index p
	 * - beanList.size() - 1.
	 */
	private ArrayList<EcalendarTableTodoGroupBean> doneList = new ArrayList<EcalendarTableTodoGroupBean>();
	/**
	 * Only set by initData. It records that initData has run at least once.
	 */
	public boolean isInit = false;
	
	/**
	 * Message codes for handler. UPDATE_LISTVIEW reuses the adapter, while UPDATE_LISTVIEW_NEW
	 * always builds a new one.
	 */
	public static final int UPDATE_LISTVIEW = 0;
	public static final int EDITTEXT_ADD_REQUEST_FOCUS = 1;
	public static final int EDIT_ONE_BEAN = 2;
	public static final int EDIT_TODO = 3;
	public static final int UPDATE_LISTVIEW_NEW = 4;
	public static final int UPDATE_WAIT = 5;
	
	private int catId = -1;
	private String catName = "默认";
	/**
	 * Recomputed by handleOneTodoBean before every change from the group's database row, so the
	 * value passed in at creation is only a starting value.
	 */
	private boolean isOpen = false;
	/**
	 * True while a synced change is running on the worker thread. It shows the wait overlay and
	 * makes row clicks and icon taps do nothing.
	 */
	private boolean isWaiting = false;

	private static final int TODO_CAT_ID = 4001;
	
	private FastDataChange fastDataChange;
	
	/**
	 * Keys are group ids whose entries getTodoData skips. Only membership is checked, so the
	 * stored values do not matter.
	 */
	private SparseIntArray allNotShowGroupIdsMap;
	
	/**
	 * Packs every parameter into the fragment arguments so that onCreate can read them back after
	 * the system recreates the fragment.
	 */
	public static MainTodoFragment newInstance(int id,int catId,String catName,boolean isOpen,int year,int month,int date,int hour,int minute){
		MainTodoFragment f = new MainTodoFragment();
		Bundle b = new Bundle();
		b.putInt("id", id);
		b.putInt("catId", catId);
		b.putString("catName", catName);
		b.putBoolean("isOpen", isOpen);
		b.putInt("year", year);
		b.putInt("month", month);
		b.putInt("date", date);
		b.putInt("hour", hour);
		b.putInt("minute", minute);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments override the field defaults. Without arguments, catId stays -1 and catName
		// stays at its default value.
		Bundle bundle = getArguments();
		if(bundle!=null){
			catId = bundle.getInt("catId");
			catName =  bundle.getString("catName");
			isOpen = bundle.getBoolean("isOpen");
			year = bundle.getInt("year");
			month = bundle.getInt("month");
			date = bundle.getInt("date");
			hour = bundle.getInt("hour");
			minute = bundle.getInt("minute");
		}
		activity = getActivity();
		// The activity's inflater is only a placeholder. onCreateView replaces it with the
		// inflater the framework passes in.
		inflater = activity.getLayoutInflater();
		preference = MyPreferences.getInstance(activity);
		teamShareDataSyn = new TeamShareDataSyn(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.view_todo_main, null);
		init();
		// Both messages are queued rather than run inline, so they run after the view has been
		// returned and attached. The empty-list check and focus request then act on a live layout.
		handler.sendEmptyMessage(UPDATE_LISTVIEW_NEW);
		handler.sendEmptyMessage(EDITTEXT_ADD_REQUEST_FOCUS);
		return rootView;
	}
	
	private void init() {
		layout_wait = rootView.findViewById(R.id.layout_wait);
		et_add = (EditText) rootView.findViewById(R.id.et_add);
		et_add.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The IME Done action and a hardware Enter key (below) both add the typed text.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					addTodoFromEditText();
					handled = true;
				}
				return handled;
			}
		});
		et_add.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = true;
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
					addTodoFromEditText();
				}else{
					handled = false;
				}
				return handled;
			}
		});
		
		iv_nodata = (ImageView) rootView.findViewById(R.id.iv_nodata);
		listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// View type 1 is the separator row between open and finished items, so it opens
				// nothing.
				if(adapter.getItemViewType(position)!=1){
					if(!isWaiting){
						EcalendarTableTodoGroupBean bean = null;
						// Positions after the separator map into doneList. For example, with 3
						// open items, position 5 gives doneList index 5-3-1 = 1.
						if(position>beanList.size()){
							bean = doneList.get(position-beanList.size()-1);
						}else{
							bean = beanList.get(position);
						}
						Intent intent = new Intent(activity, TodoEditActivity.class);
						intent.putExtra("id", bean.id);
						intent.putExtra("index", position);
						activity.startActivityForResult(intent, TODO_CAT_ID);
					}
				}
			}
		});
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(adapter.getItemViewType(position)!=1){
					if(!isWaiting){
						EcalendarTableTodoGroupBean bean = null;
						if(position>beanList.size()){
							bean = doneList.get(position-beanList.size()-1);
						}else{
							bean = beanList.get(position);
						}
						showDeleteDialog(bean);
					}
				}
				return true;
			}
		});
	}
	
	/**
	 * Changes the target group and the default time used by the next add. The fragment arguments
	 * are left unchanged, and the id parameter is not stored.
	 */
	public void setData(int id,int catId, String catName,boolean isOpen, int year, int month, int date, int hour, int minute) {
		this.year = year;
		this.month = month;
		this.date = date;
		this.hour = hour;
		this.minute = minute;
		
		this.catId = catId;
		this.catName = catName;
		this.isOpen = isOpen;
	}

	public void setFastDataChange(FastDataChange fastDataChange) {
		this.fastDataChange = fastDataChange;
	}
	
	public String getTitleText(){
		// Returns an empty string before onCreateView has created the input field.
		return et_add!=null ? et_add.getText().toString().trim() : "";
	}
	
	@Override
	public void onResume() {
		// Applies a title queued by setTitleText once the view exists. The key is removed
		// afterward so a later resume does not overwrite what the user has typed.
		Bundle b = getArguments();
		if(null!=b){
			String titleText = b.getString("titleText");
			if(!TextUtils.isEmpty(titleText) && et_add!=null){
				et_add.setText(titleText);
				et_add.setSelection(titleText.length());
				b.remove("titleText");
			}
		}
		super.onResume();
	}

	/**
	 * Stores the text in the arguments instead of the field because the view may not exist yet.
	 * onResume moves it into et_add.
	 */
	public void setTitleText(String titleText){
		Bundle b = getArguments();
        if(b==null){
        	b = new Bundle();
        }
        b.putString("titleText", titleText);
        setArguments(b);
	}
	
	public void appendEditTitle(String titleText){
		// Needs the view to be created, because et_add is null before onCreateView.
		et_add.append(titleText);
	}
	
	private void getTodoData() {
		if(activity!=null){
			DBManager dbManager = DBManager.open(activity);
			allNotShowGroupIdsMap = dbManager.getAllNotShowGroupIds();
			Cursor cursor = dbManager.getAllDataBySubCatId(TODO_CAT_ID);
			if(cursor!=null){
				beanList.clear();
				doneList.clear();
				int indexId = cursor.getColumnIndex("id");
				int indexSid = cursor.getColumnIndex("sid");
				int indexFlag = cursor.getColumnIndex("flag");
				int indexIsSyn = cursor.getColumnIndex("isSyn");
				int indexIsRing = cursor.getColumnIndex("isRing");
				int indexTitle = cursor.getColumnIndex("title");
				int indexCatId = cursor.getColumnIndex("catId");
				int indexData = cursor.getColumnIndex("data");
				int indexTime = cursor.getColumnIndex("time");
				int indexSYear = cursor.getColumnIndex("syear");
				int indexSMonth = cursor.getColumnIndex("smonth");
				int indexSDate = cursor.getColumnIndex("sdate");
				int indexSHour = cursor.getColumnIndex("shour");
				int indexSMinute = cursor.getColumnIndex("sminute");
				int indexNYear = cursor.getColumnIndex("nyear");
				int indexNMonth = cursor.getColumnIndex("nmonth");
				int indexNDate = cursor.getColumnIndex("ndate");
				int indexNHour = cursor.getColumnIndex("nhour");
				int indexNMinute = cursor.getColumnIndex("nminute");
				while(cursor.moveToNext()){
					EcalendarTableTodoGroupBean bean = new EcalendarTableTodoGroupBean();
					bean.id = cursor.getInt(indexId);
					bean.sid = cursor.getString(indexSid);
					bean.catId = cursor.getInt(indexCatId);
					// Rows whose group is in the hidden-group map are skipped entirely and never
					// reach either list.
					if(allNotShowGroupIdsMap.indexOfKey(bean.catId)<0){
						bean.flag = cursor.getInt(indexFlag);
						bean.isSyn = cursor.getInt(indexIsSyn);
						bean.isRing = cursor.getInt(indexIsRing);
						bean.title = cursor.getString(indexTitle);
						bean.data = cursor.getString(indexData);
						bean.time = cursor.getLong(indexTime);
						bean.syear = cursor.getInt(indexSYear);
						bean.smonth = cursor.getInt(indexSMonth);
						bean.sdate = cursor.getInt(indexSDate);
						bean.shour = cursor.getInt(indexSHour);
						bean.sminute = cursor.getInt(indexSMinute);
						bean.nyear = cursor.getInt(indexNYear);
						bean.nmonth = cursor.getInt(indexNMonth);
						bean.ndate = cursor.getInt(indexNDate);
						bean.nhour = cursor.getInt(indexNHour);
						bean.nminute = cursor.getInt(indexNMinute);
						bean.jsonStringToBean(bean.data);
						if(bean.isDone==0){
							beanList.add(bean);
						}else{
							doneList.add(bean);
						}
						// Both lists are re-sorted after each accepted row, so they are in
						// comparator order when the loop ends.
						Collections.sort(beanList, comparator);
						Collections.sort(doneList, comparator);
					}
				}
				cursor.close();
			}
			// Rebuilds the adapter so the list shows the freshly loaded lists.
			handler.sendEmptyMessage(UPDATE_LISTVIEW_NEW);
		}
	}
	
	private boolean addTodoFromEditText() {
		boolean added = false;
		// Input made only of whitespace trims to empty. In that case the field is just cleared and
		// nothing is added.
		String content = et_add.getText().toString().trim();
		if(!TextUtils.isEmpty(content)){
			EcalendarTableTodoGroupBean bean = new EcalendarTableTodoGroupBean();
			// An id of -1 is how handleOneTodoBean tells a new entry from an existing one.
			bean.id=-1;
			bean.title = content;
			handleOneTodoBean(bean,0,0);
			added = true;
		}else{
			et_add.setText("");
		}
		return added;
	}
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.btn_back:
			closeSoftInput();
			// The keyboard is closed before finishing, while listView still has a window token to
			// hide it from.
			activity.finish();
			break;
		case R.id.btn_add:
			addTodoFromEditText();
			break;
		}
	}

	public boolean keyDown(int keyCode, KeyEvent event) {
		// The back-key branch has no body, and the method returns true for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

		}
		return true;
	}
	
	/**
	 * Action codes: 0 add, 1 set isDone to value, 2 set star to value, 3 delete. New beans (id -1)
	 * take the fragment's catId and default time. Existing beans keep their own catId. The group's
	 * column 7 picks the path: 1 means open, so the change is synced on a worker thread; anything
	 * else means a direct database write. Both paths end by posting EDIT_ONE_BEAN to the handler.
	 */
	private void handleOneTodoBean(final EcalendarTableTodoGroupBean bean,final int action,final int value){
		final DBManager dbManager = DBManager.open(activity);
		bean.isSyn = 0;
		// New items check the fragment's target group, while edits check the group the item
		// already belongs to. A group of -1, or a group with no row, counts as not open.
		int groupId = bean.id==-1 ? catId : bean.catId;
		if(groupId!=-1){
			Cursor cursor = dbManager.getOneNoteBookGroupById(groupId);
			if(cursor!=null && cursor.moveToFirst()){
				isOpen = cursor.getInt(7)==1;
			}else{
				isOpen = false;
			}
			if(cursor!=null){
				cursor.close();
			}
		}else{
			isOpen = false;
		}
		
		if(isOpen){
			// While a synced change is running, a second request is dropped without feedback
			// rather than queued.
			if(!isWaiting){
				isWaiting = true;
				// isWaiting is already true here, so this message shows the wait overlay. The
				// message at the end of the thread hides it again.
				handler.sendEmptyMessage(UPDATE_WAIT);
				new Thread(){
					public void run() {
						int oldValue = 0;
						int[] oldDone = null;
						// Takes a snapshot of the previous done state and star value before
						// changing them, so they can be restored if the sync call returns -1.
						if(action==1){
							oldValue = bean.isDone;
							oldDone = new int[bean.todoList.size()];
							int i = 0;
							for(TodoItemBean beanItem : bean.todoList){
								oldDone[i++] = beanItem.done;
							}
						}else if(action==2){
							oldValue = bean.star;
						}
						if(bean.id==-1){
							bean.isSyn = 0;
							bean.data = bean.beanToJsonString();
							bean.catId = catId;
							Calendar calendar = Calendar.getInstance();
							bean.syear = year;
							bean.smonth = month;
							bean.sdate = date;
							bean.shour = hour;
							bean.sminute = minute;
							bean.nyear = year;
							bean.nmonth = month;
							bean.ndate = date;
							bean.nhour = hour;
							bean.nminute = minute;
							// Calendar months are 0-based. For example, month 3 is passed as 2, so
							// the timestamp matches the 1-based s* and n* fields.
							calendar.set(year, month-1, date, hour, minute);
							bean.time = calendar.getTimeInMillis();
							// New entries get flag 5, edits 6 and deletes 7. The same values are
							// used on the local path below.
							bean.flag = 5;
						}else{
							bean.flag = 6;
							if(action==1){
								bean.isDone = value;
								for(TodoItemBean beanItem : bean.todoList){
									beanItem.done = value;
								}
							}else if(action==2){
								bean.star = value;
							}else if(action==3){
								bean.flag = 7;
							}
							bean.isSyn = 0;
							bean.data = bean.beanToJsonString();
						}
						// A result of -1 counts as failure. Any other value posts the bean to the
						// handler just as the local path does.
						int result = teamShareDataSyn.doOneDataChanged(bean,null);
						// Cleared before the messages are posted, so the UPDATE_WAIT sent at the
						// end sees false and hides the overlay.
						isWaiting = false;
						if(result!=-1){
							Message msg = Message.obtain();
							msg.what = EDIT_ONE_BEAN;
							msg.obj = bean;
							msg.arg1 = action;
							msg.arg2 = value;
							handler.sendMessage(msg);
						}else{
							// On failure, the in-memory bean is restored from the snapshot, and
							// the handler is never asked to move or re-sort it. A failed add is
							// only reported through onFastDataSave.
							if(action==1){
								bean.isDone = oldValue;
								int i = 0;
								for(TodoItemBean beanItem : bean.todoList){
									beanItem.done = oldDone[i++];
								}
							}else if(action==2){
								bean.star = oldValue;
							}else if(action==0){
								if(fastDataChange!=null){
									fastDataChange.onFastDataSave(TODO_CAT_ID, false, bean.syear, bean.smonth, bean.sdate);
								}
							}
						}
						handler.sendEmptyMessage(UPDATE_WAIT);
					}
				}.start();
			}
		}else{
			// Without sync, a new entry is inserted locally and takes the id the insert returns.
			// The (int) cast assumes the row id fits in an int.
			if(bean.id==-1){
				bean.data = bean.beanToJsonString();
				bean.catId = catId;
				Calendar calendar = Calendar.getInstance();
				bean.syear = year;
				bean.smonth = month;
				bean.sdate = date;
				bean.shour = hour;
				bean.sminute = minute;
				bean.nyear = year;
				bean.nmonth = month;
				bean.ndate = date;
				bean.nhour = hour;
				bean.nminute = minute;
				calendar.set(year, month-1, date, hour, minute);
				bean.time = calendar.getTimeInMillis();
				bean.flag = 5;
				long id = dbManager.insertOneDataToEcalendarTableData(bean);
				bean.id = (int) id;
			}else{
				bean.flag = 6;
				if(action==1){
					bean.isDone = value;
					for(TodoItemBean beanItem : bean.todoList){
						beanItem.done = value;
					}
				}else if(action==2){
					bean.star = value;
				}else if(action==3){
					bean.flag = 7;
				}else if(action==0){
					if(fastDataChange!=null){
						fastDataChange.onFastDataSave(TODO_CAT_ID, false, bean.syear, bean.smonth, bean.sdate);
					}
				}
				if(action==3){
					// An entry with no sid is deleted outright. An entry that has a sid is kept
					// with flag 7 and isSyn 0.
					if(TextUtils.isEmpty(bean.sid)){
						dbManager.deleteOneDataFromEcalendarTableData(bean.id);
					}else{
						dbManager.updateOneDataToEcalendarTableDataLight(bean.id, 7, 0);
					}
				}else{
					bean.isSyn = 0;
					bean.data = bean.beanToJsonString();
					dbManager.updateOneDataToEcalendarTableData(bean);
				}
			}
			
			// The list update goes through the handler here too, so both paths share the
			// EDIT_ONE_BEAN handling.
			Message msg = Message.obtain();
			msg.what = EDIT_ONE_BEAN;
			msg.obj = bean;
			msg.arg1 = action;
			msg.arg2 = value;
			handler.sendMessage(msg);
			RefreshManager.getInstance(activity).refreshSoftwareView(bean.flag, bean.id);
			SynService.oneDataChanged(activity,bean.id);
		}
	}
	

	/**
	 * Created on the thread that builds the fragment, so every list and view change below runs on
	 * the main thread, including results posted by the worker thread.
	 */
	Handler handler = new Handler(){
		
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_LISTVIEW:
				if(rootView!=null){
					if(beanList.size()==0 && doneList.size()==0){
						listView.setVisibility(View.GONE);
						iv_nodata.setVisibility(View.VISIBLE);
					}else{
						listView.setVisibility(View.VISIBLE);
						iv_nodata.setVisibility(View.GONE);
					}
					if(adapter==null){
						adapter = new TodoAdapter();
						listView.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case EDITTEXT_ADD_REQUEST_FOCUS:
				if(rootView!=null){
					et_add.requestFocus();
				}
				break;
			case EDIT_ONE_BEAN:
				EcalendarTableTodoGroupBean bean = (EcalendarTableTodoGroupBean) msg.obj;
				int action = msg.arg1;
				int value = msg.arg2;
				if(action==0){
					// New items are inserted at the top without sorting, so a later sort or reload
					// can move them.
					beanList.add(0,bean);
					et_add.setText("");
					handler.sendEmptyMessage(UPDATE_LISTVIEW);
					handler.sendEmptyMessage(EDITTEXT_ADD_REQUEST_FOCUS);
					activity.setResult(Activity.RESULT_OK);
				}else if(action==1){
					bean.isDone = value;
					// Moves the bean between the two lists to match its new done state and
					// re-sorts only the list it joins. The sub-items are set to match the whole
					// entry.
					if(bean.isDone==0){
						for(TodoItemBean beanItem : bean.todoList){
							beanItem.done = 0;
						}
						doneList.remove(bean);
						beanList.add(bean);
						Collections.sort(beanList, comparator);
					}else{
						for(TodoItemBean beanItem : bean.todoList){
							beanItem.done = 1;
						}
						beanList.remove(bean);
						doneList.add(bean);
						Collections.sort(doneList, comparator);
					}
					handler.sendEmptyMessage(UPDATE_LISTVIEW);
					activity.setResult(Activity.RESULT_OK);
				}else if(action==2){
					bean.star = value;
					// Changing the star only changes the order, so only the list that holds the
					// bean is re-sorted.
					if(bean.isDone!=0){
						Collections.sort(doneList, comparator);
					}else{
						Collections.sort(beanList, comparator);
					}
					handler.sendEmptyMessage(UPDATE_LISTVIEW);
					activity.setResult(Activity.RESULT_OK);
				}else if(action==3){
					// The bean's isDone decides which list to remove it from. The entry's own flag
					// change was already handled on the database or sync side.
					if(bean.isDone==0){
						beanList.remove(bean);
					}else{
						doneList.remove(bean);
					}
					handler.sendEmptyMessage(UPDATE_LISTVIEW);
					activity.setResult(Activity.RESULT_OK);
				}
				break;
			case UPDATE_LISTVIEW_NEW:
				if (rootView != null) {
					if (beanList.size() == 0 && doneList.size()==0) {
						listView.setVisibility(View.GONE);
						iv_nodata.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.VISIBLE);
						iv_nodata.setVisibility(View.GONE);
					}
					// Always builds a new adapter, unlike UPDATE_LISTVIEW, which reuses an
					// existing one and only notifies it.
					adapter = new TodoAdapter();
					listView.setAdapter(adapter);
				}
				break;
			case UPDATE_WAIT:
				if(rootView!=null){
					// The overlay follows isWaiting at the time the message is handled, not at the
					// time it was sent.
					layout_wait.setVisibility(isWaiting ? View.VISIBLE : View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	
	// Starred items first, then newer items first
	Comparator<EcalendarTableTodoGroupBean> comparator = new Comparator<EcalendarTableTodoGroupBean>() {
        // Higher star values come before lower ones. For equal stars, the larger time comes first.
        // The result is 0 only when both star and time are equal.
        public int compare(EcalendarTableTodoGroupBean lhs, EcalendarTableTodoGroupBean rhs) {
            int result = 1;
            if(lhs.star<rhs.star) result = 1;
            else if(lhs.star>rhs.star) result = -1;
            else if(lhs.time<rhs.time) result = 1;
            else if(lhs.time>rhs.time) result = -1;
            else result = 0;
            return result;
        }
    };
	
    /**
     * Caches row views. Item rows carry a Holder as their tag, while the separator TextView has
     * none, and getView uses this to tell them apart.
     */
    class Holder{
		LinearLayout layout_selected;
		ImageView iv_selected;
		ImageView iv_important;
		ImageView iv_hassubtodo;
		TextView tv_title;
	}
	
	private class TodoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The separator row is counted only when doneList is non-empty. For example, 3 open
			// and 2 finished items give 3+2+1 = 6 rows, and 3 open with none finished give 3.
			return doneList.size()==0 ? beanList.size() : beanList.size() + doneList.size() + 1;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Position beanList.size() is the separator. When doneList is empty, the count stops
			// just before that position.
			if(position==beanList.size()) return 1;
			else return 0;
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
			if(position<beanList.size()){
				EcalendarTableTodoGroupBean bean = beanList.get(position);
				Holder holder = null;
				// A recycled view with no tag is the separator, so a fresh item row is inflated
				// instead of reusing it.
				if(convertView==null || convertView.getTag()==null){
					convertView = inflater.inflate(R.layout.adapter_todo_list, null);
					holder = new Holder();
					holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
					holder.iv_selected.setOnClickListener(onClickListener);
					holder.iv_important = (ImageView) convertView.findViewById(R.id.iv_important);
					holder.iv_important.setOnClickListener(onImportantClickListener);
					holder.iv_hassubtodo = (ImageView) convertView.findViewById(R.id.iv_hassubtodo);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
					convertView.setTag(holder);
				}else{
					holder = (Holder) convertView.getTag();
				}
				// The position is stored on each icon so the shared click listeners can find the
				// bean for that row.
				holder.iv_selected.setTag(position);
				holder.iv_important.setTag(position);
				holder.tv_title.setText(bean.title);
				if(bean.isDone==0) holder.iv_selected.setImageResource(R.drawable.todo_false);
				else holder.iv_selected.setImageResource(R.drawable.todo_true);
				if(bean.todoList.size()>0)
					holder.iv_hassubtodo.setImageResource(R.drawable.widget_xg_right);
				else 
					holder.iv_hassubtodo.setImageResource(R.drawable.aaa);
				if(bean.star==0) holder.iv_important.setImageResource(R.drawable.ratingbar_empty);
				else holder.iv_important.setImageResource(R.drawable.ratingbar_filled);
			}else if(position==beanList.size()){
				// Header row separating open items from finished ones
				if(convertView ==null || convertView.getTag()!=null){
					TextView tv = new TextView(activity);
					tv.setTextSize(12);
					tv.setText(activity.getString(R.string.finish));
					tv.setClickable(false);
					convertView = tv;
				}
			}else{
				EcalendarTableTodoGroupBean bean = doneList.get(position-beanList.size()-1);
				
				Holder holder = null;
				if(convertView==null || convertView.getTag()==null){
					convertView = inflater.inflate(R.layout.adapter_todo_list, null);
					holder = new Holder();
					holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
					holder.iv_selected.setOnClickListener(onClickListener);
					holder.iv_important = (ImageView) convertView.findViewById(R.id.iv_important);
					holder.iv_important.setOnClickListener(onImportantClickListener);
					holder.iv_hassubtodo = (ImageView) convertView.findViewById(R.id.iv_hassubtodo);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
					convertView.setTag(holder);
				}else{
					holder = (Holder) convertView.getTag();
				}
				holder.iv_selected.setTag(position);
				holder.iv_important.setTag(position);
				holder.tv_title.setText(bean.title);
				if(bean.isDone==0) 
					holder.iv_selected.setImageResource(R.drawable.todo_false);
				else
					holder.iv_selected.setImageResource(R.drawable.todo_true);
				if(bean.todoList.size()>0)
					holder.iv_hassubtodo.setImageResource(R.drawable.widget_xg_right);
				else 
					holder.iv_hassubtodo.setImageResource(R.drawable.aaa);
				if(bean.star==0) 
					holder.iv_important.setImageResource(R.drawable.ratingbar_empty);
				else
					holder.iv_important.setImageResource(R.drawable.ratingbar_filled);
			}
			return convertView;
		}
		
		private OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isWaiting){
					// Maps the position the same way the row clicks do, then asks for the opposite
					// done state. For example, isDone 0 requests 1.
					int position = (Integer) v.getTag();
					EcalendarTableTodoGroupBean bean = null;
					if(position>beanList.size()){
						bean = doneList.get(position-beanList.size()-1);
					}else{
						bean = beanList.get(position);
					}
					handleOneTodoBean(bean,1,bean.isDone==0 ? 1 : 0);
				}
			}
		};
		
		private OnClickListener onImportantClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isWaiting){
					int position = (Integer) v.getTag();
					EcalendarTableTodoGroupBean bean = null;
					if(position>beanList.size()){
						bean = doneList.get(position-beanList.size()-1);
					}else{
						bean = beanList.get(position);
					}
					// Toggles the star between 0 and 1. Any nonzero star is treated as starred and
					// becomes 0.
					handleOneTodoBean(bean,2,bean.star==0 ? 1 : 0);
				}
			}
		};
	}

	private void showSoftInput(){
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the keyboard open only when the input method manager reports it is not active.
		if(!imm.isActive()){
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_FORCED);
		}
	}
	
	private void closeSoftInput(){
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
		}
	}
	
	MessageDialog deleteDialog;
	
	private void showDeleteDialog(final EcalendarTableTodoGroupBean bean) {
		// The dialog is created once and reused. Its buttons are rebound on every call so that
		// Delete acts on the bean that was just long-pressed.
		if(deleteDialog==null){
			deleteDialog = new MessageDialog(activity);
			deleteDialog.setTitle(R.string.notice);
			deleteDialog.setMessage(getResources().getString(R.string.note_deletenote));
		}
		deleteDialog.setPositiveButton(activity.getString(R.string.delete), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Action 3 deletes the entry. The dialog is dismissed right away and does not wait
				// for a sync to finish.
				handleOneTodoBean(bean,3,0);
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
	public void initData() {
		// Only flips isInit the first time. It loads no data.
		if(!isInit){
			isInit = true;
		}
	}

	@Override
	public void reloadData() {}

	@Override
	public void destoryView() {}
}
