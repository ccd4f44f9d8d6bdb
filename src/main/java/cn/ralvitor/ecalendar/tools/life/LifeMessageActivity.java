/*
 * Shows a pull-to-refresh list of life messages with an input bar for sending. When the app is
 * already running, onCreate builds the screen in initView. initView posts any cached message list
 * (stored under messageListKey) to the handler with what 1008, then starts a background load from
 * an empty id. Background threads and listeners receive the activity and call back into it through
 * static helpers such as requestMessages, resetHasMore and onLoadFinished. The boolean flags below
 * are the state those callbacks share with onClick.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.LifeMessageBean;
import cn.ralvitor.ecalendar.bean.LifeMessageListBean;
import cn.ralvitor.ecalendar.bus.event.LifeMessageEvent;
import cn.ralvitor.ecalendar.common.BgImageViewCommon;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.base.views.LoadingViewBottom;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.DatabaseManager;
import cn.ralvitor.ecalendar.tools.notebook.NotebookHelper;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;

import java.util.ArrayList;

public class LifeMessageActivity extends EFragmentActivity implements View.OnClickListener {
    LoadingView loadingView;
	LinearLayout noDataLayout;
	TextView noDataText;
	LoadingViewBottom bottomLoadingView;
	KeyboardListenRelativeLayout keyboardLayout;
	private Button sendButton;
	EditText messageInput;
	private LinearLayout footerView_R;
	View footerView;
	
	private BgImageViewCommon bgImageView;
	
	// 顶部导航栏
	private RelativeLayout topLayout;
	private Button homeButton;
	Button clearAllButton;
	
	PullToRefreshListView refreshListView;
	ListView listView;

	private NotebookHelper noteManager;
	LifeMessageAdapter adapter;

	int page = 0;
	Context context;
	/**
	 * List instance handed to the adapter; onLoadFinished empties and refills it from allMessages
	 * rather than replacing it.
	 */
	ArrayList<LifeMessageBean> messages = new ArrayList<LifeMessageBean>();

	boolean refreshing = false;
	boolean clearing = false;
	boolean hasMore = false;
	/**
	 * When true, onLoadFinished rebuilds the shown list from allMessages; when false it only hides
	 * the empty view and shows the clear button.
	 */
	boolean resetList = true;
	boolean loading = false;

	/**
	 * Its fromId and messageId are turned into strings and sent along with each new message from
	 * the input box.
	 */
	LifeMessageBean currentMessage = new LifeMessageBean();

	boolean sending = false;
	
	/**
	 * Source list that onLoadFinished copies into messages; its size alone decides whether the
	 * empty view is shown.
	 */
	ArrayList<LifeMessageBean> allMessages = new ArrayList<LifeMessageBean>();
	/**
	 * Cache key read in initView to restore the last saved list before the network load finishes.
	 */
	String messageListKey = "msgList";
	
	
	/**
	 * Receives the cached list with what 1008 from initView.
	 */
	Handler handler = new LifeMessageHandler(this);

	/**
	 * Static entry so helper classes holding the activity can start a load after a given message
	 * id.
	 */
	static void requestMessages(LifeMessageActivity activity, String lastId) {
		activity.loadMessages(lastId);
	}

	// 加载结束后刷新列表或无数据提示
	static void onLoadFinished(LifeMessageActivity activity, boolean hasMore, String text) {
		activity.loadingView.setVisibility(View.GONE);
		activity.hasMore = hasMore;
		activity.loading = false;
		activity.bottomLoadingView.setVisibility(View.GONE);
		// Example: with resetList true and 5 entries in allMessages, messages ends with those 5,
		// and the adapter is created and attached only on the first such call; later calls reuse
		// it and only notify.
		if (activity.resetList) {
			if (activity.allMessages.size() <= 0) {
				activity.noDataLayout.setVisibility(View.VISIBLE);
				activity.clearAllButton.setVisibility(View.GONE);
				// The caller supplies the text, so one layout serves different empty or error
				// states.
				activity.noDataText.setText(text);
			} else {
				activity.noDataLayout.setVisibility(View.GONE);
				activity.clearAllButton.setVisibility(View.VISIBLE);
				activity.messages.clear();
				activity.messages.addAll(activity.allMessages);
				if (activity.adapter == null) {
					activity.adapter = new LifeMessageAdapter(activity);
					activity.adapter.setData(activity.messages);
					activity.listView.setAdapter(activity.adapter);
				} else {
					activity.adapter.setData(activity.messages);
					activity.adapter.notifyDataSetChanged();
				}
			}
		} else {
			activity.noDataLayout.setVisibility(View.GONE);
			activity.clearAllButton.setVisibility(View.VISIBLE);
		}
		// onRefreshComplete is called only when a pull refresh started this load, so plain loads
		// leave the pull header alone.
		if (activity.refreshing) {
			activity.refreshing = false;
			activity.refreshListView.onRefreshComplete();
		}
	}

	/**
	 * Each call starts a new thread; this method does not check the loading flag.
	 */
	private void loadMessages(final String lastId) {
		new LoadMessagesThread(this, lastId).start();
	}

	final void initView() {
		setContentView(R.layout.life_message_list_layout);
		context = this;

		noteManager = NotebookHelper.getInstance();

		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		applyStatusBarInset(topLayout);
		bgImageView=(BgImageViewCommon) findViewById(R.id.bg_ImageView);
        applyBackground(bgImageView);   
        
		homeButton = (Button) findViewById(R.id.button_home);
		homeButton.setOnClickListener(this);
		clearAllButton = (Button) findViewById(R.id.button_clear_all);
		clearAllButton.setOnClickListener(this);

		loadingView = (LoadingView) findViewById(R.id.bottom_loadingview);
		loadingView.setOnClickListener(null);

		bottomLoadingView = new LoadingViewBottom(context);
		bottomLoadingView.setup();
		footerView = LayoutInflater.from(context).inflate(
				R.layout.listview_footer, null);
		footerView_R = (LinearLayout) footerView
				.findViewById(R.id.listviw_footer_r);
		footerView_R.addView(bottomLoadingView);
		footerView.setOnClickListener(this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		listView = refreshListView.getRefreshableView();
		// Pull-up loading is turned off, so only the pull-down refresh gesture is handled by the
		// list itself.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnScrollListener(new MessageScrollListener(this));
		listView.setOnItemLongClickListener(new MessageLongClickListener(this));
		listView.setOnItemClickListener(new MessageClickListener(this));

		noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
		noDataLayout.setOnClickListener(this);
		noDataText = (TextView) findViewById(R.id.tv_no_data);

		messageInput = (EditText) findViewById(R.id.edit);
		keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.ll_input_layout);
		keyboardLayout.setFocusable(true);
		keyboardLayout
				.setOnKeyboardStateListener(new KeyboardStateListener(this));

		sendButton = (Button) findViewById(R.id.button1);
		sendButton.setOnClickListener(this);
		
        // 获取上次保存的
        DatabaseManager dbHelper = DatabaseManager.getInstance(context);
        String msgListStr = "";
        Cursor cursor = dbHelper.queryCache(messageListKey);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                msgListStr = cursor.getString(2);
            }
            cursor.close();
        }
        
        LifeMessageListBean tempData=NotebookHelper.parseMessages(msgListStr);
        
        // A cached list is shown only when it parsed and holds at least one entry; the queued
        // message runs after initView returns, before or alongside the fresh load below.
        if(tempData != null && tempData.list.size()>0){
            Message msg = handler.obtainMessage(1008,
                    tempData);
            msg.sendToTarget();
        }
        
        // An empty last id asks for the first page.
        loadMessages("");
		
	}

	/**
	 * Returns false so a caller can reset the flag and return the result in one expression.
	 */
	static boolean resetHasMore(LifeMessageActivity activity) {
		activity.hasMore = false;
		return false;
	}

	static boolean resetClearing(LifeMessageActivity activity) {
		activity.clearing = false;
		return false;
	}

	public final void sendReply(final String mes, final String to,
			final int id) {
		new SendReplyThread(this, mes, to, id).start();
	}

	@Override
	protected final void onBeforeFinish() {
		CalendarUtils.hideSoftInput(messageInput);
		de.greenrobot.event.EventBus.getDefault().post(new LifeMessageEvent());
		super.onBeforeFinish();
	}

	@Override
	public void onClick(View v) {
		if (v == homeButton) {
			// If the app is not running, the main TimeMasterActivity is started first, so leaving
			// this screen does not leave the user with no screen.
			if (appManager.isAppRunning()) {
				finishWithCleanup();
			} else {
				Intent intent = new Intent(LifeMessageActivity.this,
						TimeMasterActivity.class);
				startActivity(intent);
				finishWithCleanup();
			}
		} else if (v == clearAllButton) {
			// Clearing is offered only while no send is in progress and the list is not empty;
			// clearing is set before the dialog, and ClearAllListener handles confirmation.
			if ((!sending) && (messages.size() > 0)) {
				clearing = true;
				MessageDialog dialog = new MessageDialog(
						this);
				dialog.setTitleText(getResources().getString(R.string.hint));
				dialog.setMessageText(getResources().getString(R.string.message_delete_all));
				dialog.setPositiveButton(getResources().getString(R.string.ok),
						new ClearAllListener(this));
				dialog.setNegativeButton(getResources().getString(R.string.cancel), null);
				dialog.show();
			}
		} else if (v == noDataLayout) {
			// Tapping the empty view reloads from the first page, and only when hasMore is set.
			if (hasMore) {
				resetList = true;
				loadMessages("");
			}
		} else if (v == sendButton) {
			// Input is trimmed first, so text of only spaces counts as empty and shows a toast
			// instead of sending.
			if (!sending) {
				if (TextUtils.isEmpty(messageInput.getText().toString()
						.trim())) {
					CalendarUtils.showToast(context, getResources()
							.getString(R.string.has_no_content));
				} else {
					final String to = messageInput.getText().toString()
							.trim();
					String fromid = "" + currentMessage.fromId;
					String id = "" + currentMessage.messageId;
					new SendMessageThread(this, to, fromid, id).start();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Routes through SplashActivity and finishes 400 ms later without building the view.
		if (!appManager.isAppRunning()) {
			Intent intent = new Intent(this, SplashActivity.class);
			intent.putExtra("startActivityWhenFinish", -1);
			startActivity(intent);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finishWithCleanup();
				}
			}, 400);
		} else {
			initView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finishWithCleanup instead of the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithCleanup();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
