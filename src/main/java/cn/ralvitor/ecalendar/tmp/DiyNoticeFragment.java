/*
 * Builds the form for creating or editing a custom notice: a title, start date and time, an alarm
 * advance and repeat cycle, an optional place and contact list, and a category. The date, time,
 * advance and cycle wheels are child fragments that write only into the linshi_* scratch fields.
 * Pressing the wheel save button copies those values into the shared EcalendarTableDataBean, which
 * init, the handler, the summary strings and the save all read. When an id is passed, a worker
 * thread loads that row into the bean and posts message 1 so the main thread refreshes the views.
 * Saving goes through FastDataChange when the category is an open group; otherwise it writes the
 * row through DBManager, notifies SynService and RefreshManager, and finishes the activity.
 */
package cn.ralvitor.ecalendar.tmp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.FastDataChange;
import cn.ralvitor.ecalendar.FastDataChangeSuccess;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.CategorySelectOrCreateDialog;
import cn.ralvitor.ecalendar.common.CnNongLiUtils;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceFragment;
import cn.ralvitor.ecalendar.tools.fragment.AlarmAdvanceFragment.AlarmAdvanceFragmentClickListener;
import cn.ralvitor.ecalendar.tools.fragment.ChoseCycleFragment;
import cn.ralvitor.ecalendar.tools.fragment.ChoseCycleFragment.ChoseCycleFragmentClickListener;
import cn.ralvitor.ecalendar.tools.fragment.ChoseCycleSimpleFragment;
import cn.ralvitor.ecalendar.tools.fragment.ChoseCycleSimpleFragment.CycleSimpleFragmentClickListener;
import cn.ralvitor.ecalendar.tools.fragment.DatePickerFragment;
import cn.ralvitor.ecalendar.tools.fragment.DatePickerFragment.CallBackDate;
import cn.ralvitor.ecalendar.tools.fragment.HourMinuteFragment;
import cn.ralvitor.ecalendar.tools.fragment.HourMinuteFragment.HourMinuteFragmentClickListener;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every view registered with this listener, telling them apart by comparing the
 * clicked view by reference.
 */
public class DiyNoticeFragment extends Fragment implements OnClickListener{
	/**
	 * Chooses the save path in insertSQL. It comes from the arguments or setData and is replaced
	 * whenever a category is picked in the dialog.
	 */
	private boolean isOpenGroup = false;
	private Context ctx;
	/**
	 * Records which wheel fragment is shown: 1 date picker, 2 hour and minute, 3 alarm advance, 4
	 * full cycle, 5 simple cycle. The wheel header clicks and the wheel save read it to decide
	 * what to switch to or commit.
	 */
	public int currentFragment = 0;
	private LinearLayout ll_wheel_1, ll_wheel_2, ll_wheel;
	private String[] cycles;
	private ImageButton btn_contact, btn_wheel_save, btn_wheel_back;
	private CategorySelectOrCreateDialog categoryListDialog;
	private RelativeLayout rl_bottom;
	private LinearLayout ll_date;
	private TextView tv_date, tv_time;
	private TextView tv_wheel_1_title, tv_wheel_1_ctx, tv_wheel_2_title, tv_wheel_2_ctx;
	private String[] advancetime;
	private String every, eMonth, day,interval;
	/**
	 * Holds the record being edited. onCreate seeds it, the loader thread overwrites it, and init
	 * may replace it with tmpBean after the view is recreated.
	 */
	private EcalendarTableDataBean bean = new EcalendarTableDataBean();
	/**
	 * The in-memory contact list. itemsPeople is its JSON form and is what getDataToString writes
	 * under "peoples".
	 */
	private ArrayList<People> peopeleList = new ArrayList<People>();
	public JSONArray itemsPeople = null;
	/**
	 * Tracks whether the place row was opened. initFromCloneBean uses it to restore the row's
	 * visibility.
	 */
	boolean isAdrressShow = false;
	public final int REQUEST_SELECT_CONTACTS = 9;
	/**
	 * Set to -1 for a new notice. A value above 0 selects the update path and makes init load the
	 * row.
	 */
	int id = -1;
	/**
	 * Location parts that getLocationString serializes. All four are cleared together by the place
	 * delete button.
	 */
	private double x = 0, y = 0;
	String address = "", mapPicPath = "";

	private ImageButton btn_position;
	private Button bt_pro;
	private ImageButton imbt_save;
	private ImageButton imbt_quit;
	private TextView tv_noticeadd_item1_content;
	private EditText et_noticeadd_item2_content;
	private TextView tv_noticeadd_item3_content;
	private RelativeLayout rl_noticeadd_item1,rl_noticeadd_item2,rl_noticeadd_item3;
	private Button bt_noticeadd_item1_delete,bt_noticeadd_item2_delete,bt_noticeadd_item3_delete;
	private LinearLayout ll_diy_bottom_area;

	
	/**
	 * Re-reads the address from the edit field on every call, so typed text replaces any address
	 * loaded from the row. The result is packed together with the stored coordinates and map
	 * picture path.
	 */
	public JSONObject getLocationString() {
		address = et_noticeadd_item2_content.getText().toString().trim();
		JSONObject obj = new JSONObject();
		try {
			obj.put("x", x);
			obj.put("y", y);
			obj.put("address", address);
			obj.put("mapPicPath", mapPicPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Seven weekday flags, with the first five set by default. The cycle helpers overwrite them
	 * for cycle 3, and the wheel save overwrites them from the full cycle fragment's selects.
	 */
	private boolean[] selectedWeek ={true, true, true, true, true, false, false};

	private DatePickerFragment datePickerFragment;
	private HourMinuteFragment hourMinuteFragment;
	private AlarmAdvanceFragment alarmAdvanceFragment;
	private ChoseCycleFragment choseCycleFragment;
	private ChoseCycleSimpleFragment choseCycleSimpleFragment;

	private View root;
	public EditText edt_title;
	public String bir_name = "", bir_icon = "", bir_phone = "", bir_email = "";
	
	/**
	 * Stays -1 when no category was passed. init sets the category button text only when a
	 * category is present.
	 */
	private int catId = -1;
	private String catName = "默认项目";

	private FastDataChange fastDataChange;

	PopupWindow popupWindow;

	/**
	 * Puts every value into the arguments bundle, so the values are still there when onCreate
	 * reads them after the fragment is recreated.
	 */
	public static DiyNoticeFragment newInstance(int id, int year, int month,
			int date, int hour, int min, int catId, String catName,
			boolean isOpen, String title) {
		DiyNoticeFragment f = new DiyNoticeFragment();
		Bundle b = new Bundle();
		b.putInt("id", id);
		b.putInt("year", year);
		b.putInt("month", month);
		b.putInt("date", date);
		b.putInt("hour", hour);
		b.putInt("min", min);
		b.putInt("catId", catId);
		b.putString("catName", catName);
		b.putBoolean("isOpen", isOpen);
		b.putString("title", title);

		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();

		// Defaults are written before the arguments are read. A new notice therefore starts with
		// no repeat, and its advance index is derived from the bean's initial isRing and advance.
		bean.lineType = 5;
		bean.sub_catId = 5014;
		bean.cycle = 0;
		linshi_cycle_left = 0;
		bean.cycleWeek = 0;
		linshi_cycle_right = 0;

		linshi_adance = getAlarmAdvanceId(bean.advance);

		// With no arguments, the id stays -1 and the scratch date and time fields keep -1.
		if (args != null) {
			id = args.getInt("id");
			UtilsManager.printDebuglog4hhj("diy oncreate---id:"+id);
			linshi_year = args.getInt("year");
			bean.syear = linshi_year;

			linshi_month = args.getInt("month");
			bean.smonth = linshi_month;

			linshi_date = args.getInt("date");
			bean.sdate = linshi_date;

			linshi_hour = args.getInt("hour");
			bean.shour = linshi_hour;

			linshi_min = args.getInt("min");
			bean.sminute = linshi_min;

			catId = args.getInt("catId");
			bean.catId = catId;
			catName = args.getString("catName");
			isOpenGroup = args.getBoolean("isOpen");

			bean.title = args.getString("title");
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment. The
	 * loader thread therefore hands the view updates back here with message 1, while message 2
	 * only focuses the title.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1:
				if (bean.title.length() > 0) {
					edt_title.setText(bean.title);
					edt_title.setSelection(bean.title.length());
				}

				tv_date.setText(bean.getYearAndMonth());
				tv_time.setText(bean.getHourAndMinute());

				// Resyncs the scratch values with the loaded row, so the wheels open at the stored
				// values instead of the arguments.
				linshi_year = bean.syear;
				linshi_month = bean.smonth;
				linshi_date = bean.sdate;

				linshi_hour = bean.shour;
				linshi_min = bean.sminute;
				linshi_isNormal = bean.isNormal;

				// This has to run after the row is loaded, because getAlarmAdvanceId reads
				// bean.isRing as well as the advance.
				linshi_adance = getAlarmAdvanceId(bean.advance);
				// Both cycle helpers decode bean.cycle into wheel indices. For cycle 3 they also
				// overwrite selectedWeek.
				linshi_cycle_right = getCycleWeekIntFlag();
				linshi_cycle_left = getCycleIntFlag();
				
				bt_pro.setText(getCategoryIDNameById());
				tv_noticeadd_item1_content.setText(getAdvanceCycleString());
				
				// The address was filled in by getLocationToBean on the loader thread, when the
				// row's data JSON had a place.
				if(!TextUtils.isEmpty(address)){
					rl_noticeadd_item2.setVisibility(View.VISIBLE);
					btn_position.setVisibility(View.GONE);
					et_noticeadd_item2_content.setText(address);
				}else{
					rl_noticeadd_item2.setVisibility(View.GONE);
					btn_position.setVisibility(View.VISIBLE);
				}
				
				if (peopeleList.size() > 0) {
					updateContact();
				} else {
					rl_noticeadd_item3.setVisibility(View.GONE);
					btn_contact.setVisibility(View.VISIBLE);
				}
				
				// Focus is requested only after the views are filled, through the same handler.
				mHandler.sendEmptyMessage(2);
				break;
			case 2:
				edt_title.requestFocus();
			}
			super.handleMessage(msg);
		}
	};


	DiyCallBack diyCallBack;
	/**
	 * Lets the host swap in another notice type. initPopWindow passes 1, 2 or 3.
	 */
	public interface DiyCallBack{
		void	setFragmentType(int type);
	}

	public void setCallback(DiyCallBack diyCallBack){
		this.diyCallBack = diyCallBack;
	}

	/**
	 * ctx is captured here because init and every helper that loads resources or animations depend
	 * on it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_diy_notice2, container, false);
		ctx = getActivity();

		init();

		return root;
	}

	/**
	 * A clone taken in onDestroyView. init restores it for a new notice so the edits survive the
	 * view being rebuilt.
	 */
	private EcalendarTableDataBean tmpBean;
	/**
	 * Writes both the scratch fields and the bean so the wheels and the saved record agree. It
	 * updates no views; the values appear the next time init runs.
	 */
	public void setData(int id,  int year, int month, int date,
			int hour, int min, int catId, String catName, boolean isOpen,
			String title) {
		
		this.id = id;
		UtilsManager.printDebuglog4hhj("setData id :"+this.id);
		linshi_year = bean.syear = year;
		linshi_month = bean.smonth = month;
		linshi_date = bean.sdate = date;

		linshi_hour = bean.shour = hour;
		linshi_min = bean.sminute = min;

		bean.catId = this.catId = catId;
		this.catName = catName;
		this.isOpenGroup = isOpen;

		bean.title = title;

	}

	private void init() {
		// These arrays are lookup tables. cycles is indexed by the cycle wheel position or
		// bean.cycle, and advancetime by the advance id from getAlarmAdvanceId.
		cycles = ctx.getResources().getStringArray(R.array.noticeCycles2);
		advancetime = ctx.getResources().getStringArray(R.array.notice_name_arr);
		every = getString(R.string.interval_every);
		eMonth = getString(R.string.interval_somemonth);
		day = getString(R.string.day);
		interval = getString(R.string.taskandmeeting_6);
		
		edt_title = (EditText) root.findViewById(R.id.et_fragment_bir_title);
		// Tapping the title closes the wheel panel and brings back the bottom bar, so the keyboard
		// and the wheels are not shown together.
		edt_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setWheelLaoutIsVisibily(false);
				setBottomLaoutIsVisibily(true);
			}
		});
		edt_title.addTextChangedListener(new MyTextWatcher());
		btn_position = (ImageButton) root.findViewById(R.id.ibtn_addnotice_posion);
		btn_position.setOnClickListener(this);
		btn_contact = (ImageButton) root.findViewById(R.id.ibtn_addnotice_contacts);
		btn_contact.setOnClickListener(this);
		
		bt_pro = (Button) root.findViewById(R.id.btn_fragment_birpro);
		bt_pro.setOnClickListener(this);
		
		imbt_save = (ImageButton) root.findViewById(R.id.btn_addnotice_save);
		imbt_save.setOnClickListener(this);
		imbt_quit = (ImageButton) root.findViewById(R.id.btn_addnotice_back);
		imbt_quit.setOnClickListener(this);
		
		btn_wheel_save = (ImageButton) root.findViewById(R.id.btn_addnotice_wheel_save);
		btn_wheel_save.setOnClickListener(this);
		btn_wheel_back = (ImageButton) root.findViewById(R.id.btn_addnotice_wheel_back);
		btn_wheel_back.setOnClickListener(this);
		
		bt_noticeadd_item1_delete = (Button) root.findViewById(R.id.bt_noticeadd_item1_delete);
		bt_noticeadd_item1_delete.setOnClickListener(this);
		// The advance row's delete button starts hidden.
		bt_noticeadd_item1_delete.setVisibility(View.GONE);
		bt_noticeadd_item2_delete = (Button) root.findViewById(R.id.bt_noticeadd_item2_delete);
		bt_noticeadd_item2_delete.setOnClickListener(this);
		bt_noticeadd_item3_delete = (Button) root.findViewById(R.id.bt_noticeadd_item3_delete);
		bt_noticeadd_item3_delete.setOnClickListener(this);
		
		rl_bottom = (RelativeLayout) root.findViewById(R.id.rl_add_botom);
		rl_noticeadd_item1 = (RelativeLayout) root.findViewById(R.id.rl_noticeadd_item1);
		rl_noticeadd_item1.setOnClickListener(this);
		rl_noticeadd_item2 = (RelativeLayout) root.findViewById(R.id.rl_noticeadd_item2);
		
		rl_noticeadd_item3 = (RelativeLayout) root.findViewById(R.id.rl_noticeadd_item3);
		rl_noticeadd_item3.setOnClickListener(this);
		
		ll_date = (LinearLayout) root.findViewById(R.id.ll_fragment_bir_date);
		ll_date.setOnClickListener(this);
		chose_notietype = (LinearLayout) root.findViewById(R.id.ll_chose_notietype);
		chose_notietype.setOnClickListener(this);
		
		ll_diy_bottom_area = (LinearLayout) root.findViewById(R.id.ll_diy_bottom_area);
		
		ll_wheel = (LinearLayout) root.findViewById(R.id.ll_noticeadd_wheel);
		ll_wheel_1 = (LinearLayout) root.findViewById(R.id.ll_addnotice_wheel_1);
		ll_wheel_1.setOnClickListener(this);
		ll_wheel_2 = (LinearLayout) root.findViewById(R.id.ll_addnotice_wheel_2);
		ll_wheel_2.setOnClickListener(this);

		tv_time = (TextView) root.findViewById(R.id.tv_fragment_diy_time);
		tv_date = (TextView) root.findViewById(R.id.tv_fragment_diy_date);

		tv_wheel_1_title = (TextView) root.findViewById(R.id.ll_addnotice_wheel_1_title);
		tv_wheel_1_ctx = (TextView) root.findViewById(R.id.ll_addnotice_wheel_1_content);
		tv_wheel_2_title = (TextView) root.findViewById(R.id.ll_addnotice_wheel_2_title);
		tv_wheel_2_ctx = (TextView) root.findViewById(R.id.ll_addnotice_wheel_2_content);
		tv_noticeadd_item1_content = (TextView) root.findViewById(R.id.tv_noticeadd_item1_content);
		et_noticeadd_item2_content = (EditText) root.findViewById(R.id.et_noticeadd_item2_content);
		tv_noticeadd_item3_content = (TextView) root.findViewById(R.id.tv_noticeadd_item3_content);
		
		tv_date.setText(UtilsManager.formatInternationalDate(ctx, true, true, true, bean.syear, bean.smonth, bean.sdate));
		tv_time.setText(UtilsManager.get24Or12HourTime(bean.shour, bean.sminute));

		tv_noticeadd_item1_content.setText(getAdvanceCycleString());

		if (!TextUtils.isEmpty(bean.title)) {
			edt_title.setText(bean.title);
			edt_title.setSelection(bean.title.length());
		} 
		// The button keeps its layout text unless a category was passed in.
		if(catId!=-1){
			bt_pro.setText(catName);
		}
		mHandler.sendEmptyMessage(2);
		// For an existing record, the extra rows are shown and the type chooser is disabled so the
		// type cannot be switched. The row is then loaded off the main thread.
		if (id != -1) {
			ll_diy_bottom_area.setVisibility(View.VISIBLE);
			rl_noticeadd_item1.setVisibility(View.VISIBLE);
			chose_notietype.setEnabled(false);
			getNoticeDataFromDB();
		} else {
			// tmpBean is null on the first creation. It is set only after onDestroyView, so this
			// branch restores edits when the view is recreated.
			if (tmpBean != null) {
				bean = tmpBean;
				initFromCloneBean();
			}
		}
	}

	/**
	 * Mirrors handler case 1 for a restored bean. The one difference is that the place row follows
	 * isAdrressShow rather than whether an address exists.
	 */
	private void initFromCloneBean() {
		linshi_year = bean.syear;
		linshi_month = bean.smonth;
		linshi_date = bean.sdate;

		linshi_hour = bean.shour;
		linshi_min = bean.sminute;

		tv_date.setText(UtilsManager.formatInternationalDate(ctx, true, true, true, bean.syear, bean.smonth, bean.sdate));
		tv_time.setText(bean.getHourAndMinute());

		linshi_adance = getAlarmAdvanceId(bean.advance);
		linshi_cycle_right = getCycleWeekIntFlag();
		linshi_cycle_left = getCycleIntFlag();
		
		bt_pro.setText(getCategoryIDNameById());
		tv_noticeadd_item1_content.setText(getAdvanceCycleString());

		if (isAdrressShow) {
			rl_noticeadd_item2.setVisibility(View.VISIBLE);
			btn_position.setVisibility(View.GONE);
		} else {
			rl_noticeadd_item2.setVisibility(View.GONE);
			btn_position.setVisibility(View.VISIBLE);
		}
		if (peopeleList.size() > 0) {
			updateContact();
		} else {
			rl_noticeadd_item3.setVisibility(View.GONE);
			btn_contact.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The clone is taken before the view goes away, so the pending edits can be restored when init
	 * runs again.
	 */
	@Override
	public void onDestroyView() {
		tmpBean = bean.clone();
		super.onDestroyView();
	}

	/**
	 * Animates only on a real change of visibility. Calling it with the state the panel already
	 * has does nothing, so the animation is not replayed.
	 */
	private void setWheelLaoutIsVisibily(boolean isVisibily) {
		if (isVisibily) {
			if (ll_wheel.getVisibility() == View.GONE) {
				ll_wheel.setAnimation(AnimationUtils.loadAnimation(ctx,
						R.anim.visibily_bottom_in));
				ll_wheel.setVisibility(View.VISIBLE);
			}
		} else {
			if (ll_wheel.getVisibility() == View.VISIBLE) {
				ll_wheel.setAnimation(AnimationUtils.loadAnimation(ctx,
						R.anim.visibily_bottom_out));
				ll_wheel.setVisibility(View.GONE);
			}
		}
	}
	
	private void setBottomLaoutIsVisibily(boolean isVisibily) {
		if (isVisibily) {
			if (rl_bottom.getVisibility() == View.GONE) {
				rl_bottom.setAnimation(AnimationUtils.loadAnimation(ctx,
						R.anim.visibily_bottom_in));
				rl_bottom.setVisibility(View.VISIBLE);
			}
		} else {
			if (rl_bottom.getVisibility() == View.VISIBLE) {
				rl_bottom.setAnimation(AnimationUtils.loadAnimation(ctx,
						R.anim.visibily_bottom_out));
				rl_bottom.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs the query on a new thread and reads the columns by position, so the assignments below
	 * depend on the cursor's column order.
	 */
	private void getNoticeDataFromDB() {
		new Thread() {
			public void run() {
				DBManager db = DBManager.open(getActivity()
						.getApplicationContext());
				Cursor cur = db.getOneDataFromEcalendarTableData(id);

				if (cur != null && cur.moveToFirst()) {
					bean.id = cur.getInt(0);
					bean.sid = cur.getString(1);
					bean.flag = cur.getInt(2);
					bean.isSyn = cur.getInt(3);
					bean.tx = cur.getLong(4);
					bean.lineType = cur.getInt(5);
					// Strips markup: the non-greedy pattern removes each tag on its own, so
					// "<b>Hi</b>" becomes "Hi".
					bean.title =cur.getString(6).replaceAll("<.*?>", "");
					bean.note =cur.getString(7);
					bean.catId =cur.getInt(8);
					bean.isRing =cur.getInt(9);
					bean.ring =cur.getString(10);
					bean.isNormal =cur.getInt(11);
					bean.syear =cur.getInt(12);
					bean.smonth =cur.getInt(13);
					bean.sdate =cur.getInt(14);
					bean.shour =cur.getInt(15);
					bean.sminute =cur.getInt(16);
					bean.nyear =cur.getInt(17);
					bean.nmonth =cur.getInt(18);
					bean.ndate =cur.getInt(19);
					bean.nhour =cur.getInt(20);
					bean.nminute =cur.getInt(21);
					bean.advance =cur.getLong(22);
					bean.cycle =cur.getInt(23);//周期
					bean.cycleWeek =cur.getInt(24);
					bean.data =cur.getString(25);
					bean.otherData =cur.getString(26);
					bean.time =cur.getLong(27);
					bean.sub_catId =cur.getInt(28);
					bean.formatVersionCode =cur.getInt(29);
					
					// A row with sub_catId 0 has its catId moved into sub_catId, and catId becomes
					// -1.
					if(bean.sub_catId == 0){
						bean.sub_catId = bean.catId;
						bean.catId = -1;
					}
					
					// Cycle 2 on a solar date is rewritten as cycle 4 with count 1. The wheel save
					// writes the same pair when the left index is 2 and the right index is 0.
					if(bean.cycle==2&&bean.isNormal==1){
						bean.cycle = 4;
						bean.cycleWeek = 1;
					}
					
					// A sub_catId 1004 row with year 0 and no cycle is given cycle 1.
					if(bean.sub_catId==1004&&bean.syear==0&&bean.cycle==0){
						bean.cycle = 1;
					}
					
					// The data JSON carries the place and the contacts. Parsing it fills the
					// location fields and peopeleList before the handler reads them.
					if(!TextUtils.isEmpty(bean.data)){
						getPeopelandPosition(bean.data);
					}
				}
				if (cur != null) {
					cur.close();
				}
				// The message is posted even when no row matched, so the views then show the
				// bean's previous values.
				mHandler.sendEmptyMessage(1);
			};
		}.start();
	}

	/**
	 * Falls back to the defaultgroup string when no group row matches. Column 4 of the group
	 * cursor holds the name, and the query runs on the calling thread.
	 */
	private String getCategoryIDNameById() {
		String categoryName = getResources().getString(R.string.defaultgroup);
		DBManager db = DBManager.open(getActivity().getApplication());
		Cursor cur = db.getOneNoteBookGroupById(bean.catId);
		if (cur != null && cur.moveToFirst()) {
			categoryName = cur.getString(4);
		}
		if (cur != null) {
			cur.close();
		}
		return categoryName;
	}

	/**
	 * Scratch values chosen on the wheels. -1 means not yet set. They reach the bean only through
	 * the wheel save, setData or a reload.
	 */
	private int linshi_year = -1, linshi_month = -1, linshi_date = -1,
			linshi_hour = -1, linshi_min = -1, linshi_cycle_left = 0,
			linshi_cycle_right = 0, linshi_adance = 0, linshi_isNormal = 1;

	/**
	 * Gives the right-hand cycle wheel index. Cycles 4 and 5 map to cycleWeek minus one, so
	 * cycleWeek 3 gives 2. Cycle 3 gives the weekday position when exactly one day is set and 0
	 * otherwise, and it overwrites selectedWeek as it decodes.
	 */
	public int getCycleWeekIntFlag() {
		int cycleWeek = 0;

		if (bean.cycle == 0) {
			cycleWeek = 0;
		} else if (bean.cycle == 1) {
			cycleWeek = 0;
		}else if (bean.cycle == 4) {
			cycleWeek = bean.cycleWeek - 1;
		} else if (bean.cycle == 3) {
			String week = bean.getCycleWeekToString(bean.cycleWeek);
			selectedWeek = UtilsManager.showWeekChecked2(week);
			int flag = 0, j = 0;
			for (int i = 0; i < selectedWeek.length; i++) {
				if (selectedWeek[i]) {
					flag++;
					j = i;
				}
			}
			if (flag == 1) {
				cycleWeek = j;
			} else {
				cycleWeek = 0;
			}
		}else if(bean.cycle == 5){
			cycleWeek = bean.cycleWeek - 1;
		}
		return cycleWeek;
	}

	/**
	 * The place is read with getString and parsed again by getLocationToBean. A bad "peoples"
	 * value throws here, but the place has already been applied by then.
	 */
	public void getPeopelandPosition(String jsonString) {
		try {
			JSONObject obj = new JSONObject(jsonString);

			if (obj.has("place")) {
				getLocationToBean( obj.getString("place"));
			}

			if (obj.has("peoples")) {
				itemsPeople = obj.getJSONArray("peoples");
				jsonArrayStringToPeopleList(itemsPeople);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * All four keys are required. A missing key throws after the earlier fields were assigned, so
	 * if only mapPicPath is missing, x, y and address take the new values and mapPicPath keeps its
	 * old one.
	 */
	public void getLocationToBean(String locationString) {
		if (locationString != null && !"".equals(locationString)) {
			try {
				JSONObject obj = new JSONObject(locationString);
				x = obj.getDouble("x");
				y = obj.getDouble("y");

				address = obj.getString("address");
				mapPicPath = obj.getString("mapPicPath");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void closeKeyboad() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edt_title.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Writes only the scratch values and the wheel-1 text. When the picker ignores the year, year
	 * 0 is stored. The bean's isNormal is set later, on wheel save, from the picker's isGongli.
	 */
	CallBackDate callBackDate = new CallBackDate() {

		@Override
		public void setWeekText(String week) {
		}

		@Override
		public void setDateText(int year, int month, int date) {
			if (datePickerFragment.isGongli) {// 公历
				linshi_isNormal = 1;
			} else {// 农历
				linshi_isNormal = 0;
			}
			if (datePickerFragment.ignoreyear) {
				linshi_year = 0;
			} else {
				linshi_year = year;

			}
			linshi_month = month;
			linshi_date = date;
			tv_wheel_1_ctx.setText(UtilsManager.formatInternationalDate(ctx, true, true, true, linshi_year, linshi_month, linshi_date));
		}

	};

	public void appendEditTitle(String data) {
		edt_title.append(data);
	}

	/**
	 * When the scratch year is 0, the picker opens at the current year, but the scratch year
	 * itself stays 0. The third argument is true only for sub_catId 1004.
	 */
	private void initDatePickerFragment() {
		currentFragment = 1;
		ll_wheel_1.setBackgroundColor(ctx.getResources().getColor(R.color.light_green));
		ll_wheel_2.setBackgroundColor(Color.WHITE);
		datePickerFragment = DatePickerFragment.newInstance(true, false, bean.sub_catId == 1004, false, linshi_year==0 ? Calendar.getInstance().get(Calendar.YEAR):linshi_year, linshi_month, linshi_date);
		datePickerFragment.setCallback(callBackDate);
		// commitAllowingStateLoss does not throw when the activity state is already saved, but the
		// transaction may then be lost.
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_addnotice_container, datePickerFragment).commitAllowingStateLoss();
	}

	/**
	 * Opens the time wheel at the scratch hour and minute and highlights the second header.
	 */
	private void initHourMinuteFragment() {
		currentFragment = 2;
		ll_wheel_2.setBackgroundColor(ctx.getResources().getColor(R.color.light_green));
		ll_wheel_1.setBackgroundColor(Color.WHITE);

		hourMinuteFragment = HourMinuteFragment
				.newInstance("HourMinuteFragment");
		hourMinuteFragment.setHourMinuteFragmentClickListener(hourMinuteListener);
		hourMinuteFragment.setData(linshi_hour, linshi_min);
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.ll_addnotice_container, hourMinuteFragment)
				.commitAllowingStateLoss();
	}

	HourMinuteFragmentClickListener hourMinuteListener = new HourMinuteFragmentClickListener() {
		
		@Override
		public void refreshDateAndWeek(int hour, int min) {
			linshi_hour = hour;
			linshi_min = min;
			tv_wheel_2_ctx.setText(UtilsManager.get24Or12HourTime(linshi_hour, linshi_min));
		}
	};

	/**
	 * Opens the advance wheel at the scratch index and highlights the first header.
	 */
	@SuppressWarnings("deprecation")
	private void initAlarmAdvanceFragment() {
		currentFragment = 3;
		
		ll_wheel_2.setBackgroundColor(Color.WHITE);
		ll_wheel_1.setBackgroundColor(ctx.getResources().getColor(R.color.light_green));
		
		alarmAdvanceFragment = AlarmAdvanceFragment
				.newInstance("AlarmAdvanceFragment");
		alarmAdvanceFragment.setAlarmAdvanceFragmentClickListener(alarmAdvanceListener);
		alarmAdvanceFragment.setData(linshi_adance);
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.ll_addnotice_container, alarmAdvanceFragment)
				.commitAllowingStateLoss();
	}

	/**
	 * The index the wheel reports is used directly as a position in advancetime.
	 */
	AlarmAdvanceFragmentClickListener alarmAdvanceListener = new AlarmAdvanceFragmentClickListener() {
		
		@Override
		public void refreshAlarmAdvance(int advance) {
			linshi_adance = advance;
			 tv_wheel_1_ctx.setText(advancetime[linshi_adance]);
		}
	};
	
	/**
	 * Passes the left and right indices and the weekday flags, so the full cycle wheel reopens at
	 * the current choice.
	 */
	private void initChoseCycleFragment() {
		currentFragment = 4;
		setWheelLaoutIsVisibily(true);
		setBottomLaoutIsVisibily(false);
		ll_wheel_2.setVisibility(View.VISIBLE);
		ll_wheel_2.setBackgroundColor(ctx.getResources().getColor(R.color.light_green));
		ll_wheel_1.setBackgroundColor(Color.WHITE);
		choseCycleFragment = ChoseCycleFragment.newInstance();

		choseCycleFragment.setData(linshi_cycle_left, linshi_cycle_right, selectedWeek);
		choseCycleFragment.setChoseCycleFragmentClickListener(choseCycleListener);

		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_addnotice_container, choseCycleFragment).commitAllowingStateLoss();
	}
	
	/**
	 * Stores both indices. The bean is updated only when the wheel save button is pressed.
	 */
	ChoseCycleFragmentClickListener choseCycleListener = new ChoseCycleFragmentClickListener() {
		
		@Override
		public void refreshCycle(int left, int right) {
			tv_wheel_2_ctx.setText(cycles[left]);
			linshi_cycle_left = left;
			linshi_cycle_right = right;
		}
	};

	/**
	 * The simple wheel takes only the left index. Its listener resets the right index to 0.
	 */
	private void initChoseCycleSimpleFragment() {
		currentFragment = 5;
		setWheelLaoutIsVisibily(true);
		setBottomLaoutIsVisibily(false);
		ll_wheel_2.setVisibility(View.VISIBLE);
		ll_wheel_2.setBackgroundColor(ctx.getResources().getColor(R.color.light_green));
		ll_wheel_1.setBackgroundColor(Color.WHITE);
		choseCycleSimpleFragment = ChoseCycleSimpleFragment .newInstance(linshi_cycle_left);
		choseCycleSimpleFragment.setCallback(cycleSimpleListener);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_addnotice_container,
						choseCycleSimpleFragment).commitAllowingStateLoss();
	}

	CycleSimpleFragmentClickListener cycleSimpleListener = new CycleSimpleFragmentClickListener() {
		
		@Override
		public void refreshCycleSimple(int dateValue) {
			 tv_wheel_2_ctx.setText(cycles[dateValue]);
			 linshi_cycle_left = dateValue;
			 linshi_cycle_right = 0;
		}
	};

	private LinearLayout chose_notietype;

	/**
	 * Only the first array element is used, and its name and icon are required. A missing key
	 * keeps the previous values, yet the title is still set to bir_name. An empty array clears all
	 * four fields, while a null or empty string clears them without touching the title.
	 */
	public void setBirContact(String jsonArrayString) {
		if(jsonArrayString!=null&&!jsonArrayString.equals("")){
			try {
				JSONArray items = new JSONArray(jsonArrayString);
				if(items.length()>0){
					JSONObject obj = items.getJSONObject(0);
					bir_name = obj.getString("name");
					if(obj.has("phone"))
						bir_phone = obj.getString("phone");
					bir_icon = obj.getString("icon");
					if(obj.has("email"))
						bir_email = obj.getString("email");
				}else{
					bir_name = "";
					bir_phone = "";
					bir_icon = "";
					bir_email = "";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			edt_title.setText(bir_name);
			edt_title.setSelection(bir_name.length());
		}else{
			bir_name = "";
			bir_phone = "";
			bir_icon = "";
			bir_email = "";
		}
	}

	/***
	 * 年，月，日--正常显示。年为0，正常显示。 农历时，月或日为0 返回空字符串
	 */
	public String getYearAndMonth(int year, int month, int date, Boolean isGongli) {
		
		String str_year = ctx.getString(R.string.str_year);
		String str_month = ctx.getString(R.string.str_month);
		String str_date = ctx.getString(R.string.str_day);
		
		// On a solar date with year 0, only month and day are shown. On a lunar date, the month
		// and day select entries of lunarMonth and lunarDate at one below their value, so month 1,
		// date 15 reads lunarMonth[0] and lunarDate[14].
		return isGongli ? ( year == 0 ? UtilsManager.intTo2String(month) + str_month+UtilsManager .intTo2String(date) + str_date : 
			year + str_year + UtilsManager.intTo2String(month) + str_month+ UtilsManager.intTo2String(date) + str_date) :
				(month==0||date==0 ? "" : (year == 0 ? CnNongLiManager.lunarMonth[month - 1]+ CnNongLiManager.lunarDate[date - 1] :
					year + str_year + CnNongLiManager.lunarMonth[month - 1]+ CnNongLiManager.lunarDate[date - 1]));
	}

	
	/**
	 * A title stored by setTitleText is written into the field on every resume, replacing whatever
	 * was typed. edt_title is null before the view exists, hence the check.
	 */
	public void onResume() {
		Bundle b = getArguments();
		if(b!=null){
			String titleText = b.getString("titleText");
			if(!TextUtils.isEmpty(titleText)&&edt_title!=null){
				edt_title.setText(titleText);
				edt_title.setSelection(titleText.length());
			}
		}
		super.onResume();
	}

	/**
	 * The data JSON and the notice moment are computed before either save path runs, so both paths
	 * store the same values.
	 */
	private void insertSQL() {
		bean.isSyn = 0;
		bean.title = edt_title.getText().toString().trim();
		bean.flag = 5;
		bean.data = getDataToString();
		setNTime();
		
		// On the open-group path, the callback stores the new id and finishes the activity.
		if (isOpenGroup) {
			if (fastDataChange != null) {
				fastDataChange
						.oneFastDataChange(bean, new FastDataChangeSuccess() {
							@Override
							public void onFastDataChangeSuccess(int id) {
								bean.id = id;
								getActivity().setResult(Activity.RESULT_OK);
								getActivity().finish();
							}
						});
			}
			// For an existing record, the open-group path also reports the save through
			// onFastDataSave.
			if (id > 0) {
				fastDataChange.onFastDataSave(bean.sub_catId, false, bean.syear,
						bean.smonth, bean.sdate);
			}
		} else {
			DBManager db = DBManager.open(ctx);
			// An update marks the row with flag 6 and syncs the current id. An insert keeps flag 5
			// and syncs the id the database returned.
			bean.formatVersionCode = 25;
			if (id > 0) {
				bean.flag = 6;
				db.updateOneDataToEcalendarTableData(bean);
				SynService.oneDataChanged(ctx, id);
			} else {
				// This local id shadows the field, so the fragment's id keeps its earlier value.
				long id = db.insertOneDataToEcalendarTableData(bean);
				bean.id = (int) id;
				fastDataChange.onFastDataSave(bean.sub_catId, false, bean.syear, bean.smonth,
						bean.sdate);
				SynService.oneDataChanged(ctx, (int) id);
			}
			RefreshManager.getInstance(ctx).refreshSoftwareView(bean.flag,
					bean.id);

			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	/**
	 * Putting a null itemsPeople removes the key in org.json, so after the contacts are cleared
	 * the output has no "peoples" entry and the has() check on reload skips it.
	 */
	public String getDataToString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("peoples", itemsPeople);
			obj.put("place", getLocationString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * bean.time is the start moment. The n* fields hold the moment the notice fires: the start, or
	 * for cycle 3 the date jianGeDays returns, moved back by the advance. Calendar months start at
	 * 0, hence smonth - 1, so smonth 3 sets the calendar's third month.
	 */
	private void setNTime() {
		Calendar c = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal2.set(bean.syear, bean.smonth - 1, bean.sdate, bean.shour,
				bean.sminute);
		bean.time = cal2.getTimeInMillis();

		//间隔天数
		if (bean.cycle == 3) {
			Calendar calendar = Calendar.getInstance();
			// The result's indices 1, 2 and 3 are used as the year, the 1-based month and the day
			// of the firing date.
			int result[] = new CnNongLiUtils().jianGeDays(true, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DATE), false, bean.syear, bean.smonth,
					bean.sdate,bean.cycle, bean.cycleWeek);
			c.set(result[1], result[2] - 1, result[3],bean.shour, bean.sminute);
		}else{
			c.set(bean.syear, bean.smonth - 1, bean.sdate, bean.shour,
					bean.sminute);
		}
		// The advance is in seconds, so 300 subtracts 5 minutes and
		// 259200 subtracts 3 days. A start of 09:00 with advance 1800 gives nhour 8 and nminute
		// 30. Any advance not listed here leaves the notice at the start moment.
		if(bean.advance!=0){
			if (bean.advance == 300) {
				c.add(Calendar.MINUTE, -5);
			} else if (bean.advance== 600) {
				c.add(Calendar.MINUTE, -10);
			} else if (bean.advance == 1800) {
				c.add(Calendar.MINUTE, -30);
			}else if (bean.advance == 3600) {
				c.add(Calendar.MINUTE, -60);
			}else if (bean.advance == 86400) {
				c.add(Calendar.DATE, -1);
			}else if (bean.advance == 259200) {
				c.add(Calendar.DATE, -3);
			}
		}
		// Calendar.add carries across day and month edges. For example, 1 March at 00:10 with
		// advance 1800 gives the last day of February at 23:40.
		bean.nyear = c.get(Calendar.YEAR);
		/** 月 */
		bean.nmonth = c.get(Calendar.MONTH) + 1;
		/** 日 */
		bean.ndate = c.get(Calendar.DATE);
		/** 时 */
		bean.nhour = c.get(Calendar.HOUR_OF_DAY);
		/** 分 */
		bean.nminute =  c.get(Calendar.MINUTE);
	}

	// 点击事件
	public void onClick(View v) {
		// Every click first hides the soft keyboard so it cannot cover the wheel panel.
		closeKeyboad();
		// Opens the wheel panel with the advance on wheel 1 and the cycle on wheel 2. Both texts
		// come from the bean, and the left cycle index is reset from the bean, which discards any
		// unsaved cycle pick.
		if (v == rl_noticeadd_item1) {
			setWheelLaoutIsVisibily(true);
			setBottomLaoutIsVisibily(false);
			ll_wheel_2.setVisibility(View.VISIBLE);
			ll_wheel_2.setBackgroundColor(ctx.getResources().getColor(R.color.light_green));
			
			tv_wheel_1_title.setText(getString(R.string.manager_login_user_10));
			tv_wheel_2_title.setText(getString(R.string.alarmsetting_zhouqi));
			tv_wheel_1_ctx.setText(advancetime[getAlarmAdvanceId(bean.advance)]);
			tv_wheel_2_ctx.setText(cycles[getCycleIntFlag()]);
			linshi_cycle_left = getCycleIntFlag();
			ll_wheel_1.setVisibility(View.VISIBLE);
			initAlarmAdvanceFragment();
		} else if (v == bt_pro) {
			setWheelLaoutIsVisibily(false);
			setBottomLaoutIsVisibily(true);
			if (categoryListDialog == null) {
				if (id > 0
						&& CategorySelectOrCreateDialog.getCategoryIsOpenById(
								ctx, bean.catId)) {
					UtilsManager.Toast(ctx, R.string.str_category_msg);
					return;
				}
				categoryListDialog = new CategorySelectOrCreateDialog(
						getActivity(), this, itemClickListener, (id > 0),
						bean.catId);
				categoryListDialog.loadData(null);
			}
			categoryListDialog.show();
		} else if (v == ll_date) {
			setWheelLaoutIsVisibily(true);
			setBottomLaoutIsVisibily(false);
			ll_wheel_2.setVisibility(View.VISIBLE);
			
			ll_wheel_1.setVisibility(View.VISIBLE);
			ll_wheel_1.setBackgroundColor(ctx.getResources().getColor(R.color.light_green));
			
			tv_wheel_1_title.setText(getString(R.string.festival_ndate));
			tv_wheel_2_title.setText(getString(R.string.time));
			tv_wheel_1_ctx.setText(bean.getYearAndMonth());
			tv_wheel_2_ctx.setText(bean.getHourAndMinute());
			initDatePickerFragment();
		} else if (v == ll_wheel_1) {
			if (currentFragment == 2) {
				initDatePickerFragment();
			} else if (currentFragment == 4 || currentFragment == 5) {
				initAlarmAdvanceFragment();
			}
		} else if (v == ll_wheel_2) {
			if (currentFragment == 1) {
				initHourMinuteFragment();
			} else if (currentFragment == 3) {
				// The full cycle wheel is used only for a solar date with a year. Lunar dates and
				// dates with year 0 get the simple wheel.
				if (bean.isNormal == 1&&bean.syear!=0) {
					initChoseCycleFragment();
				} else {
					initChoseCycleSimpleFragment();
				}
			}
		} else if (v == btn_wheel_save) {
			setWheelLaoutIsVisibily(false);
			setBottomLaoutIsVisibily(true);
				if(currentFragment == 1 ||currentFragment == 2){
					bean.shour = linshi_hour;
					bean.sminute = linshi_min;
					
					if(datePickerFragment != null){
						bean.smonth = linshi_month;
						bean.sdate = linshi_date;
						if (datePickerFragment.isGongli) {// 公历
							bean.isNormal = 1;
						} else {// 农历
							bean.isNormal = 0;
							bean.cycleWeek = 0;
							if(bean.cycle>2){
								bean.cycle = 0;
							}
							tv_noticeadd_item1_content.setText(getAdvanceCycleString());
							linshi_cycle_right = 0;
						}
						bean.syear = linshi_year;
						tv_date.setText(bean.getYearAndMonth());
					}
					tv_time.setText(bean.getHourAndMinute());
					
				}else if(currentFragment == 3||currentFragment == 4||currentFragment == 5||currentFragment == 6){
					// Advance index 0 turns the ring off. Any other index sets isRing 2 and stores
					// the advance that getAdvanceTime returns for that index.
					if (linshi_adance == 0) {
						bean.advance = 0;
						bean.isRing = 0;
					}else{
						bean.isRing = 2;
						bean.advance = bean.getAdvanceTime(linshi_adance);
					}
					// Maps the wheel indices back to stored cycles. Left 2 on a solar date with
					// right 0 gives cycle 4 with count 1, which getCycleWeekIntFlag turns back
					// into 0. Left 4 gives cycle 5 with count right + 1. Left 3 and left 5 both
					// give cycle 3 as a weekday bit string. Any other left index is stored as is.
					if (linshi_cycle_left == 2) {
						if (bean.isNormal == 0) {
							bean.cycle = 2;
							bean.cycleWeek = 0;
						} else {
							bean.cycle = 4;
							bean.cycleWeek = linshi_cycle_right + 1;
						}
					} else if (linshi_cycle_left == 4) {
						bean.cycle = 5;
						bean.cycleWeek = linshi_cycle_right + 1;
					} else if (linshi_cycle_left == 3) {
						bean.cycle = 3;

						StringBuffer sb = new StringBuffer();
						// Builds a one-hot string: with the right index at 2, the string is
						// "0010000".
						for (int i = 0; i < 7; i++) {
							if (i == linshi_cycle_right) {
								sb.append("1");
							} else {
								sb.append("0");
							}
						}
						bean.cycleWeek = UtilsManager.converBinary2Decimal(sb.toString());
					} else if(linshi_cycle_left == 5){
						bean.cycle = 3;
						StringBuffer sb = new StringBuffer();
						// The full cycle fragment's selects win if it was ever created; otherwise
						// the flags last decoded are used.
						if(choseCycleFragment != null){
							selectedWeek = choseCycleFragment.selects;
						}
						
						for (int i = 0; i < selectedWeek.length; i++) {
							if (selectedWeek[i]) {
								sb.append("1");
							} else {
								sb.append("0");
							}
						}
						bean.cycleWeek = UtilsManager.converBinary2Decimal(sb.toString());
					} else {
						bean.cycle = linshi_cycle_left;
						bean.cycleWeek = 0;
					}
					if (bean.isNormal == 0 && linshi_cycle_left == 2) {
						bean.cycle = 2;
						bean.cycleWeek = 0;
					}
					tv_noticeadd_item1_content.setText(getAdvanceCycleString());
				}
		} else if (v == btn_wheel_back) {
				setWheelLaoutIsVisibily(false);
				setBottomLaoutIsVisibily(true);
		} else if (v == imbt_save) {
			insertSQL();
		} else if (v == imbt_quit) {
			getActivity().finish();
	 	} else if (v == rl_noticeadd_item3) {
			if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
				Intent intent = new Intent(getActivity(), SelectContactActivity.class);
				intent.putExtra("contacts", "" + peopleListToJsonArrayString());
				startActivityForResult(intent, REQUEST_SELECT_CONTACTS);
			} else {
				Toast.makeText(getActivity(), R.string.import_error, Toast.LENGTH_SHORT).show();
			}
		} else if (v == btn_position) {
			// Shows the place row, focuses its field and toggles the soft keyboard so the user can
			// type straight away.
			isAdrressShow = true;
			rl_noticeadd_item2.setVisibility(View.VISIBLE);
			btn_position.setVisibility(View.GONE);
			et_noticeadd_item2_content.requestFocus();
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else if (v == btn_contact) {
			if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
				Intent intent = new Intent(getActivity(), SelectContactActivity.class);
				intent.putExtra("contacts", "" + peopleListToJsonArrayString());
				startActivityForResult(intent, REQUEST_SELECT_CONTACTS);
			} else {
				Toast.makeText(getActivity(), R.string.import_error, Toast.LENGTH_SHORT).show();
			}
	 	}else if(v==bt_noticeadd_item1_delete){
			setWheelLaoutIsVisibily(false);
			setBottomLaoutIsVisibily(true);
			rl_noticeadd_item1.setVisibility(View.GONE);
			bean.advance = 0;
			bean.cycle = 0;
			bean.cycleWeek = 0;
	 	}else if(v==bt_noticeadd_item2_delete){
			setWheelLaoutIsVisibily(false);
			setBottomLaoutIsVisibily(true);
			et_noticeadd_item2_content.setText("");
			btn_position.setVisibility(View.VISIBLE);
			rl_noticeadd_item2.setVisibility(View.GONE);
			x = 0;
			y= 0;
			address = "";
			mapPicPath = "";
			isAdrressShow = false;
	 	}else if(v==bt_noticeadd_item3_delete){
			setWheelLaoutIsVisibily(false);
			setBottomLaoutIsVisibily(true);
			rl_noticeadd_item3.setVisibility(View.GONE);
			btn_contact.setVisibility(View.VISIBLE);
			peopeleList.clear();
			itemsPeople = null;
	 	}else if (v == chose_notietype) {
	 		initPopWindow();
		}
	}

	/**
	 * Returns a JSONArray. The callers turn it into text by concatenating it with an empty string.
	 */
	private JSONArray peopleListToJsonArrayString() {
		JSONArray items = new JSONArray();
		for (People p : peopeleList) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("name", p.name);
				obj.put("phone", p.phone);
				obj.put("email", p.email);
				obj.put("icon", p.icon);

				items.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return items;
	}

	
	private final static int CHOOSE_ACTIVITY_CODE = 0;

	/**
	 * Only data being non-null is checked; the result code is not. After a category pick the
	 * dialog is dropped, so the next tap rebuilds it around the new catId.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHOOSE_ACTIVITY_CODE && data != null) {
			
			categoryListDialog = null;
			int tempId = data.getIntExtra("catid", -1);
			String tempName = data.getStringExtra("catname");

			bean.catId = tempId;
			bt_pro.setText(tempName);
			
		} else if (requestCode == REQUEST_SELECT_CONTACTS && data != null) {
			String contactsString = data.getStringExtra("contacts");
			
			// The row is made visible first, and updateContact hides it again if the returned list
			// is empty.
			setPerson(contactsString);
			rl_noticeadd_item3.setVisibility(View.VISIBLE);
			
			updateContact();
		}
	}

	/**
	 * Joins the names with trailing commas. Up to 16 characters, the last comma is removed, so
	 * "Ann,Bob," shows "Ann,Bob". Anything longer is cut to its first 14 characters plus "...".
	 */
	private void updateContact() {
		StringBuffer sb = new StringBuffer();
		if (peopeleList != null && peopeleList.size() != 0) {
			for (int i = 0; i < peopeleList.size(); i++) {
				sb.append(peopeleList.get(i).name).append(",");
			}
			rl_noticeadd_item3.setVisibility(View.VISIBLE);
			btn_contact.setVisibility(View.GONE);

			// itemsPeople is rebuilt from the list so the next save writes the same contacts that
			// are on screen.
			itemsPeople = peopleListToJsonArrayString();
			if (sb.length() > 16) {
				tv_noticeadd_item3_content.setText(sb.substring(0, 14) + "...");
			} else {
				tv_noticeadd_item3_content.setText(sb.substring(0, sb.length() - 1));
			}
		} else {
			tv_noticeadd_item3_content.setText("");
			itemsPeople = null;
			rl_noticeadd_item3.setVisibility(View.GONE);
			btn_contact.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears the list first, so a null, empty or invalid string leaves no contacts.
	 */
	private void setPerson(String personString) {
		peopeleList.clear();
		if(personString!=null&&!personString.equals("")){
			try {
				JSONArray items = new JSONArray(personString);
				jsonArrayStringToPeopleList(items);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns without clearing on a null or empty array. The name and icon keys are required, and
	 * the people parsed before a failing entry stay in the list.
	 */
	private void jsonArrayStringToPeopleList(JSONArray jsonArray) {
		if(jsonArray==null||jsonArray.length()==0)
			return;
		peopeleList.clear();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				People people = new People();
				people.name = obj.getString("name");
				people.icon = obj.getString("icon");
				if (obj.has("phone"))
					people.phone = obj.getString("phone");
				if (obj.has("email"))
					people.email = obj.getString("email");
				peopeleList.add(people);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the single contact held in the bir_* fields as a one-element array.
	 */
	public JSONArray getContactlJsonArray(){
		JSONArray items = new JSONArray();
		JSONObject obj = new JSONObject();
		try {
			obj.put("name", bir_name);
			obj.put("phone", bir_phone);
			obj.put("icon", bir_icon);
			obj.put("email", bir_email);
			items.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}
	
	/**
	 * Picking a category also updates isOpenGroup, so the save path follows the chosen category.
	 */
	CategorySelectOrCreateDialog.ItemClickListener itemClickListener = new CategorySelectOrCreateDialog.ItemClickListener() {
		public void itemClick(long _id, int id, String name, boolean isOpen) {
			bt_pro.setText(name);
			bean.catId = id;
			isOpenGroup = isOpen;
			categoryListDialog.dismiss();
		}
	};

	public void setEditTitle(String data) {
		edt_title.append(data);
	}

	private class People {
		public String name = "";
		public String icon = "";
		public String phone = "";
		public String email = "";
	}

	/**
	 * The advance text always comes first. For example, advance id 4 with cycle 5 and cycleWeek 3
	 * gives advancetime[4] followed by "," and then interval with every, 3 and day inside
	 * parentheses. Cycles 0, 1 and 2 fall through to cycles[bean.cycle].
	 */
	private String getAdvanceCycleString() {
		StringBuffer sb = new StringBuffer();
		sb.append(advancetime[getAlarmAdvanceId(bean.advance)]);
		sb.append(",");
		if (bean.cycle == 4) {
			sb.append(interval+"(");
			sb.append(every + " " + bean.cycleWeek + " " + eMonth);
			sb.append(")");
		}else if(bean.cycle == 5){
			sb.append(interval+"(");
			sb.append(every + " " + bean.cycleWeek + " " + day);
			sb.append(")");
		}else if(bean.cycle == 3){
			sb.append(interval+"(");
			String week= bean.getCycleWeekToString(bean.cycleWeek);
			boolean[] selected = UtilsManager.showWeekChecked2(week);
			sb.append(bean.getCycleStringToString(selected, ctx));
			sb.append(")");
		}else{
			sb.append(cycles[bean.cycle]);
		}
		return sb.toString();
	}

	/**
	 * Gives the left cycle wheel index: cycles 0 and 1 stay as they are, 2 and 4 give 2, and 5
	 * gives 4. Cycle 3 gives 3 for a single weekday and 5 for several, and overwrites selectedWeek
	 * as it decodes.
	 */
	public int getCycleIntFlag() {
		int cycle = 0;

		if (bean.cycle == 0) {
			cycle = 0;
		} else if (bean.cycle == 1) {
			cycle = 1;
		} else if (bean.cycle == 4
				|| bean.cycle == 2) {
			cycle = 2;
		} else if (bean.cycle == 3) {

			String week = bean.getCycleWeekToString(bean.cycleWeek);
			selectedWeek = UtilsManager.showWeekChecked2(week);
			int flag = 0;
			for (int i = 0; i < selectedWeek.length; i++) {
				if (selectedWeek[i]) {
					flag++;
				}
			}
			if (flag == 1) {
				cycle = 3;
			} else {
				cycle = 5;
			}

		} else if (bean.cycle == 5) {
			cycle = 4;
		}
		return cycle;
	}
	
	/**
	 * Returns false only when a first, non-repeated back press closed the wheel panel; every other
	 * case returns true.
	 */
	public boolean keyDown(int keyCode, KeyEvent event) {
		boolean stop = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (ll_wheel.getVisibility() == LinearLayout.VISIBLE) {
				setWheelLaoutIsVisibily(false);
				setBottomLaoutIsVisibily(true);
				stop = false;
			}
		}
		return stop;
	}

	/**
	 * With isRing 0, the index is 0 whatever the advance. With the ring on, advance 0 gives 1 and
	 * advance 1800 gives 4, and any advance not listed falls back to 0.
	 */
	private int getAlarmAdvanceId(long advance) {
		int advanceId = 0;
		
		if(bean.isRing == 0){
			advanceId = 0;
		}else{
			if (advance == 0) {
				advanceId = 1;
			} else if (advance == 300) {
				advanceId = 2;
			} else if (advance == 600) {
				advanceId = 3;
			} else if (advance == 1800) {
				advanceId = 4;
			} else if (advance == 3600) {
				advanceId = 5;
			} else if (advance == 86400) {
				advanceId = 6;
			} else if (advance == 259200) {
				advanceId = 7;
			}
		}
		return advanceId;
	}

	class MyTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable editable) {
			// Reveals the bottom area and the advance row the first time the title has non-blank
			// text while both are hidden.
			if(editable.toString().trim().length() > 0 && ll_diy_bottom_area.getVisibility() == View.GONE && rl_noticeadd_item1.getVisibility() == View.GONE ){
				ll_diy_bottom_area.setVisibility(View.VISIBLE);
				rl_noticeadd_item1.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
		}

	}
	
	public void setFastDataChange(FastDataChange fastDataChange) {
		this.fastDataChange = fastDataChange;
	}
	
	public String getTitleText(){
		return edt_title!=null?edt_title.getText().toString().trim():"";
	}
	
	/**
	 * Stores the title in the arguments bundle, where onResume applies it to the field.
	 */
	public void setTitleText(String title){
		Bundle b=getArguments();
		if(b==null){
			b=new Bundle();
		}
		b.putString("titleText",title);
		setArguments(b);
	}
	/**
	 * A new popup is built on every tap. The diy entry only dismisses it, while the other entries
	 * pass 1, 2 or 3 to diyCallBack. The background drawable is what lets outside touches dismiss
	 * the popup on older Android versions.
	 */
	@SuppressWarnings("deprecation")
	private void initPopWindow(){
        View contentView=LayoutInflater.from(ctx).inflate(R.layout.chose_notice_type,null);
        popupWindow = new PopupWindow(ctx);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        LinearLayout ll_chosetype_diy = (LinearLayout) contentView.findViewById(R.id.ll_chosetype_diy);
        ll_chosetype_diy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        LinearLayout ll_chosetype_bir = (LinearLayout) contentView.findViewById(R.id.ll_chosetype_bir);
        ll_chosetype_bir.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                diyCallBack.setFragmentType(1);
                popupWindow.dismiss();
            }
        });
        LinearLayout ll_chosetype_alarm = (LinearLayout) contentView.findViewById(R.id.ll_chosetype_alarm);
        ll_chosetype_alarm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                diyCallBack.setFragmentType(2);
                popupWindow.dismiss();
            }
        });
        LinearLayout ll_chosetype_duoci = (LinearLayout) contentView.findViewById(R.id.ll_chosetype_duoci);
        ll_chosetype_duoci.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                diyCallBack.setFragmentType(3);
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(chose_notietype);
    }
}
