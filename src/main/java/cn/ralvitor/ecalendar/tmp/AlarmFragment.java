/*
 * Edits one alarm reminder held in an EcalendarTableDataBean. It fills the bean from an hour wheel
 * and a minute wheel, seven weekday toggles, a category button, and optional ring, sleep-type and
 * snooze rows, then saves it. When the view is created, a bean cloned in onDestroyView is restored
 * if one exists. Otherwise, a given data id is loaded on a worker thread, which posts message 1 to
 * mHandler so the widgets are filled on the handler's thread. insertSQL turns the wheel position
 * back into a 24-hour hour and builds the weekday bit string. It then works out the next ring date
 * and either hands the bean to FastDataChange or writes it through DBManager before finishing the
 * activity.
 */
package cn.ralvitor.ecalendar.tmp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastDataChange;
import cn.ralvitor.ecalendar.FastDataChangeSuccess;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CategorySelectOrCreateDialog;
import cn.ralvitor.ecalendar.common.CnNongLiUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.settings.ChooseRingActivity;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelChangedListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import im.ecloud.ecalendar.R;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmFragment extends Fragment implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener {

	/**
	 * The one record being edited. onCreate gives it 08:00 defaults, the DB loader overwrites its
	 * fields, and init replaces the whole object with tmpBean when the view is rebuilt.
	 */
	private EcalendarTableDataBean bean = new EcalendarTableDataBean();
	/**
	 * Chooses the save path in insertSQL: true sends the bean to fastDataChange, false writes it
	 * through DBManager. It is set by setdata and by the category dialog's click listener.
	 */
	private boolean isOpenGroup = false;
	private View root ;
	/**
	 * Each flag is 0 or 1. onDestroyView records which optional rows (ring, sleep type, snooze)
	 * were visible, and initFromCloneBean uses the flags to show the same rows again.
	 */
	private int ringRowShown = 0, typeRowShown = 0, snoozeRowShown = 0;
	/**
	 * Loaded in onCreateView. In 12-hour mode, the hour wheel's left label is compared with
	 * amLabel to tell morning hours from afternoon ones.
	 */
	private String amLabel ="";
	private  String pmLabel ="";

	/**
	 * Starts as a 24-hour value. In 12-hour mode, init rewrites it in place to 1..12 before
	 * placing the wheel, and the hour wheel listener later sets it back to a 24-hour value.
	 */
	private int now_hour = 8; // 默认8点
	private boolean is24HourType = true;
	private CategorySelectOrCreateDialog categoryListDialog;

	private Context ctx ;
	String[] types;
	String[] tanShui;
	private String min;

	/**
	 * Created with no explicit looper, so it runs on the looper of the thread that builds the
	 * fragment. The DB loader thread therefore touches views only through message 1. Message 2
	 * just focuses the title field.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1:
				setButtonChecked(selectedWeek);
				setCheckBoxChecked();
				tv_cyclechose.setText(bean.getCycleStringToString(selectedWeek, ApplicationManager.ctx));

				if(bean.title.length()>0){
					edt_title.setText(bean.title);
					edt_title.setSelection( bean.title.length() );
				}

				bt_pro.setText( getCategoryIDNameById() );	//获取记事簿分类的名字

				wv_min.setCurrentItem( bean.sminute );	// 设置闹钟时间

				// The field takes the start hour, while the wheel is placed from a local copy of
				// bean.nhour. In 12-hour mode, nhour 15 gives 3 with the pm label and item 2
				// ("03"), and nhour 0 gives 12 with the am label and item 11.
				now_hour = bean.shour;
				if (!is24HourType) {
					int now_hour = bean.nhour;
					if (12 - now_hour > 0 ) {

						if (now_hour == 0) {
							now_hour = 12;
						}
						wv_hour.setLeftLabel(amLabel);
					} else {
						now_hour = Math.abs(12 - now_hour);
						if (now_hour == 0) {
							now_hour = 12;
						}
						wv_hour.setLeftLabel(pmLabel);
					}
					wv_hour.setCurrentItem(now_hour -1);
				} else {
					wv_hour.setCurrentItem(bean.nhour);
				}

				// A non-empty data string is the JSON written by convertOtherData2Json. In that
				// case all three optional rows are shown with their values and the three add
				// buttons are hidden. Otherwise the rows are hidden and the add buttons shown.
				if(!TextUtils.isEmpty(bean.data)){	//设置其他的类型
					String[] labels = getTypeAndXiaoShui(bean.data); // 0 小睡时长 1
					// 睡眠种类
					rl_noticeadd_item1.setVisibility(View.VISIBLE);

					if(!TextUtils.isEmpty(ringName)){
						tv_noticeadd_item1_content.setText(ringName);
					}else{
						tv_noticeadd_item1_content.setText(defaultRing);
					}

					rl_noticeadd_item2.setVisibility(View.VISIBLE);
					tv_noticeadd_item2_content.setText(labels[1]);

					rl_noticeadd_item3.setVisibility(View.VISIBLE);
					tv_noticeadd_item3_content.setText(labels[0]);
					btn_xiaoshui.setVisibility(View.GONE);
					btn_ring.setVisibility(View.GONE);
					btn_type.setVisibility(View.GONE);
				}else{
					rl_noticeadd_item1.setVisibility(View.GONE);
					rl_noticeadd_item2.setVisibility(View.GONE);
					rl_noticeadd_item3.setVisibility(View.GONE);

					btn_xiaoshui.setVisibility(View.VISIBLE);
					btn_ring.setVisibility(View.VISIBLE);
					btn_type.setVisibility(View.VISIBLE);
				}

				// Queued after the fields are filled so that focus goes to the title only once its
				// text and selection are in place.
				mHandler.sendEmptyMessage(2);
				break;
			case 2:
				edt_title.requestFocus();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * When a notebook is picked, its id goes into bean.catId and its open flag into isOpenGroup,
	 * which later decides which save path insertSQL takes.
	 */
	private CategorySelectOrCreateDialog.ItemClickListener itemClickListener = new CategorySelectOrCreateDialog.ItemClickListener() {
		@Override
		public void itemClick(long _id, int id, String name, boolean isOpen) {
			bt_pro.setText(name);
			bean.catId = id;
			categoryListDialog.dismiss();
			isOpenGroup = isOpen ;
		}
	};

	/**
	 * Public and assigned only in init, so appendEditTitle and setEditTitle work only after
	 * onCreateView has run.
	 */
	public EditText edt_title;
	private ImageButton imbt_save, imbt_quit;
	private RelativeLayout rl_noticeadd_item1, rl_noticeadd_item2, rl_noticeadd_item3;
	LinearLayout ll_chose_notietype;
	private CheckBox ckb_checkall;
	private ImageButton btn_ring, btn_xiaoshui,btn_type;
	private Button rbt_week1, rbt_week2, rbt_week3, rbt_week4, rbt_week5,
	rbt_week6, rbt_week7;
	private TextView tv_noticeadd_item1_content, tv_noticeadd_item2_content,
	tv_noticeadd_item3_content;
	private Button bt_pro;
	private Button bt_noticeadd_item1_delete, bt_noticeadd_item2_delete,
	bt_noticeadd_item3_delete;
	private TextView tv_cyclechose;
	private Drawable btn_check, btn_uncheck;
	AlertDialog.Builder builder;
	private WheelView wv_hour, wv_min;
	PopupWindow popupWindow;

	private String defaultRing;
	/**
	 * Index 0 is Monday through index 6, which is Sunday, matching rbt_week1..rbt_week7. The
	 * default selects Monday to Friday, which insertSQL writes as "1111100".
	 */
	private boolean[] selectedWeek = new boolean[] { true, true, true, true, true, false, false };
	/**
	 * insertSQL stores this as bean.ring only when it contains a "/". Otherwise the default ring
	 * name is stored.
	 */
	private String ringPath = "";
	private String ringName = "";
	/**
	 * Snooze length in seconds; 300 is 5 minutes. The snooze row's delete button resets it to this
	 * value.
	 */
	int alarm_xiaoshui = 300;
	/**
	 * Index into types, the sleep-type labels. Deleting the type row resets it to 0.
	 */
	int alarm_type = 0;
	private String catName = "default";
	private FastDataChange fastDataChange;
	/**
	 * Clone made in onDestroyView. When it is non-null, init adopts it instead of reading the
	 * database again.
	 */
	private EcalendarTableDataBean tmpBean;
	/**
	 * Last 24-hour hour reported by the hour wheel listener. initFromCloneBean uses it to put the
	 * wheel back after the view is rebuilt.
	 */
	int cloneHour = 8;
	/**
	 * -1 means a new alarm. insertSQL updates an existing row only when this is greater than 0.
	 */
	int id = -1;
	/**
	 * Packs the id and title into the arguments, which onCreate reads back. A fragment rebuilt by
	 * the system therefore keeps them.
	 */
	public static AlarmFragment newInstance(int dataid, String title) {
		AlarmFragment fragment = new AlarmFragment();
		Bundle bundle = new Bundle();
		UtilsManager.dazhi("newInstance  id--->"+dataid);
		bundle.putInt("dataId", dataid);
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults for a new alarm: sub category 5001, line type 5, 08:00. Arguments then supply
		// the record id and the initial title.
		bean.sub_catId = 5001;
		bean.lineType = 5;
		bean.shour= 8;
		bean.sminute = 0;
		Bundle args = getArguments();
		if(args != null){
			id = args.getInt("dataId");
			UtilsManager.dazhi("Bundle  id--->"+id);
			bean.title =  args.getString("title");
		}
	}

	public void appendEditTitle(String data){
		edt_title.append(data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The labels and the 24-hour setting are read before init because init builds the hour
		// wheel from them.
		root = inflater.inflate(R.layout.fragment_alarm2, container, false);
		ctx = getActivity().getApplicationContext();
		amLabel = ctx.getString(R.string.am);
		pmLabel = ctx.getString(R.string.pm);
		is24HourType = DateFormat.is24HourFormat(ctx);
		getToday();
		init();
		return root ;
	}

	/**
	 * Calendar months are 0-based, so 1 is added. The bean's start date uses months 1..12, which
	 * setNTime and setBeanTimeCycle expect.
	 */
	private void getToday() {
		Calendar calendar = Calendar.getInstance();
		bean.syear = calendar.get(Calendar.YEAR);
		bean.smonth = calendar.get(Calendar.MONTH) + 1;
		bean.sdate = calendar.get(Calendar.DATE);
	}

	private void init() {
		btn_check = ctx.getResources().getDrawable(
				R.drawable.alarm_week_sel);
		btn_uncheck = ctx.getResources().getDrawable(
				R.drawable.alarm_week_bg);
		// tanShui's last entry opens the custom-minutes dialog. Its earlier entries are turned
		// into seconds by getTanShuiToInt.
		types = getResources().getStringArray(R.array.alarmsetting_sleeptype_chose);
		tanShui = getResources().getStringArray(R.array.alarmsetting_time_chioce);
		min = getString(R.string.min);
		defaultRing = getString(R.string.defaultRing);
		edt_title = (EditText)root.findViewById(R.id.et_fragment_bir_title);
		imbt_save = (ImageButton) root.findViewById(R.id.btn_addnotice_save);
		imbt_save.setOnClickListener(this);
		imbt_quit = (ImageButton) root.findViewById(R.id.btn_addnotice_back);
		imbt_quit.setOnClickListener(this);
		rl_noticeadd_item1 = (RelativeLayout) root.findViewById(R.id.rl_noticeadd_item1);
		rl_noticeadd_item1.setOnClickListener(this);
		rl_noticeadd_item2 = (RelativeLayout) root.findViewById(R.id.rl_noticeadd_item2);
		rl_noticeadd_item2.setOnClickListener(this);
		rl_noticeadd_item3 = (RelativeLayout) root.findViewById(R.id.rl_noticeadd_item3);
		rl_noticeadd_item3.setOnClickListener(this);
		ll_chose_notietype = (LinearLayout) root.findViewById(R.id.ll_chose_notietype);
		ll_chose_notietype.setOnClickListener(this);
		ckb_checkall = (CheckBox) root.findViewById(R.id.chb_alarmsetting_checkall);
		ckb_checkall.setOnCheckedChangeListener(this);
		btn_ring = (ImageButton) root.findViewById(R.id.ibtn_addnotice_ring);
		btn_ring.setOnClickListener(this);
		btn_xiaoshui = (ImageButton) root.findViewById(R.id.ibtn_addnotice_xiaoshui);
		btn_xiaoshui.setOnClickListener(this);
		btn_type = (ImageButton)root.findViewById(R.id.ibtn_addnotice_type);
		btn_type.setOnClickListener(this);
		btn_ring = (ImageButton) root.findViewById(R.id.ibtn_addnotice_ring);
		btn_ring.setOnClickListener(this);
		btn_xiaoshui = (ImageButton) root.findViewById(R.id.ibtn_addnotice_xiaoshui);
		btn_xiaoshui.setOnClickListener(this);
		btn_type = (ImageButton)root.findViewById(R.id.ibtn_addnotice_type);
		btn_type.setOnClickListener(this);
		tv_noticeadd_item1_content = (TextView) root.findViewById(R.id.tv_noticeadd_item1_content);
		tv_noticeadd_item2_content = (TextView) root.findViewById(R.id.tv_noticeadd_item2_content);
		tv_noticeadd_item3_content = (TextView) root.findViewById(R.id.tv_noticeadd_item3_content);

		tv_cyclechose = (TextView)root.findViewById(R.id.tv_alarmsetting_cycle);
		wv_hour = (WheelView)root.findViewById(R.id.wv_alarmsetting_hour);
		// With 24-hour time, the adapter runs 0..23 and item index equals the hour. With 12-hour
		// time, it runs 1..12, so the item is hour minus 1. For example, now_hour 8 keeps the am
		// label and item 7, while 20 becomes 8 with the pm label.
		wv_hour.is24HourType = is24HourType;
		if (is24HourType) {
			wv_hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		} else {
			wv_hour.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
			if (12 - now_hour > 0 ) {

				if (now_hour == 0) {
					now_hour = 12;
				}
				wv_hour.setSmallTextLeftLabel();
				wv_hour.setLeftLabel(amLabel);
			} else {
				now_hour = Math.abs(12 - now_hour);
				if (now_hour == 0) {
					now_hour = 12;
				}
				wv_hour.setSmallTextLeftLabel();
				wv_hour.setLeftLabel(pmLabel);
			}
		}
		wv_hour.setCyclic(true);
		wv_hour.setVisibleItems(3);
		if (is24HourType) {

			wv_hour.setCurrentItem(now_hour);
		} else {
			wv_hour.setCurrentItem(now_hour - 1);
		}

		wv_min = (WheelView) root.findViewById(R.id.wv_alarmsetting_min);
		wv_min.setCyclic(true);
		wv_min.setVisibleItems(3);
		wv_min.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_min.setCurrentItem(0);
		// Must come after both wheels are found, because it registers a listener on each.
		initDateView();


		bt_pro = (Button)root.findViewById(R.id.btn_pro);
		bt_pro.setOnClickListener(this);
		bt_noticeadd_item1_delete = (Button) root.findViewById(R.id.bt_noticeadd_item1_delete);
		bt_noticeadd_item1_delete.setOnClickListener(this);
		bt_noticeadd_item2_delete = (Button) root.findViewById(R.id.bt_noticeadd_item2_delete);
		bt_noticeadd_item2_delete.setOnClickListener(this);
		bt_noticeadd_item3_delete = (Button) root.findViewById(R.id.bt_noticeadd_item3_delete);
		bt_noticeadd_item3_delete.setOnClickListener(this);



		rbt_week1 = (Button) root.findViewById(R.id.rbt_alarmsetting_monday);
		rbt_week1.setOnClickListener(this);
		rbt_week2 = (Button) root.findViewById(R.id.rbt_alarmsetting_tuesday);
		rbt_week2.setOnClickListener(this);
		rbt_week3 = (Button) root.findViewById(R.id.rbt_alarmsetting_wednesday);
		rbt_week3.setOnClickListener(this);
		rbt_week4 = (Button) root.findViewById(R.id.rbt_alarmsetting_thursday);
		rbt_week4.setOnClickListener(this);
		rbt_week5 = (Button) root.findViewById(R.id.rbt_alarmsetting_friday);
		rbt_week5.setOnClickListener(this);
		rbt_week6 = (Button) root.findViewById(R.id.rbt_alarmsetting_saturday);
		rbt_week6.setOnClickListener(this);
		rbt_week7 = (Button) root.findViewById(R.id.rbt_alarmsetting_sunday);
		rbt_week7.setOnClickListener(this);

		// The notebook name handed in through setdata is shown only once a category id has been
		// set. Otherwise the button keeps its layout text.
		if (bean.catId != -1) {// 当切换过后才能使用catName否则默认的分类名字
			bt_pro.setText(catName);
		}
		if (!TextUtils.isEmpty(bean.title)) {
			edt_title.setText(bean.title);
			edt_title.setSelection(bean.title.length());
		}

		mHandler.sendEmptyMessage(2);
		UtilsManager.dazhi("oncreat--id--->"+id);
		// A clone means the view is being rebuilt, so the edited state is restored. Otherwise a
		// passed id loads the stored row, and the type chooser is disabled so an existing record
		// can't switch to another reminder type.
		if (tmpBean != null) {
			bean = tmpBean;
			initFromCloneBean();
		}else{
			if(id != -1){
				getNoticeDataFromDB(id);
				ll_chose_notietype.setEnabled(false);
			}
		}


	}
	/**
	 * Puts back the widgets that are not rebuilt from the bean alone. cloneHour is changed in
	 * place to 1..12 in 12-hour mode (20 becomes 8 with the pm label). The three row flags decide
	 * which optional rows reappear.
	 */
	private void initFromCloneBean() {
		bt_pro.setText(getCategoryIDNameById());
		if (!is24HourType) {
			String leftLabel;
			if (12 - cloneHour > 0 ) {

				if (cloneHour == 0) {
					cloneHour = 12;
				}
				leftLabel = amLabel;
			} else {
				cloneHour = Math.abs(12 - cloneHour);
				if (cloneHour == 0) {
					cloneHour = 12;
				}
				leftLabel = pmLabel;
			}
			wv_hour.setLeftLabel(leftLabel);
			wv_hour.setCurrentItem(cloneHour -1);
		} else {
			wv_hour.setCurrentItem(cloneHour);
		}
		wv_min.setCurrentItem( bean.sminute );	// 设置闹钟时间
		if (ringRowShown == 1) {
			rl_noticeadd_item1.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(ringName)) {
				tv_noticeadd_item1_content.setText(ringName);
			} else {
				tv_noticeadd_item1_content.setText(defaultRing);
			}

			btn_ring.setVisibility(View.GONE);
		}
		if (typeRowShown == 1) {
			rl_noticeadd_item2.setVisibility(View.VISIBLE);
			tv_noticeadd_item2_content.setText(types[alarm_type]);
			btn_type.setVisibility(View.GONE);

		}

		if (snoozeRowShown == 1) {
			rl_noticeadd_item3.setVisibility(View.VISIBLE);
			// Seconds are shown as whole minutes: 600 shows "10" followed by the minute label.
			tv_noticeadd_item3_content.setText(alarm_xiaoshui / 60
					+ min);
			btn_xiaoshui.setVisibility(View.GONE);

		}
		setButtonChecked(selectedWeek);
	}

	private void initDateView() {

		// Turns a wheel index back into a 24-hour hour. In 12-hour mode, index 11 (tmpHour 12)
		// with am gives 0, index 11 with pm gives 12, and index 2 with pm gives 15. Both isUp
		// branches use the same mapping.
		OnWheelChangedListener wheelListener_hour = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (is24HourType) {
					now_hour = newValue;
				} else {
					int tmpHour = newValue + 1;
					if (wv_hour.isUp()) {
						if (amLabel.equals(wv_hour.getLeftLabel())) {
							if ((tmpHour + 12) == 24) {
								now_hour = 0;
							} else {
								now_hour = tmpHour;
							}
						} else {
							if (tmpHour == 12) {
								now_hour = tmpHour;
							} else {
								now_hour = tmpHour + 12;
							}
						}
					} else {
						if (amLabel.equals(wv_hour.getLeftLabel())) {
							if ((tmpHour + 12) == 24) {
								now_hour = 0;
							} else {
								now_hour = tmpHour;
							}
						} else {
							if (tmpHour == 12) {
								now_hour = tmpHour;
							} else {
								now_hour = tmpHour + 12;
							}
						}
					}
				}
				cloneHour = now_hour;
			}
		};
		// Writes the minute straight into the bean. insertSQL reads the wheel again anyway, so the
		// saved minute is the wheel's position at save time.
		OnWheelChangedListener wheelListener_min = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				bean.sminute = newValue;
			}
		};
		wv_hour.addChangingListener(wheelListener_hour);
		wv_min.addChangingListener(wheelListener_min);
	}

	/**
	 * 提醒 查询数据库
	 */
	private void getNoticeDataFromDB(final int noticeId){
		new Thread(){
			@Override
			public void run() {
				DBManager db = DBManager.open(ctx) ;
				Cursor cur = db.getOneDataFromEcalendarTableData(noticeId);
				if( cur!=null && cur.moveToFirst() ){
					// Columns are read by position 0..29, so this order must match the column
					// order returned by getOneDataFromEcalendarTableData.
					bean.id = cur.getInt(0);
					bean.sid = cur.getString(1);
					bean.flag  = cur.getInt(2);
					bean.isSyn = cur.getInt(3);
					bean.tx = cur.getLong(4);
					bean.lineType = cur.getInt(5);
					// The non-greedy pattern strips each markup tag separately, so "<b>Wake</b>
					// up" becomes "Wake up".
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
					bean.otherData	 = cur.getString(26);
					bean.time = cur.getLong(27);
					bean.sub_catId = cur.getInt(28);
					bean.formatVersionCode = cur.getInt(29);
					// sub_catId 为 0 时把 catId 移到 sub_catId
					if(bean.sub_catId == 0){
						bean.sub_catId = bean.catId;
						bean.catId = -1;
					}
					// The stored weekday integer becomes a week string and then the seven-element
					// boolean array used by the toggles and by insertSQL.
					String week  = bean.getCycleWeekToString(bean.cycleWeek);
					selectedWeek = UtilsManager.showWeekChecked2(week);

					ringPath = bean.ring;
					File file = new File(ringPath);
					// A display name is derived only for a ring file that exists. It is the last
					// path segment, cut to 15 characters plus "..", so "MorningBirdsLong.mp3"
					// shows as "MorningBirdsLon..".
					if(file.exists() && ringPath.length()>1){
						ringName = ringPath.substring(ringPath.lastIndexOf("/")+1);
						if(ringName.length()>15){
							ringName = ringName.substring(0,15)+"..";
						}
					}

				}
				if(cur!=null){
					cur.close();
				}
				mHandler.sendEmptyMessage(1);
			};
		}.start();
	}

	/**
	 * 根据json 数据获取睡眠类型及其睡眠小睡时长
	 * @param data
	 * @return s[0]小睡时长字符串 s[1]睡眠类型
	 */
	public String[] getTypeAndXiaoShui(String data) {
		// Besides returning labels, this sets alarm_xiaoshui and alarm_type from the JSON, so a
		// later save writes the same values back. If a JSONException occurs, both array entries
		// stay null.
		String[] s = new String[2];
		try {
			JSONObject jsonObject = new JSONObject(data);
			String interval = jsonObject.getString("interval");
			String sleepchose = jsonObject.getString("sleeptype");
			alarm_type = Integer.parseInt(sleepchose);
			alarm_xiaoshui = Integer.parseInt(interval);
			// The interval is in seconds. 0 uses the first snooze label, 3600 shows as "1" plus
			// the hour label, and 600 as "10" plus the minute label.
			if (alarm_xiaoshui == 0) {
				s[0] = tanShui[0];
			} else {
				if (alarm_xiaoshui / 60 == 60) {
					s[0] = "1" + ApplicationManager.ctx.getString(R.string.hour);
				}else{
					s[0] = alarm_xiaoshui / 60 + ApplicationManager.ctx.getString(R.string.min);
				}
			}

			// Sleep types 0 and 1 map to their own labels. Any other value falls back to the third
			// label.
			if (alarm_type == 0) {
				s[1] = types[0];

			} else if (alarm_type == 1) {

				s[1] = types[1];
			} else {
				s[1] = types[2];
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 获取记事簿分类的名字
	 * @return
	 */
	private String getCategoryIDNameById(){
		// Starts with the default group name and replaces it with column 4 of the notebook row
		// only when a row is found. The query runs on the calling thread, which is mHandler's
		// thread when called from message 1.
		String categoryName = ApplicationManager.ctx.getResources().getString( R.string.defaultgroup );
		DBManager db = DBManager.open(ApplicationManager.ctx) ;
		Cursor cur = db.getOneNoteBookGroupById( bean.catId );
		if( cur!=null && cur.moveToFirst() ){
			categoryName = cur.getString(4);
		}if( cur!=null ){
			cur.close();
		}
		return categoryName ;
	}
	public void setEditTitle(String data){
		edt_title.append(data);
	}
	/**
	 * Values set here take effect when init runs later. catName is shown only if catId is not -1,
	 * and the id decides between loading an existing row and inserting a new one.
	 */
	public void setdata(int dataid,int catId, String catName, boolean isOpen,String title ) {
		bean.catId = catId;
		id = dataid;
		UtilsManager.dazhi("setdata--id--->"+id);
		this.catName = catName;
		isOpenGroup = isOpen;
		bean.title =title;
	}
	@Override
	public void onResume() {

		// A title stored by setTitleText overrides the field text on each resume. The null check
		// covers a resume that happens before the view exists.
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

	private void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edt_title.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 把数据保存到数据库
	 */
	private void insertSQL(){
		// isSyn 0 marks the record as changed. The title is taken from the field at save time, so
		// earlier title values in the bean are replaced.
		bean.isSyn = 0;
		bean.title = edt_title.getText().toString().trim();

			// Repeats the hour wheel listener's mapping, reading the wheel's current item so the
			// saved hour doesn't depend on a change event having fired.
			int newValue = wv_hour.getCurrentItem();
			int hour ;
			if (is24HourType) {
				hour = newValue ;
			} else {
				int tmpHour = newValue + 1;
				if (wv_hour.isUp()) {
					if (amLabel.equals(wv_hour.getLeftLabel())) {
						if ((tmpHour + 12) == 24) {
							hour = 0  ;
						} else {
							hour = tmpHour ;
						}
					} else {
						if (tmpHour == 12) {
							hour = tmpHour ;
						} else {
							hour = tmpHour + 12 ;
						}
					}
				} else {
					if (amLabel.equals(wv_hour.getLeftLabel())) {
						if ((tmpHour + 12) == 24) {
							hour = 0;
						} else {
							hour = tmpHour  ;
						}
					} else {
						if (tmpHour == 12) {
							hour = tmpHour ;
						} else {
							hour = tmpHour + 12 ;
						}
					}
				}
			}
		bean.shour = hour;
		bean.sminute = wv_min.getCurrentItem();
		// Builds the seven-character weekday string in Monday-first order, for example "1111100"
		// for weekdays. cycle is 3 when at least one day is set and 0 when none is.
		StringBuffer sb = new StringBuffer();
		int flag = 0;
		for(int i=0;i<selectedWeek.length;i++){
			if(selectedWeek[i]){
				flag++;
				sb.append("1");
			}else{
				sb.append("0");
			}
		}
		if(flag>0){
			bean.cycle = 3;
		}else{
			bean.cycle = 0;
		}
		if(ringPath.contains("/")){
			bean.ring = ringPath;
		}else{
			bean.ring = defaultRing;
		}
		// Snooze seconds and sleep type go into the bean's data JSON, such as
		// {"interval":300,"sleeptype":0}, which getTypeAndXiaoShui reads back when editing.
		int[] countMin = new int[] { alarm_xiaoshui, alarm_type };
		bean.data = convertOtherData2Json(countMin);
		bean.cycleWeek = UtilsManager.converBinary2Decimal(sb.toString());
		// The order matters: setBeanTimeCycle may move a one-time alarm's start date to tomorrow
		// before setNTime works out the next ring time from that start date.
		setBeanTimeCycle(sb.toString());
		setNTime();

		// For an open notebook, storage is handed to fastDataChange, and the activity finishes
		// with RESULT_OK only in its success callback. When an existing record is edited,
		// onFastDataSave is also called with the sub category and start date.
		if( isOpenGroup ){
			if( fastDataChange!=null )
				fastDataChange.oneFastDataChange(bean, new FastDataChangeSuccess() {

					@Override
					public void onFastDataChangeSuccess(int id) {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				});
			if (this.id > 0) {//编辑时保存同步用的数据
				fastDataChange.onFastDataSave(bean.sub_catId,false,bean.syear, bean.smonth,bean.sdate);
			}
		}else{
			// Local path. Format version 25 is stamped, flag 6 marks an update and flag 5 an
			// insert, and the sync service is told which row changed. The insert path calls
			// fastDataChange without a null check, so setFastDataChange must have been called
			// before a new alarm is saved.
			DBManager db = DBManager.open(ctx) ;
			bean.formatVersionCode = 25;
			if( this.id > 0 ){		//原本数据为 修改
				bean.flag  = 6;
				db.updateOneDataToEcalendarTableData(bean)	;	
				SynService.oneDataChanged(ctx, id);
			}else{
				bean.flag  = 5;
				// The insert returns the new row id as a long, which is narrowed to int for the
				// bean and for the sync call.
				long id = db.insertOneDataToEcalendarTableData(bean);
				bean.id = (int) id;
				fastDataChange.onFastDataSave(bean.sub_catId,false,bean.syear, bean.smonth,bean.sdate);
				SynService.oneDataChanged(ctx, (int)id);	//数据改变回调
			}
			// Runs for both update and insert, and then the activity finishes with RESULT_OK.
			RefreshManager.getInstance(ctx).refreshSoftwareViewByAlarm(bean.id);
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	/**
	 * 设置闹钟铃声的路径和名字
	 * @param path
	 * @param title
	 */
	public void setRing(String path ,String title){
		// The ring chooser is started through the activity, so its result reaches the activity
		// rather than this fragment. The host passes the chosen path and name in here. An empty
		// name shows the default ring label.
		ringPath = path;
		ringName = title;

		rl_noticeadd_item1.setVisibility(View.VISIBLE);
		bt_noticeadd_item1_delete.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(ringName)){
			tv_noticeadd_item1_content.setText(ringName);
		}else{
			tv_noticeadd_item1_content.setText(defaultRing);
		}

		btn_ring.setVisibility(View.GONE);
	}

	/**
	 * 计算闹钟下次提醒的日期时间
	 */
	private void setNTime(){
		// jianGeDays receives today's date, the bean's start date, cycle and weekday mask.
		// Elements 1, 2 and 3 of its result are used as year, 1-based month and day, and combined
		// with the alarm's hour and minute.
		Calendar calendar = Calendar.getInstance();
		int[] result = new CnNongLiUtils().jianGeDays(true, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH), false, bean.syear, bean.smonth, bean.sdate, bean.cycle, bean.cycleWeek);
		//计算年月日
		Calendar c = Calendar.getInstance() ;
		c.set(result[1], result[2] - 1, result[3], bean.shour, bean.sminute) ;
		bean.nyear = c.get(Calendar.YEAR) ;
		bean.nmonth = c.get(Calendar.MONTH) + 1 ;
		bean.ndate = c.get(Calendar.DATE) ;

		bean.nhour = c.get(Calendar.HOUR_OF_DAY) ;
		bean.nminute = c.get(Calendar.MINUTE) ;

		// bean.time comes from the start date and time. Seconds and milliseconds are not cleared,
		// so they carry the current clock's values.
		calendar.set( bean.syear, bean.smonth-1, bean.sdate, bean.shour, bean.sminute );
		bean.time = calendar.getTimeInMillis();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 returns a category id and name. The cached dialog is dropped so the next
		// tap builds a fresh one, and a missing id extra gives -1.
		if(requestCode == 0 && data != null){
			categoryListDialog = null;
			int tempId = data.getIntExtra("catid", -1);
			String tempName = data.getStringExtra("catname");
			bean.catId = tempId;
			bt_pro.setText(tempName);
		}
	}
	public void onClick(View v) {

		// Every click closes the soft keyboard first, so the dialogs and popups that follow are
		// not covered by it.
		hideSoftInput();
		if( v== bt_pro ){		//选择记事簿
			if (categoryListDialog == null) {
				// The dialog is built lazily. When an existing record's category is open, the tap
				// does nothing, so its notebook can't be changed here.
				if(id<= 0 || !CategorySelectOrCreateDialog.getCategoryIsOpenById(ctx, bean.catId)){
					categoryListDialog = new CategorySelectOrCreateDialog(
							getActivity(), this, itemClickListener,
							id > 0, bean.catId);
					categoryListDialog.loadData(null);
				}else{
					return;
				}
			}
			categoryListDialog.show();

		} else if (v == imbt_save) {// 保存数据到数据库
			insertSQL();
		} else if (v == rl_noticeadd_item1) {// 点击铃声条目

			Intent intentRing2 = new Intent(getActivity() ,ChooseRingActivity.class);
			intentRing2.putExtra("selectedPath", ringPath);
			// Request code 1004 goes through the activity, which is expected to pass the chosen
			// ring back through setRing.
			getActivity().startActivityForResult(intentRing2, 1004);
		} else if (v == rl_noticeadd_item2) {// 点击睡眠种类的条目
			dialogChoseType();
		} else if (v == rl_noticeadd_item3) {// 点击小睡的时长条目
			dialogTanshui();
		} else if (v == btn_ring) {//添加铃声点击事件
			Intent intentRing2 = new Intent(getActivity() ,ChooseRingActivity.class);
			intentRing2.putExtra("selectedPath", ringPath);
			getActivity().startActivityForResult(intentRing2, 1004);
		}else if (v == btn_type) {//添加睡眠种类点击事件
			dialogChoseType();
		}else if (v == btn_xiaoshui) {//添加小睡时长按钮点击事件
			dialogTanshui();
		}else if (v == imbt_quit) {
			getActivity().finish();
		}else if (v == bt_noticeadd_item1_delete) {
			// Each delete button hides its row, shows its add button, and resets the value: the
			// default ring, sleep type 0, or 300 seconds of snooze.
			rl_noticeadd_item1.setVisibility(View.GONE);

			bean.ring = defaultRing;
			ringPath = defaultRing;
			ringName = "";
			btn_ring.setVisibility(View.VISIBLE);
		} else if (v == bt_noticeadd_item2_delete) {
			rl_noticeadd_item2.setVisibility(View.GONE);

			alarm_type = 0 ;
			btn_type.setVisibility(View.VISIBLE);
		} else if (v == bt_noticeadd_item3_delete) {

			rl_noticeadd_item3.setVisibility(View.GONE);
			alarm_xiaoshui = 300;

			btn_xiaoshui.setVisibility(View.VISIBLE);
		} else if (v == rbt_week1) {
			// flag 1 marks that the change came from a day toggle. If setCheckBoxChecked then
			// unchecks the "all" box, onCheckedChanged leaves the other six days set instead of
			// clearing all of them.
			flag = 1;
			if (selectedWeek[0]) {
				selectedWeek[0] = false;
				rbt_week1.setBackgroundDrawable(btn_uncheck);
			} else {
				selectedWeek[0] = true;
				rbt_week1.setBackgroundDrawable(btn_check);
			}
			tv_cyclechose.setText(bean.getCycleStringToString(selectedWeek, ApplicationManager.ctx));
			setCheckBoxChecked();
		} else if (v == rbt_week2) {
			flag = 1;
			if (selectedWeek[1]) {
				selectedWeek[1] = false;
				rbt_week2.setBackgroundDrawable(btn_uncheck);
			} else {
				selectedWeek[1] = true;
				rbt_week2.setBackgroundDrawable(btn_check);
			}
			tv_cyclechose.setText(bean.getCycleStringToString(selectedWeek, ApplicationManager.ctx));
			setCheckBoxChecked();			
		} else if (v == rbt_week3) {
			flag = 1;
			if (selectedWeek[2]) {
				selectedWeek[2] = false;
				rbt_week3.setBackgroundDrawable(btn_uncheck);
			} else {
				selectedWeek[2] = true;
				rbt_week3.setBackgroundDrawable(btn_check);
			}
			tv_cyclechose.setText(bean.getCycleStringToString(selectedWeek, ApplicationManager.ctx));
			setCheckBoxChecked();
		} else if (v == rbt_week4) {
			flag = 1;
			if (selectedWeek[3]) {
				selectedWeek[3] = false;
				rbt_week4.setBackgroundDrawable(btn_uncheck);
			} else {
				selectedWeek[3] = true;
				rbt_week4.setBackgroundDrawable(btn_check);
			}
			tv_cyclechose.setText(bean.getCycleStringToString(selectedWeek, ApplicationManager.ctx));
			setCheckBoxChecked();
		} else if (v == rbt_week5) {
			flag = 1;
			if (selectedWeek[4]) {
				selectedWeek[4] = false;
				rbt_week5.setBackgroundDrawable(btn_uncheck);
			} else {
				selectedWeek[4] = true;
				rbt_week5.setBackgroundDrawable(btn_check);
			}
			tv_cyclechose.setText(bean.getCycleStringToString(selectedWeek, ApplicationManager.ctx));
			setCheckBoxChecked();
		} else if (v == rbt_week6) {
			flag = 1;
			if (selectedWeek[5]) {
				selectedWeek[5] = false;
				rbt_week6.setBackgroundDrawable(btn_uncheck);
			} else {
				selectedWeek[5] = true;
				rbt_week6.setBackgroundDrawable(btn_check);
			}
			tv_cyclechose.setText(bean.getCycleStringToString(selectedWeek, ApplicationManager.ctx));
			setCheckBoxChecked();
		} else if (v == rbt_week7) {
			flag = 1;
			if (selectedWeek[6]) {
				selectedWeek[6] = false;
				rbt_week7.setBackgroundDrawable(btn_uncheck);
			} else {
				selectedWeek[6] = true;
				rbt_week7.setBackgroundDrawable(btn_check);
			}
			tv_cyclechose.setText(bean.getCycleStringToString(selectedWeek, ApplicationManager.ctx));
			setCheckBoxChecked();
		}else if(v ==ll_chose_notietype ){
			initPopWindow();
		}
	}

	/**
	 * 获取当前的年、月、日、时、分
	 * 
	 * @return
	 */
	public int[] getYearMonthData() {
		// Month here is 0-based, unlike the bean's 1-based months. setBeanTimeCycle uses only the
		// hour and minute entries.
		int[] time = new int[5];
		Calendar c = Calendar.getInstance();
		time[0] = c.get(Calendar.YEAR);
		time[1] = c.get(Calendar.MONTH);
		time[2] = c.get(Calendar.DAY_OF_MONTH);
		time[3] = c.get(Calendar.HOUR_OF_DAY);
		time[4] = c.get(Calendar.MINUTE);
		return time;
	}
	/*
	 *  根据选中的星期设置闹钟的周期和日期
	 */
	private void setBeanTimeCycle(String cycleWeek){

		// Both strings go through the same conversion, so an equal result means no weekday is
		// selected.
		int weekToDecimal = UtilsManager.converBinary2Decimal( "0000000" );		//周 转化成 10 进制
		int getWeekToDecimal = UtilsManager.converBinary2Decimal( cycleWeek );		//周 转化成 10 进制

		int[] time = getYearMonthData() ;			//0 :年/ 1月份/ 2 日/ 3小时 4分
		int hour = bean.shour ;
		int minute = wv_min.getCurrentItem() ;

		if( weekToDecimal == getWeekToDecimal ){			//周为0 （0 0 0 0 0 0 0）
			// With no weekday selected and an alarm time already past today (now 09:30, alarm
			// 08:15), the alarm becomes a one-time alarm and both its start and next dates move to
			// tomorrow.
			if(hour < time[3] || (hour == time[3]&&minute < time[4])){//当前时间不在设置的闹钟时间之前
				bean.cycleWeek = weekToDecimal ;
				bean.cycle =0 ;
				int[] tomorrow_date = UtilsManager.getTomorrowDate();	//获取明天的时间

				bean.nyear = tomorrow_date[0] ;
				bean.nmonth = tomorrow_date[1] ;
				bean.ndate = tomorrow_date[2] ;
				bean.syear = bean.nyear ;
				bean.smonth = bean.nmonth ;
				bean.sdate = bean.ndate ;
			}else{//当前时间在设置的闹钟时间之前
				// A time still ahead today keeps today's start date as the next date. The repeated
				// comparison holds within this branch, so cycle ends as 0.
				bean.cycleWeek = getWeekToDecimal ;
				bean.cycle =3 ;
				if( weekToDecimal == getWeekToDecimal ){
					bean.cycle =0 ;
				}
				bean.nyear = bean.syear ;
				bean.nmonth = bean.smonth ;
				bean.ndate = bean.sdate ;
			}
		}else{
			// With at least one weekday selected, the mask is stored with cycle 3, since the
			// comparison below is false here. The next date starts as the start date, and setNTime
			// then moves it.
			bean.cycleWeek = getWeekToDecimal ;
			bean.cycle =3 ;
			if( weekToDecimal == getWeekToDecimal ){
				bean.cycle =0 ;
			}
			bean.nyear = bean.syear ;
			bean.nmonth = bean.smonth ;
			bean.ndate = bean.sdate ;
		}
	}

	/**
	 * 根据boolean类型的星期设置UI对应选中状态
	 * 
	 * @param is_check
	 */
	private void setButtonChecked(boolean[] is_check) {
		// Index i drives rbt_week(i+1). Only indexes 0..6 have a button, so longer arrays are
		// ignored past Sunday.
		for (int i = 0; i < is_check.length; i++) {
			if (i == 0) {
				if (is_check[i]) {
					rbt_week1.setBackgroundDrawable(btn_check);
				} else {
					rbt_week1.setBackgroundDrawable(btn_uncheck);
				}
			} else if (i == 1) {
				if (is_check[i]) {
					rbt_week2.setBackgroundDrawable(btn_check);
				} else {
					rbt_week2.setBackgroundDrawable(btn_uncheck);
				}
			} else if (i == 2) {
				if (is_check[i]) {
					rbt_week3.setBackgroundDrawable(btn_check);
				} else {
					rbt_week3.setBackgroundDrawable(btn_uncheck);
				}
			} else if (i == 3) {
				if (is_check[i]) {
					rbt_week4.setBackgroundDrawable(btn_check);
				} else {
					rbt_week4.setBackgroundDrawable(btn_uncheck);
				}
			} else if (i == 4) {
				if (is_check[i]) {
					rbt_week5.setBackgroundDrawable(btn_check);
				} else {
					rbt_week5.setBackgroundDrawable(btn_uncheck);
				}
			} else if (i == 5) {
				if (is_check[i]) {
					rbt_week6.setBackgroundDrawable(btn_check);
				} else {
					rbt_week6.setBackgroundDrawable(btn_uncheck);
				}
			} else if (i == 6) {
				if (is_check[i]) {
					rbt_week7.setBackgroundDrawable(btn_check);
				} else {
					rbt_week7.setBackgroundDrawable(btn_uncheck);
				}
			}
		}
	}

	/**
	 * 选择睡眠种类的dialog
	 */
	private void dialogChoseType() {
		// The chosen position becomes alarm_type directly, so the order of types must match the
		// sleeptype values read in getTypeAndXiaoShui.
		builder = new AlertDialog.Builder(getActivity());
		builder.setItems(types, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alarm_type = which;
				rl_noticeadd_item2.setVisibility(View.VISIBLE);
				bt_noticeadd_item2_delete.setVisibility(View.VISIBLE);
				tv_noticeadd_item2_content.setText(types[which]);
				btn_type.setVisibility(View.GONE);
			}
		});
		builder.show();
	}

	/**
	 * 选择小睡时长的dialog
	 */
	private void dialogTanshui() {
		// The last list entry opens a numeric dialog for a custom length in minutes. Every other
		// entry is turned into seconds by getTanShuiToInt and shown with its list label.
		builder = new AlertDialog.Builder(getActivity());
		builder.setItems(tanShui, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == tanShui.length - 1) {
					final MessageDialog customDialog = new MessageDialog(getActivity());
					LinearLayout layout = (LinearLayout) LayoutInflater.from(
							getActivity())
							.inflate(R.layout.alarmsetting_dialog1, null);
					final TextView title = (TextView) layout
							.findViewById(R.id.textView1);
					title.setText(tanShui[tanShui.length - 1]);
					final EditText editText = (EditText) layout
							.findViewById(R.id.edt_dialog1);
					editText.setInputType(InputType.TYPE_CLASS_NUMBER);
					Button btn_ok = (Button) layout
							.findViewById(R.id.button1);
					Button btn_canl = (Button) layout
							.findViewById(R.id.button2);
					btn_ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									editText.getWindowToken(), 0);
							String input = editText.getText().toString()
									.trim();
							// Only the first run of digits counts. A number too large for an int
							// falls back to 180, and the value is clamped to 1..180 minutes before
							// being stored as seconds: "45 min" gives 2700, "999" gives 10800, "0"
							// gives 60. Input with no digits leaves the dialog open.
							input = getNumbers(input);
							if (!input.equals("")) {
								int time;
								try {
									time = Integer.parseInt(input);
								} catch (NumberFormatException e) {
									time = 180;
								}
								if (time > 180) {
									time = 180;
								} else if (time < 1) {
									time = 1;
								}
								alarm_xiaoshui = time * 60;
								rl_noticeadd_item3
								.setVisibility(View.VISIBLE);
								bt_noticeadd_item3_delete
								.setVisibility(View.VISIBLE);
								tv_noticeadd_item3_content.setText(time + min);
								btn_xiaoshui.setVisibility(View.GONE);
								customDialog.dismiss();
							}
						}
					});
					btn_canl.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									editText.getWindowToken(), 0);
							customDialog.dismiss();
						}
					});
					DisplayMetrics dm = new DisplayMetrics();
					dm = getActivity().getResources()
							.getDisplayMetrics();
					// The dialog content is as wide as the screen and as tall as its contents
					// need.
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							dm.widthPixels,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					customDialog.setContentView(layout, params);
					editText.requestFocus();
					// The keyboard is shown 200 ms later on the timer's thread, after the dialog
					// has been shown, and the timer cancels itself after its one run.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							InputMethodManager inputManager = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(editText, 2);
							inputManager
							.toggleSoftInput(
									InputMethodManager.SHOW_FORCED,
									InputMethodManager.HIDE_IMPLICIT_ONLY);
							timer.cancel();
						}
					}, 200);
					customDialog.show();
				} else {
					alarm_xiaoshui = getTanShuiToInt(which);
					rl_noticeadd_item3.setVisibility(View.VISIBLE);
					bt_noticeadd_item3_delete.setVisibility(View.VISIBLE);
					tv_noticeadd_item3_content.setText(tanShui[which]);
					btn_xiaoshui.setVisibility(View.GONE);
				}
			}
		});
		builder.show();
	}

	/**
	 * 提取一个字符串中的数字
	 * 
	 * @param content
	 * @return
	 */
	public String getNumbers(String content) {
		// Returns the first digit run only, so "12a34" gives "12", and text without digits gives
		// an empty string.
		Pattern pattern = Pattern.compile("\\d+");
		Matcher matcher = pattern.matcher(content);
		if (matcher.find()) {
			return matcher.group(0);
		}
		return "";
	}

	/**
	 * 小睡时长的转化（秒）
	 * 
	 * @param which
	 * @return
	 */
	public int getTanShuiToInt(int which) {
		// The result is in seconds: index 1 gives 300 and index 3 gives 1800. Any index outside
		// 0..4 gives 0.
		int ms = 0;
		if (which == 0) {
			ms = 0;
		} else if (which == 1) {
			ms = 5 * 60;
		} else if (which == 2) {
			ms = 10 * 60;
		} else if (which == 3) {
			ms = 30 * 60;
		} else if (which == 4) {
			ms = 60 * 60;
		}
		return ms;
	}

	/**
	 * 把小睡数和提醒类型转化成json数据
	 * 
	 * @param data
	 * @return json数据
	 */
	public String convertOtherData2Json(int[] data) {
		// data[0] is the snooze length in seconds and data[1] the sleep type. The keys match those
		// parsed by getTypeAndXiaoShui.
		JSONObject content = new JSONObject();
		try {
			content.put("interval", data[0]);
			content.put("sleeptype", data[1]);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return content.toString();
	}
	@Override
	public void onDestroyView() {
	// The fragment instance outlives its view. The bean is cloned and the visible optional rows
	// are recorded here, so the next onCreateView can restore them through tmpBean and the row flags.
	tmpBean =bean.clone();
		ringRowShown = typeRowShown = snoozeRowShown = 0;
		if (rl_noticeadd_item1.getVisibility() == View.VISIBLE) {
			ringRowShown = 1;
		}
		if (rl_noticeadd_item2.getVisibility() == View.VISIBLE) {
			typeRowShown = 1;
		}
		if (rl_noticeadd_item3.getVisibility() == View.VISIBLE) {
			snoozeRowShown = 1;
		}
		super.onDestroyView();
	}
	/**
	 * Must be set before insertSQL's fastDataChange calls run.
	 */
	public void setFastDataChange(FastDataChange fastDataChange) {
		this.fastDataChange = fastDataChange;
	}

	public String getTitleText(){
		// Gives an empty string before the view exists, so hosts can call it at any time.
		return edt_title != null ? edt_title.getText().toString().trim() : "" ;
	}
	public void setTitleText(String title){
		// The title is kept in the arguments under "titleText" rather than written to the field.
		// onResume applies it, which also covers the case where the view doesn't exist yet.
		Bundle b = getArguments();
		if(b == null)
			b = new Bundle();
		b.putString("titleText", title);
		setArguments(b);
	}

	private void initPopWindow() {
		View contentView = LayoutInflater.from(ctx).inflate(R.layout.chose_notice_type,null);
		 popupWindow=new PopupWindow(ctx);
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// A background drawable is set so that touches outside the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		// The other-type entries ask the host for fragment types 0, 1 and 3 through alarmCallBack,
		// which must be set before the popup is used. The alarm entry only closes the popup.
		LinearLayout ll_chosetype_diy = (LinearLayout) contentView.findViewById(R.id.ll_chosetype_diy);
		ll_chosetype_diy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alarmCallBack.setFragmentType(0);
				popupWindow.dismiss();
			}
		});

		LinearLayout ll_chosetype_bir = (LinearLayout) contentView.findViewById(R.id.ll_chosetype_bir);
		ll_chosetype_bir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alarmCallBack.setFragmentType(1);
				popupWindow.dismiss();
			}
		});
		LinearLayout ll_chosetype_alarm = (LinearLayout) contentView.findViewById(R.id.ll_chosetype_alarm);
		ll_chosetype_alarm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		LinearLayout ll_chosetype_duoci = (LinearLayout) contentView.findViewById(R.id.ll_chosetype_duoci);
		ll_chosetype_duoci.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alarmCallBack.setFragmentType(3);
				popupWindow.dismiss();		
			}
		});

		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(ll_chose_notietype);
	}

	/**
	 * Host callback used by the type popup to switch to another reminder fragment.
	 */
	AlarmCallBack alarmCallBack;

	public void setCallback(AlarmCallBack alarmCallBack){
		this.alarmCallBack = alarmCallBack;
	}
	public interface AlarmCallBack{
		public void setFragmentType(int fragmentType);
	}

	/**
	 * Checks the "all" box only when all seven days are selected. Setting the state fires
	 * onCheckedChanged only when it actually changes.
	 */
	private void setCheckBoxChecked() {
		int check = 0;
		for (int i = 0; i < selectedWeek.length; i++) {
			if (!selectedWeek[i]) {
				check = 1;
			}
		}
		if (check == 0) {
			ckb_checkall.setChecked(true);
		} else {
			ckb_checkall.setChecked(false);
		}
	}

	/**
	 * 0 lets an unchecked "all" box clear every day. Day toggles set it to 1, and checking the box
	 * sets it back to 0.
	 */
	int flag = 0;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Checking selects all seven days. Unchecking clears all of them only when flag is 0,
		// meaning the user unchecked the box itself rather than a day toggle turning it off.
		if (isChecked) {
			selectedWeek = new boolean[] { true, true, true, true, true, true,
					true };
			rbt_week1.setBackgroundDrawable(btn_check);
			rbt_week2.setBackgroundDrawable(btn_check);
			rbt_week3.setBackgroundDrawable(btn_check);
			rbt_week4.setBackgroundDrawable(btn_check);
			rbt_week5.setBackgroundDrawable(btn_check);
			rbt_week6.setBackgroundDrawable(btn_check);
			rbt_week7.setBackgroundDrawable(btn_check);
			flag = 0;
			tv_cyclechose.setText(bean.getCycleStringToString(selectedWeek, ApplicationManager.ctx));
		} else if (flag == 0) {
			selectedWeek = new boolean[] { false, false, false, false, false, false,
					false };
			rbt_week1.setBackgroundDrawable(btn_uncheck);
			rbt_week2.setBackgroundDrawable(btn_uncheck);
			rbt_week3.setBackgroundDrawable(btn_uncheck);
			rbt_week4.setBackgroundDrawable(btn_uncheck);
			rbt_week5.setBackgroundDrawable(btn_uncheck);
			rbt_week6.setBackgroundDrawable(btn_uncheck);
			rbt_week7.setBackgroundDrawable(btn_uncheck);
			tv_cyclechose.setText(bean.getCycleStringToString(selectedWeek, ApplicationManager.ctx));
		}
	}
}
