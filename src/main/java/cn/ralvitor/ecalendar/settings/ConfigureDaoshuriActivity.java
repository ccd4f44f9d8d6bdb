/*
 * Lets the user pick which countdown entry an app widget shows, acting as that widget's
 * configuration screen. init reads today's Gregorian and lunar date, then ReadFestivalsFromDb
 * loads entries on a worker thread, computes each entry's day gap, sorts the entries and posts the
 * list to handler, which replaces allDaoshuriList and redraws through MyAdapter. Tapping an entry
 * stores its id or sid in preferences under the widget id and opens ConfigureDaoshuriBackground.
 * The widget's click action is bound, update broadcasts are sent and success is reported to the
 * host only when that screen returns OK.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTaskBean;
import cn.ralvitor.ecalendar.common.CnNongLiUtils;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.service.DaoshuriWidgetService;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

//倒数日列表页
public class ConfigureDaoshuriActivity extends Activity implements View.OnClickListener{

	private ListView lv;
	private ImageView iv_tishi;
	private Button btn_add;
	/**
	 * Only the handler replaces this list, on the main thread; the worker thread fills its own
	 * list and hands it over whole.
	 */
	private ArrayList<EcalendarNoticeLightBean> allDaoshuriList = new ArrayList<EcalendarNoticeLightBean>();
	private MyAdapter adapter;
	private EcalendarTaskBean habitBean;
	int now_normalYear = 0;
	int now_normalMonth = 0;
	int now_normalDate = 0;
	int now_chinaYear = 0;
	int now_chinaMonth = 0;
	int now_chinaDate = 0;
	private String final_str_nian;
	private String final_str_yue;
	private String final_str_ri;
	/**
	 * Stays 0 if the launch intent has no extras, which equals
	 * AppWidgetManager.INVALID_APPWIDGET_ID and so makes onCreate finish.
	 */
	private int mAppWidgetId;

	/**
	 * Whether today falls in a lunar leap month; lunar entries measure their gap from it.
	 */
	private boolean isNowMonthLeapMonth = false;
	/**
	 * Counts onCreate plus each onResume. init sets 1 and the first onResume moves it to 2 without
	 * reloading, so only later resumes reload the list.
	 */
	int times = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.configure_daoshuri_activity);

		// 设置结果头标识为取消，这样的话，如果用户不完成配置就直接退出，则widget不会被添加
		setResult(RESULT_CANCELED);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID, 
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// 检查widget id  
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			//如果意图中没有wigetId，结束这个activity
			finish();
		}

		init();
	}
	
	private void getTodayInfo() {
		Date d = new Date();
		// Date's getters count years from 1900 and months from 0, hence the offsets; e.g. raw
		// values 124 and 2 give year 2024 and month 3.
		now_normalYear = d.getYear() + 1900;
		now_normalMonth = d.getMonth() + 1;
		now_normalDate = d.getDate();
		CnNongLiManager cm = new CnNongLiManager();

		long[] dn = cm.calGongliToNongli(now_normalYear, now_normalMonth,
				now_normalDate);
		now_chinaYear = (int) dn[0];
		now_chinaMonth = (int) dn[1];
		now_chinaDate = (int) dn[2];

		// Index 6 of the conversion result marks a leap month with 1.
		isNowMonthLeapMonth = (dn[6] == 1) ? true : false;
	}

	private void init(){
		getTodayInfo();
		 final_str_nian = getResources().getString(R.string.str_year);
		 final_str_yue = getResources().getString(R.string.str_month);
		 final_str_ri = getResources().getString(R.string.str_day);
		lv = (ListView) findViewById(R.id.lv_daoshuriconf);
		iv_tishi = (ImageView) findViewById(R.id.iv_daoshuriconf_tishi);
		btn_add = (Button) findViewById(R.id.btn_daoshuriconf_add);
		btn_add.setOnClickListener(this);
		

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(TextUtils.isEmpty(allDaoshuriList.get(position).sid)){
					// Entries without a sid are stored by local row id, others by sid, each under
					// this widget's id.
					MyPreferencesSimple.getInstance(ConfigureDaoshuriActivity.this).setWidgetDaoshuriId(mAppWidgetId, allDaoshuriList.get(position).id);
				}else{
					MyPreferencesSimple.getInstance(ConfigureDaoshuriActivity.this).setWidgetDaoshuriSid(mAppWidgetId, allDaoshuriList.get(position).sid);
				}
				//更新widget配置
				
				
				Intent startbg = new Intent(ConfigureDaoshuriActivity.this, ConfigureDaoshuriBackground.class);
				startbg.putExtra("mAppWidgetId", mAppWidgetId);
				// Request code 2 is matched in onActivityResult, which completes the widget setup
				// only if the background screen returns RESULT_OK.
				startActivityForResult(startbg, 2);

			}
		});
		times = 1;
		ReadFestivalsFromDb();
	}
	
	/**
	 * 读取数据中的倒数日
	 */
	private void ReadFestivalsFromDb() {
		new Thread() {
			public void run() {
				ArrayList<EcalendarNoticeLightBean> list = new ArrayList<EcalendarNoticeLightBean>();
				// Columns below are read by fixed index, so the order of this query's columns must
				// match those indexes.
				Cursor cur = DBManager.open(getApplicationContext()).getAllNoticeFromEcalendarTableData(-5);
				if (cur != null && cur.moveToFirst()) {
					do {
						EcalendarNoticeLightBean bean = new EcalendarNoticeLightBean();
						bean.id = cur.getInt(0);
						bean.sid = cur.getString(1);
						bean.title = cur.getString(2);
						bean.note = cur.getString(3);
						bean.catId = cur.getInt(4);
						bean.isNormal = cur.getInt(6);
						bean.syear = cur.getInt(7);
						bean.smonth = cur.getInt(8);
						bean.sdate = cur.getInt(9);
						bean.shour = cur.getInt(10);
						bean.sminute = cur.getInt(11);
						bean.nyear = cur.getInt(12);
						bean.nmonth = cur.getInt(13);
						bean.ndate = cur.getInt(14);
						bean.nhour = cur.getInt(15);
						bean.nminute = cur.getInt(16);
						bean.cycle = cur.getInt(17);
						bean.cycleWeek = cur.getInt(18);
						bean.data = cur.getString(19);
						bean.isRing = cur.getInt(5);
						bean.sub_catId = (cur.getInt(20));

						// A zero sub-category means the category was stored in catId; it is moved
						// into sub_catId, which drives the name, icon and title length below.
						if (bean.sub_catId == 0) {
							bean.sub_catId = bean.catId;
							bean.catId = 0;
						}

						// Titles are capped at 7 characters, or at 10 for sub-category 1005; e.g.
						// a 12-character title becomes its first 7 characters plus "...", or its
						// first 10 for 1005.
						if (bean.sub_catId != 1005 && bean.title.length() > 7) {
							bean.title = bean.title.substring(0, 7) + "...";
						} else if (bean.title.length() > 10) {
							bean.title = bean.title.substring(0, 10) + "...";
						}
						list.add(bean);
					} while (cur.moveToNext());
				}
				if (cur != null) {
					cur.close();
				}

				// 事先计算间隔天数，用于排序
				CnNongLiUtils utils = new CnNongLiUtils();
				for (EcalendarNoticeLightBean etnb : list) {
					// Gregorian entries are measured from today's Gregorian date, lunar ones from
					// today's lunar date and leap flag; result holds the gap, then the next
					// occurrence's year, month and day.
					if (etnb.isNormal == 1) {
						int[] result = utils.jianGeDays(true, now_normalYear,
								now_normalMonth, now_normalDate, false,
								etnb.syear, etnb.smonth, etnb.sdate, etnb.cycle,
								etnb.cycleWeek);

						etnb.jiangeDays = result[0];
						etnb.nextYear = result[1];
						etnb.nextMonth = result[2];
						etnb.nextDate = result[3];
						etnb.nextHour = etnb.shour;
						etnb.nextMinute = etnb.sminute;

					} else {
						int[] result = utils.jianGeDays(false, now_chinaYear,
								now_chinaMonth, now_chinaDate,
								isNowMonthLeapMonth, etnb.syear, etnb.smonth,
								etnb.sdate, etnb.cycle, etnb.cycleWeek);

						etnb.jiangeDays = result[0];
						etnb.nextYear = result[1];
						etnb.nextMonth = result[2];
						etnb.nextDate = result[3];
						etnb.nextHour = etnb.shour;
						etnb.nextMinute = etnb.sminute;
					}
					// Category name and icon come from sub_catId after the swap above.
					etnb.catName = UtilsManager.getNoticeCatName(etnb.sub_catId);
					etnb.catIcon = UtilsManager.getNoticeCatIcon(etnb.sub_catId);
					etnb.nextString = getFestivalDateString(etnb.isNormal == 1,
							etnb.nextYear, etnb.nextMonth, etnb.nextDate,
							etnb.isNextLeapMonth);

				}
				Mycomparator comp = new Mycomparator();
				// Sorting here, before posting, keeps the main thread from doing any of the work.
				Collections.sort(list, comp);
				// The handler ignores the message code, takes the new list from the message and
				// redraws from allDaoshuriList.
				handler.sendMessage(handler.obtainMessage(2, list));
				
			};
		}.start();
	}
	
	private String getFestivalDateString(boolean isGongli, int now_year, int now_month,
			int now_date, boolean isNongli) {
		// Gregorian gives the year, month and day numbers, each with its resource suffix. Lunar
		// gives the year number, an optional leap prefix, then lunarMonth and lunarDate names
		// indexed from 1, so month and date must be at least 1 and within those arrays.
		String title = String.valueOf(now_year)+final_str_nian+(isGongli?String.valueOf(now_month)+final_str_yue:(isNongli?getResources().getString(R.string.run):"")+CnNongLiManager.lunarMonth[now_month-1])+(isGongli?String.valueOf(now_date)+final_str_ri:CnNongLiManager.lunarDate[now_date-1]);
		return title;
	}
	
	class Mycomparator implements Comparator<EcalendarNoticeLightBean> {

		@Override
		public int compare(EcalendarNoticeLightBean fb1, EcalendarNoticeLightBean fb2) {
			// Upcoming gaps (0 or more) come first in ascending order, then past gaps from nearest
			// to farthest; e.g. gaps -5, 3, 0, -1 sort to 0, 3, -1, -5.
			return ((fb1.jiangeDays < 0 && fb2.jiangeDays >= 0)
					|| (fb1.jiangeDays >= 0 && fb2.jiangeDays < 0)) ? (fb1.jiangeDays < 0 ? 1
					: -1)
					: (fb1.jiangeDays == fb2.jiangeDays ? 0
							: ((fb1.jiangeDays >= 0 && fb2.jiangeDays >= 0) ? (fb1.jiangeDays >= fb2.jiangeDays ? 1
									: -1)
									: (fb1.jiangeDays < fb2.jiangeDays ? 1 : -1)));
		}

	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views and
	 * allDaoshuriList.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				allDaoshuriList.clear();
				allDaoshuriList = (ArrayList<EcalendarNoticeLightBean>) msg.obj;
			}
			// An empty list hides the list view and shows the hint image instead.
			if(allDaoshuriList.size() == 0){
				lv.setVisibility(View.GONE);
				iv_tishi.setVisibility(View.VISIBLE);
			}else{
				lv.setVisibility(View.VISIBLE);
				iv_tishi.setVisibility(View.GONE);
				// The adapter reads allDaoshuriList on each call, so after the first load a change
				// notice is enough to show the replaced list.
				if(adapter==null){
					adapter = new MyAdapter();
					lv.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return allDaoshuriList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean; rows read allDaoshuriList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View currentView, ViewGroup parent) {
			Holder holder;
			
			// Recycled rows keep their Holder in the view tag, so the views are looked up only
			// once per inflated row.
			if (currentView == null) {
				holder = new Holder();
				currentView = View.inflate(getApplicationContext(), R.layout.daoshuri_item, null);
				holder.tv_title = (TextView)currentView.findViewById(R.id.tv_title);
				holder.tv_cat = (TextView)currentView.findViewById(R.id.tv_cat);
				currentView.setTag(holder);
			} else {
				holder = (Holder) currentView.getTag();
			}
			
			// An empty title falls back to the sub-category's name.
			if(allDaoshuriList.get(position).title.length()>0){
				holder.tv_title.setText(allDaoshuriList.get(position).title);
			}else{
				holder.tv_title.setText(UtilsManager.getNoticeCatName(allDaoshuriList.get(position).sub_catId));
			}
			holder.tv_cat.setText(allDaoshuriList.get(position).catName);
			return currentView;
		}
		
		class Holder{
			TextView tv_title;
			TextView tv_cat;
		}
		
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_daoshuriconf_add:
			Intent in = new Intent(this, FastAddContentActivity.class);
			// Opens quick-add preset to sub-category 5014; request 1 reloads the list when it
			// returns RESULT_OK.
			in.putExtra("sub_catid", 5014);
			this.startActivityForResult(in, 1);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Reloads on each resume after the first, so entries changed elsewhere show up when the
		// user comes back.
		if (times > 1) {
			ReadFestivalsFromDb();
		}
		times++;
		super.onResume();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if(requestCode == 1){
				ReadFestivalsFromDb();
			}else if(requestCode == 2){
				// 配置成功，修改Ui  
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());  
				
				RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_daoshuri);
				
				Intent onClick_seeDetail = new Intent(ConfigureDaoshuriActivity.this, DaoshuriWidgetService.class);
				// A per-widget action keeps the PendingIntents of different widgets apart, because
				// differing extras alone do not make intents count as distinct when PendingIntents
				// are matched.
				onClick_seeDetail.setAction("daoshuri" + mAppWidgetId);
				onClick_seeDetail.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				PendingIntent pending_seeDetail = PendingIntent.getService(getApplicationContext(), 0,  onClick_seeDetail, 0);
				views.setOnClickPendingIntent(R.id.ll_daoshuri_main, pending_seeDetail);
				
				
				// Binds the click action now; the widget's content is refreshed through the update
				// broadcast below.
				appWidgetManager.updateAppWidget(mAppWidgetId, views);
				
				// 确保退出来时带上我们的数据
				Intent resultValue = new Intent();  
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				Intent updateIntent = new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.DAOSHURI.UPDATE");
				updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				sendBroadcast(updateIntent);
				// Replacing the RESULT_CANCELED set in onCreate with OK plus the widget id tells
				// the host to keep the widget.
				setResult(RESULT_OK, resultValue);

				
				Intent dialog = new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.DAOSHURI.DIALOG");
				dialog.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				sendBroadcast(dialog);
				
				finish();
			}
		}
	}
}
