/*
 * Shows the detail screen for one task, either an app task loaded from the local database by its
 * "dataId" extra or a system calendar event described by intent extras. For system events on newer
 * platforms, two asynchronous queries run: one checks whether the event's calendar is writable and
 * visible, which decides if edit, delete and reminder toggling are offered, and one loads the
 * event and its reminders through a DataCallBack. Each load callback posts HANDLER_MSG_SYSTEM_UP4
 * so the detail view is built or rebound on the main thread. For team tasks the detail view
 * becomes the header of a ListView of comments, which are fetched and published on worker threads
 * and delivered back through mHandler. Editing opens FastAddContentActivity with request code 1
 * and reloads on RESULT_OK; deleting finishes with result 7878.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CustomCommentDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.DetailsDataGetter;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.EBaseAdapter;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.ScreenShot;
import cn.ralvitor.ecalendar.common.SysCalendarCacheDataManager;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.TeamShareDataComment;
import cn.ralvitor.ecalendar.tools.search.SearchEntranceActivity;
import cn.ralvitor.ecalendar.tools.search.SearchListActivity;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;
import cn.ralvitor.ecalendar.tools.systemcalendar.AsyncQueryService;
import cn.ralvitor.ecalendar.tools.systemcalendar.Event;
import cn.ralvitor.ecalendar.tools.task.util.CalendarEventModel;
import cn.ralvitor.ecalendar.tools.task.util.DataCallBack;
import cn.ralvitor.ecalendar.tools.task.util.EditEventHelper;
import cn.ralvitor.ecalendar.tools.task.util.EditSystemEventUtil;
import cn.ralvitor.ecalendar.tools.task.view.TaskDetailView4Task;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailActivityNew extends EActivity {
	
	public static RefreshListener refreshListener;
	private LinearLayout ll_content;
	private LinearLayout rootViewRemark;
	private ImageView lv_title_bg_detail;
	private Button mLlEdit;
	private Button mLlComment;
	private Button mLlDelete;

	private TaskDetailActivityNew mActivity;
	private ImageLoader2 imageLoader2;
	private ListView mListView;
	private View footView ;
	private TeamShareDataComment mTeamShareDataComment;
	private EcalendarNoteBookGroupBean groupBean;
	static boolean mIsDeleteDate = false;
	private String mGroupSid = "";
	/**
	 * Comment rows shared by the adapter and the handler: fetched pages are appended at the end,
	 * and a newly published comment is inserted at index 0; it is only modified on the main thread
	 * inside mHandler.
	 */
	private ArrayList<JSONObject> mComments = new ArrayList<JSONObject>();
	
	
	
	private static final String TAG = "TaskDetailActivity";
	
	/**
	 * Must run after setContentView because every view is looked up by id; clickListener is
	 * already non-null here because field initializers run before onCreate.
	 */
	private void initView(){
		rootViewRemark = (LinearLayout) this.findViewById(R.id.root_task_detail);
		this.findViewById(R.id.button_back).setOnClickListener(clickListener);
		
		mLlEdit = (Button)findViewById(R.id.linearLayout_preview_task_edit);
		mLlEdit.setOnClickListener(clickListener);
		
		mLlComment = (Button)findViewById(R.id.linearLayout_preview_task_comment);
		mLlComment.setOnClickListener(clickListener);
		
		mLlDelete = (Button)findViewById(R.id.linearLayout_preview_task_delete);
		mLlDelete.setOnClickListener(clickListener);
		this.findViewById(R.id.btn_preview_task_share).setOnClickListener(clickListener);
		
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		lv_title_bg_detail = (ImageView) findViewById(R.id.lv_title_bg_detail);
		applyBackgroundAndInset(rootViewRemark);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskdetail_new);
		initView();
		mActivity = this;
		

		imageLoader2 = ImageLoader2.getInstance(this);

		// Created before any branch because getTaskFromDB copies database fields into it and the
		// system-event callbacks fill it from the calendar cursor.
		mBean = new EcalendarTableTaskAndMeetingBean();
		// -1 means no id was supplied; unless the item is a system event, that leads to the final
		// branch, which shows a toast and closes the screen.
		mDataId = mActivity.getIntent().getIntExtra("dataId", -1);
		isMyLocalData = getIntent().getBooleanExtra("isMyLocalData", true);
		
		mIsSystemTask = mActivity.getIntent().getBooleanExtra("isSysCalendar", false);
		if(mIsSystemTask){
			mLlComment.setVisibility(View.GONE);
			mEditSystemEventUtil = new EditSystemEventUtil(mActivity);
			mEvent = new Event();
			
			mEvent.startMillis = getIntent().getLongExtra("startMillis", 0);
			mEvent.id = getIntent().getLongExtra("id", 0);
			mEvent.color = getIntent().getIntExtra("color", 0);
			mEvent.endMillis = getIntent().getLongExtra("endMillis", 0);
			mEvent.hasAlarm = getIntent().getBooleanExtra("hasAlarm", false);
			mEvent.calendarId = getIntent().getLongExtra("calendarId", 0);
			
			// On these versions no detail view is created here: edit and delete stay hidden until
			// getCalendarAccountInfo finds the event's calendar, and the view is built later in
			// do4SystemUp4 when the query callbacks arrive.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				isCanEdit(false);
				isCanEditRing4SystemEvent = false;
				readSystemEventInfo();
			}else{
				// On older platforms a view with a null bean is shown and editing is never
				// enabled.
				mTaskDetailView = new TaskDetailView4Task(mActivity, false, mIsSystemTask, null,null,lv_title_bg_detail);
				mTaskDetailView.contorlCommitBar(false);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				mTaskDetailView.setLayoutParams(params);
				ll_content.addView(mTaskDetailView);
				isCanEdit(false);
			}
			
		}else if (mDataId != -1) {
			// Must come before the view is built and before groupBean is read on the next lines,
			// since this call fills both mBean and groupBean.
			getTaskFromDB(mDataId, isMyLocalData);
			mTaskDetailView = new TaskDetailView4Task(mActivity, false, mIsSystemTask, mBean,null,lv_title_bg_detail);					
			UtilsManager.printlog4zxl("d",TAG,"groupBean.type：" + groupBean.type);
			// Personal tasks get no comment list; the detail view fills ll_content directly and
			// the commit bar stays off.
			if(groupBean.type == 0) { 			// 个人
				mLlComment.setVisibility(View.GONE);
				
				mTaskDetailView.contorlCommitBar(false);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				mTaskDetailView.setLayoutParams(params);
				ll_content.addView(mTaskDetailView);
				
			}else {		// 团队
				mLlComment.setVisibility(View.VISIBLE);
				if(groupBean.type == 2) {
					mLlEdit.setVisibility(View.GONE);   // 不能编辑删除
					mLlDelete.setVisibility(View.GONE);
					mTaskDetailView.setIsRingViewFlag(false);
				}else { // 其他团队
					mLlEdit.setVisibility(View.VISIBLE);
					mLlDelete.setVisibility(View.VISIBLE);
					mTaskDetailView.setIsRingViewFlag(false);
				}
				// This is overridden almost at once: the comment list is still empty when the
				// adapter is set below, so the bar is switched off until MSG_GET_COMMENT reports
				// comments.
				mTaskDetailView.contorlCommitBar(true);
				
				// The list holds the detail view as its header, the comment rows, and a footer
				// with a progress bar that stays until the handler learns no further page exists.
				mListView = new ListView(mActivity);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				mListView.setLayoutParams(params);
				mListView.setVerticalFadingEdgeEnabled(false);
				mListView.setDividerHeight(0);
				ll_content.addView(mListView);
				
				mListView.addHeaderView(mTaskDetailView);
				mListView.setAdapter(null);
				footView = getLayoutInflater().inflate(R.layout.more_activity_footview, null);
				footView.findViewById(R.id.TextView_more).setVisibility(View.GONE);
				footView.findViewById(R.id.ProgressBar_more).setVisibility(View.VISIBLE);
				mListView.addFooterView(footView);

				mAdapter = new CommentAdapter();
				mListView.setAdapter(mAdapter);
				if(mTaskDetailView != null){
					if(mAdapter.getCount() < 1){
						mTaskDetailView.contorlCommitBar(false);
					}else{
						mTaskDetailView.contorlCommitBar(true);
					}
				}
				
				mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView absListView, int scrollState) {
						// Position checks include the header and footer because the ListView
						// counts them; with 15 comments the count is 17, so the next page loads
						// once position 16 (the footer) is visible, more pages are expected and no
						// load is running.
						if (scrollState ==  SCROLL_STATE_IDLE) {
							if (absListView.getLastVisiblePosition() == absListView.getCount() -1 && isHasNextPageComment && !isLoadingComment) {
								//开启线程加载更多
								getCommentList(mActivity,true);
							}
							mAdapter.setIsLoadOnlyFromCache(false);
							mAdapter.notifyDataSetChanged();
						}else if (scrollState ==  SCROLL_STATE_FLING) {	// 滑动时 
							mAdapter.setIsLoadOnlyFromCache(true);
						}else if(scrollState == SCROLL_STATE_TOUCH_SCROLL) {	// 按着列表拖动
							mAdapter.setIsLoadOnlyFromCache(false);
							mAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					
					}
					
				});
				
				// The first page is requested without a timestamp; later pages from the scroll
				// listener pass true.
				getCommentList(this, false);
			}
			
		}else {
			UtilsManager.Toast(mActivity, "此活动已删除！");
			mActivity.finish();
		}
		
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	
	/**
	 * Handles the back, edit, comment, share and delete buttons; edit and delete are shown or
	 * hidden elsewhere, so reaching them here depends on isCanEdit(boolean) and the group type.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_back:
				mActivity.finish();
				break;
			case R.id.linearLayout_preview_task_edit:
				// The isCanEdit field is false when the loaded bean has a refer value; such tasks
				// only get a toast.
				if(isCanEdit){
					Intent myIntent = new Intent(mActivity, FastAddContentActivity.class);
					myIntent.putExtra("sub_catid", 1000);
					myIntent.putExtra("isEdit", true);
					myIntent.putExtra("isSysCalendar", mIsSystemTask);
						
					// System events are passed with id -2 plus the event's start time, id and
					// color; app tasks pass their database id. Request code 1 is the one
					// onActivityResult reloads on.
					if(mIsSystemTask){//如果是系统编译，把系统所需要传递的数据传递过去
						myIntent.putExtra("startMillis", mEvent.startMillis);
						myIntent.putExtra("eventId", mEvent.id);
						myIntent.putExtra("eventColor", mEvent.color);
						myIntent.putExtra("id", -2);
					}else{//不是系统则传递本地数据库的ID
						myIntent.putExtra("id", mBean.id);
					}
					mActivity.startActivityForResult(myIntent, 1);
				}else{
					UtilsManager.Toast(mActivity, R.string.task_msg_noedit);
				}
				break;
			case R.id.linearLayout_preview_task_comment :		//------点击评论按钮
				// groupBean is only loaded for app tasks; the comment button is hidden for system
				// events and personal tasks, so this runs only for team tasks.
				if(groupBean.type != 0) {
					comment();
				}
				break;
			case R.id.btn_preview_task_share:
				{
					// The popup opens with its saving indicator on; the screenshot is taken 100 ms
					// later on mHandler, and ScreenShot.shoot is handed SHOOT_COMPLETE so the
					// handler can switch the indicator off.
					mSharePopWindow = new SharePopWindow(mActivity);
					String contentId ="";
					if(!TextUtils.isEmpty(mBean.sid)){
						contentId=mBean.sid;
					}
					mSharePopWindow.setShareContent(contentId,getShareContent(),MidData.tempDir+"shot.jpg");
					mSharePopWindow.setShowSaving(true);
					mSharePopWindow.showAtCenter(v);
					mHandler.postDelayed(new Runnable(){

						@Override
						public void run() {
							ScreenShot.shoot(mActivity,mHandler,SHOOT_COMPLETE);
						}
						
					}, 100);
				}
				break;
			case R.id.linearLayout_preview_task_delete:
				// Reads the same extra that set mIsSystemTask. System events are deleted without a
				// confirmation dialog, and runnableCallBack closes the screen afterwards.
				if(getIntent().getBooleanExtra("isSysCalendar", false)){
					mEditSystemEventUtil.deleteData2System(mEvent, runnableCallBack);
				}else{
					MessageDialog dialog = new MessageDialog(mActivity);
					dialog.setTitle(R.string.notice);
					dialog.setMessage(mActivity.getResources().getString(R.string.task_delete));
					dialog.setPositiveButton(R.string.btn_ok, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Both search screens are flagged to reload their counts and lists
							// once the task is gone.
							SearchEntranceActivity.is_dataCount_changed = true;
							SearchListActivity.is_need_refresh = true;
							deleteTask();
							
							// 删除 一条作废数据
							SynService.oneDataChanged(mActivity,mBean.id);
							
						}
					});
					dialog.setNegativeButton(R.string.btn_cancel,null);
					dialog.show();
				}
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * Runs after a system event is deleted: clears the cached system calendar data, marks the
	 * first-page tabs for refresh on resume, and returns the same 7878 result as the app-task
	 * delete.
	 */
	private Runnable runnableCallBack = new Runnable() {
		
		@Override
		public void run() {
			UtilsManager.printlog4zxl("e",TAG,"runnableCallBack");
			ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
			SysCalendarCacheDataManager.clearCache();
			mActivity.setResult(7878);
			mActivity.finish();
		}
	};
	
	// 删除作废数据，在删除是需要实时修改本地数据库的数据，以备后期同步使用
	private void deleteTask(){
		UtilsManager.printlog4zxl("d", TAG, "deleteTask->mBean.sid:"+mBean.sid);
		DBManager dbm = DBManager.open(mActivity);
		if (TextUtils.isEmpty(mBean.sid)) { // sid为空 为本地数据 直接在本地数据库删除
			dbm.deleteOneDataFromEcalendarTableData(mBean.id);
		} else { // 不为空 为同步数据 在本地只标记为删除 等待同步
			mBean.isSyn = 0;
			mBean.flag = 7;
			dbm.updateOneDataToEcalendarTableDataLight(mBean.id,
					mBean.flag, mBean.isSyn, false);
		}
		// 修改信息，本本地备份
		MyPreferences.getInstance(mActivity).setIsTableDataNeedBackUp(true);
		RefreshManager.getInstance(mActivity).refreshSoftwareView(7, mBean.id);
		mActivity.setResult(7878);
		mActivity.finish();
	}

	/**
	 * Only toggles the edit and delete buttons; the boolean field of the same name is a separate
	 * value that gates the edit click.
	 */
	private void isCanEdit(boolean can) {
		if (can) {
			mLlEdit.setVisibility(View.VISIBLE);
			mLlDelete.setVisibility(View.VISIBLE);
		} else {
			mLlEdit.setVisibility(View.GONE);
			mLlDelete.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Set by the calendar account query and passed to the detail view as its ring flag when
	 * do4SystemUp4 first builds it.
	 */
	private boolean isCanEditRing4SystemEvent;
	/**
	 * Recomputed by getTaskFromDB each time the task is loaded.
	 */
	private boolean isCanEdit = true;
	
	private static final int SHOOT_COMPLETE = 2008;
	private int mDataId = -1;
	private SharePopWindow mSharePopWindow;
	private EcalendarTableTaskAndMeetingBean mBean;
	private TaskDetailView4Task mTaskDetailView;
	private boolean isMyLocalData;
	private boolean mIsSystemTask;
	//自定义的修改系统日历的工具类
	private EditSystemEventUtil mEditSystemEventUtil;
	private Event mEvent;
	private ArrayList<CalendarEventModel.ReminderEntry> mReminderEntrys;

	
	/**
	 * Written on the comment worker thread and read on the main thread by the scroll listener and
	 * by MSG_GET_COMMENT to decide whether the footer stays.
	 */
	private boolean isHasNextPageComment = false;
	/**
	 * Set before the worker starts and cleared after it posts its result, so the scroll listener
	 * does not start a second page load while one is running.
	 */
	private volatile boolean isLoadingComment = false;

	/**
	 * 获取评论列表
	 * @param ctx
	 * @param isNeedTimeStamp
	 */
	private void getCommentList(final Context ctx,final boolean isNeedTimeStamp) {
		// A page of 15 or more comments counts as a sign that another page may exist; for example,
		// 15 results keep the footer and allow another load, while 9 results remove it. A null
		// result is posted as-is and MSG_GET_COMMENT skips adding it.
		isLoadingComment = true ;
		new Thread(){

			@Override
			public void run() {
				super.run();
				if(mTeamShareDataComment == null)  {
					mTeamShareDataComment = new TeamShareDataComment(ctx);
				}
				ArrayList<JSONObject> temp =  mTeamShareDataComment.getCommentList(mBean.sid,mGroupSid,isNeedTimeStamp);
				isHasNextPageComment = false ;
				if(temp != null) {
					if(temp.size() >= 15) {
						isHasNextPageComment = true ;
					}
				}
				
				mHandler.obtainMessage(MSG_GET_COMMENT, temp).sendToTarget();
				isLoadingComment = false ;
			}
			
		}.start();
	}
	
	/**
	 * The published comment travels through this field rather than the message; the handler reads
	 * it only when arg1 is 1.
	 */
	private JSONObject publicOneCommentResult = null ;
	/**
	 * Pending reply target set by a row's reply button and consumed by the next comment() call.
	 */
	private String temp_replyId= "" ;
	private String temp_replyNick= "" ;
	/**
	 * 新增一条评论
	 * @param ctx
	 * @param comment
	 * @param replyCommentId
	 */
	private void pushOneComment (final Context ctx,final String comment,final String replyCommentId) {
		// On success the handler gets arg1 1 and inserts publicOneCommentResult; a null result
		// sends an empty message, whose arg1 of 0 leads to the failure toast.
		new Thread(){

			@Override
			public void run() {
				super.run();
				if(mTeamShareDataComment == null) {
					mTeamShareDataComment = new TeamShareDataComment(ctx);
				}
				 publicOneCommentResult = mTeamShareDataComment.pulishOneComment(mBean.sid,mGroupSid,comment,replyCommentId);
				 if(publicOneCommentResult != null) {
					try {
							mHandler.obtainMessage(MSG_PULISH_COMMENT,1,0).sendToTarget();
					}catch(Exception e) {
					
					}
				}else {
					mHandler.sendEmptyMessage(MSG_PULISH_COMMENT);
				}
				
			}
			
		}.start();
	}
	
	
	/**
	 * Opens the comment dialog; if a reply target is pending, the dialog is addressed to it and
	 * the pending values are cleared so the next plain comment is not sent as a reply.
	 */
	private void comment() {
		final CustomCommentDialog dialog = new CustomCommentDialog(mActivity);
		dialog.setPositiveButton(R.string.btn_ok,new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//消息体 是否是回复消息
				pushOneComment(mActivity,dialog.getComment(),dialog.getReplyToCommentId());
			}
		});
		dialog.setNegativeButton(R.string.btn_cancel,null);
		
		if(!TextUtils.isEmpty(temp_replyId)) {
			dialog.replyTo(temp_replyId,temp_replyNick);
			temp_replyId = "";
			temp_replyNick = "";
		}
		dialog.show();
	}

	private CommentAdapter mAdapter;
	private static final int MSG_GET_COMMENT = 1;
	private static final int MSG_PULISH_COMMENT = 2;
	
	/**
	 * Caches the row's child views on the row through setTag, so recycled rows skip findViewById.
	 */
	class Holder {
		ImageViewCustom iv_icon;
		TextView tv_nick;
		TextView tv_content;
		TextView tv_time;
		public LinearLayout ll_reply;
		public TextView tv_reply_btn;
		
	}
	
	/**
	 * Each row reads the keys icon, nick, time and comment, plus an optional reply object with its
	 * own nick; a missing key throws, the exception is caught, and the row keeps whatever was
	 * already set. getItem returns only the position.
	 */
	public class CommentAdapter extends EBaseAdapter {
		Holder holder;
		@Override
		public int getCount() {
			return mComments == null ? 0 : mComments.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.note_details_comment_item, null);
				holder = new Holder();
				holder.iv_icon = (ImageViewCustom) convertView
						.findViewById(R.id.iv_photo);
				holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_reply_btn = (TextView) convertView.findViewById(R.id.tv_reply_btn);
				
				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}
			
			
			
			try {
				
				final JSONObject obj = mComments.get(position);
				String icon =  obj.getString("icon");
				imageLoader2.displayImage(holder.iv_icon, icon,R.drawable.person_default,-1,isLoadOnlyFromCache);
				holder.tv_nick.setText( obj.getString("nick"));
				holder.tv_time.setText( obj.getString("time"));
				if(obj.has("reply")) {
					JSONObject obj_reply;
					obj_reply = obj.getJSONObject("reply");
	    			String tempName = "@"+obj_reply.getString("nick");
	    			// The prefix is two characters, so the colored span covers exactly "@nick":
	    			// for nick "Ann" the text is the prefix plus "@Ann:" and the comment, with
	    			// start 2 and end 2 + 4 = 6.
	    			int start = 2;// "回复".length();
					int end = start+tempName.length();
					SpannableStringBuilder style = new SpannableStringBuilder("回复"+tempName+":"+obj.getString("comment"));
					style.setSpan(new ForegroundColorSpan(Color.rgb(0x66, 0x99, 0xcc)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.tv_content.setText(style);
	    		}else {
	    			holder.tv_content.setText(obj.getString("comment"));
	    		}
				
				// Replying goes through myListener, which stores the target and posts message 12
				// so the dialog opens from the handler.
				holder.tv_reply_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							myListener.relpyToComment(obj.getString("commentid"),obj.getString("nick"));
						} catch (JSONException e) {
						
							e.printStackTrace();
						}
					}
					
				});
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}
	
	public interface TaskDetailCommentListener {
		public void relpyToComment(String commentId,String nick);
	}
	
	public interface RefreshListener {
		public void isRresh(boolean isRefresh);
	}
	
	/**
	 * Stores the comment id and nick for comment() to use, then posts message 12.
	 */
	private TaskDetailCommentListener myListener = new TaskDetailCommentListener(){

		@Override
		public void relpyToComment(String commentId,String nick) {
			temp_replyId = commentId;
			temp_replyNick = nick;
			mHandler.sendEmptyMessage(12);
		}
	
	};
	
	/**
	 * Posted by both the event and the reminder query callbacks, so do4SystemUp4 can run several
	 * times per load: the first call builds the view and later calls only rebind it.
	 */
	private static final int HANDLER_MSG_SYSTEM_UP4 = 123;
	/**
	 * do4SystemUp4 sets this to true when it creates the view and to false when it reuses one,
	 * then passes it to setBean2View4SystemUp4.
	 */
	private boolean isNeedRefreshBackground = true;
	/**
	 * Lets the detail view switch a system event's reminder on or off.
	 */
	private TaskDetailView4Task.Click mClick = new TaskDetailView4Task.Click() {
		
		@Override
		public void click() {
			closeOrOpenOneSystemUp4Alarm();
		}
	};
	
	/**
	 * Created on the main thread with the activity, so work posted from the worker threads and
	 * query callbacks is handled on the UI thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_MSG_SYSTEM_UP4:
				do4SystemUp4();
				break;
			case SHOOT_COMPLETE:{// 截屏完成
				// The saving indicator is cleared only if the share popup exists and is still
				// showing.
				boolean ischanged = mSharePopWindow==null?false:true;
				ischanged &=mSharePopWindow.isShowing();
				if(ischanged){
					mSharePopWindow.setShowSaving(false);
				}
				break;
			}
			// Also posted with no object after a comment is published, just to refresh the list
			// and the commit bar.
			case MSG_GET_COMMENT :
				if(msg.obj != null) {
					mComments.addAll((ArrayList<JSONObject>) msg.obj);
				}
				if(mAdapter == null) {
					mAdapter = new CommentAdapter();
					mListView.setAdapter(mAdapter);
					if(mTaskDetailView != null){
						if(mAdapter.getCount() < 1){
							mTaskDetailView.contorlCommitBar(false);
						}else{
							mTaskDetailView.contorlCommitBar(true);
						}
					}
					
				}else {
					mAdapter.notifyDataSetChanged();
					if(mTaskDetailView != null){
						if(mAdapter.getCount() < 1){
							mTaskDetailView.contorlCommitBar(false);
						}else{
							mTaskDetailView.contorlCommitBar(true);
						}
					}
				}
				// Once removed, the footer is not added again.
				if(!isHasNextPageComment) {
					mListView.removeFooterView(footView);
				}
				break;
			case MSG_PULISH_COMMENT :        //发表评论
				if(msg.arg1 == 1) {
					UtilsManager.Toast(mActivity, R.string.commentSuccess);
					// The new comment is shown first, then an empty MSG_GET_COMMENT redraws the
					// list.
					mComments.add(0, publicOneCommentResult);
					mHandler.obtainMessage(MSG_GET_COMMENT).sendToTarget();
				}else {
					UtilsManager.Toast(mActivity, R.string.commentfaild);
				}
				break;
			case 12 :
				UtilsManager.printlog4zxl("e",TAG,"点击品论的 回复 按钮！");
				comment();
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * Builds the detail view for a system event on first call with the ring flag from the calendar
	 * check, adds it to ll_content, then binds mBean on this and every later call.
	 */
	private void do4SystemUp4(){//系统的更新4.0以后运行
		if(mTaskDetailView == null){
			isNeedRefreshBackground = true;
			mTaskDetailView = new TaskDetailView4Task(mActivity, false, mIsSystemTask, null,null,lv_title_bg_detail);
			mTaskDetailView.setmClick(mClick);
			mTaskDetailView.contorlCommitBar(false);
			mTaskDetailView.setIsRingViewFlag(isCanEditRing4SystemEvent);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mTaskDetailView.setLayoutParams(params);
			ll_content.addView(mTaskDetailView);
		}else{
			 isNeedRefreshBackground = false;
		}
		mTaskDetailView.setBean2View4SystemUp4(mBean,isNeedRefreshBackground);
		
	}
	
	//更新或者删除系统日历中的数据
	private void closeOrOpenOneSystemUp4Alarm(){
		UtilsManager.printlog4zxl("e",TAG,"closeOrOpenOneSystemUp4Alarm->event.hasAlarm:"+mEvent.hasAlarm);
		if(mBean.isRing > 0){
			mEvent.hasAlarm = !mEvent.hasAlarm;
			mEditSystemEventUtil.deleteReminders(mEvent.id, callBack);
			mBean.isRing = 0;
			UtilsManager.printlog4zxl("e",TAG,"关闭");
		}else{
			mEvent.hasAlarm = !mEvent.hasAlarm;
			mBean.isRing = 1;
			if(mReminderEntrys != null && mReminderEntrys.size() > 0){
				mEditSystemEventUtil.saveReminders(mEvent.id, mReminderEntrys, callBack);
				UtilsManager.printlog4zxl("e",TAG,"打开1");
			}else{
				UtilsManager.printlog4zxl("e",TAG,"打开2");
				ArrayList<CalendarEventModel.ReminderEntry> entries = new ArrayList<CalendarEventModel.ReminderEntry>();
				CalendarEventModel.ReminderEntry entry = CalendarEventModel.ReminderEntry.valueOf(0, 1);
				entries.add(entry);
				mEditSystemEventUtil.saveReminders(mEvent.id, entries, callBack);
			}
		}
		SysCalendarCacheDataManager.clearCache();//清除系统日历的缓存
		ApplicationManager.setFirstPage3TabDataIsNeedRefreshWhenResume(true, true, false);//设置系统日历需要刷新，在 onresume 的时候
	}
	
	/**
	 * Receives the results of the system calendar queries and writes; each load result ends in a
	 * HANDLER_MSG_SYSTEM_UP4 message or in closing the screen.
	 */
	private DataCallBack callBack = new DataCallBack() {
		
		@Override
		public void queryEvent2SystemCallBack(Cursor cursor, Uri uri,
				long startMillis, long endMillis, boolean loadSuccess) {
			UtilsManager.printlog4zxl("e",TAG,"queryEvent2SystemCallBack->loadSuccess:"+loadSuccess);
			if(loadSuccess){
				// An empty account name is treated as a failed load and the screen closes.
				String accountName = EditEventHelper.setEBeanFromCursor(mActivity, mBean, cursor, startMillis, endMillis);
				if(TextUtils.isEmpty(accountName)){
					UtilsManager.printlog4zxl("e",TAG,"load error......setEBeanFromCursor ERROR!");
					mActivity.finish();
					return;
				}
				
				mBean.mUri = uri;
				// The color comes from the intent extra, not from the cursor, and is stored as
				// text.
				mBean.color = String.valueOf(mEvent.color);
				mHandler.obtainMessage(HANDLER_MSG_SYSTEM_UP4).sendToTarget();
			}else{
				UtilsManager.printlog4zxl("e",TAG,"load error.....queryEvent2SystemCallBack ERROR!");
				mActivity.finish();
			}
		}
		
		@Override
		public void queryReminder2SystemCallBack(
				ArrayList<CalendarEventModel.ReminderEntry> ReminderEntrys) {
			UtilsManager.printlog4zxl("e",TAG,"queryReminder2SystemCallBack");
			if(ReminderEntrys != null && ReminderEntrys.size() > 0){
				mReminderEntrys = ReminderEntrys;
				// Only the first reminder is used, and its minutes are turned into seconds: 10
				// minutes gives 600.
				mBean.advance = ReminderEntrys.get(0).getMinutes()*60;
				UtilsManager.printlog4zxl("e",TAG,"mBean.advance->"+mBean.advance);
			}else{
				mBean.advance = 0;
			}
			mHandler.obtainMessage(HANDLER_MSG_SYSTEM_UP4).sendToTarget();
		}

		@Override
		public void addReminder2SystemCallBack(int token, Object cookie,
				ContentProviderResult[] results) {
			UtilsManager.printlog4zxl("e",TAG,"addReminder2SystemCallBack");
			UtilsManager.printlog4zxl("e",TAG,"addReminder2SystemCallBack->token"+token+" results:"+results);
			// After reminders are added or removed, the event is queried again so the view shows
			// the new state.
			readSystemEventInfo();
		}
		
	};
	
	
	
	
	@Override
	protected void onPause() {
		// Forwards pause, destroy and key events to the detail view when one exists.
		if(mTaskDetailView != null){
			mTaskDetailView.onPause();
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(mTaskDetailView != null){
			mTaskDetailView.onDestroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Finishes without setting a result, so the caller sees the default result rather than
		// 7878.
		mActivity.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(mTaskDetailView != null){
			mTaskDetailView.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//点击系统任务加载一些相关数据
	private void readSystemEventInfo(){
		UtilsManager.printlog4zxl("e",TAG,"readSystemEventInfo");
		getCalendarAccountInfo();
		mEditSystemEventUtil.queryData2System(callBack,mEvent.id,mEvent.startMillis);
	}
	
	/**
	 * Queries calendars whose access level is at least contributor and that are visible, ordered
	 * by access level; editing is enabled only when one of them has the event's calendarId. No
	 * match, an empty or null cursor, or a missing column leaves editing off, and the cursor is
	 * closed on every path through the finally block.
	 */
	private void getCalendarAccountInfo(){
		AsyncQueryService callAccount = new AsyncQueryService(mActivity) {

			@Override
			protected void onQueryComplete(int token, Object cookie,
					Cursor cursor) {
				if (cursor != null) {
					try {
						if (cursor.getCount() < 1) {
							isCanEdit(false);
							isCanEditRing4SystemEvent = false;
							UtilsManager.printlog4zxl("i", TAG, "getCalendarAccountInfo->cursor.getCount() = 0");
							return;
						}else{
							UtilsManager.printlog4zxl("i", TAG, "getCalendarAccountInfo->cursor.getCount()=" + cursor.getCount());
							final int mIdColumn = cursor.getColumnIndexOrThrow(CalendarContract.Calendars._ID);
							// Resets the cursor to before its first row so the loop reads every
							// row from the start.
							cursor.moveToPosition(-1);
							while (cursor.moveToNext()) {
								long calendarId = cursor.getLong(mIdColumn);
								UtilsManager.printlog4zxl("i", TAG, "getCalendarAccountInfo->id:"+calendarId);
								UtilsManager.printlog4zxl("i", TAG, "getCalendarAccountInfo->mEvent.calendarId:"+mEvent.calendarId);
								if (calendarId == mEvent.calendarId) {
									isCanEdit(true);
									isCanEditRing4SystemEvent = true;
									return;
								}
							}
						}
					} catch (IllegalArgumentException e) {
						isCanEdit(false);
						isCanEditRing4SystemEvent = false;
						e.printStackTrace();
					} finally{
						cursor.close();                 
					}
				} else {
					isCanEdit(false);
					isCanEditRing4SystemEvent = false;
					UtilsManager.printlog4zxl("i", TAG, "getCalendarAccountInfo->cursor==null!");
				}
			}
		};
		
		final String[] CALENDARS_PROJECTION = new String[] {
				CalendarContract.Calendars._ID
		};
		final String CALENDARS_WHERE_WRITEABLE_VISIBLE = CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">="
				+ CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR + " AND "+CalendarContract.Calendars.VISIBLE+"=1";
		
		callAccount.startQuery(callAccount.getNextToken(),null,CalendarContract.Calendars.CONTENT_URI,
								CALENDARS_PROJECTION,CALENDARS_WHERE_WRITEABLE_VISIBLE,null,CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		UtilsManager.printlog4zxl("e",TAG,"onActivityResult->requestCode:"+requestCode+" resultCode:"+resultCode+" mIsSystemTask:"+mIsSystemTask);
		// Request 1 is the edit launched by the edit button: system events are queried again, and
		// app tasks are reloaded from the database and passed to the detail view.
		if(resultCode == RESULT_OK && requestCode == 1){
			if(mIsSystemTask){//是系统就通过mEvent中的id来查询数据
				isNeedRefreshBackground = true;
				readSystemEventInfo();
			}else{
				getTaskFromDB(mDataId, isMyLocalData);
				mTaskDetailView.onActivityResult(mBean);
			}
		}
		
		// A successful request 100 switches the detail view's ring view on.
		if(resultCode == RESULT_OK && requestCode == 100){
			mTaskDetailView.initIsRingView(true);
		}
	}
	
	
	public String getShareContent(){
		
		// Returns empty text while no detail view has been built, for example before the system
		// event query finishes.
		if(mTaskDetailView == null) return "";
		
		return mTaskDetailView.getShareContent();
	}
	
	/**
	 * Copies the stored task field by field into mBean, then lets stirngToBeanData parse the data
	 * text; a non-null refer afterwards disables editing. The group's sid becomes mGroupSid, which
	 * the comment fetch and publish calls send with the task sid.
	 */
	private void getTaskFromDB(int id, boolean isMyLocalData) {

		DetailsDataGetter mDdg = new DetailsDataGetter(
				mActivity.getApplicationContext(), id, isMyLocalData);
		
		EcalendarTableDataBean tempBean = mDdg.getData();
		groupBean = mDdg.getDataGroupBean();
		mBean.id = tempBean.id;
		mBean.sid = tempBean.sid;
		mBean.flag = tempBean.flag;
		mBean.isSyn = tempBean.isSyn;
		mBean.tx = tempBean.tx;
		mBean.lineType = tempBean.lineType;
		mBean.title = tempBean.title;
		mBean.note = tempBean.note;
		mBean.catId = tempBean.catId;
		mBean.sub_catId = tempBean.sub_catId;
		mBean.isRing = tempBean.isRing;
		mBean.ring = tempBean.ring;
		mBean.isNormal = tempBean.isNormal;
		mBean.syear = tempBean.syear;
		mBean.smonth = tempBean.smonth;
		mBean.sdate = tempBean.sdate;
		mBean.shour = tempBean.shour;
		mBean.sminute = tempBean.sminute;
		mBean.nyear = tempBean.nyear;
		mBean.nmonth = tempBean.nmonth;
		mBean.ndate = tempBean.ndate;
		mBean.nhour = tempBean.nhour;
		mBean.nminute = tempBean.nminute;
		mBean.advance = tempBean.advance;
		mBean.cycle = tempBean.cycle;
		mBean.cycleWeek = tempBean.cycleWeek;
		mBean.data = tempBean.data;
		mBean.otherData = tempBean.otherData;
		mBean.time = tempBean.time;
		mBean.formatVersionCode = tempBean.formatVersionCode;
		mBean.stirngToBeanData(mBean.data);
		if(mBean.refer != null){
			isCanEdit = false;
		}else{
			isCanEdit = true;
		}
		
		mGroupSid = groupBean.sid;
		
	}
	
	
}
