/*
 * Shows an editing form for a reminder that fires several times a day, and saves it as one row
 * through DBManager or a FastDataChange. The times live in timeList as minutes after midnight in
 * ascending order. TimeListAdapter shows them in a grid, and bean.data stores them as JSON. A grid
 * tap opens a wheel seeded with that row's time, and the wheel's save replaces the row. For a
 * stored reminder, a worker thread reads the row and mHandler applies it on the main thread.
 * Saving copies the views into bean, writes it, and finishes the hosting activity after the write
 * or its success callback.
 */
package cn.ralvitor.ecalendar.tmp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastDataChange;
import cn.ralvitor.ecalendar.FastDataChangeSuccess;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.CategorySelectOrCreateDialog;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.fragment.HourMinuteFragment;

import im.ecloud.ecalendar.R;

import java.util.Calendar;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class DuoCiFragment extends Fragment implements OnClickListener{

	private View root;
	public int currentFragment=0;
	/**
	 * Grid row being edited on the wheel. A row tap sets it, and the wheel's save replaces that
	 * row.
	 */
	public int position=0;
	
	/**
	 * Pending wheel hour and minute. hourMinuteListener writes them, and they reach timeList only
	 * when the wheel's save is pressed.
	 */
	public int linshi_hour=0;
	public int linshi_min=0;
	
	private Context ctx;
	
	/**
	 * The reminder being edited. The values set in onCreate are the defaults for a new one, and a
	 * database load replaces the whole object.
	 */
	private EcalendarTableDataBean bean = new EcalendarTableDataBean();
	
	private Button bt_pro;
	private ImageButton imbt_save;
	private ImageButton imbt_quit;
	private ImageButton btn_addnotice_wheel_back;
	private ImageButton btn_addnotice_wheel_save;

	LinearLayout ll_chose_notietype;

	private LinearLayout ll_addnotice_wheel;
	private RelativeLayout rl_bottom;

	private GridView mGridView;

	/**
	 * Times of day in minutes, where hour is time/60 and minute is time%60. Kept ascending by
	 * addTimeToList and setDuociTimes.
	 */
	public LinkedList<Integer> timeList=new LinkedList<Integer>(); 
	TimeListAdapter adapter;
	
	DuociCallBack duociCallBack;
	AlertDialog.Builder builder;
	PopupWindow popupWindow;

	private TextView tv_duoci_timeswhat;
	private LinearLayout ll_addnotice_times;

	private String[] duociTimes;
	private HourMinuteFragment hourMinuteFragment;
	private TextView tv_wheel_contont;

	/**
	 * Copy of bean taken in onDestroyView, so a rebuilt view for a new reminder gets back what was
	 * entered.
	 */
	private EcalendarTableDataBean tmpBean;

	public EditText edt_title;
	
	private CategorySelectOrCreateDialog categoryListDialog;

	private FastDataChange fastDataChange;
	
	private String catName = "All";
	private boolean isOpenGroup = false;
	/**
	 * Count picked in the count dialog, 1-based, so its label is duociTimes[cishu-1]. The default
	 * 6 matches the list init builds.
	 */
	int cishu = 6;
	/**
	 * -1 means a new reminder. A positive value is a stored row id, which makes save update the
	 * row instead of inserting one.
	 */
	int id=-1;
	
	/**
	 * The id and title travel in the arguments, and onCreate reads them back into id and
	 * bean.title.
	 */
	public static DuoCiFragment newInstance(int fragmentId,String title) {
		DuoCiFragment f = new DuoCiFragment();
		Bundle b = new Bundle();
		b.putInt("id", fragmentId);
		b.putString("title", title);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Defaults for a new reminder. A row loaded from the database overwrites all of them.
		bean.sub_catId=5017;
		bean.lineType=5;
		bean.cycle=6;
		bean.cycleWeek=0;
		
		Bundle args = getArguments();
		if (args != null) {
			id = args.getInt("id");
			bean.title = args.getString("title");
		}
		
	}
	
	@Override
	public void onDestroyView() {
		// Cloned before the view goes away, so init can restore the entries when the view is
		// rebuilt for a new reminder.
		tmpBean = bean.clone();
		super.onDestroyView();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		root = inflater.inflate(R.layout.fragment_duoci2, container, false);
		
		ctx=getActivity().getApplicationContext();
		
		// The start date and time default to now. A database load later overwrites them.
		getToday();
		
		init();
		
		return root;
	}
	
	
	private void getToday() {
		Calendar calendar=Calendar.getInstance();
		bean.syear=calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so 1 is added here; setNTime subtracts it again.
		bean.smonth=calendar.get(Calendar.MONTH)+1;
		bean.sdate=calendar.get(Calendar.DATE);
		bean.shour=calendar.get(Calendar.HOUR_OF_DAY);
		bean.sminute=calendar.get(Calendar.MINUTE);
	}
	
	
	private void init() {
		
		duociTimes=getResources().getStringArray(R.array.noticeDuociTimes);
		edt_title=(EditText) root.findViewById(R.id.et_fragment_bir_title);
		edt_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the title closes the time wheel and brings back the bottom bar.
				setWheelLaoutIsVisibily(false);
				setBottomLaoutIsVisibily(true);
				
			}
		});

		bt_pro=(Button) root.findViewById(R.id.btn_fragment_duocipro);
		bt_pro.setOnClickListener(this);
		imbt_save=(ImageButton) root.findViewById(R.id.btn_addnotice_save);
		imbt_save.setOnClickListener(this);
		imbt_quit=(ImageButton) root.findViewById(R.id.btn_addnotice_back);
		imbt_quit.setOnClickListener(this);
		btn_addnotice_wheel_back=(ImageButton) root.findViewById(R.id.btn_addnotice_wheel_back);
		btn_addnotice_wheel_back.setOnClickListener(this);
		btn_addnotice_wheel_save=(ImageButton) root.findViewById(R.id.btn_addnotice_wheel_save);
		btn_addnotice_wheel_save.setOnClickListener(this);
		
		ll_addnotice_times=(LinearLayout) root.findViewById(R.id.ll_addnotice_times);
		ll_addnotice_times.setOnClickListener(this);
		
		ll_chose_notietype=(LinearLayout) root.findViewById(R.id.ll_chose_notietype);
		ll_chose_notietype.setOnClickListener(this);
		
		ll_addnotice_wheel=(LinearLayout) root.findViewById(R.id.ll_noticeadd_wheel);
		rl_bottom=(RelativeLayout) root.findViewById(R.id.rl_add_botom);
		tv_duoci_timeswhat=(TextView) root.findViewById(R.id.tv_duoci_timeswhat);
		tv_duoci_timeswhat.setText(duociTimes[cishu-1]);
		tv_wheel_contont=(TextView) root.findViewById(R.id.tv_addnotice_wheel_2_content);
		
		
		mGridView=(GridView) root.findViewById(R.id.gv_time_list);
		adapter=new TimeListAdapter();
		
		// timeList is a field, so it survives a view rebuild. The default six times are built only
		// while it is empty.
		if (timeList.size()==0) {
			setDuociTimes(6);
		}
		mGridView.setAdapter(adapter);
		
		mGridView.setOnItemClickListener(onItemClickListener);
		
		// catName comes from setdata and is shown only when setdata also gave a category id.
		if(bean.catId != -1){
			bt_pro.setText(catName);
		}
		
		if(!TextUtils.isEmpty(bean.title)){
			edt_title.setText(bean.title);
			edt_title.setSelection(bean.title.length());			
		}
		
		// Posted rather than called, so the title gets focus after onCreateView has returned.
		mHandler.sendEmptyMessage(2);
		if (id!=-1) {
			// A stored reminder loads in the background, and its type can't be changed here.
			getNoticeDataFromDB(id);
			ll_chose_notietype.setEnabled(false);
		}else{
			if(tmpBean != null){
				bean = tmpBean;
				initFromCloneBean();
			}
		}
		
	}
	
	/**
	 * Refreshes the category button and grid from the restored bean. The count label comes from
	 * cishu, not from the length of the restored list.
	 */
	private void initFromCloneBean() {
		bt_pro.setText(getCategoryIDNameById());
		
		if(adapter == null){
			adapter = new TimeListAdapter();
		}
		mGridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		tv_duoci_timeswhat.setText(duociTimes[cishu-1]);
	}

	/**
	 * Animates the wheel panel only when its visibility really changes, so repeated calls don't
	 * replay the animation.
	 */
	private void setWheelLaoutIsVisibily(boolean isVisibily) {
		if (isVisibily) {
			if (ll_addnotice_wheel.getVisibility()==View.GONE) {
				ll_addnotice_wheel.setAnimation(AnimationUtils.loadAnimation(ctx, R.anim.visibily_bottom_in));
				ll_addnotice_wheel.setVisibility(View.VISIBLE);
			}
		}else{
			if (ll_addnotice_wheel.getVisibility()==View.VISIBLE) {
				ll_addnotice_wheel.setAnimation(AnimationUtils.loadAnimation(ctx, R.anim.visibily_bottom_out));
				ll_addnotice_wheel.setVisibility(View.GONE);
			}
		} 
	}
	
	/**
	 * Same as the wheel helper, for the bottom bar.
	 */
	private void setBottomLaoutIsVisibily(boolean isVisibily) {
		if (isVisibily) {
			if (rl_bottom.getVisibility()==View.GONE) {
				rl_bottom.setAnimation(AnimationUtils.loadAnimation(ctx, R.anim.visibily_bottom_in));
				rl_bottom.setVisibility(View.VISIBLE);
			}
		}else{
			if (rl_bottom.getVisibility()==View.VISIBLE) {
				rl_bottom.setAnimation(AnimationUtils.loadAnimation(ctx, R.anim.visibily_bottom_out));
				rl_bottom.setVisibility(View.GONE);
			}
		} 
	}
	
	private void getNoticeDataFromDB(final int noticeId){
		
		// The database read runs off the UI thread. It fills a copy of bean, then posts it with
		// message 1 so bean, timeList and the views are updated on the handler's thread.
		final EcalendarTableDataBean loaded = bean.clone();
		new Thread() {
        	public void run() {
        		// This local name hides the field, so the reads below fill the clone and never the
        		// live bean.
        		EcalendarTableDataBean bean = loaded;
        		// msg.obj stays null when the row is missing, and the handler then keeps the
        		// current bean.
        		Message msg = mHandler.obtainMessage(1);
        		
        		DBManager db=DBManager.open(ctx);
        		
        		Cursor cur=db.getOneDataFromEcalendarTableData(noticeId);
        		
        		// Columns are read by position, so this order must match the columns returned by
        		// getOneDataFromEcalendarTableData.
        		if (cur!=null&&cur.moveToFirst()) {
        			
        			bean.id=cur.getInt(0);
        			bean.sid=cur.getString(1);
        			bean.flag=cur.getInt(2);
        			bean.isSyn=cur.getInt(3);
        			bean.tx=cur.getLong(4);
        			bean.lineType=cur.getInt(5);
        			// Markup is stripped with a non-greedy match. For example, "<b>Pills</b>"
        			// becomes "Pills".
        			bean.title=cur.getString(6).replaceAll("<.*?>", "");
        			bean.note=cur.getString(7);
        			bean.catId=cur.getInt(8);
        			bean.isRing=cur.getInt(9);
        			bean.ring=cur.getString(10);
        			bean.isNormal=cur.getInt(11);
        			bean.syear=cur.getInt(12);
        			bean.smonth=cur.getInt(13);
        			bean.sdate=cur.getInt(14);
        			bean.shour=cur.getInt(15);
        			bean.sminute=cur.getInt(16);
        			bean.nyear=cur.getInt(17);
        			bean.nmonth=cur.getInt(18);
        			bean.ndate=cur.getInt(19);
        			bean.nhour=cur.getInt(20);
        			bean.nminute=cur.getInt(21);
        			bean.advance=cur.getLong(22);
        			bean.cycle=cur.getInt(23);
        			bean.cycleWeek=cur.getInt(24);
        			bean.data=cur.getString(25);
        			bean.otherData=cur.getString(26);
        			bean.time=cur.getLong(27);
        			bean.sub_catId=cur.getInt(28);
        			bean.formatVersionCode=cur.getInt(29);
        			// A zero sub-category means the category sits in catId. It is moved into
        			// sub_catId, and catId becomes -1.
        			if (bean.sub_catId==0) {
						bean.sub_catId=bean.catId;
						bean.catId=-1;
					}
        			msg.obj = bean;
        		}
        		
        		if (cur!=null) {
					cur.close();
				}
        		
        		// Sent even when no row was found, so the handler always refreshes the views.
        		msg.sendToTarget();
        	}
		}.start();
		
	}
	
	/**
	 * Runs a database read on the calling thread. It returns the default group name unless a row
	 * for bean.catId exists, whose column 4 is used.
	 */
	private String getCategoryIDNameById(){
		
		String categoryName = getResources().getString(R.string.defaultgroup);
		
		DBManager db=DBManager.open(getActivity().getApplication());
		
		Cursor cur=db.getOneNoteBookGroupById(bean.catId);
		if (cur!=null&&cur.moveToFirst()) {
			
			categoryName=cur.getString(4);
		}
		
		if (cur!=null) {
			cur.close();
		}
		
		return categoryName;
	}
	

	/**
	 * 展示多次提醒列表
	 */
	public class TimeListAdapter extends BaseAdapter {
		/**
		 * Row views are built from ctx, so the adapter must be created after onCreateView has set
		 * it.
		 */
		private LayoutInflater infalter = LayoutInflater.from(ctx);
		private Holder holder;

		@Override
		public int getCount() {
			// The count follows timeList directly, so every change to the list must be followed by
			// notifyDataSetChanged.
			return timeList.size();
		}

		@Override
		public Object getItem(int position) {
			return timeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = infalter.inflate(R.layout.duoci_time_item, null);
				holder = new Holder();
				holder.tv_catTitle = (TextView) convertView.findViewById(R.id.tv_duoci_num);
				holder.tv_catTime = (TextView) convertView.findViewById(R.id.tv_duoci_time);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (timeList != null && timeList.size() != 0) {
				int time=timeList.get(position);
				holder.tv_catTime.setText(timeToString(time));
				// Rows are numbered from 1.
				holder.tv_catTitle.setText(""+(position+1));
			}

			return convertView;
		}

		class Holder {
			TextView tv_catTitle;
			TextView tv_catTime;
		}

	}
	
	/**
	 * Rebuilds timeList from JSON such as {"times":"540,630"}, giving [540, 630]. If the text
	 * isn't JSON, the list is left as it was. If the "times" key is missing, the list ends up
	 * empty.
	 */
	public void timeDataToBean(String jsonString) {
		try {
			JSONObject obj = new JSONObject(jsonString);
			timeList.clear();
			String[] time=obj.getString("times").split(",");
			for (String t : time) {
				timeList.add(Integer.parseInt(t));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void appendEditTitle(String data){
		edt_title.append(data);
	}
	
	public void setEditTitle(String data){
		edt_title.setText(data);
	}
	
	/**
	 * A title stored by setTitleText replaces the field text on every resume.
	 */
	@Override
	public void onResume() {
		Bundle b = getArguments();
		if(b != null){
			String titleText = b.getString("titleText");
			if(!TextUtils.isEmpty(titleText) && edt_title != null){
				edt_title.setText(titleText);
				edt_title.setSelection(titleText.length());
			}
		}
		super.onResume();
	}
	
	/**
	 * init reads these values, so they reach the views only when this is called before
	 * onCreateView. isOpenGroup picks the save path in insertSQL.
	 */
	public void setdata(int id,int catId,String catName,boolean isOpen,String title) {
		this.id = id;
		bean.catId = catId;
		this.catName = catName;
		this.isOpenGroup = isOpen;
		bean.title = title;
	}

	/**
	 * Returns false only when a first back press closes the open wheel. Any other key, a repeat,
	 * or back with the wheel hidden returns true.
	 */
	public boolean keyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (ll_addnotice_wheel.getVisibility()==View.VISIBLE) {
				setWheelLaoutIsVisibily(false);
				setBottomLaoutIsVisibily(true);
			}else{
				result = true;
			}
		}else{
			result = true;
		}
		return result;
	}

	
	/**
	 * Copies the title and times into bean, then writes it. Flag is 5 for an insert and 6 for an
	 * update.
	 */
	private void insertSQL() {
		
		bean.isSyn=0;
		bean.title=edt_title.getText().toString().trim();
		bean.data=beanToTimeData();
		bean.flag = 5;
		
		setNTime();

		// An open group saves through fastDataChange, and the activity is finished only in its
		// success callback.
		if (isOpenGroup) {
			if(fastDataChange != null){
				fastDataChange.oneFastDataChange(bean, new FastDataChangeSuccess() {
					@Override
					public void onFastDataChangeSuccess(int id) {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				});
			}
			// For an edit, this call runs right after oneFastDataChange, before its callback.
			if (id>0) {
				fastDataChange.onFastDataSave(bean.sub_catId, false, bean.syear, bean.smonth, bean.sdate); 
			}
		} else {
			DBManager db=DBManager.open(ctx);
			bean.formatVersionCode=25;
			if (id>0) {
				bean.flag=6;
				db.updateOneDataToEcalendarTableData(bean);
				SynService.oneDataChanged(ctx, id);
			} else {
				// This local id hides the field. The new row id is kept in bean.id for the refresh
				// below.
				long id=db.insertOneDataToEcalendarTableData(bean);
				bean.id = (int) id;
				fastDataChange.onFastDataSave(bean.sub_catId, false, bean.syear, bean.smonth, bean.sdate); 
				SynService.oneDataChanged(ctx, (int)id);
			}
			
			RefreshManager.getInstance(ctx).refreshSoftwareView(bean.flag, bean.id);
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}

	}

	/**
	 * Copies the start date and time into the n fields and turns them into epoch millis.
	 * Calendar.set leaves the current seconds and milliseconds in place. For example, 2024-03-05
	 * 09:00 becomes month index 2.
	 */
	private void setNTime() {
		Calendar c = Calendar.getInstance();
		c.set(bean.syear, bean.smonth - 1, bean.sdate, bean.shour, bean.sminute);
        
        bean.nyear = bean.syear;
        bean.nmonth = bean.smonth;
        bean.ndate = bean.sdate;
        bean.nhour = bean.shour;
        bean.nminute = bean.sminute;
        bean.time = c.getTimeInMillis();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 returns the picked category. Clearing the dialog makes the next button tap
		// build a fresh one.
		if (requestCode == 0 && data != null) {
			categoryListDialog = null;
			int tempId = data.getIntExtra("catid", -1);
			String tempName = data.getStringExtra("catname");
			bean.catId = tempId;
			bt_pro.setText(tempName);
		}
	}
	
	private void closeKeyboad() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
			imm.hideSoftInputFromWindow(edt_title.getWindowToken(), 2);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every click first hides the soft keyboard.
		closeKeyboad();
		int vidwId=v.getId();
		switch (vidwId) {
			case R.id.ll_chose_notietype:
				initPopWindow();
				break;
			case R.id.btn_addnotice_back:
				getActivity().finish();
				break;
			case R.id.btn_addnotice_save:
				insertSQL();
				break;
			//退出时间选择
			case R.id.btn_addnotice_wheel_back:
				setBottomLaoutIsVisibily(true);
				setWheelLaoutIsVisibily(false);
				break;
			case R.id.btn_addnotice_wheel_save:
				setWheelLaoutIsVisibily(false);
				setBottomLaoutIsVisibily(true);
				// For example, 11:00 gives 11*60+0 = 660.
				int insertTime=linshi_hour*60+linshi_min;
				int row=hasSameTime(insertTime);
				// The same time is allowed only on the row being edited. Another row holding it
				// raises the duplicate toast.
				if(row!=-1&&row!=position){
					UtilsManager.Toast(getActivity(), getString(R.string.error_sametime));
				}else{
					// The old value is removed and the new one re-inserted in sorted order.
					// Editing row 0 of [540, 630, 720] to 660 gives [630, 660, 720].
					timeList.remove(position);
					addTimeToList(insertTime);
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.ll_addnotice_times:
				dialogChoseDuociTimes();
				break;
			case R.id.btn_fragment_duocipro:
				// The dialog is built once and reused. A stored reminder whose current category is
				// open can't change category, but that check runs only before the first build.
				if(categoryListDialog == null){
					if(id > 0 && CategorySelectOrCreateDialog.getCategoryIsOpenById(ctx, bean.catId)){
						UtilsManager.Toast(ctx, R.string.str_category_msg);
						break;
					}else{
						categoryListDialog = new CategorySelectOrCreateDialog(getActivity(), this, itemClickListener,id>0, bean.catId);
						categoryListDialog.loadData(null);
					}
					
				}
				categoryListDialog.show();
				break;
			default:
				break;
		}
		
	}
	

	/**
	 * Picking a category also sets isOpenGroup, which decides whether insertSQL saves through
	 * fastDataChange or the database.
	 */
	private CategorySelectOrCreateDialog.ItemClickListener itemClickListener = new CategorySelectOrCreateDialog.ItemClickListener() {
		
		@Override
		public void itemClick(long _id, int id, String name, boolean isOpen) {
			bt_pro.setText(name);
			bean.catId=id;
			categoryListDialog.dismiss();
			isOpenGroup = isOpen;
		}
	};
	
	
	
	private void dialogChoseDuociTimes() {
		builder=new AlertDialog.Builder(getActivity());
		builder.setItems(duociTimes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						tv_duoci_timeswhat.setText(duociTimes[which]);
						// Item index to count. Index 2 gives cishu 3 and [540, 630, 720], which is
						// 9:00, 10:30 and 12:00. Any times edited by hand are replaced.
						cishu = which+1;
						setDuociTimes(cishu);
						adapter.notifyDataSetChanged();
					}
				});
		builder.show();
	}
	
	/**
	 * Joins timeList into one JSON field. [540, 630] becomes {"times":"540,630"}, and an empty
	 * list stores an empty string.
	 */
	public String beanToTimeData() {
		JSONObject obj = new JSONObject();
		StringBuffer sb=new StringBuffer();
		for (int time : timeList) {
			sb.append(time+",");
		}
		String times=sb.toString();
		
		if (times.length()>0) {
			times=times.substring(0, times.length()-1);
		}
		
		try {
			obj.put("times", times);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj.toString();
	}
	
	/**
	 * Fills the first num entries of a series that starts at 540 (9:00) and steps by 90 minutes.
	 * num 8 ends at 1170 (19:30), and a num outside 1 to 8 leaves the list empty.
	 */
	private void setDuociTimes(int num) {
		timeList.clear();
		if (num==1) {
			timeList.add(540);
		}else if (num==2) {
			timeList.add(540);
			timeList.add(630);
		}else if (num==3) {
			timeList.add(540);
			timeList.add(630);
			timeList.add(720);
		}else if (num==4) {
			timeList.add(540);
			timeList.add(630);
			timeList.add(720);
			timeList.add(810);
		}else if (num==5) {
			timeList.add(540);
			timeList.add(630);
			timeList.add(720);
			timeList.add(810);
			timeList.add(900);
		}else if (num==6) {
			timeList.add(540);
			timeList.add(630);
			timeList.add(720);
			timeList.add(810);
			timeList.add(900);
			timeList.add(990);
		}else if (num==7) {
			timeList.add(540);
			timeList.add(630);
			timeList.add(720);
			timeList.add(810);
			timeList.add(900);
			timeList.add(990);
			timeList.add(1080);
		}else if (num==8) {
			timeList.add(540);
			timeList.add(630);
			timeList.add(720);
			timeList.add(810);
			timeList.add(900);
			timeList.add(990);
			timeList.add(1080);
			timeList.add(1170);
		}
	}
	
	/**
	 * 990 splits into hour 16 and minute 30, which UtilsManager then formats.
	 */
	public String timeToString(int time){
		int hour = time / 60, minute = time % 60;
		
		return UtilsManager.get24Or12HourTime(hour, minute);
	}
	
	/**
	 * Inserts before the first larger value, so equal values go after existing ones. 600 into
	 * [540, 630, 720] lands at index 1, and 800 lands at the end.
	 */
	public int addTimeToList(int time) {// 按时间顺序插入，返回插入的位置
		int index = timeList.size();;
		for(int i = 0; i < timeList.size();i++){
			if(timeList.get(i) > time){
				index = i;
				break;
			}
		}
		timeList.add(index,time);
		return index;
	}
	
	/**
	 * Returns the index of the first entry equal to time, or -1 when none matches.
	 */
	public int hasSameTime(int time){
		for(int t:timeList){
			if(t==time){
				return timeList.indexOf(t);
			}
		}
		return -1;
	}
	
	OnItemClickListener onItemClickListener=new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {
			closeKeyboad();
			setDuociTime(index);
		}
	};
	
	/**
	 * Remembers the tapped row, swaps the bottom bar for the wheel, then seeds the wheel with that
	 * row's time.
	 */
	private void setDuociTime(int pos) {
		position=pos;
		setWheelLaoutIsVisibily(true);
		setBottomLaoutIsVisibily(false);
		
		initHourMinuteFragment();
	}
	
	/**
	 * A new wheel fragment replaces the old one in the container on each row tap. Allowing state
	 * loss keeps the commit from failing after the activity has saved its state.
	 */
	private void initHourMinuteFragment() {
		
		hourMinuteFragment=HourMinuteFragment.newInstance("HourMinuteFragment");
		hourMinuteFragment.setHourMinuteFragmentClickListener(hourMinuteListener);
		
		int time=timeList.get(position);
		int hour = time / 60, minute = time % 60;
		
		// The pending values start at the row's own time, so saving an untouched wheel keeps the
		// row as it was.
		linshi_hour=hour;
		linshi_min=minute;
		tv_wheel_contont.setText(UtilsManager.get24Or12HourTime(hour, minute));
		hourMinuteFragment.setData(hour, minute);
		
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_addnotice_container, hourMinuteFragment).commitAllowingStateLoss();

	}
	
	HourMinuteFragment.HourMinuteFragmentClickListener hourMinuteListener=new HourMinuteFragment.HourMinuteFragmentClickListener() {
		
		// Called as the wheel moves. It only updates the pending time and its label.
		public void refreshDateAndWeek(int h, int m) {
			linshi_hour=h;
			linshi_min=m;
			tv_wheel_contont.setText(UtilsManager.get24Or12HourTime(linshi_hour, linshi_min));
		}
	};
	
	/**
	 * A no-argument Handler is bound to the looper of the thread that creates the fragment.
	 * Message 1 applies a loaded bean, and message 2 focuses the title.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					// The loaded clone replaces bean, and its JSON times rebuild timeList.
					bean = (EcalendarTableDataBean) msg.obj;
					timeDataToBean(bean.data);
				}
				if (bean.title.length() > 0) {
					edt_title.setText(bean.title);
					edt_title.setSelection(bean.title.length());
				}
				
				bt_pro.setText(getCategoryIDNameById());
				// The count label follows the number of loaded times. For example, 3 times shows
				// duociTimes[2], and more times than the array holds show their number.
				tv_duoci_timeswhat.setText(timeList.size() <= duociTimes.length ? duociTimes[timeList.size()-1]
						: getString(R.string.times_a_day, timeList.size()));
				if(adapter == null){
					adapter = new TimeListAdapter();
				}
				adapter.notifyDataSetChanged();
				// Focus returns to the title after the views are refilled.
				mHandler.sendEmptyMessage(2);
				break;
			case 2:
				edt_title.requestFocus();
				break;

			default:
				break;
			}
		
			super.handleMessage(msg);
		};
	};
	
	/**
	 * insertSQL dereferences fastDataChange on the open-group path and on inserts, so it must be
	 * set before saving.
	 */
	public void setFastDataChange(FastDataChange fastDataChange) {
		this.fastDataChange = fastDataChange;
	}
	
	/**
	 * Returns an empty string while no view exists.
	 */
	public String getTitleText(){
		return edt_title!=null?edt_title.getText().toString().trim():"";
	}
	
	/**
	 * Stored in the arguments so onResume can apply it, even before the view exists.
	 */
	public void setTitleText(String title){
		Bundle b = getArguments();
		if(b == null){
			b = new Bundle();
		}
		b.putString("titleText", title);
		setArguments(b);
	}
	
	
	/**
	 * Each call builds a new type popup below the type chooser. Three choices report types 0, 1
	 * and 2 through duociCallBack, which must be set by setCallback first.
	 */
	private void initPopWindow() {
		View contentView = LayoutInflater.from(ctx).inflate(R.layout.chose_notice_type, null);
		popupWindow = new PopupWindow(ctx);
		popupWindow.setContentView(contentView);

		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		
		LinearLayout ll_chosetype_diy=(LinearLayout) contentView.findViewById(R.id.ll_chosetype_diy);
		ll_chosetype_diy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				duociCallBack.setFragmentType(0);
				popupWindow.dismiss();
			}
		});
		LinearLayout ll_chosetype_bir=(LinearLayout) contentView.findViewById(R.id.ll_chosetype_bir);
		ll_chosetype_bir.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				duociCallBack.setFragmentType(1);
				popupWindow.dismiss();
			}
		});
		LinearLayout ll_chosetype_alarm=(LinearLayout) contentView.findViewById(R.id.ll_chosetype_alarm);
		ll_chosetype_alarm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				duociCallBack.setFragmentType(2);
				popupWindow.dismiss();
			}
		});
		LinearLayout ll_chosetype_duoci=(LinearLayout) contentView.findViewById(R.id.ll_chosetype_duoci);
		ll_chosetype_duoci.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This choice reports nothing and only closes the popup.
				popupWindow.dismiss();
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(ll_chose_notietype);
	}
	
	/**
	 * Lets the host switch the form type when a choice in the type popup is tapped.
	 */
	public interface DuociCallBack{
		public void setFragmentType(int currentType);
	}
	 
	public void setCallback(DuociCallBack duociCallBack) {
		this.duociCallBack = duociCallBack;
	}
}
