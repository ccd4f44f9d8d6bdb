/*
 * A task detail screen that shows one schedule event with its remark thread and lets the user
 * edit, share, delete or leave the event. It is opened by a local row id or by a server sid.
 * onCreate builds the loaders and views, then loadData fills the shared taskBean and remarkList
 * from the database and, when logged in and synced, from the server. The detail view and the
 * remark adapter both work on those same objects, and the helper callback classes reach back into
 * the package-private fields. Remarks are grouped, sent or stored offline as they are written. On
 * exit the event is saved and the remark list is cached, unless a delete or quit set skipSave.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.gson.ActionUser;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkListResultV2Bean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.net.request.RemarkListLoader;
import cn.ralvitor.ecalendar.net.request.RemarkLoader;
import cn.ralvitor.ecalendar.net.request.RequestSender;
import cn.ralvitor.ecalendar.manager.CalendarAlarmManager;
import cn.ralvitor.ecalendar.manager.CalendarManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginGuideActivity;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectPicturesFromDeviceActivity;
import cn.ralvitor.ecalendar.tools.task.verticalpager.InnerButtomListView;
import cn.ralvitor.ecalendar.tools.task.verticalpager.InnerTopScrollView;
import cn.ralvitor.ecalendar.tools.task.verticalpager.TaskDetailVerticalPagerView;
import cn.ralvitor.ecalendar.tools.task.view.TaskDetailView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Random;

public class TaskDetailNewVisionActivity extends EFragmentActivity implements View.OnClickListener {

	/**
	 * The "dataId" extra is read in onCreate and takes precedence over an "id" extra.
	 */
	public static void startWithDataId(Context context,int dataId){
		Intent intent = new Intent(context, TaskDetailNewVisionActivity.class);
		intent.putExtra("dataId", dataId);
		context.startActivity(intent);
	}
	/**
	 * A sid that has no local row yet leaves the screen showing its loading view until the detail
	 * is fetched and stored.
	 */
	public static void startWithSid(Context context,String sid){
		Intent intent = new Intent(context, TaskDetailNewVisionActivity.class);
		intent.putExtra("sid", sid);
		context.startActivity(intent);
	}

	//删除日程：自己的日程在本地删除，否则请求服务端删除
	static void deleteSchedule(TaskDetailNewVisionActivity activity) {
		activity.skipSave = true;
		if (activity.taskBean.isOwner(activity.appContext)) {
			EventDbHelper.getInstance(activity.activity);
			if (!ScheduleUtils.needSyncDelete(activity.appContext, activity.taskBean)) {
				EventDbHelper.deleteEvent(activity.taskBean.id);
			} else {
				activity.taskBean.flag = 7;
				activity.taskBean.syncState = 0;
				EventDbHelper.updateSyncState(activity.taskBean.id, activity.taskBean.flag, activity.taskBean.syncState);
				EventDbHelper.deleteRemarks(activity.taskBean.sid);
			}
			CalendarAlarmManager.getInstance(activity.activity).notifyEventChanged(activity.taskBean.id, 7, activity.taskBean.dataType, activity.taskBean.subType, "");
			SynService.startSync(activity.activity, -1, false);
			CalendarUtils.showToast(activity.appContext, R.string.deleted);
			activity.activity.finish();
		} else {
			activity.taskRequest.deleteTask(activity.taskBean.getOwnerUid(activity.appContext), activity.taskBean.sid, new DeleteTaskCallback(activity));
		}
	}

	/**
	 * The server no longer has this task: the local copy is removed and the screen closes.
	 */
	final void showNotExistsDialog() {
		quitSchedule(this);
		finish();
	}

	/**
	 * A static entry point through which the helper listener classes can switch the private header
	 * mode.
	 */
	static void setHeaderMode(TaskDetailNewVisionActivity activity, boolean titleMode) {
		activity.updateHeaderMode(titleMode);
	}

	//选择要@的参与者
	static void openReplyPeople(TaskDetailNewVisionActivity activity) {
		Intent intent = new Intent(activity.activity, SelectReplyPeopleActivity.class);
		intent.putExtra("ownerUid", activity.taskBean.getOwnerUid(activity.appContext));
		intent.putExtra("input", new Gson().toJson(activity.contacts));
		activity.startActivityForResult(intent, 222);
	}

	//参与者退出日程
	static void quitSchedule(TaskDetailNewVisionActivity activity) {
		// Like deleteSchedule, this sets skipSave so that exit saving does not recreate the event
		// the user just left.
		activity.skipSave = true;
		ScheduleUtils.exitSchedule(activity.activity, activity.taskBean.id);
		// getInstance is called for its side effect before the static cancelAlarm, the same order
		// used with EventDbHelper elsewhere.
		CalendarAlarmManager.getInstance(activity.activity);
		CalendarAlarmManager.cancelAlarm(activity.taskBean.id, "");
	}

	/**
	 * remarkRequest sends single remarks, remarkListRequest fills remarkList, and taskRequest
	 * handles task info, deletion and the share link. Each has a callback object set in onCreate.
	 */
	RemarkLoader remarkRequest;
	RemarkListLoader remarkListRequest;
	RequestSender taskRequest;
	TaskDetailAdapter remarkAdapter;;
	
	//评论相关
	private ImageView photoButton;
	ImageView sendButton;
	private ImageView shareButton;
	private ImageView backButton;
	RelativeLayout contentLayout;
	ViewGroup toolbarContainer;
	RelativeLayout replyLayout;
	InnerButtomListView remarkListView;
	TaskDetailVerticalPagerView verticalPager;
	EditText inputEdit;
	View sendArea;
	private TextView titleText;
	
	//更多按钮
	private View moreButton;
	
	//日程模式转换的控件
	private ViewGroup modeSwitchContainer;
	private ImageView modeIcon;
	private TextView modeText;
	
	//Header相关
	private LoadingView loadingView;
	private RelativeLayout headerLayout;
	private InnerTopScrollView topScrollView;
	private View titleDivider;
	
	//更多对话框
	private MessageDialog moreDialog;
	
	//数据库相关
	int dataId;
	private OfflineShareReceiver syncReceiver;
	
	Activity activity;

	Context appContext;
	ScheduleEvent taskBean = new ScheduleEvent();
	ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();
	/**
	 * This one instance is handed to RemarkListLoader and to the adapter. Server results, local
	 * sends and the placeholder remark all land in the same list the adapter displays. Its
	 * data.list holds groups, and the newest group sits at index 0.
	 */
	RemarkListResultV2Bean remarkList = new RemarkListResultV2Bean();
	ArrayList<ActionUser> mentionUsers = new ArrayList<ActionUser>();
	int selectedIndex = -1;
	TipDialog  loadingDialog;
	TipDialog  syncDialog;

	private String sid;

	TaskDetailView detailView;
	SharePopWindow shareDialog;
	private boolean useOriginImage = false;
	
	/**
	 * When empty, the share button fetches the task first instead of showing the share sheet.
	 */
	String shareImage;
	/**
	 * When true, onPause and onDestroy skip saveOnExit, and onDestroy the remark cache. Only
	 * deleteSchedule and quitSchedule set it.
	 */
	boolean skipSave = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		// This is checked on every resume, so coming back from the login screen unlocks paging
		// down to the remarks. Logged-out users stay on the first page.
		if(verticalPager != null){
			if(!AccountHelper.isLogin(appContext)){
				verticalPager.setScrollEnabled(false);
			}else{
				verticalPager.setScrollEnabled(true);
			}
		}
	}

	/**
	 * Leaving the screen saves the edits before the screen below resumes (onDestroy comes after),
	 * so the month page it returns to reads them.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing() && !skipSave) {
			detailView.saveOnExit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		appContext = this.getApplicationContext();

		setContentView(R.layout.activity_task_detail4);
		
		// The loaders are created before detailView because detailView is given taskRequest
		// through setSyncManager.
		remarkRequest = new RemarkLoader(appContext);
		remarkRequest.setCallback(new SendRemarkCallback(this));
		remarkListRequest = new RemarkListLoader(appContext,remarkList);
		remarkListRequest.setCallback(new TaskDetailNewVisionRemarkListCallback(this));
		taskRequest = new RequestSender(appContext);
		taskRequest.setCallback(new ShareLinkCallback(this));
		loadingDialog = new TipDialog(activity);
		syncDialog =new TipDialog(activity);
		
		toolbarContainer = (ViewGroup) findViewById(R.id.toolbar_container);
		moreButton = findViewById(R.id.more_layout);
		moreButton.setOnClickListener(this);
		
		modeIcon = (ImageView) findViewById(R.id.mode_icon);
		modeText = (TextView) findViewById(R.id.mode_text);
		modeSwitchContainer = (ViewGroup) findViewById(R.id.mode_switch_container);
		modeSwitchContainer.setOnClickListener(this);
		
		verticalPager = (TaskDetailVerticalPagerView) findViewById(R.id.vertical_pager);
		
		headerLayout = (RelativeLayout) findViewById(R.id.layout_title);
		titleText = (TextView) findViewById(R.id.text_title);
		titleDivider = findViewById(R.id.title_divider);
		titleDivider.setVisibility(View.GONE);
		
		contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
		replyLayout = (RelativeLayout) findViewById(R.id.layout_reply);
		replyLayout.setVisibility(View.GONE);
		// This has to run after headerLayout, titleText and titleDivider are looked up, since it
		// touches all three.
		updateHeaderMode(false);
		loadingView = (LoadingView) findViewById(R.id.loadingView);

		remarkListView = (InnerButtomListView) findViewById(R.id.lv_expand);
		remarkListView.setGroupIndicator(null);
		// The list and the top scroll view both hold the pager so that scrolling inside them can
		// be handed over to it.
		remarkListView.pagerView = verticalPager;
		
		verticalPager.setScrollListener(scrollListener);
		verticalPager.setPageListener(new TaskDetailNewVisionPageListener(this));
		
		detailView = new TaskDetailView(activity,taskBean);
		detailView.setLoadingView(loadingView);
		detailView.setSyncManager(taskRequest);
		detailView.setListener(new TaskDetailNewVisionActionListener(this));
		detailView.setContacts(contacts);
		topScrollView = (InnerTopScrollView) findViewById(R.id.scrollview_task);

		topScrollView.addView(detailView.getView());
		topScrollView.setPagerCallback(new PagerCallback(this));
		topScrollView.pagerView = verticalPager;
		
		View footer = LayoutInflater.from(activity).inflate(R.layout.layout_none_husk, null);
		remarkListView.addFooterView(footer);
		
	  photoButton = (ImageView) findViewById(R.id.img_add_photo);
		photoButton.setOnClickListener(this);
		sendButton = (ImageView) findViewById(R.id.tv_task_send);
		sendButton.setOnClickListener(this);
		shareButton = (ImageView) findViewById(R.id.img_share);
		shareButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		sendArea = findViewById(R.id.layout_send);
		sendArea.setOnClickListener(this);
		inputEdit = (EditText) findViewById(R.id.edit_task);
		inputEdit.addTextChangedListener(new TaskDetailNewVisionMentionTextWatcher(this));
		
		Intent intent = getIntent();

		//1.处理推送过来的意图
		String pushId = intent.getStringExtra("pushTaskId");
		String pushMessageId = intent.getStringExtra("pushMsgId");
		// Feedback goes to the push service only when both the task id and the message id of the
		// push are present.
		if (!TextUtils.isEmpty(pushId) && !TextUtils.isEmpty(pushMessageId)) {
			PushManager.getInstance().sendFeedbackMessage(getApplicationContext(),
					pushId, pushMessageId, 90002);
			MLog.d("push", pushId, pushMessageId, 90002);
		}
		sid = intent.getStringExtra("sid");
		//2.根据sid或dataId加载日程
		if(!TextUtils.isEmpty(sid)) {
			// If no local row maps to this sid yet, only the sid goes to detailView and the
			// loading view is shown; once the detail is stored, the listener's onSyncFinished
			// runs loadData on its row.
			int eventDataId = ScheduleUtils.getEventIdBySid(activity,sid);
	
			if(eventDataId == -1){
				MLog.e("只有日程的sid"+" "+" 没有日程数据，先去通过详情接口load日程信息存下来");
				detailView.setSid(sid);
				loadingView.setVisibility(View.VISIBLE);
			} else {
				dataId = eventDataId;
				loadData();
			}
		} else {
			// Example: an intent with id=5 and no dataId gives newId -1, so dataId becomes 5. If
			// both are missing, dataId stays -1 and the screen closes with a toast.
			int id = intent.getIntExtra("id", -1);
			int newId = intent.getIntExtra("dataId", -1);
			dataId = newId != -1 ? newId : id;
	
			if(dataId != -1) {
				loadData();
			} else {
				CalendarUtils.showToast(appContext,R.string.str_tast_notfound);
				activity.finish();
				MLog.e("既没有sid 又没有 dataId,数据错误！！！");
			}
		}
	}

	/**
	 * Title mode shows the title text and divider on a solid background. The other mode hides them
	 * over a 20% black background.
	 */
	private void updateHeaderMode(boolean titleMode) {
		if (titleMode) {
			titleText.setVisibility(View.VISIBLE);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.black_33));
			titleDivider.setVisibility(View.VISIBLE);
		} else {
			titleText.setVisibility(View.GONE);
			headerLayout.setBackgroundColor(getResources().getColor(R.color.alpha_20_percent_black));
			titleDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * This may run more than once, from onCreate and again after a sync stores the row. Each run
	 * reloads taskBean and remarkList in place and builds a fresh adapter over them.
	 */
	final void loadData(){
		if(dataId != -1) {
			ScheduleUtils.loadEventFromDb(appContext, dataId, taskBean,true);
			ScheduleUtils.loadRemarkCache(appContext, taskBean, remarkList);

		} else {
			MLog.e("Attention 不是普通日历");
		}

		// A logged-in user's event without a sid has not reached the server yet. One receiver is
		// registered for both sync-finished broadcasts, and a sync is requested. The null check
		// keeps a repeated call from registering twice, and onDestroy unregisters it.
		if(AccountHelper.isLogin(appContext)) {
			if(TextUtils.isEmpty(taskBean.sid)){
				MLog.e("未同步  触发一次同步");
				if(syncReceiver == null){
					syncReceiver = new OfflineShareReceiver(this);
					IntentFilter i = new IntentFilter();
					i.addAction("im.ecloud.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
					i.addAction("im.ecloud.ecalendar_cn.ralvitor.ecalendar.sync.SynService.Complete");
					registerReceiver(syncReceiver, i);
				}
				appContext.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
			}
		}
		//已登录、没有评论且是自己的日程时，添加一条系统评论
		if(AccountHelper.isLogin(appContext) && remarkList.data.list.size()==0 && taskBean.isOwner(appContext) ){
			ArrayList<RemarkFullBean> remarkGroup = new ArrayList<RemarkFullBean>();
			
			Context context = appContext;
			final long createDate = taskBean.createDate;
			final AccountPrefs prefs = AccountPrefs.getInstance(context);
			RemarkFullBean remark = new RemarkFullBean();
			remark.uid = Long.valueOf(SyncManager.getInstance(context).getUid());
			remark.content = new RemarkBean();
			remark.content.contentType = 1;
			remark.createTime = createDate;
			remark.phone = prefs.getPhone();
			remark.remarkId = new Random().nextLong();
			remark.nick = prefs.getNick();
			remark.areaCode = LocaleUtils.getAreaCode(context);
			remark.activeId = new Random().nextLong();
			remark.avatar = prefs.getAvatar();
			remark.type = 0;
			remarkGroup.add(remark);
			remarkList.data.list.add(remarkGroup);
			
			MLog.e("添加一条虚假的系统日程");
		}
		detailView.initData();

		// viewMode 1 is shown with the aged-task label and icon. Any other value is shown as
		// normal.
		if(taskBean.viewMode == 1){
			modeText.setText(R.string.aged_task);
			modeIcon.setImageResource(R.drawable.task_img_metro);
		}else{
			modeText.setText(R.string.normal);
			modeIcon.setImageResource(R.drawable.task_img_normal);
		}
		remarkAdapter = new TaskDetailAdapter(activity, remarkListView,taskBean.getOwnerUid(appContext),taskBean.sid,remarkList,remarkRequest);
		remarkAdapter.setReplyCallback(new RemarkReplyCallback(this));
		remarkListView.setAdapter(remarkAdapter);

		// Remarks from offset 0 and the task info are fetched only when logged in and the event is
		// already synced.
		if(AccountHelper.isLogin(appContext)&& 
				ScheduleUtils.isSyncedEvent((CalendarEvent) taskBean)){
			remarkListRequest.loadRemarks(taskBean.sid,taskBean.getOwnerUid(appContext), 0L, false);
			taskRequest.loadTaskInfo(taskBean.sid, taskBean.getOwnerUid(appContext));
		}
	}

	/**
	 * This is set as a field initializer, so it exists before onCreate passes it to the pager.
	 */
	AbsListView.OnScrollListener scrollListener = new RemarkListScrollListener(this);

	@Override
	protected final boolean shouldApplyTranslucentStatus() {
		return false;
	}

	/**
	 * type 1 sends localImg as trimmed text. type 2 sends it as a local picture path, with the
	 * original-image choice from the picker. A logged-out user gets a toast and the login screen
	 * instead.
	 */
	private void sendRemark(int type,String localImg) {
		RemarkFullBean remark = new RemarkFullBean();
		
		if(mentionUsers.size() >0){
			String content = inputEdit.getText().toString();
			
			// The loop walks backward so that remove(i) does not shift entries still to be
			// checked. Example: for [a, b, c] where only b's "@nick" is missing, it checks c, then
			// removes b, then checks a.
			for (int i = mentionUsers.size()-1; i >= 0; i--) {
				ActionUser user = mentionUsers.get(i);
				
				if (!content.contains("@"+user.nick)) {
					mentionUsers.remove(i);
					MLog.d("不含 @对象"+user.nick);
				}
			}
			remark.content.toUsers.clear();
			remark.content.toUsers.addAll(mentionUsers);
		}
		if(AccountHelper.isLogin(appContext)){
			remark.nick = AccountPrefs.getInstance(appContext).getNick();
			remark.createTime = System.currentTimeMillis();
			
			if ("PhoneLogin".equals(AccountPrefs.getInstance(appContext).getLoginType())) {
				remark.phone = AccountPrefs.getInstance(appContext).getPhone();
			} 
			remark.uid = Long.valueOf(SyncManager.getInstance(appContext).getUid());
			// Example: uid 42 and createTime 1000 give the token "42_1000".
			remark.uniToken = remark.uid+"_"+remark.createTime;
			remark.type = 1;
			// remarkId -1 marks a remark not yet confirmed by the server. onDestroy drops such
			// remarks instead of caching them.
			remark.remarkId = -1;
			remark.content.title = remark.nick+appContext.getString(R.string.user_remark);
			if(type == 1){
				if(mentionUsers.size() >0){
					remark.content.contentType = 4;
				}
			remark.content.text = localImg.trim();
		} else if (type == 2) {
			if (mentionUsers.size() > 0) {
				remark.content.contentType = 5;
			} else {
			remark.content.contentType = 2;
			}
			remark.content.localImg = localImg;
			remark.originImage = useOriginImage;
		}
			
			remark.avatar = AccountPrefs.getInstance(appContext).getAvatar();
			
			//没有  直接加
			if(remarkList.data.list.size() == 0 ){
				ArrayList<RemarkFullBean> remarks = new ArrayList<RemarkFullBean>();
				remarks.add(remark);
				remarkList.data.list.add(0 , remarks);
			}
			//有的话  判断状态  是否可以加入 已有的group
			else {
				// Consecutive remarks by the same user within 15 minutes (900000 ms) of the newest
				// remark in group 0 join that group at its front. Example: the newest remark is at
				// 10:00, so a new one at 10:14 joins it, while one at 10:16 starts a new group at
				// index 0.
				if(remark.uid == remarkList.data.list.get(0).get(0).uid &&
						remark.createTime - remarkList.data.list.get(0).get(0).createTime < 1000 * 60 * 15){
					remarkList.data.list.get(0).add(0, remark);
				} else {
					ArrayList<RemarkFullBean> remarks = new ArrayList<RemarkFullBean>();
					remarks.add(remark);
					remarkList.data.list.add(0 , remarks);
				}
			}
			remarkAdapter.notifyDataSetChanged();
			remarkListView.setSelection(1);
			
			if(TextUtils.isEmpty(taskBean.sid)){
				taskBean.sid = ScheduleUtils.getEventTitleById(activity,""+taskBean.id);
			}
			
			if(!TextUtils.isEmpty(taskBean.sid)){
				remarkRequest.sendRemark(taskBean.sid, remark,taskBean.getOwnerUid(appContext));
			}else{
				
				// -101 marks an offline remark. It is stored under the local event id and flagged
				// dirty for a later upload, and onDestroy keeps it in the cache.
				remark.remarkId = -101l;
				EventDbHelper.getInstance(appContext).addOfflineRemark(taskBean.getOwnerUid(appContext), ""+taskBean.id, remark);
				AccountPrefs.getInstance(appContext).setRemarkDirty(true);
			}
			
			inputEdit.setText("");
			CalendarUtils.hideSoftInput(inputEdit);
			mentionUsers.clear();
		} else {
			CalendarUtils.showToast(appContext,R.string.login_after_remark);
			startActivity(new Intent(activity, LoginGuideActivity.class));
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Click tracking is reported before the click is dispatched.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.img_back:
			activity.finish();
			break;
		case R.id.more_layout:
			// The dialog is built once and reconfigured on each click. For a participant, the
			// second setPositiveButton replaces the delete listener set just above it.
			if(moreDialog == null){
				moreDialog = new MessageDialog(activity);
			}
			moreDialog.setTitle(R.string.task_remind_me);
			moreDialog.setMessage(R.string.op_sure);
			moreDialog.setNegativeButton(R.string.cancel, new EmptyClickListener(this));
			moreDialog.setPositiveButton(R.string.str_delete, new ActivityActionClickListener(this));
			if (taskBean.isOwner(appContext)) {
				if (contacts.size() > 0) {
					moreDialog.setMessage(R.string.exit_other_schedule);
					MLog.d("有参与者的日程");
				} else {
					MLog.d("没有参与者的日程");
				}
			} else {
				MLog.d("参与者删除日程");

				moreDialog.setMessage(R.string.remove_me_from_schedule);
				moreDialog.setPositiveButton(R.string.delete_everyone, new DeleteForEveryoneClickListener(this));
			}
			moreDialog.show();
			break;
		case R.id.mode_switch_container:
			// toggleAccomplished returns the new mode, and the header shows mode 1 as aged and any
			// other value as normal.
			int currentMode = detailView.toggleAccomplished();
			if(currentMode == 1){
				modeIcon.setImageResource(R.drawable.task_img_metro);
				modeText.setText(R.string.aged_task);
			}else{
				modeIcon.setImageResource(R.drawable.task_img_normal);
				modeText.setText(R.string.normal);
			}
			break;
		case R.id.img_share:
			if(AccountHelper.isLogin(appContext)){
				if(shareDialog == null){
					shareDialog = new SharePopWindow(activity);
				}
				
				if(!TextUtils.isEmpty(shareImage)){//有照片
					// The title budget is SHARE_TEXT_MAX minus the length of the fixed prefix and
					// brackets, so that the whole title fits. Example: with a maximum of 140 and a
					// 20-character prefix, the task title is cut to 120.
					int titleLength = CalendarUtils.getTextLength(LocaleUtils.getDisplayName(AccountPrefs.getInstance(appContext).getPhone(),AccountPrefs.getInstance(appContext).getNick() ) +  appContext.getString(R.string.user_do_today)+"「 」"); 
					int length = StoragePaths.SHARE_TEXT_MAX - titleLength;
					String shareTitle = CalendarUtils.cutText(taskBean.title,length); 
					shareDialog.setShareTitle(LocaleUtils.getDisplayName(AccountPrefs.getInstance(appContext).getPhone(),AccountPrefs.getInstance(appContext).getNick() ) +  appContext.getString(R.string.user_do_today) + "「 " + shareTitle + "」"	);
					shareDialog.setShareContent(taskBean.sid, ScheduleUtils.buildShareText(appContext, taskBean, shareImage) + (ApplicationManager.isInternational ? " " + StoragePaths.SHARE_URL : ""), shareImage);
					shareDialog.show();					
				} else {
					// Without a share image there is no sharing yet. Offline returns early;
					// otherwise syncDialog waits for a sync (no sid, the database's included, as a
					// sync since the screen opened gives it) or a task-info load, and anything
					// after that is left to the callbacks.
					if(!CalendarUtils.isNetworkAvailable(appContext)){
						CalendarUtils.showToast(appContext,R.string.no_net_link);
						return;
					} else if(TextUtils.isEmpty(ScheduleUtils.getLocationName(appContext, taskBean))){
						syncDialog.show();
						appContext.sendBroadcast(new Intent("im.ecloud.ecalendar_EXEC_SYNC"));
					} else {
						syncDialog.show();
						taskRequest.loadTaskInfo(taskBean.sid, taskBean.getOwnerUid(appContext));
					}
				}
			} else {
				// Logged-out sharing needs no server data: it builds a text share from the title
				// and the formatted date line, with the share icon URL as the image.
				if(shareDialog == null){
					shareDialog = new SharePopWindow(activity);
				}
				if(!ApplicationManager.isInternational){
					shareDialog.setShareTitle(getString(R.string.share_sms_title));
					shareDialog.setShareContent("", CalendarUtils.cutText(taskBean.title , StoragePaths.SHARE_TEXT_MAX) +" "+appContext.getString(R.string.share_sms_schedule_label)+":"+ScheduleUtils.formatDateLine(appContext, taskBean) + (ApplicationManager.isInternational ? " " + StoragePaths.SHARE_URL : ""), StoragePaths.SHARE_ICON_URL);
				} else {
					shareDialog.setShareTitle(CalendarUtils.cutText(taskBean.title , StoragePaths.SHARE_TEXT_MAX));
					shareDialog.setShareContent("", appContext.getString(R.string.share_sms_schedule_label)+":"+ScheduleUtils.formatDateLine(appContext, taskBean) + (ApplicationManager.isInternational ? " " + StoragePaths.SHARE_URL : ""), StoragePaths.SHARE_ICON_URL);
				}
				shareDialog.show();
				break;
			}
			break;
		case R.id.tv_task_send://任务发送
		case R.id.layout_send:
			if (!AccountHelper.isLogin(appContext)) {
				startActivity(new Intent(activity,LoginGuideActivity.class));
				break;
			}
			if(AccountHelper.isLogin(appContext)&& TextUtils.isEmpty(taskBean.sid)){
				taskBean.sid = ScheduleUtils.getLocationName(appContext, taskBean);
			}
			String content = inputEdit.getText().toString().trim();
			// An empty input does not send anything. On the first page, it hides the send area,
			// scrolls to the remark page and posts ShowInputRunnable 300 ms later. On the remark
			// page it just opens the keyboard.
			if(TextUtils.isEmpty(content) || content.equals("/n")){
				if(verticalPager.getCurrentPage() == 0) {
					sendArea.setVisibility(View.GONE);
					verticalPager.scrollToNextPage();
					handler.postDelayed(new ShowInputRunnable(this), 300);
				} else {
					CalendarUtils.showSoftInput(inputEdit);
				}
			}else{
				sendRemark(1,inputEdit.getText().toString());
				CalendarUtils.hideSoftInput(inputEdit);
				EventTracker.onEvent("remark", "sendClick");
			}
			break;
		case R.id.img_add_photo:
			if (!AccountHelper.isLogin(appContext)) {
				startActivity(new Intent(activity,LoginGuideActivity.class));
				break;
			}
			if(TextUtils.isEmpty(taskBean.sid)){
				taskBean.sid = ScheduleUtils.getLocationName(appContext, taskBean);
			}
			// Without a sid, even after the lookup above, a picture cannot be attached and a hint
			// toast is shown instead.
			if(!TextUtils.isEmpty(taskBean.sid)){
				if(verticalPager.getCurrentPage() == 0) {
					sendArea.setVisibility(View.GONE);
					handler.postDelayed(new RefreshRunnable(this), 1000);
				}
				CalendarUtils.hideSoftInput(inputEdit);
				Intent pickerIntent = new Intent(activity, SelectPicturesFromDeviceActivity.class);
				// The picker is limited to one picture and offers an original-size checkbox. Its
				// result returns with request code 4.
				pickerIntent.putExtra("only", true);
				pickerIntent.putExtra("showOriginCb", true);
				startActivityForResult(pickerIntent, 4);
				EventTracker.onEvent("remark", "photoClick");				
			} else {
				CalendarUtils.showToast(appContext, R.string.task_photo_hint);
			}
			
			break;
		case R.id.img_capture_picture:
			startActivity(ScheduleUtils.buildMapIntent(taskBean));
			CalendarUtils.hideSoftInput(inputEdit);
			EventTracker.onEvent("location","captureClick");
			break;
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch below reads data, and it is reached only with RESULT_OK.
		if(resultCode != Activity.RESULT_OK){
			return;
		}

		// Any parse or update failure for the returned contact JSON is printed and ignored,
		// leaving the contacts unchanged. For the owner, the owner's own entry is added to the
		// picked list before it is applied.
		if(requestCode == 111) {
			String s = data.getStringExtra("output");
			if (!TextUtils.isEmpty(s)) {
				try {
					Gson gson = new Gson();
					Type type = new TaskDetailNewVisionContactListTypeToken(this).getType();
					ArrayList<ContactBean> list = gson.fromJson(s, type);

					if(taskBean.isOwner(appContext)) {
						ScheduleUtils.addSelfContact(appContext,list);
					}
					detailView.updateContacts(list);
					detailView.syncContacts();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (requestCode == 4) {
		ArrayList<String> resultPictures = data
				.getStringArrayListExtra("pictures");
		// Only the first returned path is sent. The original-image flag is stored first because
		// sendRemark reads it.
		useOriginImage = data.getBooleanExtra("originImage", false);
		MLog.d(resultPictures.size());
		if(resultPictures.size() > 0){
			sendRemark(2, resultPictures.get(0));
		}
		}
		if(requestCode == 222){//设置提醒对象  @对象
			String currentClick = data.getStringExtra("currentClick");
			if (!TextUtils.isEmpty(currentClick)) {
				ContactBean bean = new Gson().fromJson(currentClick, ContactBean.class);
				MLog.e(new Gson().toJson(bean));
				
				long uid = 0l;
				try {
					// A uid that is not numeric leaves uid at 0 rather than aborting the mention.
					uid = Long.valueOf(bean.uid);
				} catch (Exception e) {
				}
				
				
				ActionUser actionUser = new ActionUser(bean.phone, bean.areaCode, bean.getDisplayName(), bean.openId,uid);
				boolean passed = false;
				// Mentions are deduplicated by phone. A repeated pick does not append the name
				// again and drops the last character of the input instead.
				for (int i = 0; i < mentionUsers.size(); i++) {
					if (mentionUsers.get(i).phone.equals(bean.phone)) {
						passed = true;
						break;
				    }
				}
				if (!passed) {
					mentionUsers.add(actionUser);

					String content = inputEdit.getText().toString() + bean.getDisplayName() + " ";
					inputEdit.setText(content);
					inputEdit.setSelection(inputEdit.getText().toString().length());
				} else {
					String content = inputEdit.getText().toString();
					inputEdit.setText(content.substring(0, content.length() - 1));
					inputEdit.setSelection(inputEdit.getText().toString().length());
					MLog.d("已经@过了");
				}
			}
			CalendarUtils.showSoftInput(inputEdit);
		}
		if(requestCode == 444){//设置主题
			String detial = data.getStringExtra("result");
			detailView.setTitle(detial);
		}
		if ( requestCode == 333) {
			String results =data.getStringExtra("result"); 
			detailView.setPlace(results);
		}
	}
	
	@Override
	public final boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	protected void onDestroy() {
		// The sid the screen was opened with is dropped from CalendarManager, if present.
		if(!TextUtils.isEmpty(sid) && CalendarManager.getInstance().contains(sid)) {
			CalendarManager.getInstance().remove(sid);
		}

		if(syncReceiver != null){
			unregisterReceiver(syncReceiver);
		}
		
		// Remarks are cached only when the screen was not closed by a delete or quit and the event
		// has a sid.
		if(!skipSave){
			if(!TextUtils.isEmpty(taskBean.sid)){
				
				if(remarkList != null && remarkList.data != null){
		//清理本地数据，删除还没有同步成功的评论（离线保存的除外）
					if(this.remarkList.data.list != null && this.remarkList.data.list.size() > 0){
						// Both loops run backward so that removals do not skip entries. Null
						// remarks and those with remarkId at or below 0 are dropped, except -101.
						// Example: a group [55, -1] becomes [55], and a group [-1] is removed
						// entirely. After that removal j falls below 0, so the inner loop ends.
						for (int i =  this.remarkList.data.list.size() -1 ; i >=0 ;i--) {
							ArrayList<RemarkFullBean> remarks = this.remarkList.data.list.get(i);
							for (int j = remarks.size() -1;j>=0;j--) {
								RemarkFullBean remarkFullBean = remarks.get(j);
								if(remarkFullBean == null || (remarkFullBean.remarkId <= 0
										&& remarkFullBean.remarkId!=-101))  {
									remarks.remove(j);
									if(remarks.size() == 0){
										this.remarkList.data.list.remove(i);
									}
								}
							}
						}
					}
				}
				
				if (remarkList.data != null && remarkList.data.list != null && remarkList.data.list.size() > 0) {
					// The cache is stamped with the version the loader expects and stored as JSON
					// under the local event id.
					remarkList.version = RemarkListResultV2Bean.currentNeedVersion;
					EventDbHelper.getInstance(appContext);
					EventDbHelper.saveRemarkCache(taskBean.id+"", new Gson().toJson(remarkList));
				}
			}
			detailView.saveOnExit();
		}
		super.onDestroy();
	}
	/**
	 * A Handler created with the activity on the main thread. It runs the delayed
	 * ShowInputRunnable and RefreshRunnable posted from onClick.
	 */
	Handler handler = new Handler();
}
