/*
 * Edits one to-do group: its title, a checklist of items, a done state, an optional reminder date
 * and time, and a category. The record lives in groupBean. Clicks and list taps change groupBean
 * or the working year, month, date, hour and minute fields, then post UPDATE_CONTENT and
 * UPDATE_LISTVIEW to the handler, which redraws every view from that state. Date and time are
 * picked in a wheel panel that hosts a DatePickerFragment or HourMinuteFragment and are copied
 * into the bean only on wheel save. Saving either writes the row through DBManager or hands the
 * bean to a FastDataChange callback, depending on isOpen, and then finishes the activity.
 */
package cn.ralvitor.ecalendar.fastadd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastDataChange;
import cn.ralvitor.ecalendar.FastDataChangeSuccess;
import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;
import cn.ralvitor.ecalendar.bean.TodoItemBean;
import cn.ralvitor.ecalendar.common.CategorySelectOrCreateDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.fragment.DatePickerFragment;
import cn.ralvitor.ecalendar.tools.fragment.HourMinuteFragment;
import cn.ralvitor.ecalendar.tools.search.SearchListActivity;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

/**
 * One onClick method serves every view that registers this fragment as its listener, dispatching
 * on the view id.
 */
public class TodoEditFragment extends Fragment implements View.OnClickListener{
	//edittext布局相关
	private View rootView;
	private ImageButton btn_bottom_save,btn_bottom_back;
	private RelativeLayout layout_bottom;
	private ImageView iv_isDone,iv_isRing;
	private LinearLayout layout_isDone,layout_isRing;
	private TextView tv_selectdate,tv_selecttime;
	private LinearLayout layout_selecttime;
	private Button btn_selectGroup;
	private Button btn_addTodo;
	private EditText et_title;
	private EditText et_add;
	private ListView listView;
	private FragmentActivity activity;
	/**
	 * The record being edited; every redraw reads it and save writes it, so a new to-do is built
	 * in place in this initial empty bean.
	 */
	private EcalendarTableTodoGroupBean groupBean = new EcalendarTableTodoGroupBean();
	/**
	 * -1 marks a new record; getTodoItemData loads from the database only when this is not -1.
	 */
	private int  id=-1;
	/**
	 * Sent back to the calling activity under "index" in the save and delete result intents.
	 */
	private int index;
	private boolean isFromFastAdd = false;
	/**
	 * 1 selects the solar formatting branch of getYearAndMonth, 0 the branch that indexes the
	 * CnNongLiManager lunar tables; the date picker callback sets it from its isGongli flag.
	 */
	private int isNormal = 1;
	private FastDataChange fastDataChange;
	//滚轮布局相关控件和对象
	private LinearLayout layout_wheel,layout_wheel_1,layout_wheel_2,layout_container;
	private ImageButton  btn_wheel_back,btn_wheel_save;
	private TextView tv_wheel_1_content,tv_wheel_2_content;

	MyPreferences preference;
	
	private DatePickerFragment datePickerFragment;
	private HourMinuteFragment hourMinuteFragment;
	String str_date;
	String str_month;
	String str_year;
	private TodoItemAdapter adapter;
	private LinearLayout layout_head;
	private RelativeLayout rl_root;
	
	/**
	 * Working reminder values, with month 1-based (it is passed to Calendar.set as month-1); the
	 * pickers write here, and only btn_wheel_save copies them into groupBean.
	 */
	private int year,month,date,hour,minute;
	private String content = "";//输入框中的默认文本
	/**
	 * Category name shown on btn_selectGroup; filled by setData, by the database lookup in
	 * getTodoItemData, or by the category dialog.
	 */
	private String groupText = "";
	/**
	 * Chooses the save path in insertOrUpdateOneNote: true hands the bean to fastDataChange, false
	 * writes the database directly.
	 */
	private boolean isOpen = false;
	
	/**
	 * Message codes for handler; every view update in this fragment is routed through them.
	 */
	public static final int UPDATE_LISTVIEW=0;
	public static final int EDITTEXT_ADD_REQUEST_FOCUS=1;
	public static final int UPDATE_CONTENT=2;
	public static final int SHOW_DATE_SELECT = 3;
	public static final int SHOW_TIME_SELECT= 4;
	/**
	 * When false, the global layout listener in init ignores layout passes; opening a picker
	 * clears it for 500 ms so that the layout change while the keyboard is still visible does not
	 * hide the wheel panel that was just shown.
	 */
	private boolean observerEnable = true;
	private CategorySelectOrCreateDialog categoryListDialog;
	private LayoutInflater inflater;
	private MessageDialog deleteDialog;
	private static final int TODO_CAT_ID = 4001;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		preference= MyPreferences.getInstance(activity);
		str_year = getString(R.string.str_year);
		str_month = getString(R.string.str_month);
		str_date = getString(R.string.str_day);
		getTodoItemData();
	}
	
	/**
	 * Messages are handled in the order they were sent, so a state change followed by
	 * UPDATE_CONTENT and UPDATE_LISTVIEW redraws the header before the list.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case UPDATE_LISTVIEW:
				// The adapter is created on the first list refresh because listView only exists
				// after init has run.
				if(adapter==null){
					adapter=new TodoItemAdapter();
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				break;
			case EDITTEXT_ADD_REQUEST_FOCUS:
				// Moves the cursor to the add-item field so the next item can be typed right after
				// one is added.
				et_title.clearFocus();
				et_add.requestFocus();
				break;
			case UPDATE_CONTENT:
				et_title.setText(groupBean.title);
				et_title.setSelection(groupBean.title.length());
				if(!TextUtils.isEmpty(groupText))
					btn_selectGroup.setText(groupText);
				if(groupBean.isDone==1){
					iv_isDone.setImageResource(R.drawable.todo_true);
				}else{
					iv_isDone.setImageResource(R.drawable.todo_false);
				}
				// A non-zero isRing shows the date and time row and hides the add-reminder entry;
				// zero does the reverse.
				if (groupBean.isRing != 0) {
					tv_selectdate.setText(getYearAndMonth(year , month,
							date,isNormal== 1));
					tv_selecttime.setText(UtilsManager.intTo2String(hour) + ":"
							+ UtilsManager.intTo2String(minute));
					layout_selecttime.setVisibility(View.VISIBLE);
					layout_isRing.setVisibility(View.GONE);
				} else {
					layout_selecttime.setVisibility(View.GONE);
					layout_isRing.setVisibility(View.VISIBLE);
				}
				
				// The wheel header labels are refreshed even while the wheel is hidden, so opening
				// it shows the current working values.
				tv_wheel_1_content.setText(getYearAndMonth(
						year , month, date,isNormal== 1));
				tv_wheel_2_content.setText(UtilsManager.intTo2String(hour) + ":"
						+ UtilsManager.intTo2String(minute));
				break;
			case SHOW_DATE_SELECT:
				closeSoftInput();
				layout_wheel.setVisibility(View.VISIBLE);
				layout_bottom.setVisibility(View.GONE);
				layout_wheel_1.setBackgroundColor(Color.GRAY);
				layout_wheel_2.setBackgroundColor(Color.WHITE);
				// A working year of 0 makes the second flag true and starts the picker at
				// groupBean.syear instead of 0.
				datePickerFragment = DatePickerFragment.newInstance(
						 isNormal == 1,//是否为公历
						year == 0 ? true : false,
						 false,
						false,
						year == 0 ? groupBean.syear : year,
						month, date);
				datePickerFragment.setCallback(new DatePickerFragment.CallBackDate() {
					
					@Override
					public void setWeekText(String string) {
						
					}
					
					@Override
					public void setDateText(int year, int month, int date) {
						TodoEditFragment.this.year = year;
						TodoEditFragment.this.month = month;
						TodoEditFragment.this.date = date;
						isNormal =	datePickerFragment.isGongli?1:0;
						tv_wheel_1_content.setText(getYearAndMonth(year , month,
								date,datePickerFragment.isGongli));
					}
				});
				FragmentManager fm = activity.getSupportFragmentManager();
			    FragmentTransaction ft = fm.beginTransaction();
			    // replace keeps exactly one picker in layout_container, so switching between the
			    // date and time tabs swaps them; commitAllowingStateLoss lets the commit go
			    // through even after the activity state has been saved.
			    ft.replace(R.id.layout_container, datePickerFragment);
			    ft.commitAllowingStateLoss();
				break;
			case SHOW_TIME_SELECT:
				closeSoftInput();
				layout_wheel.setVisibility(View.VISIBLE);
				layout_bottom.setVisibility(View.GONE);
				layout_wheel_1.setBackgroundColor(Color.WHITE);
				layout_wheel_2.setBackgroundColor(Color.GRAY);
				
				hourMinuteFragment=HourMinuteFragment.newInstance("HourMinuteFragment");
				// The picker starts at the working hour and minute, not at the saved bean values.
				hourMinuteFragment.setData(hour,minute);
				hourMinuteFragment.setHourMinuteFragmentClickListener(new HourMinuteFragment.HourMinuteFragmentClickListener() {
					
					@Override
					public void refreshDateAndWeek(int hourOfDay, int minute) {
						TodoEditFragment.this.hour = hourOfDay;
						TodoEditFragment.this.minute = minute;
						tv_wheel_2_content.setText(UtilsManager.intTo2String(hourOfDay)+ ":"
								+ UtilsManager.intTo2String(minute) );
					}
				});
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, hourMinuteFragment).commitAllowingStateLoss();
				break;
			}
		}
		
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		this.inflater = inflater;
		//获取相关的布局
		rootView=inflater.inflate(R.layout.fragment_todo_edit, null);
		init();
		handler.sendEmptyMessage(UPDATE_CONTENT);
		handler.sendEmptyMessage(UPDATE_LISTVIEW);
		return rootView;
	}
	
	private void init() {
		layout_head = (LinearLayout) rootView.findViewById(R.id.layout_head);
		// Looked up in the activity layout rather than in rootView, because the listener measures
		// the window's own content area.
		rl_root = (RelativeLayout) activity.findViewById(R.id.relativeLayout1);
		rl_root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						if (observerEnable) {
							// Root height minus layout height gives the space taken from the
							// layout; for example, 1920 − 1200 = 720 > 100 hides the header
							// (unless the title has focus) and the wheel and shows the bottom bar,
							// while 1920 − 1900 = 20 only shows the header again.
							int heightDiff = rl_root.getRootView().getHeight()
									- rl_root.getHeight();
							if (heightDiff > 100) {
								if (!et_title.hasFocus()) {
									layout_head.setVisibility(View.GONE);
								}
								layout_wheel.setVisibility(View.GONE);
								layout_bottom.setVisibility(View.VISIBLE);
							} else {
								layout_head.setVisibility(View.VISIBLE);
							}
						}
					}
				});

		layout_bottom = (RelativeLayout) rootView.findViewById(R.id.layout_bottom);
		btn_bottom_back = (ImageButton) rootView.findViewById(R.id.btn_bottom_back);
		btn_bottom_back.setOnClickListener(this);
		btn_bottom_save=(ImageButton) rootView.findViewById(R.id.btn_bottom_save);
		btn_bottom_save.setOnClickListener(this);
		layout_isDone=(LinearLayout) rootView.findViewById(R.id.layout_isDone);
		layout_isDone.setOnClickListener(this);
		layout_selecttime=(LinearLayout) rootView.findViewById(R.id.layout_selectdatetime);
		iv_isDone = (ImageView) rootView.findViewById(R.id.iv_isDone);
		iv_isRing = (ImageView) rootView.findViewById(R.id.iv_isRing);
		iv_isRing.setOnClickListener(this);
		layout_isRing=(LinearLayout) rootView.findViewById(R.id.layout_isRing);
		layout_isRing.setOnClickListener(this);
		tv_selectdate = (TextView) rootView.findViewById(R.id.tv_selectdate);
		tv_selectdate.setOnClickListener(this);
		tv_selecttime = (TextView) rootView.findViewById(R.id.tv_selecttime);
		tv_selecttime.setOnClickListener(this);
		btn_selectGroup = (Button) rootView.findViewById(R.id.btn_fragment_birpro);
		btn_selectGroup.setOnClickListener(this);
		et_title=(EditText) rootView.findViewById(R.id.et_title);
		// Pre-fills the title and places the cursor at the end.
		if(!TextUtils.isEmpty(content)){
			et_title.setText(content);
			et_title.setSelection(content.length());
		}
		
		et_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Done commits the trimmed title, writes it back into the field and closes the
                // keyboard; with empty text nothing changes, but the action is still consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                	String str = et_title.getText().toString();
					if (!TextUtils.isEmpty(str)) {
						groupBean.title = str.trim();
						et_title.setText(groupBean.title);
						et_title.setSelection(groupBean.title.length());
						closeSoftInput();
					}  
                	return true;
                }
                return false;
            }
        });
		
		et_title.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting on ACTION_UP only handles each press once.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_UP) {
                    String str = et_title.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        groupBean.title = str.trim();
                        et_title.setText(groupBean.title);
                        et_title.setSelection(groupBean.title.length());
                        closeSoftInput();
                    } 
                    return true;
                }
                return false;
            }
        });
		
		// Keeps groupBean.title trimmed on every keystroke; insertOrUpdateOneNote still overwrites
		// it with the raw field text when saving.
		et_title.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				groupBean.title = s.toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}});
		et_add=(EditText) rootView.findViewById(R.id.et_add);
		et_add.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Done adds the typed text as a new item; the action is consumed even when the
                // field is empty and nothing is added.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                	
                	addTodoFromEditText();
                	return true;
                }
                return false;
            }
        });
		
		et_add.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_UP) {
                	
                	addTodoFromEditText();
                	return true;
                	
                }
                return false;
            }
        });
		
		listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				// Tapping a row toggles that item; the group is done only when the product of all
				// item done flags is 1. For example, flags [1,0,1] give 0, so the group stays not
				// done.
				TodoItemBean bean = groupBean.todoList.get(position);
				bean.done = bean.done==0?1:0;
				if(bean.done==0){
					groupBean.isDone = 0;					
				}else{
					int flag = 1;
					for(TodoItemBean b:groupBean.todoList){
						flag*=b.done;
					}
					groupBean.isDone = flag>0?1:0;
				}
				handler.sendEmptyMessage(UPDATE_CONTENT);
				handler.sendEmptyMessage(UPDATE_LISTVIEW);
			}
		});
		//滚轮布局
		layout_wheel = (LinearLayout) rootView.findViewById(R.id.layout_wheel);
		layout_wheel_1 = (LinearLayout) rootView.findViewById(R.id.layout_wheel_1);
		layout_wheel_1.setOnClickListener(this);
		layout_wheel_2 = (LinearLayout) rootView.findViewById(R.id.layout_wheel_2);
		layout_wheel_2.setOnClickListener(this);
		layout_container = (LinearLayout) rootView.findViewById(R.id.layout_container);
		btn_wheel_back = (ImageButton) rootView.findViewById(R.id.btn_wheel_back);
		btn_wheel_back.setOnClickListener(this);
		btn_wheel_save = (ImageButton) rootView.findViewById(R.id.btn_wheel_save);
		btn_wheel_save.setOnClickListener(this);
		tv_wheel_1_content = (TextView) rootView.findViewById(R.id.tv_wheel_1_content);
		tv_wheel_2_content = (TextView) rootView.findViewById(R.id.tv_wheel_2_content);
	}
	
	/**
	 * For a new record (id -1), copies the date into both the s* and n* fields and computes time;
	 * for example, month 3 becomes Calendar month 2. Calendar.getInstance keeps the current
	 * seconds and milliseconds in time. For an existing id, every argument except id is ignored
	 * and the row is loaded instead.
	 */
	public void setData( int id,int catId,String catName,boolean isOpen,int year, int month, int date, int hour, int minute) {
		
		if(id==-1){
			groupBean.catId = catId;
			groupText = catName;
			this.isOpen = isOpen;
			this.year = year;
			this.month = month;
			this.date = date;
			this.hour = hour;
			this.minute = minute;
			Calendar calendar = Calendar.getInstance();
			groupBean.syear = year;
			groupBean.smonth = month;
			groupBean.sdate = date;
			groupBean.shour = hour;
			groupBean.sminute = minute;
			groupBean.nyear = year;
			groupBean.nmonth = month;
			groupBean.ndate = date;
			groupBean.nhour = hour;
			groupBean.nminute = minute;
			calendar.set(year, month-1,date,hour, minute);
			groupBean.time = calendar.getTimeInMillis();
		}else{
			this.id = id;
			getTodoItemData();
		}
	}
	
	/**
	 * Must be set before saving when isOpen is true; otherwise insertOrUpdateOneNote returns
	 * without saving or finishing.
	 */
	public void setFastDataChange(FastDataChange fastDataChange) {
		this.fastDataChange=fastDataChange;
	}
	
	/**
	 * Needs the views from onCreateView, since it writes straight into et_title.
	 */
	public void appendEditTitle(String data){
		et_title.append(data);
	} 
	
	private void getTodoItemData() {
		if(id!=-1){
			DBManager dbManager=DBManager.open(activity);
			//根据id获取要显示的便签内容
			Cursor cursor=dbManager.getOneDataFromEcalendarTableData(id);
			if(cursor!=null&&cursor.moveToFirst()){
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
				int isNormalIndex = cursor.getColumnIndex("isNormal");
				if (groupBean == null) {
					groupBean = new EcalendarTableTodoGroupBean();
				}
				groupBean.id = cursor.getInt(idIndex);
				groupBean.sid = cursor.getString(sidIndex);
				groupBean.flag = cursor.getInt(flagIndex);
				groupBean.isSyn = cursor.getInt(isSynIndex);
				groupBean.isRing = cursor.getInt(isRingIndex);
				groupBean.title = cursor.getString(titleIndex);
				groupBean.catId = cursor.getInt(catIdIndex);
				groupBean.data = cursor.getString(dataIndex);
				groupBean.time = cursor.getLong(timeIndex);
				groupBean.syear = cursor.getInt(syearIndex);
				groupBean.smonth = cursor.getInt(smonthIndex);
				groupBean.sdate = cursor.getInt(sdateIndex);
				groupBean.shour = cursor.getInt(shourIndex);
				groupBean.sminute = cursor.getInt(sminuteIndex);
				groupBean.nyear = cursor.getInt(nyearIndex);
				groupBean.nmonth = cursor.getInt(nmonthIndex);
				groupBean.ndate = cursor.getInt(ndateIndex);
				groupBean.nhour = cursor.getInt(nhourIndex);
				groupBean.nminute = cursor.getInt(nminuteIndex);
				groupBean.isNormal = cursor.getInt(isNormalIndex);
				if (id != -1) {
					year = groupBean.syear;
					month = groupBean.smonth;
					date = groupBean.sdate;
					hour = groupBean.shour;
					minute = groupBean.sminute;
					isNormal = groupBean.isNormal;
				}
				// Fills the bean's item list from the stored data string; the list adapter and all
				// done checks read that list.
				groupBean.jsonStringToBean(groupBean.data);
				cursor.close();
				
				// Column index 4 of the group row is taken as the category name shown on the
				// button.
				Cursor groupC = dbManager.getOneNoteBookGroupById(groupBean.catId);
				if(groupC!=null && groupC.moveToFirst()){
					groupText = groupC.getString(4);
				}
				if(groupC!=null){
					groupC.close();
				}
			} else if (cursor != null) {
				cursor.close();
			}
			//获取数据库中的内容后更新界面
			handler.sendEmptyMessage(UPDATE_LISTVIEW);
			handler.sendEmptyMessage(UPDATE_CONTENT);
		}
	}
	
	/**
	 * Adds the untrimmed text as a new item at the top of the list and returns true; returns false
	 * and changes nothing when the field is empty.
	 */
	private boolean addTodoFromEditText() {
		boolean flag = false;
		String str = et_add.getText().toString();
		if (!TextUtils.isEmpty(str)) {
			TodoItemBean bean = new TodoItemBean();
			bean.text = str;
			
			groupBean.todoList.add(0, bean);
			
			et_add.setText("");
			// A new item makes the group not done, whatever state it had before.
			groupBean.isDone = 0;
			handler.sendEmptyMessage(UPDATE_CONTENT);
			handler.sendEmptyMessage(UPDATE_LISTVIEW);
			// Posted after the two refresh messages, so it runs after the adapter has been
			// notified and scrolls to the new first row.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					listView.setSelection(0);
				}
			});
			handler.sendEmptyMessage(EDITTEXT_ADD_REQUEST_FOCUS);
			
			flag = true;
		}  
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		case R.id.btn_bottom_back:
			closeSoftInput();
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
			break;
		case R.id.btn_bottom_save:
		case R.id.btn_save:
			// Only the raw text is checked, so a title of spaces passes. An empty title shows an
			// error in black font and saves nothing.
			if (TextUtils.isEmpty(et_title.getText().toString())) {
				et_title.setError(Html.fromHtml("<font color=\"#000000\">"
						+ getResources().getString(R.string.canNotNull)
						+ "</font>"));
				et_title.requestFocus();
			} else {
				closeSoftInput();
				Intent intent = new Intent();
				intent.putExtra("index", index);
				intent.putExtra("action", "save");
				// The result is set before saving because both save paths finish the activity.
				activity.setResult(Activity.RESULT_OK, intent);
				insertOrUpdateOneNote(groupBean);
				SearchListActivity.is_need_refresh = true;
			}
			break;
		case R.id.iv_isRing:
			// Removes the reminder; the saved date fields are kept, and only isRing is cleared.
			groupBean.isRing = 0;
			layout_wheel.setVisibility(View.GONE);
			layout_bottom.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(UPDATE_CONTENT);
			break;
		case R.id.btn_fragment_birpro:
			showCategorySelectDialog();
			break;
		case R.id.layout_isDone:
			// Toggling the group forces every item to the same state, for example [1,0] becomes
			// [1,1] when the group is set to done.
			groupBean.isDone = groupBean.isDone==0?1:0;
			if(groupBean.isDone==0){
				for(TodoItemBean bean: groupBean.todoList){
					bean.done = 0;
				}
			}else{
				for(TodoItemBean bean: groupBean.todoList){
					bean.done = 1;
				}
			}
			handler.sendEmptyMessage(UPDATE_CONTENT);
			handler.sendEmptyMessage(UPDATE_LISTVIEW);
			break;
		case R.id.layout_isRing:
			// The same 500 ms pause of the layout listener is used for all three picker entries.
			observerEnable = false;
			handler.sendEmptyMessage(SHOW_DATE_SELECT);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					observerEnable = true;
				}
			}, 500);
			break;
		case R.id.tv_selectdate:
			observerEnable = false;
			handler.sendEmptyMessage(SHOW_DATE_SELECT);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					observerEnable = true;
				}
			}, 500);
			break;
		case R.id.tv_selecttime:
			observerEnable = false;
			handler.sendEmptyMessage(SHOW_TIME_SELECT);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					observerEnable = true;
				}
			}, 500);
			break;
		case R.id.btn_wheel_back:
			layout_wheel.setVisibility(View.GONE);
			layout_bottom.setVisibility(View.VISIBLE);
			break;
		// Switching tabs inside the open wheel does not pause the layout listener, since the
		// keyboard is already closed there.
		case R.id.layout_wheel_1:
			handler.sendEmptyMessage(SHOW_DATE_SELECT);
			break;
		case R.id.layout_wheel_2: 
			handler.sendEmptyMessage(SHOW_TIME_SELECT);
			break;
		case R.id.btn_wheel_save:
			//将编辑的内容设置到数据库的bean中
			groupBean.isRing = 2;
			Calendar calendar = Calendar.getInstance();
			groupBean.syear = year;
			groupBean.smonth = month;
			groupBean.sdate = date;
			groupBean.shour = hour;
			groupBean.sminute = minute;
			groupBean.nyear = year;
			groupBean.nmonth = month;
			groupBean.ndate = date;
			groupBean.nhour = hour;
			groupBean.nminute = minute;
			groupBean.isNormal = isNormal;
			calendar.set(year, month-1,date,hour, minute);
			groupBean.time = calendar.getTimeInMillis();
			layout_wheel.setVisibility(View.GONE);
			layout_bottom.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(UPDATE_CONTENT);
			break;
		}
	}
	
	/**
	 * Returns false when the back press was used to close an open wheel panel, and true when the
	 * caller should handle it; only the first press of the key, with repeat count 0, is acted on.
	 */
	public boolean keyDown(int code, KeyEvent event){
		boolean flag = true;
		if (code == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(layout_wheel.getVisibility()==View.VISIBLE){
				layout_wheel.setVisibility(View.GONE);
				layout_bottom.setVisibility(View.VISIBLE);
				flag = false;
			}
		}
		return flag;
	}
	

	
	private void insertOrUpdateOneNote(final EcalendarTableTodoGroupBean bean) {

		if (isOpen) {
			if (fastDataChange == null)
				return;
			if (bean.id >= 0) {
				bean.flag = 6;
			} else {
				bean.flag = 5;
			}
			bean.isSyn = 0;// 表明还未同步
			bean.title = et_title.getText().toString();
			bean.data = bean.beanToJsonString();
			fastDataChange.oneFastDataChange(bean,
					new FastDataChangeSuccess() {

						@Override
						public void onFastDataChangeSuccess(int id) {
							bean.id = id;
							getActivity().finish();
						}
					});
		} else {
			DBManager dbManager = DBManager.open(activity);
			// 更新数据库
			bean.isSyn = 0;// 表明还未同步
			bean.title = et_title.getText().toString();
			bean.data = bean.beanToJsonString();
			if (bean.id == -1) {
				bean.flag = 5;
				long id = dbManager.insertOneDataToEcalendarTableData(bean);
				// The insert returns a long row id, which is narrowed to int for the bean and for
				// the refresh and sync calls below.
				bean.id = (int) id;
			} else {
				bean.flag = 6;
				dbManager.updateOneDataToEcalendarTableData(bean);
			}
			RefreshManager.getInstance(activity)
					.refreshSoftwareView(bean.flag, bean.id);
			SynService.oneDataChanged(activity, bean.id);

			activity.finish();
		}
	}

	/**
	 * 弹出键盘
	 */
	private void showSoftInput() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the keyboard only when the input method reports it is not active.
		if (!imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void closeSoftInput() {
    	InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			// The title's window token serves every field here, because they all share one window.
			imm.hideSoftInputFromWindow(et_title.getWindowToken(), 2);
		}
    }
	
	/**
	 * Caches the row's child views on the row, so that recycled rows skip findViewById.
	 */
	class Holder{
		ImageView iv_selected,iv_delete;
		TextView tv_title;
	}
	private class TodoItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return groupBean.todoList.size();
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
		public View getView(int position, View contentView, ViewGroup parent) {
			View view = contentView;
			Holder holder;
			TodoItemBean bean = groupBean.todoList.get(position);
			if(view==null){
				view = inflater.inflate(R.layout.adapter_todoedit_list, null);
				holder = new Holder();
				holder.iv_selected = (ImageView) view
						.findViewById(R.id.iv_selected);
				holder.iv_delete = (ImageView) view
						.findViewById(R.id.iv_delete);
				// One listener instance is shared by all rows; it finds its row through the
				// position tag set below.
				holder.iv_delete.setOnClickListener(onDeleteClickListener);
				holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				view.setTag(holder);
			}else{
				holder = (Holder) view.getTag();
			}
			// Tags are reset on every bind because a recycled row may now show a different
			// position.
			holder.iv_selected.setTag(position);
			holder.iv_delete.setTag(position);
			holder.tv_title.setText(bean.text);
			
			if(bean.done==1){
				holder.iv_selected.setImageResource(R.drawable.todo_true);
			}else{
				holder.iv_selected.setImageResource(R.drawable.todo_false);
			}
			
			return view;
		}
		
		private View.OnClickListener onSelectClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				TodoItemBean bean = groupBean.todoList.get(position);
				bean.done = bean.done==0?1:0;
				if(bean.done==0){
					groupBean.isDone = 0;					
				}else{
					int flag = 1;
					for(TodoItemBean b:groupBean.todoList){
						flag *= b.done;
					}
					groupBean.isDone = flag>0?1:0 ;
				}
				handler.sendEmptyMessage(UPDATE_CONTENT);
				handler.sendEmptyMessage(UPDATE_LISTVIEW);
			}
		};
		
		/**
		 * After removal the group done state is recomputed; an empty list counts as not done. For
		 * example, removing the 0 from [1,0] leaves [1], so the group becomes done.
		 */
		private View.OnClickListener onDeleteClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				groupBean.todoList.remove(position);
				int flag = 1;
				for (TodoItemBean b : groupBean.todoList) {
					flag *= b.done;
				}
				groupBean.isDone = flag > 0&&groupBean.todoList.size()>0 ? 1 : 0;
				handler.sendEmptyMessage(UPDATE_CONTENT);
				handler.sendEmptyMessage(UPDATE_LISTVIEW);
			}
		};
		
		
	}
	
	//显示删除便签中某一项内容的dialog
		private void showDeleteItemDialog(final TodoItemBean bean) {
			if(deleteDialog==null){
				deleteDialog = new MessageDialog(activity);
				deleteDialog.setTitle(R.string.notice);
				deleteDialog.setMessage(getResources().getString(R.string.note_deletenote));
			}
			deleteDialog.setPositiveButton(getString(R.string.delete),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							groupBean.todoList.remove(bean);
							deleteDialog.dismiss();
							adapter.notifyDataSetChanged();
						}
					});
			deleteDialog.setNegativeButton(getResources().getString(R.string.btn_cancel),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteDialog.dismiss();
						}
					});
			
			deleteDialog.show();
		}
		
		//显示删除便签内容的dialog
		private void showDeleteDialog(){
			if(deleteDialog==null){
				deleteDialog = new MessageDialog(activity);
				deleteDialog.setTitle(R.string.notice);
				deleteDialog.setMessage(getResources().getString(R.string.note_deletenote));
			}
			deleteDialog.setPositiveButton(getString(R.string.delete),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							DBManager dbManager = DBManager.open(activity);
							if (TextUtils.isEmpty(groupBean.sid)) {
								// 当sid为空时
								dbManager.deleteOneDataFromEcalendarTableData(id);
							} else {
								// 在数据库中更新该便签的flag标识符，等待同步删除
								dbManager.updateOneDataToEcalendarTableDataLight(id,
										7, 0);
							}

							deleteDialog.dismiss();

							// 在内存中更新该款便签
							RefreshManager.getInstance(activity)
									.refreshSoftwareView(7,
											groupBean.id);
							SynService.oneDataChanged(activity, groupBean.id);

							Intent intent = new Intent();
							intent.putExtra("index", index);
							intent.putExtra("action", "delete");
							activity.setResult(Activity.RESULT_OK, intent);
							SearchListActivity.is_need_refresh = true;
							activity.finish();
						}
					});
			deleteDialog.setNegativeButton(getResources().getString(R.string.btn_cancel),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							deleteDialog.dismiss();
						}
					});
			
			deleteDialog.show();
		}
		
		/**
		 * The dialog is built only once, so the editing flag and the starting catId passed here
		 * are fixed at the first opening. Picking an entry updates the button text, groupText,
		 * catId and isOpen.
		 */
		private void showCategorySelectDialog() {
			if (categoryListDialog == null) {
				categoryListDialog = new CategorySelectOrCreateDialog(
						activity, null,
						new CategorySelectOrCreateDialog.ItemClickListener() {

							@Override
							public void itemClick(long _id, int id, final String name,
									boolean isOpen) {
								btn_selectGroup.setText(name);
								groupText = name;
								groupBean.catId = id;
								TodoEditFragment.this.isOpen = isOpen;
							}

						}, this.id != -1, groupBean.catId);

				categoryListDialog.loadData(null);
			}
			categoryListDialog.show();
		}
		
		/**
		 * In the solar branch a year of 0 drops the year part, giving month, str_month, date and
		 * str_date, each number formatted by intTo2String. In the lunar branch a month or date of
		 * 0 returns an empty string; otherwise month−1 and date−1 index the lunar tables, so for
		 * month 1 and date 1 both use entry 0.
		 */
		public String getYearAndMonth(int year, int month, int date,
				Boolean isGongli) {
			String str = "";
			if (isGongli) {
				if (year == 0) {
					str = UtilsManager.intTo2String(month) + str_month
							+ UtilsManager.intTo2String(date) + str_date;
				} else {
					str = year + str_year + UtilsManager.intTo2String(month)
							+ str_month + UtilsManager.intTo2String(date)
							+ str_date;
				}
			} else {
				if (month == 0 || date == 0) {

				} else {
					if (year == 0) {
						str = CnNongLiManager.lunarMonth[month - 1]
								+ CnNongLiManager.lunarDate[date - 1];
					} else {
						str = year + str_year
								+ CnNongLiManager.lunarMonth[month - 1]
								+ CnNongLiManager.lunarDate[date - 1];
					}
				}
			}
			return str;
		}
	
}
