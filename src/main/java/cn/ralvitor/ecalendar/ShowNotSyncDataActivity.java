/*
 * Lists entries that are not yet synced, for the lineType and lineTypeTemp given by the intent.
 * loadDataAsync starts a thread running a DataLoadThread. loadData queries NoteDbHelper for one
 * page, maps each row to an event and sends the list to messageHandler as message 4, with the page
 * index in arg1. onCreate loads page 1. After this activity has started another one, onResume
 * loads page 1 again.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.EventFactory;
import cn.ralvitor.ecalendar.manager.CalendarDataManager;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NotSyncHelper;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.tools.search.adapter.SearchResultAdapter;

import java.util.ArrayList;

public class ShowNotSyncDataActivity extends EFragmentActivity{

	ListView listView;
	private LinearLayout headerLayout;
	View footerView = null;
	/**
	 * loadOneType is passed as the page index, so it stands for page 1.
	 */
	public final int loadAllType = 3, loadOneType = 1;
	CalendarDataManager settingsManager;
	boolean returnedFromActivity = false;
  /**
   * Both reset whenever this activity starts another; countBeforeStart keeps the list size at that
   * moment.
   */
  int countBeforeStart = 0, startOffset = 0;
	int lineType;
	int lineTypeTemp;
  /**
   * The same list object is handed to the adapter in initViews.
   */
  ArrayList dataList = new ArrayList();
	SearchResultAdapter adapter = null;
	private StringBuffer textBuffer = new StringBuffer();
	NotSyncHelper notSyncHelper;
	int pageIndex = 1;
	boolean hasMore = false, isLoading = false;
	int pendingCount = 0, loadedCount = 0;

  Handler messageHandler = new NotSyncHandler(this);

  final void loadDataAsync(int lineType,int lineTypeTemp,int pageIndex) {
    Thread thread = new Thread(new DataLoadThread(this, lineType,lineTypeTemp,pageIndex));
		thread.start();
	}

	/**
	 * synchronized lets loads from more than one thread run one after another on this activity.
	 */
	final synchronized void loadData(Context context,int lineType,int lineTypeTemp,int pageIndex) {
		isLoading = true;
		NoteDbHelper dm = NoteDbHelper.getInstance(context);
		CalendarEvent event = null;
		ArrayList list = new ArrayList();
		Cursor cursor = dm.queryNotSyncData(lineType,lineTypeTemp,pageIndex);
		if (cursor != null) {
			int count = cursor.getCount();
			if (cursor.moveToFirst()) {
				do {
					int type = cursor.getInt(5);
					cursor.getInt(8);
          // The event class comes from the type in column 5 and the subcategory in column 28.
          event = EventFactory.createEvent(type,cursor.getInt(28),null);
					event.id = cursor.getInt(0);
					event.sid = cursor.getString(1);
					event.flag = cursor.getInt(2);
					event.isSyn = cursor.getInt(3);
					event.lineType = cursor.getInt(5);
					event.title = cursor.getString(6);
					event.originalTitle = cursor.getString(6);
					event.note = cursor.getString(7);
					event.catId = cursor.getInt(8);
					event.subCatId = cursor.getInt(28);
          // 没有子标签时沿用类别ID
          if (event.subCatId == 0 && event.lineType != 1){
            event.subCatId = event.catId;
          }
          // A blank title stays empty for lineType 1 and otherwise becomes the subcategory name.
          // Example: lineType 2, catId 5, subCatId 0 becomes subCatId 5 and takes category 5's
          // name.
          event.title = TextUtils.isEmpty(event.title) ? (event.lineType == 1 ? "" : CalendarUtils.getCategoryName(event.subCatId)) : event.title;
          event.isRing = cursor.getInt(9);
					event.isNormal = cursor.getInt(11);
					event.year = cursor.getInt(12);
					event.month = cursor.getInt(13);
					event.date = cursor.getInt(14);
					event.hour = cursor.getInt(15);
					event.minute = cursor.getInt(16);
					// The all-day mark is kept in the data column, as "allDay".
					event.data = cursor.getString(25);
					((EventBean) event).parseData(event.data);
					// Set from the flag that parseData read out of the data column.
					event.isAllDay = event.isAllDay() ? 1 : 0;
					event.cycle = cursor.getInt(23);
					event.cycleWeek = cursor.getInt(24);
					// Column 25 is kept twice, as data and as otherData.
					event.otherData = cursor.getString(25);
          EventFactory.loadEventData(context,null,event);
					list.add(event);
				} while (cursor.moveToNext());
			}
      // pageIndex and hasMore are decided from the cursor; a null cursor leaves pageIndex
      // unchanged and clears hasMore.
      this.pageIndex = pageIndex;
			// A page of 20 or more rows counts as full, so 20 rows sets hasMore and 13 clears it.
			hasMore = count < 20 ? false : true;
			cursor.close();
		} else {
			hasMore = false;
		}
		// The message is sent even when the cursor was null, carrying an empty list.
		isLoading = false;
		Message msg = messageHandler.obtainMessage();
    msg.what = 4;
    msg.obj = list;
    msg.arg1 = pageIndex;
    messageHandler.sendMessage(msg);
	}

	/**
	 * The footer is added before setAdapter and removed straight after, so the list wraps the
	 * adapter in one that can take a footer later.
	 */
	private void initViews() {
		headerLayout = (LinearLayout) findViewById(R.id.header_layout);
		applyBackgroundAndInset(headerLayout);
		listView = (ListView) findViewById(R.id.search_result_listview);
		footerView = getLayoutInflater().inflate(R.layout.search_list_footerview, null);
		TextView text = (TextView) footerView.findViewById(R.id.tv_tips_loading);
		ProgressBar progress = (ProgressBar) footerView.findViewById(R.id.progressBar_loading);
		text.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
    listView.setOnItemClickListener(new ItemClickListener(this));
    listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		listView.setOnScrollListener(new ScrollListener(this));

		adapter = new SearchResultAdapter(dataList,this,listView,settingsManager);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.removeFooterView(footerView);
	}

	@Override
	protected void onBeforeFinish() {
		super.onBeforeFinish();
	}

	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    setContentView(R.layout.show_not_sync_data);
		lineType = getIntent().getIntExtra("lineType", -1);
		lineTypeTemp = getIntent().getIntExtra("lineTypeTemp", -1);
		settingsManager = CalendarDataManager.getInstance(this.getApplicationContext());
		initViews();
		notSyncHelper = new NotSyncHelper(ShowNotSyncDataActivity.this);
		loadDataAsync(lineType,lineTypeTemp,loadOneType);
	}

	@Override
  protected void onDestroy() {
    if (adapter != null) {
    }
    super.onDestroy();
  }

	@Override
  protected void onResume() {
		super.onResume();
		if (returnedFromActivity) {
			loadDataAsync(lineType,lineTypeTemp,loadOneType);
		}
	}

	/**
	 * Flags a reload for onResume and records the current list size.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		returnedFromActivity = true;
		countBeforeStart = dataList.size();
		startOffset = 0;
	}

	/**
	 * Does the same bookkeeping as startActivity for launches that expect a result.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		returnedFromActivity = true;
		countBeforeStart = dataList.size();
		startOffset = 0;
	}
}
