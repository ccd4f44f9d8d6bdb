/*
 * Creates or edits one birthday (sub_catId 1003) or anniversary (sub_catId 1004) record held in a
 * single EcalendarTableDataBean. Child picker fragments are swapped into ll_addnotice_container,
 * and their callbacks write into the linshi_* scratch fields; those values reach the bean only
 * when the wheel save button is pressed. For an existing record (id not -1), a background thread
 * reads the row from DBManager and posts it to GHandler, which refreshes the form on the main
 * thread. Saving either hands the bean to the FastDataChange callback when the chosen category is
 * open, or writes it through DBManager and notifies SynService and RefreshManager before finishing
 * the activity. The bean is cloned into tmpBean when the view is destroyed, so a recreated view
 * for a new record shows it again.
 */
package cn.ralvitor.ecalendar.tmp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import cn.ralvitor.ecalendar.tools.fragment.ChoseCycleFragment;
import cn.ralvitor.ecalendar.tools.fragment.ChoseCycleSimpleFragment;
import cn.ralvitor.ecalendar.tools.fragment.DatePickerFragment;
import cn.ralvitor.ecalendar.tools.fragment.HourMinuteFragment;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;

import im.ecloud.ecalendar.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加纪念日，生日
 */
public class BirthdayAndAnniversaryFragment extends Fragment implements OnClickListener
{
	/**
	 * Created on each tap of the type chooser by initPopWindow; it offers a switch to other record
	 * types through birCallBack.
	 */
	PopupWindow popupWindow;
	private View root;
	private Context ctx;
	/**
	 * Set from the arguments or from the category dialog; when true, insertSQL hands the bean to
	 * fastDataChange instead of writing it through DBManager.
	 */
	private boolean isOpenGroup = false;//用户是否可以添加该日程
	private ImageButton btn_wheel_save,btn_wheel_back;
	
	/**
	 * Chooses the sub-category in init: true gives 1003 and shows the contact button, false gives
	 * 1004 and hides it.
	 */
	public Boolean isBirthDay = true;
	public EditText edt_title;//日程内容
	private Button bt_pro;//所属项目
	/**
	 * Tracks which picker is in the wheel container: 1 date, 2 hour and minute, 3 alarm advance, 4
	 * full cycle, 5 simple cycle; the wheel tab and save handlers branch on it.
	 */
	public int currentFragment = 0;//当前时间选择器fragment

	//底部相关
	private LinearLayout ll_wheel,ll_wheel_1, ll_wheel_2;//轮子
	private ImageButton imbt_save, imbt_quit;
	private RelativeLayout rl_bottom;//日程编辑框底部

	private LinearLayout ll_date,ll_container,ll_chose_notietype;
	
	private TextView tv_cycle,tv_time,tv_date;
	/**
	 * Used when an anniversary with no year is saved with cycle 0; this fragment never assigns it,
	 * so callers must set it.
	 */
	public int today_year;
	/**
	 * Contact data for a birthday; filled from the stored JSON or from the contact picker, and
	 * written back by getBirthPeopleString and getContactlJsonArray.
	 */
	public String bir_name = "",bir_icon = "",bir_phone = "",bir_email = "";
	private String catName = "";
	private ImageButton imgbt_contact;
	/**
	 * Created with the fragment, so it belongs to the main thread's looper and runs the UI updates
	 * that the loader thread posts.
	 */
	private Handler mHandler = new GHandler();
	private String[] cycles;
	private String[] advancetime;
	private FastDataChange fastDataChange;
	/**
	 * The record being edited; picker values reach it only on wheel save, and insertSQL persists
	 * it.
	 */
	private EcalendarTableDataBean bean = new EcalendarTableDataBean();
	/**
	 * Scratch values from the pickers. -1 marks date and time not yet set, linshi_adance is an
	 * index into advancetime, and the cycle pair holds the picker's left and right positions, not
	 * bean.cycle codes.
	 */
	private int linshi_year = -1,linshi_month = -1,linshi_date = -1,linshi_hour = -1,linshi_min = -1,linshi_cycle_left = 0,linshi_cycle_right = 0,linshi_adance = 0,linshi_isNormal = 1;
	/**
	 * Seven weekday flags for the custom weekly cycle, refreshed by getCycleIntFlag and by the
	 * full cycle picker; the default marks the first five days.
	 */
	private boolean[] selectedWeek = {true, true, true, true, true, false, false};
	/**
	 * Copy of the bean taken in onDestroyView; init restores from it only when no record id was
	 * given.
	 */
	private EcalendarTableDataBean tmpBean;
	CnNongLiManager cm = new CnNongLiManager();
	private ChoseCycleFragment choseCycleFragment;
	private ChoseCycleSimpleFragment choseCycleSimpleFragment;
	/**
	 * -1 means a new record; a positive id is loaded from the database, and save then updates that
	 * row instead of inserting.
	 */
	private int id = -1;
	private String every,eMonth,day,interval;
	private TextView tv_wheel_1_title,tv_wheel_2_title;
	private TextView tv_wheel_1_ctx,tv_wheel_2_ctx;

	private RelativeLayout rl_cycle;
	/**
	 * Bridges the loader thread to the UI: what 1 carries a loaded bean and refreshes every field,
	 * and what 2 only puts focus on the title.
	 */
	private class GHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			// A null obj means the row was not found; the current bean is kept, but the views and
			// scratch fields are still refreshed from it.
			case 1:
				if(msg.obj != null)
					bean = (EcalendarTableDataBean)msg.obj;
				tv_date.setText(UtilsManager.formatInternationalDate(ctx,true,true, true,bean.syear,bean.smonth, bean.sdate));
				tv_time.setText(bean.getHourAndMinute());
			    if(bean.title.length()> 0)
				{
					edt_title.setText(bean.title);
					edt_title.setSelection(bean.title.length());
				}
			    linshi_year = bean.syear;
				linshi_month = bean.smonth;
				linshi_date = bean.sdate;
				linshi_hour = bean.shour;
				linshi_min = bean.sminute;	
				linshi_isNormal = bean.isNormal;
				linshi_adance = getAlarmAdvanceId(bean.advance);
				bt_pro.setText(getCategoryIDNameById());
				tv_cycle.setText(getAdvanceCycleString());
				// Focus is requested in a later message, so it runs after the title text and
				// selection have been set.
				mHandler.sendEmptyMessage(2);
				break;
			case 2:
				edt_title.requestFocus();
				break;
			}
			super.handleMessage(msg);
		}
	}
	private CategorySelectOrCreateDialog categoryListDialog;
	/**
	 * Called when a category is picked in the dialog; it stores the category id and its open flag,
	 * which decides the save path in insertSQL.
	 */
	private CategorySelectOrCreateDialog.ItemClickListener itemClickListener = new CategorySelectOrCreateDialog.ItemClickListener()
	{
		@Override
		public void itemClick(long _id, int id, String name,boolean isOpen)
		{
			bt_pro.setText(name);
			bean.catId = id;
			isOpenGroup = isOpen;
			categoryListDialog.dismiss();
		}
	};
	/**
	 * Packs every value into the arguments bundle, so onCreate can rebuild the state if the system
	 * recreates the fragment.
	 */
	public static BirthdayAndAnniversaryFragment newInstance(boolean isBirth,int id,int year,int month,int date,int hour,int min,int catId,String catName,boolean isOpen,String title)
	{
		BirthdayAndAnniversaryFragment newF = new BirthdayAndAnniversaryFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isBirthday", isBirth);
		bundle.putInt("id", id);
		bundle.putInt("year", year);
		bundle.putInt("month", month);
		bundle.putInt("date", date);
		bundle.putInt("hour", hour);
		bundle.putInt("min", min);
		bundle.putInt("catId", catId);
		bundle.putString("catName", catName);
		bundle.putBoolean("isOpen", isOpen);
		bundle.putString("title", title);
		newF.setArguments(bundle);
		return newF;
	}
	/**
	 * Sets defaults first (line type 2, solar date, cycle 1 with picker index 1), then overwrites
	 * the date, time, category and title from the arguments when they are present.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		bean.lineType = 2;
		bean.isNormal = 1;
		bean.cycle = 1;
		linshi_cycle_left = 1;
		bean.cycleWeek = 0;
		linshi_cycle_right = 0;
		// The advance index is computed from the default bean before the arguments are read; a
		// loaded or restored record recomputes it later.
		linshi_adance = getAlarmAdvanceId(bean.advance);
		if(bundle != null)
		{
			isBirthDay = bundle.getBoolean("isBirthday");
			id = bundle.getInt("id");
			bean.syear = linshi_year = bundle.getInt("year");
			bean.smonth = linshi_month = bundle.getInt("month");
			bean.sdate = linshi_date = bundle.getInt("date");
			bean.shour = linshi_hour = bundle.getInt("hour");
			bean.sminute = linshi_min = bundle.getInt("min");
			bean.catId = bundle.getInt("catId");
			catName = bundle.getString("catName");
			isOpenGroup = bundle.getBoolean("isOpen");
			bean.title = bundle.getString("title");
		}
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        root = inflater.inflate(R.layout.fragment_birthday_jilianri2, container, false);
        // The application context is kept, so resources and database calls do not hold on to the
        // activity.
        ctx = getActivity().getApplicationContext();
        init();
        return root;
    }
	/**
	 * Slides the wheel panel in or out, acting only when the visibility actually changes, so
	 * repeated calls do not replay the animation.
	 */
	private void setWheelLaoutIsVisibily(boolean isVisibily)
	{
		if(isVisibily)
		{
			if(ll_wheel.getVisibility() == View.GONE){
				ll_wheel.setAnimation(AnimationUtils.loadAnimation(ctx, R.anim.visibily_bottom_in));
				ll_wheel.setVisibility(View.VISIBLE);
			}
		}else
		{
			if(ll_wheel.getVisibility() == View.VISIBLE)
			{
				ll_wheel.setAnimation(AnimationUtils.loadAnimation(ctx, R.anim.visibily_bottom_out));
				ll_wheel.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Same pattern as the wheel panel, applied to the editor's bottom bar; callers always show one
	 * of the two and hide the other.
	 */
	private void setBottomLaoutIsVisibily(boolean isVisibily)
	{
		if(isVisibily)
		{
			if(rl_bottom.getVisibility() == View.GONE){
				rl_bottom.setAnimation(AnimationUtils.loadAnimation(ctx, R.anim.visibily_bottom_in));
				rl_bottom.setVisibility(View.VISIBLE);
			}
		}else
		{
			if(rl_bottom.getVisibility() == View.VISIBLE)
			{
				rl_bottom.setAnimation(AnimationUtils.loadAnimation(ctx, R.anim.visibily_bottom_out));
				rl_bottom.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Public setter that writes the bean directly. The given year, month and date go through
	 * cm.calGongliToNongli, and its first three results become the start date; the views pick
	 * these values up in init.
	 */
	public void setData(boolean isBirth,int id,int year,int month,int date,int hour,int min,int catId,String catName,boolean isOpen,String title)
	{
		isBirthDay = isBirth;
		this.id = id;
		long[] dn = cm.calGongliToNongli(year,month,date);
		bean.syear = linshi_year = (int)dn[0];
		bean.smonth = linshi_month = (int)dn[1];
		bean.sdate = linshi_date = (int)dn[2];
		bean.shour = linshi_hour = hour;
		bean.sminute = linshi_min = min;
		bean.catId = catId;
		bean.title = title;
		this.catName = catName;
		isOpenGroup = isOpen;
	}
	/**
	 * Runs on every view creation: it binds the views and listeners, chooses the sub-category from
	 * isBirthDay, shows the bean's current values, and then loads a stored record or restores
	 * tmpBean.
	 */
	private void init()
	{
		// The cycles labels are indexed by both bean.cycle and the picker's left index, and
		// advancetime is indexed by the alarm advance id, so these arrays must match those codes.
		cycles = ctx.getResources().getStringArray(R.array.noticeCycles2);
		advancetime = ctx.getResources().getStringArray(R.array.notice_name_arr);
		every = getString(R.string.interval_every);
		eMonth = getString(R.string.interval_somemonth);
		day = getString(R.string.day);
		interval = getString(R.string.taskandmeeting_6);
		edt_title = (EditText)root.findViewById(R.id.et_fragment_bir_title);
		edt_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				setWheelLaoutIsVisibily(false);
				setBottomLaoutIsVisibily(true);
			}
		});
		edt_title.addTextChangedListener(new MyTextWatcher());
		bt_pro = (Button)root.findViewById(R.id.btn_fragment_birpro);
		bt_pro.setOnClickListener(this);
		imgbt_contact = (ImageButton)root.findViewById(R.id.ibtn_fragment_bir_contacts);
		imgbt_contact.setOnClickListener(this);
		
		imbt_save = (ImageButton)root.findViewById(R.id.btn_addnotice_save);
		imbt_save.setOnClickListener(this);
		imbt_quit = (ImageButton)root.findViewById(R.id.btn_addnotice_back);
		imbt_quit.setOnClickListener(this);		
		btn_wheel_save = (ImageButton)root.findViewById(R.id.btn_addnotice_wheel_save);
		btn_wheel_save.setOnClickListener(this);
		btn_wheel_back = (ImageButton)root.findViewById(R.id.btn_addnotice_wheel_back);
		btn_wheel_back.setOnClickListener(this);
		
		rl_cycle = (RelativeLayout)root.findViewById(R.id.rl_fragment_bir_cycle);
		rl_cycle.setOnClickListener(this);
		
		rl_bottom=(RelativeLayout)root.findViewById(R.id.rl_add_botom);
           
		ll_date = (LinearLayout)root.findViewById(R.id.ll_fragment_bir_date);
		ll_date.setOnClickListener(this);
		ll_container = (LinearLayout)root.findViewById(R.id.ll_addnotice_container);
		ll_container.setOnClickListener(this);
		
		ll_wheel = (LinearLayout)root.findViewById(R.id.ll_noticeadd_wheel);
		ll_wheel_1 = (LinearLayout)root.findViewById(R.id.ll_addnotice_wheel_1);//提醒时间
		ll_wheel_1.setOnClickListener(this);
		ll_wheel_2 = (LinearLayout)root.findViewById(R.id.ll_addnotice_wheel_2);
		ll_wheel_2.setOnClickListener(this);

		ll_chose_notietype= (LinearLayout)root.findViewById(R.id.ll_chose_notietype);
		ll_chose_notietype.setOnClickListener(this);
		tv_cycle = (TextView)root.findViewById(R.id.tv_fragment_bir_cycle_content);
		tv_time = (TextView)root.findViewById(R.id.tv_fragment_bir_time);
		tv_date = (TextView)root.findViewById(R.id.tv_fragment_bir_date);
		
		tv_wheel_1_title = (TextView)root.findViewById(R.id.ll_addnotice_wheel_1_title);
		tv_wheel_1_ctx = (TextView)root.findViewById(R.id.ll_addnotice_wheel_1_content);
		tv_wheel_2_title = (TextView)root.findViewById(R.id.ll_addnotice_wheel_2_title);
		tv_wheel_2_ctx = (TextView)root.findViewById(R.id.ll_addnotice_wheel_2_content);
		
		if(isBirthDay)
		{
			imgbt_contact.setVisibility(View.VISIBLE);
			bean.sub_catId = 1003;
		}else
		{
			imgbt_contact.setVisibility(View.GONE);
			bean.sub_catId = 1004;
		}
		
		tv_date.setText(UtilsManager.formatInternationalDate(ctx,true,true,true,bean.syear,bean.smonth,bean.sdate));
		tv_time.setText(UtilsManager.get24Or12HourTime(bean.shour, bean.sminute));
		tv_cycle.setText(getAdvanceCycleString());
		if(!TextUtils.isEmpty(bean.title))
		{
			edt_title.setText(bean.title);
			edt_title.setSelection(bean.title.length());
		}
		// A category id of -1 means none was passed, and the button keeps its layout text.
		if(bean.catId != -1)
			bt_pro.setText(catName);
		mHandler.sendEmptyMessage(2);
		// An existing record shows the category and cycle rows at once and locks the type chooser;
		// the row itself is loaded asynchronously and arrives through GHandler.
		if(id != -1)
		{
			bt_pro.setVisibility(View.VISIBLE);
			rl_cycle.setVisibility(View.VISIBLE);
			getNoticeDataFromDB(id);
			ll_chose_notietype.setEnabled(false);
		}else if(tmpBean != null)
		{
			bean = tmpBean;
			initFromCloneBean();
		}
	}
	/**
	 * Copies the restored bean into the scratch fields and views, so the pickers open at its
	 * values; the picker's cycle index comes from getCycleIntFlag.
	 */
	private void initFromCloneBean()
	{
		linshi_year = bean.syear;
		linshi_month = bean.smonth;
		linshi_date = bean.sdate;
		linshi_hour = bean.shour;
		linshi_min = bean.sminute;
		
		tv_date.setText(UtilsManager.formatInternationalDate(ctx,true,true, true,bean.syear,bean.smonth, bean.sdate));
		tv_time.setText(bean.getHourAndMinute());
		linshi_adance = getAlarmAdvanceId(bean.advance);
		linshi_cycle_left = getCycleIntFlag();
		bt_pro.setText(getCategoryIDNameById());
		tv_cycle.setText(getAdvanceCycleString());
	}

	/**
	 * Loads on a worker thread into a clone of the bean, so fields not read from the row keep
	 * their current values, and the shared bean is not changed off the UI thread.
	 */
	private void getNoticeDataFromDB(final int noticeId)
	{
		final EcalendarTableDataBean loadBean = bean.clone();
		new Thread(){
			public void run() {
				DBManager db = DBManager.open(getActivity().getApplicationContext());
				Cursor cur = db.getOneDataFromEcalendarTableData(noticeId);
				EcalendarTableDataBean bean = null;
				// The column indexes 0 to 29 depend on the column order returned by
				// getOneDataFromEcalendarTableData; changing that query means changing these
				// reads.
				if(cur != null &&cur.moveToFirst())
				{
					bean = loadBean;
					bean.id = cur.getInt(0);
					bean.sid = cur.getString(1);
					bean.flag = cur.getInt(2);
					bean.isSyn = cur.getInt(3);
					bean.tx = cur.getLong(4);
					bean.lineType = cur.getInt(5);
					// The non-greedy pattern strips each markup tag, so a stored "<b>Tom</b>" is
					// shown as "Tom".
					bean.title = cur.getString(6).replaceAll("<.*?>", "");
					bean.note = cur.getString(7);
					bean.catId = cur.getInt(8);
					bean.isRing = cur.getInt(9);
					bean.ring = cur.getString(10);
					
					bean.isNormal = cur.getInt(11);
					bean.syear = cur.getInt(12);
					bean.smonth = cur.getInt(13);
					bean.sdate = cur.getInt(14);
					bean.shour = cur.getInt(15);
					bean.sminute = cur.getInt(16);
					bean.nyear = cur.getInt(17);
					bean.nmonth = cur.getInt(18);
					bean.ndate = cur.getInt(19);
					bean.nhour = cur.getInt(20);
					bean.nminute = cur.getInt(21);		
					bean.advance = cur.getLong(22);
					
					bean.cycle = cur.getInt(23);
					bean.cycleWeek = cur.getInt(24);
					
					bean.data = cur.getString(25);
					bean.otherData = cur.getString(26);
					bean.time = cur.getLong(27);
					bean.sub_catId = cur.getInt(28);
					bean.formatVersionCode = cur.getInt(29);
					// A row with sub_catId 0 has its catId moved into sub_catId, and catId becomes
					// -1.
					if(bean.sub_catId == 0)
					{
						bean.sub_catId = bean.catId;
						bean.catId = -1;
					}
					// A solar record stored with cycle 2 is turned into cycle 4 with cycleWeek 1,
					// the interval form that getAdvanceCycleString renders as every 1 month.
					if(bean.cycle == 2 && bean.isNormal == 1)
					{
						bean.cycle = 4;
						bean.cycleWeek = 1;
					}
					// Several sub-category codes are collapsed into one, so later checks only need
					// to test 5002 or 5014.
					if(bean.sub_catId == 5003 
							|| bean.sub_catId == 5004 
							|| bean.sub_catId == 5005)
						bean.sub_catId = 5002;
					
					if(bean.sub_catId == 5010 
							|| bean.sub_catId == 5011 
							|| bean.sub_catId == 5012 
							|| bean.sub_catId == 5013
							|| bean.sub_catId == 5015
							|| bean.sub_catId == 5016)
						bean.sub_catId = 5014;
					// The "peoples" value is read as text and parsed again for the contact fields;
					// if parsing fails, the previous contact values stay.
					try
					{
						JSONObject obj = new JSONObject(bean.data);
						jsonStringToPeopleBean(obj.getString("peoples"));
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				if(cur != null)
					cur.close();
				// Posted even when no row was found, so the handler still refreshes the form, with
				// a null bean.
				mHandler.obtainMessage(1, bean).sendToTarget();
			};
		}.start();
	}
	/**
	 * Runs a database query on the calling thread; if there is no matching group row, the default
	 * group label is returned. Column 4 of the row is the name.
	 */
	private String getCategoryIDNameById()
	{
		String categoryName = getResources().getString(R.string.defaultgroup);
		DBManager db = DBManager.open(ctx);
		Cursor cur  = db.getOneNoteBookGroupById(bean.catId);
		if(cur != null && cur.moveToFirst())
		{
			categoryName = cur.getString(4);
		}
		if(cur != null)
			cur.close();
		return categoryName;
	}
	/**
	 * Fills the bir_* fields from one JSON object. name and icon are required, so a missing one
	 * throws and leaves later fields unchanged; phone and email are read only when present. Null
	 * or empty input does nothing.
	 */
	public void jsonStringToPeopleBean(String peopleJsonString)
	{
		if(peopleJsonString == null || peopleJsonString.equals(""))
			return;
		try
		{
			JSONObject obj = new JSONObject(peopleJsonString);
			bir_name = obj.getString("name");
			if(obj.has("phone"))
				bir_phone = obj.getString("phone");
			bir_icon = obj.getString("icon");
			if(obj.has("email"))
			bir_email = obj.getString("email");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Called at the start of every click, so the keyboard never covers the wheel panel.
	 */
	private void closeKeyboad()
	{
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
		{
			imm.hideSoftInputFromWindow(edt_title.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	public void appendEditTitle(String data)
	{
		edt_title.append(data);
	}
	private DatePickerFragment datePickerFragment;
	/**
	 * The left wheel tab shows the date picker. A year of 0 (no year) opens the picker at the
	 * current year, and a linshi_isNormal of 1 tells it to start in solar mode.
	 */
	private void initDatePickerFragment()
	{
		currentFragment = 1;
		ll_wheel_1.setBackgroundColor(ctx.getResources().getColor(R.color.light_green));
		ll_wheel_2.setBackgroundColor(Color.WHITE);

		datePickerFragment = DatePickerFragment.newInstance(linshi_isNormal == 1,false,false,false,linshi_year == 0?Calendar.getInstance().get(Calendar.YEAR):linshi_year,linshi_month,linshi_date);
		datePickerFragment.setCallback(callBackDate);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_addnotice_container, datePickerFragment).commitAllowingStateLoss();
	}
	/**
	 * The date picker reports its solar and ignore-year switches through its own fields; here they
	 * become linshi_isNormal and a year of 0.
	 */
	DatePickerFragment.CallBackDate callBackDate = new DatePickerFragment.CallBackDate()
	{
		
		@Override
		public void setWeekText(String week)
		{
		}
		
		@Override
		public void setDateText(int year, int month, int date) {
			if(datePickerFragment.isGongli)
				linshi_isNormal = 1;
			else
				linshi_isNormal = 0;
			
			if(datePickerFragment.ignoreyear)
				linshi_year = 0;
			else
				linshi_year = year;
			linshi_month = month;
			linshi_date = date;
			tv_wheel_1_ctx.setText(UtilsManager.formatInternationalDate(ctx,true,true, true,linshi_year, linshi_month, linshi_date));	
		}
	};
	private HourMinuteFragment hourMinuteFragment;
	/**
	 * Shows the time picker in the right wheel tab, seeded with the scratch hour and minute.
	 */
	private void initHourMinuteFragment()
	{
		currentFragment = 2;
		ll_wheel_2.setBackgroundColor(ctx.getResources().getColor(R.color.light_green));
		ll_wheel_1.setBackgroundColor(Color.WHITE);

		hourMinuteFragment = HourMinuteFragment.newInstance("HourMinuteFragment");
		hourMinuteFragment.setHourMinuteFragmentClickListener(hourMinuteListener);
		hourMinuteFragment.setData(linshi_hour, linshi_min);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_addnotice_container, hourMinuteFragment).commitAllowingStateLoss();
	}
	HourMinuteFragment.HourMinuteFragmentClickListener hourMinuteListener = new HourMinuteFragment.HourMinuteFragmentClickListener() {
		
		@Override
		public void refreshDateAndWeek(int hour,int min) {
			linshi_hour = hour;
			linshi_min = min;
			tv_wheel_2_ctx.setText(UtilsManager.get24Or12HourTime(linshi_hour, linshi_min));
		}
	};
	private AlarmAdvanceFragment alarmAdvanceFragment;
	/**
	 * Shows the alarm advance picker. Birthdays hide the right tab, because a birthday's cycle is
	 * forced to 1 on save.
	 */
	private void initAlarmAdvanceFragment()
	{
		currentFragment = 3;
		
		ll_wheel_2.setBackgroundColor(Color.WHITE);
		ll_wheel_1.setBackgroundColor(ctx.getResources().getColor(R.color.light_green));

		
		if(bean.sub_catId == 1003)
			ll_wheel_2.setVisibility(View.GONE);
		else
			ll_wheel_2.setVisibility(View.VISIBLE);
		
		alarmAdvanceFragment = AlarmAdvanceFragment.newInstance("AlarmAdvanceFragment");
		alarmAdvanceFragment.setAlarmAdvanceFragmentClickListener(alarmAdvanceListener);
		alarmAdvanceFragment.setData(linshi_adance);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_addnotice_container, alarmAdvanceFragment).commitAllowingStateLoss();
	}
	AlarmAdvanceFragment.AlarmAdvanceFragmentClickListener alarmAdvanceListener = new AlarmAdvanceFragment.AlarmAdvanceFragmentClickListener()
	{
		
		@Override
		public void refreshAlarmAdvance(int advance)
		{
			linshi_adance = advance;
			// The advance index both labels the tab from advancetime and is later turned into
			// seconds by bean.getAdvanceTime on save.
			tv_wheel_1_ctx.setText(advancetime[linshi_adance]);
		}
	};
	/**
	 * The full picker reports two positions: left is the cycle kind (an index into cycles) and
	 * right is its detail, such as an interval or a weekday.
	 */
	ChoseCycleFragment.ChoseCycleFragmentClickListener choseCycleListener = new ChoseCycleFragment.ChoseCycleFragmentClickListener() {
		
		@Override
		public void refreshCycle(int left, int right) {
			
			tv_wheel_2_ctx.setText(cycles[left]);
			linshi_cycle_left = left;
			linshi_cycle_right = right;
		}
	};
	/**
	 * The simple picker has only the cycle kind, so the right position is reset to 0.
	 */
	ChoseCycleSimpleFragment.CycleSimpleFragmentClickListener cycleSimpleListener = new ChoseCycleSimpleFragment.CycleSimpleFragmentClickListener() {
		
		@Override
		public void refreshCycleSimple(int dateValue) {
			tv_wheel_2_ctx.setText(cycles[dateValue]);
			linshi_cycle_left = dateValue;
			linshi_cycle_right = 0;
		}
	};
	/**
	 * The full cycle picker is used for solar records; it is seeded with the current picker
	 * indexes and weekday flags.
	 */
	private void initChoseCycleFragment()
	{
		currentFragment = 4;
		setWheelLaoutIsVisibily(true);
		setBottomLaoutIsVisibily(false);
		ll_wheel_2.setVisibility(View.VISIBLE);
		ll_wheel_2.setBackgroundColor(ctx.getResources().getColor(R.color.light_green));
		ll_wheel_1.setBackgroundColor(Color.WHITE);
		
		choseCycleFragment = ChoseCycleFragment.newInstance();
		choseCycleFragment.setData(linshi_cycle_left, linshi_cycle_right,selectedWeek);
		choseCycleFragment.setChoseCycleFragmentClickListener(choseCycleListener);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_addnotice_container, choseCycleFragment).commitAllowingStateLoss();
	}
	/**
	 * Lunar records (isNormal 0) get the simple picker, which has no interval or weekday detail.
	 */
	private void initChoseCycleSimpleFragment()
	{
		currentFragment = 5;
		setWheelLaoutIsVisibily(true);
		setBottomLaoutIsVisibily(false);
		ll_wheel_2.setVisibility(View.VISIBLE);
		ll_wheel_2.setBackgroundColor(ctx.getResources().getColor(R.color.light_green));
		ll_wheel_1.setBackgroundColor(Color.WHITE);
		
		choseCycleSimpleFragment = ChoseCycleSimpleFragment.newInstance(linshi_cycle_left);
		choseCycleSimpleFragment.setCallback(cycleSimpleListener);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_addnotice_container, choseCycleSimpleFragment).commitAllowingStateLoss();
	}
	/**
	 * Takes the contact picker's JSON array and uses only its first element. Null, empty text or
	 * an empty array clears the contact, and any non-empty text also copies the name into the
	 * title; for example, [{"name":"Ann","icon":""}] sets the title to "Ann".
	 */
	public void setBirContact(String jsonArrayString)
	{
		if(jsonArrayString == null || jsonArrayString.equals(""))
		{
			bir_name = "";
			bir_phone = "";
			bir_icon = "";
			bir_email = "";
		}else
		{
			try
			{
				JSONArray items = new JSONArray(jsonArrayString);
				if(items.length() > 0)
				{
					JSONObject obj = items.getJSONObject(0);
					bir_name = obj.getString("name");
					if(obj.has("phone"))
						bir_phone = obj.getString("phone");
					bir_icon = obj.getString("icon");
					if(obj.has("email"))
						bir_email = obj.getString("email");
				}else
				{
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
		}
	}
	/**
	 * Builds a date label: a solar date leaves out the year when it is 0; a lunar date uses the
	 * lunarMonth and lunarDate tables at month-1 and date-1, and returns "" when the month or date
	 * is 0 to avoid index -1.
	 */
	public String getYearAndMonth(int year, int month, int date, Boolean isGongli) {
		String str_year = ctx.getString(R.string.str_year);
		String str_month = ctx.getString(R.string.str_month);
		String str_date = ctx.getString(R.string.str_day);
		return isGongli ? year == 0 ? UtilsManager.intTo2String(month) + str_month
				+ UtilsManager.intTo2String(date) + str_date : year + str_year+ UtilsManager.intTo2String(month) + str_month
				+ UtilsManager.intTo2String(date) + str_date : month ==0 || date==0 ? "" :
					(year == 0 ?CnNongLiManager.lunarMonth[month - 1]
						+ CnNongLiManager.lunarDate[date - 1] : year + str_year
						+ CnNongLiManager.lunarMonth[month - 1]
						+ CnNongLiManager.lunarDate[date - 1]);
	}
	/**
	 * Applies a title queued through setTitleText once, then removes it, so a later resume does
	 * not overwrite what the user typed.
	 */
	@Override
	public void onResume()
	{
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			String titleText = bundle.getString("titleText");
			if(!TextUtils.isEmpty(titleText) && edt_title != null)
			{
				edt_title.setText(titleText);
				edt_title.setSelection(titleText.length());
				bundle.remove("titleText");
			}
		}
		super.onResume();
	}
	/**
	 * Saves the bean. The title is trimmed, a birthday's contact JSON goes into data, and the next
	 * alarm time is computed before either save path runs.
	 */
	private void insertSQL()
	{
		bean.isSyn = 0;
    	bean.title = edt_title.getText().toString().trim();
    	bean.flag = 5;
    	
    	if(bean.sub_catId == 1003)
    	{
    		bean.data = getBirthPeopleString();
    	}
    	setNTime();
		// In an open category the save goes through fastDataChange, and the activity finishes only
		// in its success callback with the returned id.
		if(isOpenGroup)
		{
			if(fastDataChange != null)
			{
				fastDataChange.oneFastDataChange(bean, new FastDataChangeSuccess()
				{
					@Override
					public void  onFastDataChangeSuccess(int id)
					{
						bean.id = id;
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				});
				if(this.id > 0)
					fastDataChange.onFastDataSave(bean.sub_catId,false,bean.syear,bean.smonth,bean.sdate);
			}
		}else
		{
			DBManager db = DBManager.open(ctx);
			// The local path stamps format version 25, uses flag 6 for an update of an existing
			// row and keeps flag 5 for an insert, then triggers a sync of that id.
			bean.formatVersionCode = 25;
			if(this.id > 0)
			{
				bean.flag = 6;
				db.updateOneDataToEcalendarTableData(bean);
				SynService.oneDataChanged(ctx, this.id);
			}else
			{
				// The id returned by the insert is stored in the bean, so the refresh and the sync
				// below refer to the new row.
				long id = db.insertOneDataToEcalendarTableData(bean);
				bean.id = (int) id;

				fastDataChange.onFastDataSave(bean.sub_catId,false,bean.syear,bean.smonth,bean.sdate);
				SynService.oneDataChanged(ctx, (int)id);
			}
			RefreshManager.getInstance(ctx).refreshSoftwareView(bean.flag, bean.id);
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
		// Posted on both paths; on the open-category path this can happen before the success
		// callback has finished the activity.
		de.greenrobot.event.EventBus.getDefault().post(new cn.ralvitor.ecalendar.bus.event.DataChangedEvent(0));
	}
	/**
	 * Writes the contact as an object under "peoples", the shape that getNoticeDataFromDB reads
	 * back.
	 */
	public String getBirthPeopleString()
	{
		JSONObject person = new JSONObject();
		JSONObject wrapper = new JSONObject();
		try
		{
			person.put("name", bir_name);
			person.put("icon", bir_icon);
			person.put("phone", bir_phone);
			person.put("email", bir_email);
			wrapper.put("peoples", person);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return wrapper.toString();
	}
	/**
	 * Works out the next alarm moment. jianGeDays takes today and the start date and cycle;
	 * entries 1 to 3 of its result are used as year, 1-based month and day of the next occurrence,
	 * and the advance is then subtracted.
	 */
	private void setNTime()
	{
    	Calendar calendar = Calendar.getInstance();
		CnNongLiUtils cnUtils = new CnNongLiUtils();
		int days[] = cnUtils.jianGeDays(true, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DATE), false, bean.syear, bean.smonth,
				bean.sdate, bean.cycle, bean.cycleWeek);

		Calendar c = Calendar.getInstance();
		c.set(days[1], days[2] - 1, days[3],
				bean.shour, bean.sminute);
		// Only the listed advance values shift the time. For example, an occurrence at 08:00 with
		// advance 1800 gives an alarm at 07:30, and advance 86400 gives 08:00 on the day before;
		// any other value leaves the occurrence time.
		if (bean.advance != 0) {
			if (bean.advance == 300L) {
				c.add(Calendar.MINUTE, -5);
			} else if (bean.advance == 600L) {
				c.add(Calendar.MINUTE, -10);
			} else if (bean.advance == 1800L) {
				c.add(Calendar.MINUTE, -30);
			}else if (bean.advance == 3600L) {
				c.add(Calendar.MINUTE, -60);
			} else if (bean.advance == 86400L) {
				c.add(Calendar.DAY_OF_MONTH, -1);
			} else if (bean.advance == 259200L) {
				c.add(Calendar.DAY_OF_MONTH, -3);
			}
		}
		bean.nyear = c.get(Calendar.YEAR);
		bean.nmonth = c.get(Calendar.MONTH) + 1;
		bean.ndate = c.get(Calendar.DAY_OF_MONTH);
		bean.nhour = c.get(Calendar.HOUR_OF_DAY);
		bean.nminute = c.get(Calendar.MINUTE);
		
		// time holds the start date itself in milliseconds, unlike the n* fields, which hold the
		// next alarm.
		calendar.set(bean.syear, bean.smonth - 1, bean.sdate, bean.shour, bean.sminute);
		bean.time = calendar.getTimeInMillis();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onClick(View v)
	{
		closeKeyboad();
		// The cycle row opens the wheel with alarm advance on the left tab and cycle on the right,
		// showing the bean's saved values and resetting the picker's cycle index from the bean.
		if(v == rl_cycle)
		{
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
		}else if(v == bt_pro){
			setWheelLaoutIsVisibily(false);
			setBottomLaoutIsVisibily(true);
			
			if(categoryListDialog == null)
			{
				// An existing record in an open category cannot change category; the dialog is
				// built once and reused until onActivityResult clears it.
				if(id > 0 && CategorySelectOrCreateDialog.getCategoryIsOpenById(ctx, bean.catId))
				{
					UtilsManager.Toast(ctx, R.string.str_category_msg);
					return;
				}
				categoryListDialog = new CategorySelectOrCreateDialog(this.getActivity(), this, itemClickListener,id>0?true:false, bean.catId);
				categoryListDialog.loadData(null);
			}
			categoryListDialog.show();
		}else if(v == imgbt_contact)
		{
			 // Passes the current contact as a one-element JSON array; the result comes back to
			 // the activity with request code 1003.
			 Intent intent = new Intent(getActivity(),SelectContactActivity.class);
			 intent.putExtra("sub_catId", bean.sub_catId + "");
			 intent.putExtra("contacts", getContactlJsonArray()+ "");
			 getActivity().startActivityForResult(intent,1003);
		}else if(v == ll_date)
		{
			setWheelLaoutIsVisibily(true);
			setBottomLaoutIsVisibily(false);
			ll_wheel_2.setVisibility(View.VISIBLE);
			ll_wheel_1.setVisibility(View.VISIBLE);
			ll_wheel_1.setBackgroundColor(ctx.getResources().getColor(R.color.light_green));
			tv_wheel_1_title.setText(getString(R.string.festival_ndate));
			tv_wheel_2_title.setText(getString(R.string.time));
			tv_wheel_1_ctx.setText(UtilsManager.formatInternationalDate(ctx,true,true, true,linshi_year, linshi_month, linshi_date));
			tv_wheel_2_ctx.setText(bean.getHourAndMinute());

			initDatePickerFragment();
		}else if(v == ll_wheel_1)
		{
			if(currentFragment == 2)
			{
				initDatePickerFragment();
				
			}else if(currentFragment == 4  || currentFragment == 5)
			{
				initAlarmAdvanceFragment();
			}
		}else if(v == ll_wheel_2)
		{
			if(currentFragment == 1)
			{
				initHourMinuteFragment();
			}else if(currentFragment == 3 )
			{
				if(bean.isNormal == 1)
					initChoseCycleFragment();
				else
					initChoseCycleSimpleFragment();
			}
		}else if(v == btn_wheel_save)
		{
			setWheelLaoutIsVisibily(false);
			setBottomLaoutIsVisibily(true);
			if(currentFragment == 1 || currentFragment == 2)
			{
				bean.shour = linshi_hour;
				bean.sminute = linshi_min;
				// The date part is copied only if the date picker was opened at least once;
				// otherwise only the time changes.
				if(datePickerFragment != null){
					bean.smonth = linshi_month;
					bean.sdate = linshi_date;
					if(datePickerFragment.isGongli)
						bean.isNormal = 1;
					else{
						bean.isNormal = 0;
						bean.cycleWeek = 0;
						// A lunar date drops weekday data, and any cycle above 2 falls back to
						// cycle 1 for an anniversary or cycle 0 otherwise.
						if(bean.cycle>2)
						{
							if(bean.sub_catId == 1004)
								bean.cycle = 1;
							else
								bean.cycle = 0;
						}
							
						tv_cycle.setText(getAdvanceCycleString());
						linshi_cycle_right = 0;
					}

					// With no year, an anniversary that does not repeat (cycle 0) is switched to
					// cycle 1.
					if(datePickerFragment.ignoreyear){
						bean.syear = 0;
						if(bean.sub_catId == 1004 && bean.cycle == 0) 
						{
							bean.cycle = 1;
							bean.cycleWeek = 0;
							tv_cycle.setText(getAdvanceCycleString());
						}
					}else
						bean.syear = linshi_year;
				
					tv_date.setText(UtilsManager.formatInternationalDate(ctx,true,true, true,bean.syear,bean.smonth, bean.sdate));
				}
				
	        	tv_time.setText(bean.getHourAndMinute());
			}else if(currentFragment == 3 || currentFragment == 4 || currentFragment == 5 || currentFragment == 6)
			{
				if(linshi_adance == 0)
					bean.isRing = 0;
				else
					bean.isRing = 2;
				bean.advance = bean.getAdvanceTime(linshi_adance);
				if(bean.sub_catId == 1003)
				{
					bean.cycle = 1;
					bean.cycleWeek = 0;
					tv_cycle.setText(getAdvanceCycleString());
				}else
				{
					// Translates the picker's left index into a bean.cycle code, the reverse of
					// getCycleIntFlag. Left 2 becomes cycle 2 for lunar or cycle 4 with right+1
					// months for solar, and left 4 becomes cycle 5 with right+1 days.
					if(linshi_cycle_left == 2)
					{
						if(bean.isNormal == 0)
						{
							bean.cycle = 2;
							bean.cycleWeek = 0;
						}else
						{
							bean.cycle = 4;
							bean.cycleWeek = linshi_cycle_right + 1;
						}
						
					}else if(linshi_cycle_left == 4)
					{
						bean.cycle = 5;
						bean.cycleWeek = linshi_cycle_right + 1;
						
					}else if(linshi_cycle_left == 3)//选择了每周
					{
						bean.cycle = 3;
						StringBuffer sb = new StringBuffer();
						for(int i = 0;i<7;i++)
						{
							if(i == linshi_cycle_right)
							{
								sb.append("1");
							}else
							{
								sb.append("0");
							}
						}
						bean.cycleWeek = UtilsManager.converBinary2Decimal(sb.toString());
					}else if(linshi_cycle_left == 5)
					{
						bean.cycle = 3;
						StringBuffer sb = new StringBuffer();
						// Custom weekdays are read back from the full cycle picker's own selects
						// array when it was opened, not from the listener callback.
						if(choseCycleFragment != null)
							selectedWeek = choseCycleFragment.selects;
						for(int i = 0;i<selectedWeek.length;i++)
						{
							if(selectedWeek[i])
							{
								sb.append("1");
							}else
							{
								sb.append("0");
							}
						}
						bean.cycleWeek = UtilsManager.converBinary2Decimal(sb.toString());
					}else
					{
						bean.cycle = linshi_cycle_left;
						bean.cycleWeek = 0;
					}
					if(bean.isNormal == 0 && linshi_cycle_left == 2)
					{
						bean.cycle = 2;
						bean.cycleWeek = 0;
					}
					// An anniversary with no year and no repeat takes today_year, and the date
					// label is redrawn.
					if(bean.sub_catId == 1004 && bean.syear == 0 && bean.cycle == 0)
					{
						bean.syear = today_year;
						tv_date.setText(UtilsManager.formatInternationalDate(ctx,true,true, true,bean.syear, bean.smonth, bean.sdate));
					}

					tv_cycle.setText(getAdvanceCycleString());
				}
			}
		}else if(v == btn_wheel_back)
		{
			setWheelLaoutIsVisibily(false);
			setBottomLaoutIsVisibily(true);
		}else if(v == imbt_save)
		{
			// Birthdays need a name as the title. The title is trimmed before this check, as it is
			// before saving.
			if(bean.sub_catId == 1003 && edt_title.getText().toString().trim().equals("")){
				edt_title.setError(Html.fromHtml("<font color=\"#000000\">"+getResources().getString(R.string.birthdayMsgcanNotNull)+"</font>"));
	    	    edt_title.requestFocus();
			}else{
				insertSQL();
			}
		}else if(v == imbt_quit)
		{
			getActivity().finish();
		}else if(v == ll_chose_notietype)
		{
			initPopWindow();
		}
	}
	@Override
	public void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 carries the picked category; a result without data changes nothing.
		if(requestCode == 0 && data != null){
			categoryListDialog = null;
			int tempId = data.getIntExtra("catid", -1);
			String tempName = data.getStringExtra("catname");
			bean.catId = tempId;
			bt_pro.setText(tempName);
		}
	}
	/**
	 * Keeps a copy of the bean so the next onCreateView can restore it for a new record.
	 */
	@Override
	public void onDestroyView()
	{
		tmpBean = bean.clone();
		super.onDestroyView();
	}
	/**
	 * Builds the one-element contact array passed to the contact picker.
	 */
	public JSONArray getContactlJsonArray()
	{
		JSONArray items = new JSONArray();
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("name", bir_name);
			obj.put("phone", bir_phone);
			obj.put("icon", bir_icon);
			obj.put("email", bir_email);
			items.put(obj);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return items;
	}
	/**
	 * Shows the category and cycle rows once the title has non-blank text; it acts only when both
	 * rows are hidden, and it never hides them again.
	 */
	class MyTextWatcher implements TextWatcher
	{
		@Override
		public void afterTextChanged(final Editable editable)
		{
			if(editable.toString().trim().length() > 0)
			{
				if((bt_pro.getVisibility() == View.GONE && rl_cycle.getVisibility() == View.GONE) )
				{
					bt_pro.setVisibility(View.VISIBLE);
					rl_cycle.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void beforeTextChanged(final CharSequence s,final int start, int count,final int after)
		{
		}

		@Override
		public void onTextChanged(final CharSequence s,final int start,final int before,final int count)
		{
		}
	}
	/**
	 * Appends to the title without replacing it, the same as appendEditTitle.
	 */
	public void setEditTitle(String data)
	{
		edt_title.append(data);
	}
	/**
	 * Builds the summary "advance label,cycle text". Cycle 4 shows an interval of cycleWeek
	 * months, cycle 5 an interval of cycleWeek days, cycle 3 the selected weekday names, and any
	 * other cycle uses the cycles label at that index.
	 */
	private String getAdvanceCycleString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(advancetime[getAlarmAdvanceId(bean.advance)]);
		sb.append(",");
		if(bean.cycle == 4)
		{
			sb.append(interval+"(");
			sb.append(every+bean.cycleWeek+eMonth);
			sb.append(")");
		}else if(bean.cycle == 5)
		{
			sb.append(interval+"(");
			sb.append(every+bean.cycleWeek+day);
			sb.append(")");
		}else if(bean.cycle == 3)
		{
			sb.append(interval+"("+every);
			String week = bean.getCycleWeekToString(bean.cycleWeek);
			boolean[] selected = UtilsManager.showWeekChecked2(week);
			sb.append(bean.getCycleStringToString(selected,ctx));
			sb.append(")");
		}else
			sb.append(cycles[bean.cycle]);
		return sb.toString();
	}
	/**
	 * Maps bean.cycle to the picker's left index: 0 to 0, 1 to 1, 2 and 4 to 2, 5 to 4, and 3 to 3
	 * for exactly one weekday or to 5 otherwise. As a side effect it reloads selectedWeek for
	 * cycle 3.
	 */
	public int getCycleIntFlag()
	{
		int cycle = 0;
		if(bean.cycle == 0){
			cycle = 0;
		}else if(bean.cycle == 1){
			cycle = 1;
		}else if(bean.cycle == 4 || bean.cycle == 2){
			cycle = 2;
		}else if(bean.cycle == 3){//每周或者自定义

			String week = bean.getCycleWeekToString(bean.cycleWeek);
			selectedWeek = UtilsManager.showWeekChecked2(week);

			int flag = 0;
			
			 for(int i=0;i<selectedWeek.length;i++)
			 {
			   if(selectedWeek[i])
			     flag ++;
			 }
			 if(flag ==1)
			 {
				 cycle = 3;
			 }else
			 {
				 cycle = 5;
			 }
		}else if(bean.cycle == 5)
		{
			cycle = 4;
		}
		return cycle;
	}
	/**
	 * Returns false when the back key only closed the open wheel panel, and true to let the host
	 * go on with its normal back handling; key repeats are ignored.
	 */
	public boolean keyDown(final int keyCode,final KeyEvent event)
	{
		boolean status = true;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if(ll_wheel.getVisibility() == View.VISIBLE)
			{
				setWheelLaoutIsVisibily(false);
				setBottomLaoutIsVisibily(true);
				status = false;
			}
		}

		return status;
	}
	/**
	 * Turns an advance in seconds into an advancetime index: a ring that is off gives 0, advance 0
	 * gives 1, and 300 to 259200 give 2 to 7 in order. For example, 1800 gives 4, and any unlisted
	 * value gives 0.
	 */
	private int getAlarmAdvanceId(long advance)
	{
		int advanceId = 0;
		if(bean.isRing == 0)
			advanceId = 0;
		else if(advance == 0)
			advanceId = 1;
		else if(advance == 300L)
			advanceId = 2;
		else if(advance == 600L)
			advanceId = 3;
		else if(advance == 1800L)
			advanceId = 4;
		else if(advance == 3600L)
			advanceId = 5;
		else if(advance == 86400L)
			advanceId = 6;
		else if(advance == 259200L)
			advanceId = 7;
		return advanceId;
	}
	public void setFastDataChange(FastDataChange fastDataChange)
	{
		this.fastDataChange = fastDataChange;
	}
	public String getTitleText()
	{
		return edt_title != null?edt_title.getText().toString().trim():"";
	}
	/**
	 * Stores the title in the arguments; onResume applies it when the title field exists.
	 */
	public void setTitleText(String title)
	{
		Bundle bundle = getArguments();
		if(bundle == null)
			bundle = new Bundle();
		bundle.putString("titleText", title);
		setArguments(bundle);
	}
	/**
	 * The chooser offers custom, alarm and multi-time entries, which report types 0, 2 and 3
	 * through birCallBack; the birthday entry only closes the popup because it is the current
	 * type.
	 */
	private void initPopWindow() {
		View contentView = LayoutInflater.from(ctx).inflate(R.layout.chose_notice_type, null);// 得到加载view

		popupWindow = new PopupWindow(ctx);
		popupWindow.setContentView(contentView);// 设置view

		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置宽
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置高
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景（在设置其他属性前一定要设置此属性，否则无论如何都无法消失）
		popupWindow.setOutsideTouchable(true);// 设置其他地方可以消失

		LinearLayout ll_chosetype_diy =  (LinearLayout) contentView.findViewById(R.id.ll_chosetype_diy);

		ll_chosetype_diy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//跳转到自定义日程
				birCallBack.setFragmentType(0);
				popupWindow.dismiss();
			}
		});

		LinearLayout ll_chosetype_bir =  (LinearLayout) contentView.findViewById(R.id.ll_chosetype_bir);
		ll_chosetype_bir.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		LinearLayout ll_chosetype_alarm =  (LinearLayout) contentView.findViewById(R.id.ll_chosetype_alarm);
		ll_chosetype_alarm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//跳转到闹钟设置
				birCallBack.setFragmentType(2);
				popupWindow.dismiss();
			}
		});
		LinearLayout ll_chosetype_duoci =  (LinearLayout) contentView.findViewById(R.id.ll_chosetype_duoci);
		ll_chosetype_duoci.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//跳转到多次日程
				birCallBack.setFragmentType(3);
				popupWindow.dismiss();
			}
		});

		popupWindow.setFocusable(true);// 设置可聚集

		popupWindow.showAsDropDown(ll_chose_notietype);
	}
	/**
	 * Set by the host; it is used only by the type chooser popup.
	 */
	BirCallBack birCallBack;
	public void setCallback(BirCallBack birCallBack)
	{
		this.birCallBack = birCallBack;
	}
	public interface BirCallBack
	{
		void setFragmentType(int type);
	}
}
