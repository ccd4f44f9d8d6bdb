/*
 * Shows one calendar day as a scrollable timeline list inside a paging MyFlowView, whose
 * neighbouring pages are reached through getPreView and getNextView. The constructor builds the
 * list at once, or after 300 ms when the page is not on screen. setListAreaState then fills it,
 * retrying every 100 ms until isInitFinished is true. It merges stored entries and system-calendar
 * entries with two-hour marker rows, an optional current-time row and a leading all-day row, sorts
 * them with Mycomparator, and hands them to a MyDayNewOnTimelineAdapter. Taps open detail or
 * quick-add screens, and long presses open an edit, delete, share and details dialog. Each delete
 * removes the entry from this page and from both neighbouring pages, while scroll callbacks tell
 * the flow view when paging is allowed.
 */
package cn.ralvitor.ecalendar.myday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableTodoGroupBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.DataActionDialog;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyFlowView;
import cn.ralvitor.ecalendar.common.MyGestureView;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.ScreenShot;
import cn.ralvitor.ecalendar.common.SysCalendarCacheDataManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.TeamShareDataSyn;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailActivityNew;
import cn.ralvitor.ecalendar.tools.task.util.EditSystemEventUtil;
import cn.ralvitor.ecalendar.tools.todo.TodoEditActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import com.umeng.analytics.MobclickAgent;

import im.ecloud.ecalendar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;

public class MydayView extends ViewGroup {
	
	/**
	 * Values compared against EcalendarLightBean.lineType in the tap, long-press and delete
	 * handlers. A lineType of 5 is handled the same way as TYPE_FESTIVAL everywhere, and
	 * Mycomparator's literal 3 equals TYPE_TASK.
	 */
	public final int TYPE_NOTE =1;
	public final int TYPE_FESTIVAL = 2;
	public final int TYPE_TASK = 3;
	public final int TYPE_ADDALL = 4;
	
	private Context ctx;
	
	/**
	 * Created only in initListview, so it stays null until initView has run.
	 */
	public MydayListview lv_myday;
	public CnDayBean cnDayBean = null;
	private int ad_height;
	private View footView;
	/**
	 * Rows backing the adapter. A row's index here is its list position minus one, because a
	 * zero-height header occupies position 0.
	 */
	ArrayList<EcalendarLightBean> list_myday ;
	public MyDayNewOnTimelineAdapter adapter;
	private MyFlowView myFlowView;
	private ImageLoader2 cacheImageLoader;
	private ECalendar.ECalendarListener eCalendarListener;
	
	/**
	 * When the page is not the one being shown, building the list is posted to the handler with a
	 * 300 ms delay. cnDayBean is still created here right away, so the page's date can be read
	 * before the list exists.
	 */
	public  MydayView(Context context,MyFlowView myFlowView,ExecutorService checkThreadPool_thirdpage,Activity mActivity,int year,int month ,int date, boolean isCurrentViewNeedShow, ImageLoader2 cacheImageLoader,ECalendar.ECalendarListener eCalendarListener,int ad_height,final MyGestureView myGestureView4Myday) {
		super(context);
		this.ad_height = ad_height;
		this.mActivity = mActivity;
		this.ctx = context;
		teamShareDataSyn = new TeamShareDataSyn(ctx);
		this.myFlowView = myFlowView;
		this.cacheImageLoader = cacheImageLoader;
		this.eCalendarListener = eCalendarListener;
		if(isCurrentViewNeedShow){
			initView();
		}else{
			handler.postDelayed(new Runnable(){
				@Override
				public void run() {
					initView();
				}
			}, 300);
		}
		// initCndayBean only fills the date when no bean exists yet; setListAreaState later
		// replaces the bean with the one it is given.
		initCndayBean(year, month, date);
	}

	/**
	 * Becomes true only at the end of initView. setListAreaState keeps reposting itself until it
	 * sees true.
	 */
	public boolean isInitFinished = false;
	public void initView(){
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		LayoutInflater inflater = LayoutInflater.from(ctx);
		long l = System.currentTimeMillis();
		// The footer must exist before initListview runs, because initListview adds it to the list
		// as a footer.
		footView = inflater.inflate(R.layout.footview_myday, null);
		footView.setOnClickListener(onClick());
		initListview();
		isInitFinished = true;
	}
	
	/**
	 * These layout constructors only store the context. The flow view, the image loader and the
	 * list are never set, and isInitFinished stays false.
	 */
	public MydayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
	}

	public MydayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
	}
	private void initCndayBean(int year,int month,int date){
		if(cnDayBean == null){
			cnDayBean = new CnDayBean(ctx);
			cnDayBean.normalYear = year;
			cnDayBean.normalMonth = month;
			cnDayBean.normalDate = date;
		}
	}
	private void initListview(){
		lv_myday = new MydayListview(ctx,myFlowView);
		lv_myday.setFastScrollEnabled(true);
		
		// A zero-height header at list position 0 shifts every row down by one. Both item handlers
		// therefore subtract one before indexing list_myday.
		TextView view_firstHead = new TextView(ctx);
		view_firstHead.setOnClickListener(onClick());
		view_firstHead.setHeight(0);
		lv_myday.setCacheColorHint(Color.parseColor("#00000000"));
		lv_myday.setSelector(R.drawable.blank);
        lv_myday.setDividerHeight(0);
        lv_myday.setVerticalFadingEdgeEnabled(false);
        lv_myday.addHeaderView(view_firstHead);
        lv_myday.addFooterView(footView);
        lv_myday.setVerticalScrollBarEnabled(false);
        // List positions run: header at 0, rows at 1..n, footView at n+1, and this one-pixel
        // footer at n+2. The scroll listener's getCount()+2 check is compared against this layout.
        TextView view_lastFoot = new TextView(ctx);
        view_lastFoot.setHeight(1);
        view_lastFoot.setOnClickListener(onClick());
        lv_myday.addFooterView(view_lastFoot);
        lv_myday.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// Skips the header at position 0 and footView, whose position minus one equals the
				// row count.
				if(position > 0 && (position-1) != list_myday.size()){
					int index = position - 1;
					EcalendarLightBean bean = list_myday.get(index);
					// Rows flagged isNeedShowNow ignore taps entirely.
					if(bean.isNeedShowNow){
						return;
					}
					// View types 4 and 5 are the marker rows, the all-day row and the current-time
					// row built in setListAreaState. Tapping one opens quick add pre-filled with
					// this page's date and the row's hour and minute. For example, the 14:00
					// marker passes hour 14 and minute 0. sub_catid 1000 is the same value the
					// long-press handler treats as a calendar schedule entry.
					if(bean.needShowViewType == 4 || bean.needShowViewType == 5){
						Intent in = new Intent(ctx, FastAddContentActivity.class);
						in.putExtra("year", cnDayBean.normalYear);
						in.putExtra("month", cnDayBean.normalMonth);
						in.putExtra("date", cnDayBean.normalDate);
						in.putExtra("isAlldayTask", bean.isAlldayTask);
						in.putExtra("hour", bean.shour);
						in.putExtra("minute", bean.sminute);
						in.putExtra("sub_catid", 1000);
						((Activity)ctx).startActivity(in);
						return;
					}
					// View type 2 only delegates to addDataAreaClickListener, and does nothing
					// when none is set.
					if(bean.needShowViewType == 2){
						if(addDataAreaClickListener != null){
							addDataAreaClickListener.add();
						}
						return;
					}
					// All remaining rows are routed by lineType. Notes and tasks are started for a
					// result with request codes 1 and 3.
					switch (bean.lineType) {
					case TYPE_FESTIVAL:
					case 5:
						Intent intent = new Intent(ctx,NoticeDetailActivity.class);
						intent.putExtra("year", cnDayBean.normalYear);
						intent.putExtra("month", cnDayBean.normalMonth);
						intent.putExtra("date", cnDayBean.normalDate);
						intent.putExtra("dataId", bean.id);
						intent.putExtra("catId",bean.sub_catId);
						intent.putExtra("isRing",bean.isRing);
						ctx.startActivity(intent);
						break;
					case TYPE_NOTE:
						Intent in = new Intent(ctx, NoteBookDetailActivity.class);
						in.putExtra("noteId", bean.id);
						in.putExtra("catid", bean.catId);
						((Activity) ctx).startActivityForResult(in, 1);
						break;
					case TYPE_TASK:
						Intent in_task = new Intent(ctx, TaskDetailActivityNew.class);
						in_task.putExtra("dataId", bean.id);
						in_task.putExtra("isSysCalendar", bean.isSysCalendar);
						// For system-calendar events, the event object is also placed in
						// MidData.event_cache, besides its fields being passed as extras.
						if(bean.isSysCalendar){
							MidData.event_cache = bean.event;
							in_task.putExtra("startMillis", bean.event.startMillis);
							in_task.putExtra("id", bean.event.id);
							in_task.putExtra("color", bean.event.color);
							in_task.putExtra("endMillis", bean.event.endMillis);
							in_task.putExtra("hasAlarm", bean.event.hasAlarm);
							in_task.putExtra("calendarId", bean.event.calendarId);
						}
						((Activity)ctx).startActivityForResult(in_task, 3);
						break;
					case TYPE_ADDALL:
						Intent in_todo = new Intent(ctx, TodoEditActivity.class);
						in_todo.putExtra("id", bean.id);
						mActivity.startActivity(in_todo);
						break;
					default:
						break;
					}
				}
			}
		});
        lv_myday.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        	
 			@Override
 			public boolean onItemLongClick(AdapterView<?> parent, View view,
 					int position, long rowId) {
 				UtilsManager.println("ace_positon原始--->"+position);
 				// Position 0 is the header. It returns false, so no dialog is shown.
 				if(position >= 1){
 					// Paging is switched off while the action dialog is in use. It stays off until
 					// a scroll callback or handler message recomputes it.
 					myFlowView.setIsCanFlip(false, false);
 					final int position_temp = position - 1;
 					UtilsManager.println("ace_positon--->"+position_temp);
 					
 					final EcalendarLightBean bean = list_myday.get(position_temp);
 					// Only view types of 1 or below, plus 6, 7 and 8, get the action dialog; rows
 					// flagged isNeedShowNow never do. Returning false leaves the long press
 					// unconsumed.
 					if((bean.needShowViewType > 1 && bean.needShowViewType != 6 && bean.needShowViewType != 7 && bean.needShowViewType != 8)|| bean.isNeedShowNow){
 					    return false;
 					}
 					final DataActionDialog dialog = new DataActionDialog(mActivity);
 					
 					// Picks one of three dialog modes: no edit for system holidays,
 					// calendar-specific actions for sub_catId 1000, and normal editing for
 					// everything else.
 					if(UtilsManager.checkIsSysFestival(bean.lineType,bean.sub_catId)){//系统日历节假日
 						dialog.setEdit(false);
 					}else if(bean.sub_catId == 1000){//系统日历日程
 						dialog.setDoSometing4Calendar(bean.isSysCalendar,bean.event);
 					}else{
 						dialog.setEdit(true);
 					}
 					dialog.setButtonListener(new DataActionDialog.ButtonListener() {
 						@Override
 						public void onItemClick(int id) {
 							// Button ids are 1 for share, 2 for edit, 3 for delete and 4 for
 							// details.
 							switch (id) {
 							case 2:// 编辑
 								if(bean.lineType == TYPE_ADDALL){
 									Intent in_todo = new Intent(ctx, TodoEditActivity.class);
 									in_todo.putExtra("id", bean.id);
 									mActivity.startActivity(in_todo);
 								}else{
 									// For calendar schedule entries, getRefer on the bean's data
 									// decides whether editing is refused with a toast. System
 									// events are edited by passing their event id and colour, with
 									// id set to -2, while stored entries pass their own id.
 									if(bean.sub_catId == 1000){
 					                	boolean isRefer = bean.getRefer(bean.data);
 					                	if(isRefer){
 					                		UtilsManager.Toast(mActivity, mActivity.getResources().getString(R.string.task_msg_noedit));
 					                	}else{
 					                		Intent taskIntent = new Intent(mActivity, FastAddContentActivity.class);
 						                	taskIntent.putExtra("sub_catid", 1000);
 						                	taskIntent.putExtra("isEdit", true);
 						                	taskIntent.putExtra("isSysCalendar", bean.isSysCalendar);
 						                	if(bean.isSysCalendar){
 						                		taskIntent.putExtra("startMillis", bean.event.startMillis);
 						        				taskIntent.putExtra("eventId", bean.event.id);
 						        				taskIntent.putExtra("eventColor", bean.event.color);
 						        				taskIntent.putExtra("id", -2);
 						                	}else{
 						                		taskIntent.putExtra("id", bean.id);
 						                	}
 						                	mActivity.startActivity(taskIntent);
 					                	}
 					                }else{
 					                	Intent taskIntent = new Intent(mActivity, FastAddContentActivity.class);
 					                	taskIntent.putExtra("id", bean.id);
 					                	taskIntent.putExtra("sub_catid", bean.sub_catId);
 					                	mActivity.startActivity(taskIntent);
 					                }
 					                
 								}
 								dialog.cancel();
 								break;
 							case 3:// 删除
 								// System-calendar events are deleted through EditSystemEventUtil.
 								// The rest of the cleanup runs in its callback, which marks the
 								// first-page tabs for refresh, clears the system-calendar cache
 								// and removes the entry everywhere.
 								if(bean.isSysCalendar){
 									new EditSystemEventUtil(mActivity).deleteData2System(bean.event, new Runnable() {
 										@Override
 										public void run() {
 											ApplicationManager.setFirstPage3TabDataIsNeedRefreshWhenResume(false, true, true);
 											SysCalendarCacheDataManager.clearCache();
 											// Passing true skips the adapter refresh inside
 											// removeOneDataInListWhenDel, so the refresh follows
 											// explicitly. The neighbouring pages pass false, so
 											// each refreshes itself.
 											removeOneDataInListWhenDel(bean.id, true);
 											adapter.refreshListContent(list_myday, cnDayBean);
 											((MydayView)myFlowView.getPreView()).removeOneDataInListWhenDel(bean.id, false);
 									        ((MydayView)myFlowView.getNextView()).removeOneDataInListWhenDel(bean.id, false);
 											if(listener != null){
 												listener.dataDeleted();
 											}
 										}
 									});
 								}else{
 									showDeleteDialog(bean);
 								}
 								dialog.cancel();
 								break;
 							case 1:// 分享
								SharePopWindow sharePopWindow = new SharePopWindow(
										mActivity);
								String image = "";
								if (bean.voiceList != null&& bean.voiceList.size() > 0) {
									image = bean.voiceList.get(0).path;
								}
								// The shared image path points to a screenshot file that is
								// written only after the popup is shown. runOnUiThread runs the
								// capture immediately when it is called from the main thread, as
								// this dialog callback is.
								sharePopWindow
										.setShareContent(bean.sid,
												getShareContent(bean),
												MidData.tempDir + "shot.jpg");
								sharePopWindow.showAtCenter(MydayView.this);
								mActivity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ScreenShot.shoot(mActivity);
									}
								});

 								dialog.cancel();
 								break;
 							case 4:// 查看详情
 								switch (bean.needShowViewType) {
								case 1:
									switch (bean.lineType) {
									case TYPE_FESTIVAL:
									case 5:
										Intent intent = new Intent(mActivity,NoticeDetailActivity.class);
										intent.putExtra("year", cnDayBean.normalYear);
										intent.putExtra("month", cnDayBean.normalMonth);
										intent.putExtra("date", cnDayBean.normalDate);
										intent.putExtra("dataId", bean.id);
										intent.putExtra("catId",bean.sub_catId);
										intent.putExtra("isRing",bean.isRing);
										mActivity.startActivity(intent);
										break;
									default:
										break;
									}
									break;
								case 0:
									Intent in = new Intent(mActivity, NoteBookDetailActivity.class);
									in.putExtra("noteId", bean.id);
									in.putExtra("catid", bean.catId);
									mActivity.startActivity(in);
									break;
								case 8:
									Intent in_task = new Intent(mActivity, TaskDetailActivityNew.class);
									in_task.putExtra("dataId", bean.id);
									in_task.putExtra("isSysCalendar", bean.isSysCalendar);
									if(bean.isSysCalendar){
										MidData.event_cache = bean.event;
										in_task.putExtra("startMillis", bean.event.startMillis);
										in_task.putExtra("id", bean.event.id);
										in_task.putExtra("color", bean.event.color);
										in_task.putExtra("endMillis", bean.event.endMillis);
										in_task.putExtra("hasAlarm", bean.event.hasAlarm);
										in_task.putExtra("calendarId", bean.event.calendarId);
									}
									mActivity.startActivity(in_task);
									break;
								case 6:
								case 7:
									Intent in_todo = new Intent(ctx, TodoEditActivity.class);
									in_todo.putExtra("id", bean.id);
									mActivity.startActivity(in_todo);
									break;
								default:
									break;
								}

 								dialog.cancel();
 								break;

 							default:
 								break;
 							}
 						}
 					});
 					dialog.show();
 					
 					return true;
 				}else{
 					return false;
 				}
 			}
 		});
        lv_myday.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the page currently shown drives the flow view's paging state. Off-screen
				// pages ignore scroll events.
				if(isCurrentShow){
					boolean isMoveMyFlipView = false;
					// When scrolling stops, paging backward is allowed only at the top (first
					// visible position 0). Paging forward is allowed only when the last visible
					// position equals getCount()+2. Cache-only loading is then turned off, and the
					// rows are redrawn so those bound during a fling get their content.
					if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
						if(adapter != null){
							myFlowView.setIsCanFlip((firstViewRow == 0), (lv_myday.getLastVisiblePosition() == adapter.getCount() + 2)?true: false);
						}
						adapter.setIsLoadOnlyFromCache(false);
						adapter.notifyDataSetChanged();
					}else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
						myFlowView.setIsCanFlip(false, isMoveMyFlipView);
						adapter.setIsLoadOnlyFromCache(true);
					}else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
						adapter.setIsLoadOnlyFromCache(false);
						adapter.notifyDataSetChanged();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				if(isCurrentShow){
					boolean isMoveMyFlipView = false;
					// These positions are also read by the idle branch above and by handler
					// message 1.
					firstViewRow = firstVisibleItem;
					lastViewRom = firstVisibleItem + visibleItemCount;
			        if(adapter != null){
			        	myFlowView.setIsCanFlip((firstViewRow == 0), (lv_myday.getLastVisiblePosition() == adapter.getCount() + 2)?isMoveMyFlipView = true: false);
				    }
				}
			}
		});

        // The list fills this view. onLayout places it at the top-left corner with its measured
        // size.
        addView(lv_myday, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
	}
	private MessageDialog deleteDialog;
	private TeamShareDataSyn teamShareDataSyn;
	private void showDeleteDialog(final EcalendarLightBean bean){
		// The dialog is built once and reused. Its positive button is rebound on every call so it
		// acts on the bean passed this time.
		if(deleteDialog == null){
			deleteDialog = new MessageDialog(mActivity);
			deleteDialog.setTitle(R.string.notice);
	        deleteDialog.setMessage(mActivity.getString(R.string.note_deletenote));
		}
        deleteDialog.setPositiveButton(mActivity.getString(R.string.delete), new OnClickListener() {
            public void onClick(View v) {
            	// A type of -1 means not yet known. It is resolved from catId before choosing the
            	// delete path.
            	if(bean.type == -1){
            		bean.type = bean.getGroupTypeByCatId(ctx, bean.catId);
            	}
            	
            	// Beans with a non-zero type are deleted by submitting a copy read from the
            	// database, marked flag 7 and isSyn 0, through teamShareDataSyn on a background
            	// thread. isWaiting blocks a second submit while one is running, and the redraw
            	// shows the waiting state.
            	if(bean.type != 0){
            		if(!bean.isWaiting){
						bean.isWaiting = true;
						adapter.notifyDataSetChanged();
						new Thread(){public void run(){
							EcalendarTableTodoGroupBean todoBean = getTodoBean( mActivity,bean.id);
			            	todoBean.isSyn = 0;
							todoBean.flag = 7;
							int result = teamShareDataSyn.doOneDataChanged(todoBean,null);
							bean.isWaiting = false;
							// A result of -1 means the submit failed. The UI work in both outcomes
							// is posted to the handler, because list and adapter changes must run
							// on the main thread.
							if(result != -1){
								handler.post(new Runnable(){
									@Override
									public void run() {
										removeOneDataInListWhenDel(bean.id, true);
										adapter.refreshListContent(list_myday, cnDayBean);
										((MydayView)myFlowView.getPreView()).removeOneDataInListWhenDel(bean.id, false);
								        ((MydayView)myFlowView.getNextView()).removeOneDataInListWhenDel(bean.id, false);
										if(listener != null){
											listener.dataDeleted();
										}
									}
								});
							}else{
								handler.post(new Runnable(){
									@Override
									public void run() {
										UtilsManager.Toast(ctx, "提交异常,删除失败.");
										adapter.notifyDataSetChanged();
									}
								});
							}
						}}.start();
            		}
            		// Group deletes end here; the local database path below is only for type 0.
            		return;
            	}
            	
         		// Local deletes go by lineType. Notes also remove the image file stored at
         		// bean.image when it exists.
         		switch (bean.lineType) {
    			case TYPE_NOTE:
    				deleteOneNote(bean);
    				File file = new File(bean.image);
	                if(file.exists()){
	                	file.delete();
	                }
    				break;
    			case TYPE_TASK:
    				deleteTask(bean);
    				break;
    			case TYPE_ADDALL:
    				deleteTodo(bean);
    				break;
    			case TYPE_FESTIVAL:
    			case 5:
    				deleteFestival(bean);
    				break;
    			}
         		// After the database change, the entry is removed from this page and both
         		// neighbouring pages. The listener is then notified, and SynService is told about
         		// the changed id.
         		removeOneDataInListWhenDel(bean.id, true);
         		adapter.refreshListContent(list_myday, cnDayBean);
         		((MydayView)myFlowView.getPreView()).removeOneDataInListWhenDel(bean.id, false);
		        ((MydayView)myFlowView.getNextView()).removeOneDataInListWhenDel(bean.id, false);
        		if(listener != null){
        			listener.dataDeleted();
        		}
	            	SynService.oneDataChanged(mActivity, bean.id);
            }
        });
        deleteDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new OnClickListener() {
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
        });
        
        deleteDialog.show();
	}
	private void deleteOneNote(EcalendarLightBean ecalendarTableDataBean){
		 // Rows with an empty sid are deleted outright. Other rows are kept and updated with flag
		 // 7 and isSyn 0. A widget broadcast follows, and the table is marked as needing backup.
		 DBManager db = DBManager.open(ctx);
		 if(TextUtils.isEmpty(ecalendarTableDataBean.sid)){
			db.deleteOneDataFromEcalendarTableData(ecalendarTableDataBean.id);
		 }else{
			ecalendarTableDataBean.flag = 7;
			ecalendarTableDataBean.isSyn = 0;
			db.updateOneDataToEcalendarTableDataLight(ecalendarTableDataBean.id, ecalendarTableDataBean.flag, ecalendarTableDataBean.isSyn, true);
		 }
		ctx.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
		MyPreferences.getInstance(ctx).setIsTableDataNeedBackUp(true);
	}
	private void deleteTask(EcalendarLightBean ecalendarTableDataBean){
		 // Same sid rule as deleteOneNote, but with false as the last update argument. Afterwards
		 // it refreshes views through RefreshManager with code 7 instead of sending the widget
		 // broadcast.
		 DBManager db = DBManager.open(ctx);
		 if(TextUtils.isEmpty(ecalendarTableDataBean.sid)){
			db.deleteOneDataFromEcalendarTableData(ecalendarTableDataBean.id);
		 }else{
			ecalendarTableDataBean.isSyn = 0;
			ecalendarTableDataBean.flag = 7;
			db.updateOneDataToEcalendarTableDataLight(ecalendarTableDataBean.id, ecalendarTableDataBean.flag, ecalendarTableDataBean.isSyn, false);
		 }
		MyPreferences.getInstance(ctx).setIsTableDataNeedBackUp(true);
		RefreshManager.getInstance(ctx).refreshSoftwareView(7,ecalendarTableDataBean.id);
	}
	private void deleteTodo(EcalendarLightBean ecalendarTableDataBean){
		 // Same sid rule, but it uses the three-argument update with flag 7 and isSyn 0, and does
		 // not set the backup preference.
		 DBManager db = DBManager.open(ctx);
		 if(TextUtils.isEmpty(ecalendarTableDataBean.sid)){
			db.deleteOneDataFromEcalendarTableData(ecalendarTableDataBean.id);
		 }else{
			 db.updateOneDataToEcalendarTableDataLight(ecalendarTableDataBean.id, 7, 0);
		 }
		RefreshManager.getInstance(ctx).refreshSoftwareView(7,ecalendarTableDataBean.id);
	}
	private void deleteFestival(EcalendarLightBean ecalendarTableDataBean){
		// Same sid rule as tasks. Entries with sub_catId 5001 refresh through
		// refreshSoftwareViewByAlarm; all others use refreshSoftwareView with code 7.
		DBManager db = DBManager.open(ctx);
		if(TextUtils.isEmpty(ecalendarTableDataBean.sid)){
			db.deleteOneDataFromEcalendarTableData(ecalendarTableDataBean.id);
		 }else{
			ecalendarTableDataBean.isSyn = 0;
			ecalendarTableDataBean.flag = 7;
			db.updateOneDataToEcalendarTableDataLight(ecalendarTableDataBean.id, ecalendarTableDataBean.flag, ecalendarTableDataBean.isSyn,false);
		 }
		MyPreferences.getInstance(ctx).setIsTableDataNeedBackUp(true);
		if(ecalendarTableDataBean.sub_catId == 5001){
			RefreshManager.getInstance(ctx).refreshSoftwareViewByAlarm(ecalendarTableDataBean.id);
		}else{
			RefreshManager.getInstance(ctx).refreshSoftwareView(7,ecalendarTableDataBean.id);
		}
	}
	
	public static String photoUrl = "";
	public static int photoSavedKey = 0;
	public static int photoId = -1;
	/**
	 * Appends a marker row on the hour with minute 0, isTimeBean set and view type 4. It is added
	 * unsorted; setListAreaState sorts afterwards.
	 */
	private void setTimeBean2List(int hour) {
		EcalendarLightBean timeBean = new EcalendarLightBean();
		timeBean.shour = hour;
		timeBean.sminute = 0;
		timeBean.isTimeBean = true;
		timeBean.needShowViewType = 4;
		list_myday.add(timeBean);
	}
	
	/**
	 * The shared click listener acts only on R.id.rl_myday_weather, which logs an analytics event
	 * and opens the weather screen. Any other view id does nothing.
	 */
	private View.OnClickListener onClick(){
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				switch (v.getId()) {
				case R.id.rl_myday_weather:
					MobclickAgent.onEvent(ctx, "weather", "my_day");
					Intent in_weather = new Intent(ctx, WeatherMainActivity.class);
					ctx.startActivity(in_weather);
					break;

				default:
					break;
				}
			}
		};
	}
	
	public static final int ACTION_TO_SYS_IMAGES = 10;
	public static final int ACTION_TO_SYS_CAMERA = 11;
	private Activity mActivity;
	/**
	 * Posts the deferred initView and setListAreaState retries. Message 1 recomputes paging, using
	 * lastViewRom == getCount()+4 as the bottom test.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				if(adapter != null){
					myFlowView.setIsCanFlip((firstViewRow == 0), (lastViewRom == adapter.getCount() + 4)?true: false);
			    }
				break;
			}
			
			super.handleMessage(msg);
		
		}

	};
	
	public void onDestory() {
		
	}
	/**
	 * Returns whole days from today to this page's date, both taken at midnight; the month is
	 * 1-based, hence the -1. Milliseconds are not cleared, and a daylight-saving day can be an
	 * hour short, so Math.round absorbs both. For example, today 10 March and page 12 March gives
	 * 172800000 ms / 86400000 = 2, and a past date gives a negative value.
	 */
	public int cal_Jiange(){
		
		Calendar cal_now = Calendar.getInstance();
		cal_now.set(Calendar.HOUR_OF_DAY, 0);
		cal_now.set(Calendar.MINUTE, 0);
		cal_now.set(Calendar.SECOND, 0);

		
		Calendar cal_setDate = Calendar.getInstance();
		cal_setDate.set(cnDayBean.normalYear, cnDayBean.normalMonth-1, cnDayBean.normalDate, 0, 0, 0);
		
		int days = (int) Math.round((cal_setDate.getTimeInMillis()-cal_now.getTimeInMillis())/(double)(1000*60*60*24));
		return days;
	}
	 
	 
	 
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child is measured with this view's own specs, so the list gets the same size
		// constraints as its parent.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// GONE children are skipped. Visible ones are anchored at 0,0 at their measured size.
			if (child.getVisibility() != GONE) {
				child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
			}
		}
	}
	
	/**
	 * Ordering rules, in priority: all-day rows with lineType 3 go first. Next come rows with
	 * cycle 6. The rest are ordered by minutes since midnight. On equal minutes, marker rows come
	 * before other rows, then the current-time row (type 5). For example, a 14:30 current-time row
	 * (870) sorts between the 14:00 marker (840) and the 16:00 marker (960).
	 */
	class Mycomparator implements Comparator<EcalendarLightBean>{

		@Override
		public int compare(EcalendarLightBean fb1, EcalendarLightBean fb2) {
			
			// A lineType 3 row that is not all-day drops through to the cycle and time checks,
			// like any other row.
			if(fb1.lineType == 3 && fb2.lineType !=3 ){//系统全天事件排最上面
				if(fb1.isAlldayTask){
					return -1;
				}
			}else if(fb1.lineType != 3 && fb2.lineType ==3){
				if(fb2.isAlldayTask){
					return 1;
				}
			}else if(fb1.lineType == 3 && fb2.lineType ==3){
				if(fb1.isAlldayTask && (!fb2.isAlldayTask)){
					return -1;
				}else if((!fb1.isAlldayTask) && fb2.isAlldayTask){
					return 1;
				}else if(fb1.isAlldayTask && fb2.isAlldayTask){
					return 0;
				}
			}
			
			if(fb1.cycle == 6 && fb2.cycle != 6){
				return -1;
			}else if(fb1.cycle != 6 && fb2.cycle == 6){
				return 1;
			}else if(fb1.cycle == 6 && fb2.cycle == 6){
				return 0;
			}
			
			int timeFormatMinutes_1 = fb1.shour*60+fb1.sminute;
			int timeFormatMinutes_2 = fb2.shour*60+fb2.sminute;
			
			if (timeFormatMinutes_1 < timeFormatMinutes_2) {
				return -1;
			} else if (timeFormatMinutes_1 > timeFormatMinutes_2) {
				return 1;
			}else{
				if (fb1.isTimeBean && !fb2.isTimeBean) {
					return -1;
				} else if (!fb1.isTimeBean && fb2.isTimeBean) {
					return 1;
				} else if (fb1.needShowViewType == 5 && fb2.needShowViewType != 5) {
					return -1;
				}else if (fb1.needShowViewType != 5 && fb2.needShowViewType == 5) {
					return 1;
				}
			}
			return 0;
		}
	}
	
	public void setMydayDataChangedListener(MydayDataChangedListener listener) {
		this.listener = listener;
	}
	private MydayDataChangedListener listener;
	/**
	 * Stays 0 unless the page is today; set in setListAreaState.
	 */
	public int currentTimePosition = -1;
    /**
     * Called after a deleted entry has been removed from the lists.
     */
    public interface MydayDataChangedListener{
		public void dataDeleted();
	}
	public interface NoDataAreaClickListener{
		public void setNoDataClickMethod();
	}
	
	private int firstViewRow;
	private int lastViewRom;
	private boolean isCurrentShow = false;
	
	/**
	 * Consumes any touch that reaches this group without being handled by the list, so it does not
	 * pass to parents through this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
	private String getShareContent(EcalendarLightBean bean) {
		StringBuffer sb = new StringBuffer();

		// For notes, the note text comes before the title. Other rows use the title, or the
		// category name for sub_catId when the title is empty.
		if (bean.lineType == 1) {// 备忘录
			sb.append(bean.note).append("\n").append(bean.title).append("\n");
		} else {
			if (bean.title.length() >= 1) {
				sb.append(bean.title).append("\n");
			} else {
				sb.append(UtilsManager.getNoticeCatName(bean.sub_catId)).append(
						"\n");
			}
		}
		// Caps the text at 80 characters plus an ellipsis. For example, 100 characters become the
		// first 80 followed by "...", 83 in total.
		if (sb.length() > 80) {
			sb = new StringBuffer(sb.substring(0, 80));
			sb.append("...");
		}
		
		return sb.toString();
	}
	/**
	 * 从内存删除数据
	 * @param id
	 * @param isCurrentv
	 */
	public void removeOneDataInListWhenDel(int id,boolean isCurrentv){
		// Removes every row with the given id. The i-- keeps the loop on the element that shifted
		// into the removed slot. When isCurrentv is true the caller must refresh the adapter; when
		// false the adapter is refreshed here. A null list, as on a page not yet filled, is left
		// alone.
		if(list_myday != null){
			for(int i = 0; i< list_myday.size(); i++){
				EcalendarLightBean bean = list_myday.get(i);
				if(bean.id == id){
					list_myday.remove(i);
					i--;
				}
			}
			if(!isCurrentv){
				adapter.refreshListContent(list_myday, cnDayBean);
			}
		}
	}
	public void changeSameBeanStateInList(int id,int isRing){
		// Updates isRing on every row sharing the id, then redraws. The adapter's ring listener
		// calls this on the neighbouring pages so they stay in step.
		if(list_myday != null){
			for(EcalendarLightBean bean : list_myday){
				if(id == bean.id){
					bean.isRing = isRing; 
				}
			}
			adapter.refreshListContent(list_myday, cnDayBean);
		}
	}
	
	/**
	 * 刷新数据
	 * @param list_myday_temp
	 */
	public void setListAreaState(final ArrayList<EcalendarLightBean> list_myday_temp,final ArrayList<EcalendarLightBean> list_sysTask,final CnDayBean cnDayBean,final int view_index){
		// Until initView has finished, the whole call is reposted every 100 ms with the same
		// arguments.
		if(!isInitFinished){
			handler.postDelayed(new Runnable(){	
				@Override
				public void run() {
					setListAreaState(list_myday_temp,list_sysTask,cnDayBean,view_index);
				}
			}, 100);
			return;
		}
		this.cnDayBean = cnDayBean;
		if(list_myday == null){
			list_myday = new ArrayList<EcalendarLightBean>();
		}else{
			// Clearing keeps the same list instance the adapter was built with, so
			// refreshListContent and the item handlers see the new rows.
			list_myday.clear();
		}
		list_myday.addAll(list_myday_temp);
		
		if(list_sysTask.size() != 0){
			list_myday.addAll(list_sysTask);
		}
		Calendar cal = Calendar.getInstance();
		int today_year = cal.get(Calendar.YEAR);
		int now_hour = cal.get(Calendar.HOUR_OF_DAY);
		int now_min = cal.get(Calendar.MINUTE);
		
		// Adds markers at 2, 4, ..., 24 hours. The one marker skipped is the one for the current
		// hour when the clock reads exactly an even hour, since the current-time row fills that
		// slot. For example, at 14:00 only eleven markers are added; at any other minute all
		// twelve are added, on any page.
		for(int i = 1; i < 13; i++){
			if(now_hour % 2 != 0 || now_min != 0 || now_hour != i*2){
				setTimeBean2List(i*2);	
			}
		}
		
		boolean isToday = false;
		// Calendar months are 0-based, so one is added to compare with normalMonth. Only today's
		// page gets the current-time row.
		if(cnDayBean.normalYear == today_year && cnDayBean.normalMonth == cal.get(Calendar.MONTH)+1 && cnDayBean.normalDate == cal.get(Calendar.DATE)){
			isToday = true;
			EcalendarLightBean timeBean = new EcalendarLightBean();
			timeBean.shour = now_hour;
			timeBean.sminute = now_min;
			timeBean.needShowViewType = 5;//我
			list_myday.add(timeBean);
		}
		
		Mycomparator comp = new Mycomparator();
		Collections.sort(list_myday,comp);
		// The all-day row is inserted at index 0 after sorting, so the comparator never moves it.
		EcalendarLightBean timeBean = new EcalendarLightBean();
		timeBean.isTimeBean = true;
		timeBean.isAlldayTask = true;//全天事件
		timeBean.needShowViewType = 4;
		list_myday.add(0,timeBean);
		currentTimePosition = 0;
		// The count stops on the current-time row, giving its index plus one. For example, if that
		// row sits at index 9, currentTimePosition is 10 and the selection below goes to list
		// position 11.
		if(isToday){
			for(EcalendarLightBean elb : list_myday){
				currentTimePosition ++ ;
				if(elb.needShowViewType == 5){
					break;
				}
			} 
		}
		if(adapter == null){
			adapter = new MyDayNewOnTimelineAdapter(list_myday, cnDayBean, mActivity, lv_myday,new MyDayNewOnTimelineAdapter.RingStateChangedListener(){
				@Override
				public void ringstateChanged(int id, int isRing) {
					((MydayView)myFlowView.getPreView()).changeSameBeanStateInList(id, isRing);
			        ((MydayView)myFlowView.getNextView()).changeSameBeanStateInList(id, isRing);
			        if(eCalendarListener != null){
			        	eCalendarListener.OnChangeOneDataRingstate(id, isRing,3);
			        }
				}
				
			},cacheImageLoader,new MyDayNewOnTimelineAdapter.TodoStateChangedListener(){
				@Override
				public void todostateChanged(int year, int month, int date) {
					if(eCalendarListener != null){
			        	eCalendarListener.OnChangeOneDataTodostate(year, month, date,3);
			        }
				}
			});
			lv_myday.setAdapter(adapter);
		}else{
			adapter.refreshListContent(list_myday, cnDayBean);
		}
		if(isToday){
			lv_myday.setSelection(currentTimePosition+1);
		}else{
			// On other days, view_index 0 selects a position past the rows, toward the end.
			// Indexes 1 and 2 go to the top when the list has exactly 6 rows, and otherwise place
			// list position 2 at 64 dp from the top.
			switch (view_index) {
			case 0:
				lv_myday.setSelection(list_myday.size()+4);
				break;
			case 1:
				if(list_myday.size() == 6){
				 	lv_myday.setSelection(0);
				 }else{
				 	lv_myday.setSelectionFromTop(2, UtilsManager.dip2px(ctx, 64));
				 }
				break;
			case 2:
				 if(list_myday.size() == 6){
				 	lv_myday.setSelection(0);
				 }else{
				 	lv_myday.setSelectionFromTop(2, UtilsManager.dip2px(ctx, 64));
				 }
				break;
			default:
				break;
			}
		}
	}
	
	private AddDataAreaClickListener addDataAreaClickListener;
	public interface AddDataAreaClickListener{
		public void add();
	}
	public void setAddDataAreaClickListener(AddDataAreaClickListener addDataAreaClickListener) {
		this.addDataAreaClickListener = addDataAreaClickListener;
	}

	public void recyleAdBitmaps() {
	}
	
	public void changeTodoState(int year,int month,int date){
		// Redraws only when the changed date is this page's date.
		if(year == cnDayBean.normalYear && month == cnDayBean.normalMonth && date == cnDayBean.normalDate){
			if(adapter != null){
				adapter.notifyDataSetChanged();	
			}
		}
	}
	public EcalendarTableTodoGroupBean getTodoBean(Activity activity,int _id){
		// An id of -1 returns null without querying. Otherwise the row's columns are copied into a
		// new bean, and its JSON data field is unpacked by jsonStringToBean.
		if(_id == -1){
			return null;
		}
		DBManager db = DBManager.open(activity);
		EcalendarTableTodoGroupBean bean = new EcalendarTableTodoGroupBean();
		Cursor dbCursor = null;
		dbCursor = db.getOneDataFromEcalendarTableData(_id);
		if (dbCursor!= null && dbCursor.moveToFirst()) {
			int idIndex = dbCursor.getColumnIndex("id");
			int sidIndex = dbCursor.getColumnIndex("sid");
			int flagIndex = dbCursor.getColumnIndex("flag");
			int isSynIndex = dbCursor.getColumnIndex("isSyn");
			int isRingIndex = dbCursor.getColumnIndex("isRing");
			int titleIndex = dbCursor.getColumnIndex("title");
			int catIdIndex = dbCursor.getColumnIndex("catId");
			int dataIndex = dbCursor.getColumnIndex("data");
			int timeIndex = dbCursor.getColumnIndex("time");
			int syearIndex = dbCursor.getColumnIndex("syear");
			int smonthIndex = dbCursor.getColumnIndex("smonth");
			int sdateIndex = dbCursor.getColumnIndex("sdate");
			int shourIndex = dbCursor.getColumnIndex("shour");
			int sminuteIndex = dbCursor.getColumnIndex("sminute");
			int nyearIndex = dbCursor.getColumnIndex("nyear");
			int nmonthIndex = dbCursor.getColumnIndex("nmonth");
			int ndateIndex = dbCursor.getColumnIndex("ndate");
			int nhourIndex = dbCursor.getColumnIndex("nhour");
			int nminuteIndex = dbCursor.getColumnIndex("nminute");
			int isNormalIndex = dbCursor.getColumnIndex("isNormal");
			
			bean.id = dbCursor.getInt(idIndex);
			bean.sid =  dbCursor.getString(sidIndex);
			bean.flag =  dbCursor.getInt(flagIndex);
			bean.isSyn = dbCursor.getInt(isSynIndex);
			bean.isRing = dbCursor.getInt(isRingIndex);
			bean.title = dbCursor.getString(titleIndex);
			bean.catId = dbCursor.getInt(catIdIndex);
			bean.data = dbCursor.getString(dataIndex);
			bean.time = dbCursor.getLong(timeIndex);
			bean.syear = dbCursor.getInt(syearIndex);
			bean.smonth = dbCursor.getInt(smonthIndex);
			bean.sdate = dbCursor.getInt(sdateIndex);
			bean.shour = dbCursor.getInt(shourIndex);
			bean.sminute = dbCursor.getInt(sminuteIndex);
			bean.nyear = dbCursor.getInt(nyearIndex);
			bean.nmonth = dbCursor.getInt(nmonthIndex);
			bean.ndate =  dbCursor.getInt(ndateIndex); 
			bean.nhour =  dbCursor.getInt(nhourIndex); 
			bean.nminute =  dbCursor.getInt(nminuteIndex);
			bean.isNormal =  dbCursor.getInt(isNormalIndex);
			bean.jsonStringToBean(bean.data);
			// The cursor is closed on both paths. The result is null when no row matches.
			dbCursor.close();
			return bean;
		}else{
			if(dbCursor != null){
				dbCursor.close();
			}
			return null;
		}
	}
	/**
	 * Gates the scroll listener, so only the page marked current changes paging or cache-loading
	 * state.
	 */
	public void setCurrentShow(boolean isCurrentShow){
		this.isCurrentShow = isCurrentShow;
	}
}
