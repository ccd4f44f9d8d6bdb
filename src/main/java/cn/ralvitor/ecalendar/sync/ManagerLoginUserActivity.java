/*
 * Shows the signed-in sync account: name, avatar, VIP badge, last sync time and note, task and
 * notice counts for local, server and synced data, or a full-screen login prompt when credentials
 * are missing. Network, login, avatar and count work runs on background threads built with this
 * activity; results reach the UI through the shared fields and the handler. onCreate wires views,
 * checkboxes and one broadcast receiver; onStart binds the sync service and onStop unbinds it.
 * Static helpers take the activity as an explicit argument and read or write its package-visible
 * fields.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.ImageCache;
import cn.ralvitor.ecalendar.model.ContactAccount;
import cn.ralvitor.ecalendar.model.UgcStatsResponse;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.service.NoticeAlarmHelper;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.tools.facebook.FacebookPreferences;
import cn.ralvitor.ecalendar.sync.preferences.OauthPrefs;
import cn.ralvitor.ecalendar.tools.pay.PayManager;
import cn.ralvitor.ecalendar.tools.pay.UpdateAndCheckVipUtils;

import com.mobclick.android.MobclickAgent;

import im.ecloud.ecalendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class ManagerLoginUserActivity extends EFragmentActivity
{
	TextView userNameText;
	private TextView statusText;
	TextView lastSyncTimeText;
	TextView serverNoteNumText;
	TextView serverTaskNumText;
	TextView noticeNumText;
	TextView syncNoteNumText;
	TextView syncTaskNumText;
	TextView syncNoticeNumText;
	TextView localNoteNumText;
	TextView localTaskNumText;
	TextView localNoticeNumText;
	ImageView userAvatarView;
	ImageView vipBadgeView;
	Button loginButton;
	Button backButton;
	Button syncButton;
	Button upVipButton;
	ProgressBar loadingBar;
	ProgressBar progressBar;
	LinearLayout wifiSyncLayout;
	private ViewGroup rootLayout;
	private LinearLayout loginInfoLayout;
	CheckBox syncCheckBox;
	CheckBox wifiSyncCheckBox;
	LinearLayout ugcErrorLayout;
	
	ProgressDialog syncProgressDialog = null;
	private boolean needValPay;
	String payStatus;
	/**
	 * One of seven actions the shared receiver is registered for in onCreate.
	 */
	private final String userChangedAction = "im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED";
	private LoginPromptView loginPromptView;
	/**
	 * Static, so any instance can see it; onResume reloads counts without a note when set and then
	 * clears it.
	 */
	public static boolean needsReload = false;
	String userName;
	PayManager payManager;
	
	UgcStatsResponse ugcStats;
	ProgressDialog loginProgressDialog;

	/**
	 * Empty strings rather than null, so the TextUtils checks and equals calls in
	 * refreshLoginState start from a defined value.
	 */
	String loginType = "";
	String userId = "";
	String accessToken = "";
	String pendingUrl = "";

	String displayName = "";
	String avatarUrl = "";
	String statusMessage = "";

	/**
	 * requestUgcStats posts the literals 11 and 12, which equal msgFailed and msgSuccess.
	 */
	public final int msgRefresh = 10;
	public final int msgFailed = 11;
	public final int msgSuccess = 12;
	boolean isSyncing = false;
	boolean isFirstEnter  = false;
	int[] dateArray;

	Bitmap avatarBitmap = null;
	ImageCache imageCache;

	/**
	 * serviceMessenger stays null until the service connects; registerWithService and onStop both
	 * check it before sending.
	 */
	int serviceStatus = 0;
	int serviceState = 0;
	Messenger serviceMessenger = null;
	Messenger replyMessenger = null;
	boolean isServiceBound;
	private ServiceConnection serviceConnection = new LoginServiceConnection(this);
	
	Handler handler = new MessageHandler(this);
	/**
	 * Filled by cancelTodayAlarms; month is 1-based there, not Calendar's 0-based value.
	 */
	int year;
	int month;
	int day;

	AccountPrefs syncAccountManager;
	ContactAccount contactAccount;
	SyncManager userPrefs;
	AccountPrefs appPrefs;
	private UserChangedReceiver userChangeReceiver;

	/**
	 * Returns the screen to its logged-out look: all nine count views show the zero label, the
	 * avatar is the default and the sync time says never synced.
	 */
	static void resetUserInfoViews(ManagerLoginUserActivity activity)
	{
		activity.userNameText.setText("");
		activity.userAvatarView.setImageResource(R.drawable.avatar_def);
		activity.localNoteNumText.setText(activity.getString(R.string.zeroTiao));
		activity.localNoticeNumText.setText(activity.getString(R.string.zeroTiao));
		activity.localTaskNumText.setText(activity.getString(R.string.zeroTiao));
		activity.serverNoteNumText.setText(activity.getString(R.string.zeroTiao));
		activity.noticeNumText.setText(activity.getString(R.string.zeroTiao));
		activity.serverTaskNumText.setText(activity.getString(R.string.zeroTiao));
		activity.syncNoteNumText.setText(activity.getString(R.string.zeroTiao));
		activity.syncNoticeNumText.setText(activity.getString(R.string.zeroTiao));
		activity.syncTaskNumText.setText(activity.getString(R.string.zeroTiao));
		activity.lastSyncTimeText.setText(activity.getResources().getString(R.string.noTongbu));
		// Also persists an empty user info string, so the cleared state outlives this screen.
		activity.userPrefs.saveUserInfo("");
	}

	// Registers this activity's reply messenger with the sync service
	static void registerWithService(ManagerLoginUserActivity activity)
	{
		if (activity.serviceMessenger != null)
		{
			// Message code -1 carries replyTo so the service can answer on replyMessenger; onStop
			// sends -2 to the same messenger.
			Message msg = Message.obtain(null, -1, 0, 0);
			msg.replyTo = activity.replyMessenger;
			try
			{
				activity.serviceMessenger.send(msg);
			} catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}

	// Loads the server-side ugc statistics and reports the result to the handler
	static void requestUgcStats(ManagerLoginUserActivity activity)
	{
		// Fails at once only when both network checks report no connection.
		if (!NetworkUtils.isNetworkAvailable(activity) && !NetworkUtils.isWifiConnected(activity))
		{
			activity.handler.sendEmptyMessage(11);
		} else
		{
			SyncManager prefs = SyncManager.getInstance(activity.getApplicationContext());
			Hashtable<String, String> params = new Hashtable<>();
			// A new response object replaces the old one before each request, so the handler never
			// reads stale statistics.
			activity.ugcStats = new UgcStatsResponse();
			params.put("app_key", "YOUR_APP_KEY");
			params.put("uid", prefs.getUid());
			params.put("acctk", prefs.getAccessToken());
			params.put("up", "ANDROID");
			params.put("device", prefs.getDeviceId());
			activity.getApplicationContext();
			String response = NetworkUtils.getInstance().doGet("https://api.sync.example/api/auth/ugc_stats?", params);
			// TextUtils.isEmpty treats a null response like an empty one, so both post failure
			// (11).
			if (!TextUtils.isEmpty(response))
			{
				activity.ugcStats.parse(response);
				if (!activity.ugcStats.statusCode.equals(""))
				{
					// Only status "1000" counts as success; any other non-empty code, an empty
					// code or no response posts 11.
					if ("1000".equals(activity.ugcStats.statusCode))
						activity.handler.sendEmptyMessage(12);
					else
						activity.handler.sendEmptyMessage(11);
				} else
				{
					activity.handler.sendEmptyMessage(11);
				}
			} else
			{
				activity.handler.sendEmptyMessage(11);
			}
		}
	}

	/**
	 * Empty text counts as zero, e.g. "" gives 0 and "12" gives 12; a null or non-numeric value
	 * reaches Integer.parseInt and throws NumberFormatException.
	 */
	static int parseCount(String value)
	{
		return "".equals(value) ? 0 : Integer.parseInt(value);
	}

	/**
	 * Each call starts a new login thread; onActivityResult uses type 6 with the OAuth uid and
	 * token.
	 */
	final void startLogin(int type, String id, String token)
	{
		new UserLoginThread(this, type, id, token).start();
	}

	// Cancels the notices and alarms of today's reminders
	static void cancelTodayAlarms(ManagerLoginUserActivity activity, Context context)
	{
		Calendar calendar = Calendar.getInstance();
		activity.year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March reads 2 and is stored as 3.
		activity.month = calendar.get(Calendar.MONTH) + 1;
		activity.day = calendar.get(Calendar.DAY_OF_MONTH);
		// The result array holds lunar year, month and day at indexes 0, 1 and 2.
		long[] lunar = new CnNongLiManager().calGongliToNongli(activity.year, activity.month, activity.day);
		int lunarYear = (int) lunar[0];
		int lunarMonth = (int) lunar[1];
		long lunarDay = lunar[2];
		Cursor cursor = null;
		try
		{
			// The query takes both the solar and the lunar date, so reminders keyed to either
			// calendar are found.
			cursor = DBManager.open(context).getOneDayNeedNoticeTaskExcepetAlarmFromEcalendarTableDataBySdata(activity.year, activity.month, activity.day, lunarYear, lunarMonth, (int) lunarDay, false);
			if (cursor != null && cursor.moveToFirst())
			{
				do
				{
					// Column 0 is the row id, used as the alarm request code; column 8 is the row
					// type.
					int id = cursor.getInt(0);
					int type = cursor.getInt(8);
					NoticeAlarmHelper.getInstance();
					NoticeAlarmHelper.cancel(context, id);
					// Type 5001 rows are also deleted and use a different broadcast action; the
					// other rows only lose their notice alarm. PendingIntent matches on request
					// code and action, so each cancel reaches only the alarm built with that id
					// and action.
					if (type == 5001)
					{
						DBManager.open(context).deleteOneDataFromEcalendarTableData(id);
						((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
								.cancel(PendingIntent.getBroadcast(context, id,
										new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID"), 0));
					} else
					{
						((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
								.cancel(PendingIntent.getBroadcast(context, id,
										new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_ShowNotice"), 0));
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e)
		{
			// Any failure ends the loop early; rows not yet reached keep their alarms, and finally
			// still closes the cursor.
			e.printStackTrace();
		} finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * showNote is passed through to the count runnable; each call starts its own thread.
	 */
	final void startSync(boolean showNote)
	{
		new Thread(new SyncCountsRunnable(this, showNote)).start();
	}

	static void syncWithNote(ManagerLoginUserActivity activity)
	{
		activity.startSync(true);
	}

	/**
	 * Reads uid, token and login type from preferences; if any is empty it shows the login prompt
	 * and stops, otherwise it removes the prompt and fills in the account details.
	 */
	final void refreshLoginState()
	{
		loginType = userPrefs.getLoginType();
		userId = userPrefs.getUid();
		accessToken = userPrefs.getAccessToken();
		
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(loginType))
		{
			if (loginPromptView == null)
				loginPromptView = new LoginPromptView(this);
			
			loginPromptView.updateView();
			// Copies the inherited active flag so the prompt knows whether its host is alive;
			// onDestroy sets it to false.
			loginPromptView.hostAlive = active;
			
			// The parent check keeps the prompt from being added twice, which addView rejects with
			// an exception.
			if (loginPromptView.getParent() == null)
			{
				loginInfoLayout.setVisibility(View.INVISIBLE);
				rootLayout.addView(loginPromptView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			
			return;
		}
		
		if (loginPromptView != null && loginPromptView.getParent() != null)
			rootLayout.removeView(loginPromptView);
		
		loginInfoLayout.setVisibility(View.VISIBLE);
		
		updateLastSyncTime();
		
		displayName = appPrefs.getDisplayName();
		avatarUrl = appPrefs.getAvatarUrl();
		
		boolean hasName = false;
		if (!TextUtils.isEmpty(displayName))
		{
			userNameText.setText(displayName);
			hasName = true;
		}
		
		// A stored avatar URL takes priority; the per-provider lookup below runs only when it is
		// empty.
		if (!TextUtils.isEmpty(avatarUrl))
		{
			if (imageCache == null)
				imageCache = new ImageCache();

			new LoadAvatarThread(this, avatarUrl).start();
			
		} else
		{
			// loginType is non-empty here because of the early return, so equals cannot fail on
			// null; type 1005 reads the Facebook preferences and 1006 the OAuth preferences.
			if (loginType.equals("1005"))
			{
				FacebookPreferences account = FacebookPreferences.getInstance(getApplicationContext());
				avatarUrl = account.getFacebookUserLogo();
				
				if (!hasName)
				{
					displayName = account.getFacebookUsername();
					userNameText.setText(displayName);
				}
				
				if (TextUtils.isEmpty(avatarUrl))
					userAvatarView.setImageResource(R.drawable.login_ic_facebook);
				
			} else if (loginType.equals("1006"))
			{
				OauthPrefs account = OauthPrefs.getInstance(getApplicationContext());
				avatarUrl = account.getUserLogo();

				if (!hasName)
					userNameText.setText(displayName);
				
				if (TextUtils.isEmpty(avatarUrl))
					userAvatarView.setImageResource(R.drawable.login_ic_google);
				
			} else
			{
				// Any other type shows the login type text when no name is stored and clears
				// avatarUrl, so no avatar load starts below.
				if (TextUtils.isEmpty(displayName))
					userNameText.setText(loginType);
				avatarUrl = "";
				userAvatarView.setImageResource(R.drawable.avatar_def);
			}
			
			// Unlike LoadAvatarThread, this thread receives no URL argument.
			if (!TextUtils.isEmpty(avatarUrl))
			{
				if (imageCache == null)
					imageCache = new ImageCache();
				
				new SocialAvatarLoadThread(this).start();
			}
		}
		
		statusText.setText(getResources().getString(R.string.suishen));
		loginButton.setText(getResources().getString(R.string.manager_login_user_1));
		
		// The badge follows the same VIP check that onCreate uses to hide the upgrade button.
		if (UpdateAndCheckVipUtils.getInstance(getApplicationContext()).checkUserStatus())
		{
			vipBadgeView.setVisibility(View.VISIBLE);
		} else
		{
			vipBadgeView.setVisibility(View.GONE);
		}
	}

	final void updateLastSyncTime()
	{
		// Zero means never synced; any other value is epoch milliseconds, formatted in the default
		// time zone, e.g. 0 shows the never-synced text.
		long time = userPrefs.getLastSyncTime();
		if (time == 0L)
			lastSyncTimeText.setText(getResources().getString(R.string.noTongbu));
		else
		{
			Date date = new Date(time);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			lastSyncTimeText.setText(getResources().getString(R.string.lastTongbuTime) + dateFormat.format(date));
		}
	}

	/**
	 * Returns a new listener on each call, so every view gets its own instance.
	 */
	private View.OnClickListener createClickListener()
	{
		return new ButtonClickListener(this);
	}

	private CompoundButton.OnCheckedChangeListener createCheckedListener()
	{
		return new CheckChangeListener(this);
	}
	
	public final void refreshUserData(Context context)
	{
		new UserInfoLoadThread(this, context).start();
	}

	/**
	 * Turns off the base activity's swipe-back gesture for this screen.
	 */
	@Override
	public final boolean isSwipeBackEnabled()
	{
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled result closes the login dialog if it is still showing, whatever the request
		// code.
		if (resultCode == RESULT_CANCELED && loginProgressDialog != null && loginProgressDialog.isShowing())
			loginProgressDialog.cancel();

		// A successful login prompt result starts login type 6 with the uid and token stored in
		// the OAuth preferences.
		if (resultCode == RESULT_OK && requestCode == LoginPromptView.REQUEST_LOGIN)
		{
			OauthPrefs account = OauthPrefs.getInstance(getApplicationContext());
			startLogin(6, account.getUid(), account.getToken());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_activity);
				
		// Preferences are loaded first because refreshLoginState, called at the end, reads both
		// userPrefs and appPrefs.
		userPrefs = SyncManager.getInstance(this);
		appPrefs = AccountPrefs.getInstance(getApplicationContext());
		isFirstEnter = getIntent().getBooleanExtra("isFirstEnter", false);
		// payStatus is read only when the intent asks for pay validation; otherwise it stays null.
		needValPay = getIntent().getBooleanExtra("isNeedValPay", false);
		if(needValPay)
		{
			payStatus = getIntent().getStringExtra("payStatus");
		}
		userName = getIntent().getStringExtra("userName");
		
		syncAccountManager = AccountPrefs.getInstance(this);
		rootLayout = (ViewGroup)findViewById(R.id.frameLayout_root);
		wifiSyncLayout = ((LinearLayout)findViewById(R.id.linearLayoutwifiTongbu));
		loginInfoLayout = (LinearLayout)findViewById(R.id.linearLayout01);
		userNameText = ((TextView)findViewById(R.id.textViewmingcheng));
		statusText = ((TextView)findViewById(R.id.textViewzhuangtai));
		loadingBar = ((ProgressBar)findViewById(R.id.pb));
		progressBar = ((ProgressBar)findViewById(R.id.progressBar1));
		lastSyncTimeText = ((TextView)findViewById(R.id.tv_lastTongbuTime));
		serverNoteNumText = ((TextView)findViewById(R.id.tv_serverNoteNum));
		serverTaskNumText = ((TextView)findViewById(R.id.tv_serverTaskNum));
		noticeNumText = ((TextView)findViewById(R.id.tv_noticeNum));
		syncNoteNumText = ((TextView)findViewById(R.id.tv_synNoteNum));
		syncTaskNumText = ((TextView)findViewById(R.id.tv_synTaskNum));
		syncNoticeNumText = ((TextView)findViewById(R.id.tv_synNoticeNum));
		localNoteNumText = ((TextView)findViewById(R.id.tv_localNoteNum));
		localTaskNumText = ((TextView)findViewById(R.id.tv_localTaskNum));
		localNoticeNumText = ((TextView)findViewById(R.id.tv_localNoticeNum));
		ugcErrorLayout = (LinearLayout)findViewById(R.id.tv_getUgcErr);
		userAvatarView = ((ImageView) findViewById(R.id.iv_user_style));
		loginButton = ((Button)findViewById(R.id.button1));
		backButton = ((Button)findViewById(R.id.btn_back));
		syncButton = ((Button)findViewById(R.id.button_tongbu));
		syncCheckBox = ((CheckBox)findViewById(R.id.check_box));
		wifiSyncCheckBox = ((CheckBox)findViewById(R.id.check_box_tongbu));
		upVipButton = ((Button)findViewById(R.id.btn_upVip));
		boolean isVip = UpdateAndCheckVipUtils.getInstance(this).checkUserStatus();
		if(isVip)
		{
			upVipButton.setVisibility(View.GONE);
		}else{
			upVipButton.setVisibility(View.VISIBLE);
		}
		upVipButton.setOnClickListener(createClickListener());
		loginButton.setOnClickListener(createClickListener());
		backButton.setOnClickListener(createClickListener());
		syncButton.setOnClickListener(createClickListener());
		syncNoteNumText.setOnClickListener(createClickListener());
		syncTaskNumText.setOnClickListener(createClickListener());
		syncNoticeNumText.setOnClickListener(createClickListener());
		userAvatarView.setOnClickListener(createClickListener());
		ugcErrorLayout.setOnClickListener(createClickListener());
		// vipBadgeView must be found before refreshLoginState runs, since that method sets its
		// visibility.
		vipBadgeView = (ImageView) findViewById(R.id.iv_vip);
		
		// wifiSyncCheckBox mirrors the auto-sync setting and syncCheckBox the Wi-Fi-only setting.
		if (userPrefs.isAutoSync())
			wifiSyncCheckBox.setChecked(true);
		else
			wifiSyncCheckBox.setChecked(false);
		
		if (userPrefs.isWifiOnly())
			syncCheckBox.setChecked(true);
		else
			syncCheckBox.setChecked(false);
		
		// Listeners are attached only after the initial setChecked calls, so restoring saved state
		// does not fire them.
		syncCheckBox.setOnCheckedChangeListener(createCheckedListener());
		wifiSyncCheckBox.setOnCheckedChangeListener(createCheckedListener());
		
		// The Wi-Fi option row is visible only while auto-sync is on.
		if (!userPrefs.isAutoSync())
			wifiSyncLayout.setVisibility(View.GONE);
		else {
			wifiSyncLayout.setVisibility(View.VISIBLE);
		}
		
		// The dialog is built here and shown elsewhere; onActivityResult cancels it when a login
		// is cancelled.
		if (loginProgressDialog == null)
			loginProgressDialog = new ProgressDialog(this);
		loginProgressDialog.setCanceledOnTouchOutside(false);
		loginProgressDialog.setMessage(getResources().getString(R.string.logining));

		applyBackgroundAndInset(rootLayout);

		// One receiver instance is registered once for each of the seven filters; the single
		// unregisterReceiver call in onDestroy removes all of them.
		userChangeReceiver = new UserChangedReceiver(this);
		IntentFilter userChangedIntent = new IntentFilter(userChangedAction);
		IntentFilter userInfoIntent = new IntentFilter("im.ecloud.ecalendar_CN_ETOUCH_USERINFO_CHANGED");
		IntentFilter syncInfoIntent = new IntentFilter("im.ecloud.ecalendar_cn.ralvitor.ecalendar.sync.SynService.Complete");
		IntentFilter fbIntent = new IntentFilter("im.ecloud.ecalendar_FACEBOOK_OAUTHSUCCESS");
		IntentFilter googleIntent = new IntentFilter("im.ecloud.ecalendar_GOOGLE_OAUTHSUCCESS");
		IntentFilter valPayIntent = new IntentFilter("im.ecloud.ecalendar_VAL_VIP_SUCCESS");
		IntentFilter vipInfoIntent = new IntentFilter("im.ecloud.ecalendar_CALEAR_VIP_INFO");
		registerReceiver(userChangeReceiver, syncInfoIntent);
		registerReceiver(userChangeReceiver, fbIntent);
		registerReceiver(userChangeReceiver, googleIntent);
		registerReceiver(userChangeReceiver, userChangedIntent);
		registerReceiver(userChangeReceiver, userInfoIntent);
		registerReceiver(userChangeReceiver, valPayIntent);
		registerReceiver(userChangeReceiver, vipInfoIntent);
		
		MobclickAgent.onEvent(this, "Manage_user");
						
		// Runs before the count refresh so userId is filled; a logged-in user gets the count run
		// that shows a note.
		refreshLoginState();
		
		if (!TextUtils.isEmpty(userId))
			startSync(true);
		else
			startSync(false);
		
		payManager = PayManager.getInstance(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Unregisters before the bitmap is recycled, so a late broadcast cannot refresh the screen
		// after the avatar is freed.
		if (userChangeReceiver != null)
			unregisterReceiver(userChangeReceiver);
		
		if (avatarBitmap != null && !avatarBitmap.isRecycled())
			avatarBitmap.recycle();
		
		// Clears the inherited active flag and passes it to the prompt view so it stops treating
		// this activity as its live host.
		active = false;
		if (loginPromptView != null)
			loginPromptView.hostAlive = active;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// When opened as a first entry, the back key sets RESULT_OK before the default back
		// handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isFirstEnter)
			setResult(RESULT_OK);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume()
	{
		// Checked before super.onResume so a pending reload starts as soon as the screen returns.
		if (needsReload)
		{
			startSync(false);
			needsReload = false;
		}

		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Binding in onStart pairs with unbinding in onStop; isServiceBound is cleared there so
		// the next onStart binds again.
		if (!isServiceBound)
			bindService(new Intent(getApplicationContext(), SynService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		
		if (serviceMessenger != null)
		{
			try
			{
				// Message -2 is sent before unbinding, while the service messenger can still be
				// reached.
				Message msg = Message.obtain(null, -2, 0, 0);
				serviceMessenger.send(msg);
			} catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}

		if (isServiceBound)
		{
			unbindService(serviceConnection);
			isServiceBound = false;
		}
	}
}
