/*
 * Lists past schedule entries, walking backwards one month at a time from the current month.
 * loadDate and loadPreviousMonth ask ApplicationManager for a month's data asynchronously.
 * processItems filters each batch to entries up to the current moment and inserts a divider item
 * at each month change. It then either requests the previous month or posts the accumulated list
 * to the handler, and showItems creates or refreshes the adapter. isLoading drops new requests
 * while one runs, and lastYear, lastMonth, itemCount and pageCount carry state across months.
 */
package cn.ralvitor.ecalendar.aganda;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.aganda.adapter.RecordAdapter;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.DataChangeListener;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CategoryManager;
import cn.ralvitor.ecalendar.common.ConfigManager;
import cn.ralvitor.ecalendar.manager.EventManager;
import cn.ralvitor.ecalendar.model.DayGroup;
import cn.ralvitor.ecalendar.model.ScheduleItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecordPastActivity extends EFragmentActivity implements View.OnClickListener{

	private Button closeButton;
	private ViewGroup rootLayout;
	private View footerView;
	private TextView titleText;
	private boolean isStarted = false;
	// 应用管理
	private ApplicationManager appManager = null;
	// 日程api
	private CategoryManager scheduleManager;
	// 配置api
	private ConfigManager configManager;
	private LoadingView loadingView;
	MyListView listView;
	RecordAdapter adapter;
	// 当前时间
	private int nowYear, nowMonth, nowDay, nowHour, nowMinute;
	EventManager eventManager;
	// 是否在加载状态
	boolean isLoading;
	// 空闲状态
	boolean isEmptyState = false;
	// 前一条记录的时间
	private int lastYear = 0, lastMonth = 0;
	// 日程及分割项
	ArrayList<ScheduleItem> items = new ArrayList<ScheduleItem>();
	// 执行器
	ExecutorService executor;
	// 首次加载标识
	boolean isFirstLoad = true;
	// 最多加载量
	private final int maxItemCount = 8;

	private final int maxPageCount = 6;
	/**
	 * itemCount and pageCount both start at 1, so with limits 8 and 6 the backward walk stops
	 * after 7 kept entries or 5 extra months, whichever comes first.
	 */
	int itemCount = 1;
	int pageCount = 1;
	// 当前界面加载的数据
	int displayYear, displayMonth;
	private int displayDay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_past);
		initToday();
		initViews();
		
		handler.postDelayed(new DelayedLoadRunnable(this), 300);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown mirrors initViews: the listener added there is removed, the items and the
		// month-divider tracking are reset, and the executor created there is shut down.
		appManager.removeDataChangeListener(dataChangeListener);
		items.clear();
		lastYear = 0;
		lastMonth = 0;
		if(executor != null){
			executor.shutdown();
		}
	}

	private void initToday() {
		Calendar c = Calendar.getInstance();
		nowYear = c.get(Calendar.YEAR);
		nowMonth = c.get(Calendar.MONTH) + 1;
		nowDay = c.get(Calendar.DAY_OF_MONTH);
		nowHour = c.get(Calendar.HOUR_OF_DAY);
		nowMinute = c.get(Calendar.MINUTE);
	}

	public void initViews() {
		executor = Executors.newSingleThreadExecutor();
		scheduleManager = CategoryManager.getInstance(getApplicationContext());
		eventManager = new EventManager(this);
		configManager = ConfigManager.getInstance(this.getApplicationContext());

		rootLayout = (ViewGroup) findViewById(R.id.root_layout);
		applyBackgroundAndInset(rootLayout);

		loadingView = (LoadingView) findViewById(R.id.my_loading_view);
		closeButton = (Button) findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
		// FooterView
		footerView = this.getLayoutInflater().inflate(R.layout.listview_last_view, null);
		footerView.setOnClickListener(new FooterClickListener(this));
		// 标题
		titleText = (TextView) footerView.findViewById(R.id.last_date_view);

		// 列表
		listView = (MyListView) findViewById(R.id.record_past_record_listview);
		listView.setOnScrollListener(scrollListener);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.addFooterView(footerView);
		listView.setBackgroundColor(Color.rgb(238, 238, 238));
		appManager = ApplicationManager.getInstance();
		appManager.addDataChangeListener(dataChangeListener);

		listView.setOnItemClickListener(new ItemClickListener(this));

		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
	}

	// 更新数据时间
	private DataChangeListener dataChangeListener = new DataChangeHandler(this);

	// 滚动加载监听器
	private AbsListView.OnScrollListener scrollListener = new RecordScrollListener(this);

	Runnable loadDoneRunnable = new LoadRunnable(this);
	
	final void loadCurrentMonth(){
		if (!isStarted) {
			isStarted = true;

			loadDate(nowYear, nowMonth, nowDay);
		}
	}
	
	final void onLoadEnd(){
	}
	
	private void loadDate(int year, int month, int day){
		// A call made while a load is in progress is dropped, not queued.
		if (!isLoading) {
			isLoading = true;
			// 记录加载信息
			displayYear = year;
			displayMonth = month;
			displayDay = day;
			
			if(appManager == null){
				appManager = ApplicationManager.getInstance();
			}
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, displayYear);
			c.set(Calendar.MONTH, displayMonth - 1);
			// The footer title shows the month being loaded, formatted from day 1 of
			// displayYear/displayMonth; Calendar.MONTH is zero-based, hence the -1 and +1.
			titleText.setText(getString(
					R.string.last_month,
					CalendarUtils.formatDate(ApplicationManager.appContext, false, true, false, c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, 1)));
			appManager.loadMonthDataAsync(displayYear, displayMonth, 0, new DayLoadCallback(this), handler);
		}
	}
	
	private void addDayItem(DayGroup day, ArrayList<ScheduleItem> items){
		// lastYear and lastMonth start at 0, so the first day processed always gets a divider
		// (itemType 3, which findItem relies on); later days get one only when their month differs
		// from the last divider's.
		if(day.year != lastYear || day.month != lastMonth){
			ScheduleItem item = new ScheduleItem();
			lastYear = day.year;
			lastMonth = day.month;
			item.showYear = day.year;
			item.showMonth = day.month;
			item.showDate = day.date;
			item.year = day.year;
			item.month = day.month;
			item.date = day.date;
			item.itemType = 3;
			item.isHighlighted = false;
			item.viewStyle = 1;
			item.state = 0;
			items.add(item);
		}
	}

	void processItems(ArrayList<DayGroup> dates) {
		// isLoading stays true while the batch is filtered and is cleared just before
		// loadPreviousMonth, which would otherwise ignore the call.
		isLoading = true;
		isEmptyState = true;

		SparseIntArray closedRmd = scheduleManager.getClosedCategories();
		
		ArrayList<ScheduleItem> tItems = new ArrayList<ScheduleItem>();
		for (DayGroup date : dates) {
			// Days after today are skipped: with today on day 10, day 12 of this month is dropped,
			// while any day of an earlier month is kept.
			if (date.year > nowYear) {
				continue;
			}
			if (date.year == nowYear && date.month > nowMonth) {
				continue;
			}
			if (date.year == nowYear && date.month == nowMonth && date.date > nowDay) {
				continue;
			}
			// 判断是否是今天
			boolean isToday = date.year == nowYear
					&& date.month == nowMonth && date.date == nowDay;
			// 得到当前时间
			int nowTime = nowHour * 100 + nowMinute;
			for (ScheduleItem item : date.dataList) {
				// 若被关闭，则跳过
				if(!item.alwaysShow && closedRmd.indexOfKey(item.catId)>=0){
					continue;
				}
				// 排除部分类型与分类
				if (item.lineType == 4 || item.lineType == 1 || item.catId == 998) {
					continue;
				}
				// 判断是否跳过
				boolean flag;
				// flag true means skip. Today's entries later than now are skipped. At or before
				// now, alert types 1, 2 and 4 are marked past but skipped, and other types are
				// kept. Entries on earlier days are marked past and kept. At 1405, a 0930 entry of
				// type 3 is kept and one of type 1 is not.
				if (isToday) {
					int itemTime = item.hour * 100 + item.minute;
					if (itemTime <= nowTime) {
						if (item.alertType == 1 || item.alertType == 2 || item.alertType == 4) {
							item.isPast = true;
							flag = true;
						} else {
							flag = false;
						}
					} else {
						flag = true;
					}
				} else {
					item.isPast = true;
					flag = false;
				}
				if(!flag){
					// Only days with a kept entry get a divider, since addDayItem is called here
					// and nowhere else in the batch.
					addDayItem(date, tItems);
					isEmptyState = false;
					// 增加计数
					itemCount++;
					tItems.add(item);
				}
				// 排序
				Collections.sort(tItems, new ItemTimeComparator(this, true));
			}
		}
		items.addAll(tItems);
		tItems.clear();
		isLoading = false;
		// If fewer than maxItemCount entries have been collected and pages remain, the previous
		// month is fetched next; otherwise the whole list, not just this batch, goes to the
		// handler.
		if ((itemCount < maxItemCount) && pageCount < maxPageCount) {
			pageCount++;
			loadPreviousMonth(displayYear, displayMonth);
		} else {
			handler.obtainMessage(MSG_SHOW_ITEMS, items).sendToTarget();
		}
	}
	
	final void loadPreviousMonth(int year, int month) {
		if (!isLoading) {
			isLoading = true;
			int newMonth = 0;
			int newYear = 0;

			// January steps back to December of the previous year, stopping with a toast when
			// CalendarUtils rejects that year.
			if (month == 1){
				newMonth = 12;
				newYear = year - 1;
				if (!CalendarUtils.isYearAvailable(newYear)){
					Toast.makeText(this, R.string.ecalendar_max_year, Toast.LENGTH_SHORT).show();
					return;
				}
			}else {
				newMonth = month - 1;
				newYear = year;
			}
			if(appManager == null){
				appManager = ApplicationManager.getInstance();
			}
			
			// displayYear/displayMonth move to the requested month before the load so the next
			// step back starts from it.
			displayYear = newYear;
			displayMonth = newMonth;
			appManager.loadMonthDataAsync(newYear, newMonth, 0, new LoadDoneCallback(this), handler);
		}
	}

	// 显示日程
	final void showItems(ArrayList<ScheduleItem> items) {
		// The first call builds the adapter around the given list; later calls copy into
		// adapter.items and notify, ignoring a null list. The loading view is hidden either way.
		if(adapter == null){
			adapter = new RecordAdapter(listView, items, this, configManager, new AdapterCallback(this));
			listView.setAdapter(adapter);
		}else{
			if(items != null){
				adapter.items.clear();
				adapter.items.addAll(items);
				adapter.notifyDataSetChanged();
			}
		}
		loadingView.setVisibility(View.GONE);
	}
	
	// 返回该月的分割项，若该月仍有日程则返回null
	public ScheduleItem findItem(final int year, final int month) {
		int count = 0;
		ScheduleItem item = null;
		for (ScheduleItem tmp : adapter.items) {
			if (tmp.year == year && tmp.month == month) {
				if (tmp.itemType != 3) {
					count++;
				} else {
					item = tmp;
				}
			}
		}
		// Needs showItems to have run, since it reads adapter.items. A month with a divider and
		// two entries gives null; once both entries are gone it gives the divider, and a month
		// with no divider gives null.
		if (count == 0) {
			return item;
		} else {
			return null;
		}
	}
	
	private final static int MSG_SHOW_ITEMS = 10001;
	Handler handler = new RecordMsgHandler(this);

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.close_button:
			finish();
			break;
		}
	}
}
