/*
 * Shows a full-screen alarm reminder above the lock screen. onCreate takes the alarm id from saved
 * state or the intent, broadcasts closeAction with it, loads the alarm, fills the views, and
 * starts RingService with the ring settings. It then registers EventReceiver for three actions and
 * runs BlinkTask every 2 s on a Timer that CountdownTask also uses. Snoozing goes through
 * dismissController, from a tap on the snooze area or a volume key while keyHandled is false. The
 * static helpers take the activity as a parameter and change its fields. onDestroy cancels the
 * tasks and nulls the timer.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.AlarmBean;
import cn.ralvitor.ecalendar.bean.RemindData;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.common.libs.EmptyCircleView;
import cn.ralvitor.ecalendar.manager.AlarmStore;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageManager;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmRemindFgmActivity extends EFragmentActivity implements View.OnClickListener {
	private EventReceiver eventReceiver;

	@Override
	public final int getLayoutType() {
		return 0;
	}

	@Override
	protected final boolean isTranslucent() {
		return true;
	}

	/**
	 * Stays -1 when neither saved state nor the intent supplies an id.
	 */
	int alarmId = -1;
	AlarmBean alarm = null;
	/**
	 * keyHandled and backPressed gate the back and volume keys in onKeyDown.
	 */
	boolean keyHandled = false;
	boolean backPressed = false;
	/**
	 * onCreate posts messages 10 and 11 to this handler only when the alarm has a snooze interval.
	 */
	AlarmHandler handler = new AlarmHandler(this);
	private boolean fromNotification = false;
	boolean dismissed = false;
	private ImageManager manager;
	/**
	 * When set, onSaveInstanceState finishes the activity.
	 */
	boolean finishRequested = false;
	/**
	 * True when the activity was recreated from saved state; clearRestored resets it.
	 */
	boolean restored = false;
	public String closeAction = "im.ecloud.ecalendar_ACTION_ECALENDAR_NEED_CLOSEALARMACT";
	private RelativeLayout rootLayout;
	private ETNetworkImageView networkImage;
	EmptyCircleView outerCircle;
	EmptyCircleView pulseCircle;
	AnimationDrawable frameAnimation = null;
	private ImageView backgroundImage;
	/**
	 * Nulled in onDestroy, which is why stopTask checks it before purging.
	 */
	Timer timer = new Timer();
	TimerTask blinkTask;
	private TextView clockText;
	TimerTask countdownTask; 

	long  startTime;
	private LinearLayout contentLayout;

	private RelativeLayout snoozeLayout;
	/**
	 * Snooze requests and the app going to the background are passed to this controller.
	 */
	DismissController dismissController = new DefaultDismissController(this);
	LinearLayout actionLayout;
	TextView snoozeHintText;
	private TextView dateText;
	private TextView titleText;
	private TextView detailText;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Window window = getWindow();
		// show over the lock screen, turn the screen on and keep it on
		if (Build.VERSION.SDK_INT > 10) {
			window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		}else{
			window.addFlags( WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
			window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		}

		setContentView(R.layout.activity_alarm_remind);
		// When opened from the notification bar, any running RingService is stopped first.
		fromNotification = getIntent().getBooleanExtra("isFromNotificationBar", false);
		if (fromNotification) {
			stopRingService();
		}

		// Saved state wins over the intent, so a recreated screen keeps showing the same alarm.
		if (bundle != null) {
			alarmId = bundle.getInt("alarmId", -1);
		} else {
			alarmId = getIntent().getIntExtra("alarmId", -1);
		}

		Intent intent = new Intent(closeAction);
		intent.putExtra("alarmId", alarmId);
		sendBroadcast(intent);
		// Every line below reads fields of alarm.
		alarm = AlarmStore.loadAlarmBean(getApplicationContext(), alarmId);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		rootLayout.setBackgroundColor(StoragePaths.themeColor);
		contentLayout = (LinearLayout)findViewById(R.id.content_layout);
		applyBackgroundAndInset(contentLayout);
		networkImage = (ETNetworkImageView) findViewById(R.id.img_current);
		if (manager == null) {
			manager = ImageManager.getInstance(getApplicationContext());
		}
		actionLayout = (LinearLayout)findViewById(R.id.layout_action);
		titleText = (TextView)findViewById(R.id.item_text);
		titleText.setText(TextUtils.isEmpty(alarm.title) ? getString(R.string.str_alarm) : alarm.title);
		detailText = (TextView)findViewById(R.id.item_sub_text);
		detailText.setText(CalendarUtils.formatRemindTime(alarm.remindTime,alarm.remindType));
		snoozeHintText = (TextView)findViewById(R.id.snooze_tips_tv);
		dateText = (TextView)findViewById(R.id.date_tv);
		dateText.setText(CalendarUtils.formatDate(alarm.remindTime));

		snoozeLayout = (RelativeLayout)findViewById(R.id.snooze_bg_layout);
		snoozeLayout.setOnClickListener(this);
		outerCircle = (EmptyCircleView)findViewById(R.id.snooze_bg_iv);
		pulseCircle = (EmptyCircleView)findViewById(R.id.snooze_bg_solid);
		clockText = (TextView)findViewById(R.id.clock_tv);
		clockText.setText(CalendarUtils.formatClockTime(this, false, Calendar.getInstance().getTimeInMillis()));
		actionLayout.setVisibility(View.VISIBLE);
		// A snoozeSeconds of 0 shows somme_tag; any other value shows the play-again text.
		snoozeHintText.setText(alarm.snoozeSeconds == 0 ? getString(R.string.somme_tag) : getString(R.string.str_music_play_again));
		setBackPressedListener(new BackPressedListener(this));
		backgroundImage = (ImageView)findViewById(R.id.img_background);
		// The background of img_background must be an AnimationDrawable, or this cast fails.
		frameAnimation = (AnimationDrawable) backgroundImage.getBackground();
		frameAnimation.start();
		if (bundle != null) {
			restored = true;
		}

		// Message 10 is posted 60 s later whenever snooze is enabled, including after recreation,
		// while message 11 below is posted only on a fresh start.
		if (alarm.snoozeSeconds != 0) {
			handler.sendEmptyMessageDelayed(10, 60000L);
		}

		if (bundle == null) {
			if (alarm.snoozeSeconds != 0) {
				handler.sendEmptyMessage(11);
			}
		}

		eventReceiver = new EventReceiver(this, (byte) 0);
		IntentFilter closeFilter = new IntentFilter(closeAction);
		IntentFilter snoozeCancelFilter = new IntentFilter("im.ecloud.ecalendar_ACTION_SUISENT_ALARMSNOOZE_CANCEL");
		IntentFilter screenOffFilter = new IntentFilter("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGET_SCREEN_OFF");
		registerReceiver(eventReceiver, closeFilter);
		registerReceiver(eventReceiver, snoozeCancelFilter);
		registerReceiver(eventReceiver, screenOffFilter);
		Intent ringIntent = new Intent(this, RingService.class);
		ringIntent.putExtra("ringPath", alarm.ringPath);
		// This extra is true exactly when snoozeSeconds is nonzero.
		ringIntent.putExtra("isNotNeedSnooze", alarm.snoozeSeconds != 0);
		ringIntent.putExtra("ringState", alarm.ringState);
		startService(ringIntent);
		pulseCircle.setVisibility(View.VISIBLE);
		blinkTask = new BlinkTask(this);
		// The first blink runs at once, then every 2000 ms on the timer's thread.
		timer.schedule(blinkTask,0, 2000);
		
	}


	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// onCreate reads this key back when it gets a non-null bundle.
		bundle.putInt("alarmId", alarmId);
		if (finishRequested) {
			finish();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Releases, in order: the receiver, both tasks, then the timer itself, which cannot
		// schedule again after cancel.
		if (eventReceiver != null){
			unregisterReceiver(eventReceiver);
		}
		if(blinkTask != null){
			blinkTask.cancel();
		}
		if (countdownTask != null) {
			countdownTask.cancel();
		}
		timer.cancel();
		timer.purge();
		timer = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// back is swallowed until the alarm has been handled
			if ((!this.keyHandled) && (!this.backPressed)) {
				return ret;
			}
		} else if (((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) && (!this.keyHandled)) {
			dismissController.snooze();
			return ret;
		}
		ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		// A tap snoozes only while keyHandled is false, like the volume keys.
		case R.id.snooze_bg_layout:
			if (!keyHandled) {
				dismissController.snooze();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	final void stopRingService() {
		Intent ringService = new Intent(AlarmRemindFgmActivity.this, RingService.class);
		stopService(ringService);
	}

	@Override
	protected final void onAppBackground() {
		super.onAppBackground();
		dismissController.onBackground();
	}

	/**
	 * Runs the countdown immediately and then every 1000 ms on the shared timer. It must run
	 * before onDestroy nulls the timer.
	 */
	static void startCountdown(AlarmRemindFgmActivity activity, long time) {
		activity.startTime = time;
		activity.countdownTask = new CountdownTask(activity);
		activity.timer.schedule(activity.countdownTask, 0L, 1000L);
	}

	/**
	 * Cancels the pending alarm without deleting its data and stores the next remind time.
	 * Example: now 10:00:57.000 gives base 10:01:02, rounded down to 10:01:00. With snoozeSeconds
	 * 300 the delay is 300000, so the next time is 10:06:00. With autoSnooze and snoozeSeconds 60,
	 * the delay becomes 120000, giving 10:03:00.
	 */
	static void snoozeAlarm(AlarmRemindFgmActivity activity, boolean autoSnooze) {
		long now = System.currentTimeMillis();
		long delay = activity.alarm.snoozeSeconds * 1000;
		long snoozeDelay = autoSnooze && delay <= 60000L ? delay + 60000L : delay;
		AlarmsReceiver.cancelAlarm(activity.getApplicationContext(), activity.alarm.id, false);
		// next remind time counts from the start of the minute five seconds from now
		long base = now + 5000L;
		activity.alarm.nextRemindTimeMills = snoozeDelay + (base - base % 60000L);
		EventDbHelper.getInstance(activity.getApplicationContext());
		EventDbHelper.updateRemindData(activity.alarm.id,
				RemindData.build("" + activity.alarm.nextRemindTimeMills, activity.alarm.data, 0));
		// Only a user snooze broadcasts SNOOZE, which AlarmsReceiver answers by queuing
		// ReadNextAlarmTask.
		if (!autoSnooze) {
			Intent intent = new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ECALENDAR_SNOOZE");
			intent.putExtra("alarmId", activity.alarmId);
			intent.putExtra("remindTimeMills", activity.alarm.nextRemindTimeMills);
			activity.sendBroadcast(intent);
		}
	}

	/**
	 * clearRestored returns false and the three setters below return true, so a caller can use the
	 * call as a boolean.
	 */
	static boolean clearRestored(AlarmRemindFgmActivity activity) {
		activity.restored = false;
		return false;
	}

	static boolean setFinishRequested(AlarmRemindFgmActivity activity) {
		activity.finishRequested = true;
		return true;
	}

	static boolean setBackPressed(AlarmRemindFgmActivity activity) {
		activity.backPressed = true;
		return true;
	}

	static boolean setDismissed(AlarmRemindFgmActivity activity) {
		activity.dismissed = true;
		return true;
	}

	static void showSnoozeHint(AlarmRemindFgmActivity activity) {
		// Nothing is shown once the activity is finishing; the hint stays hidden when
		// snoozeSeconds is 0.
		if (!activity.isFinishing()) {
			activity.actionLayout.setVisibility(View.VISIBLE);
			activity.snoozeHintText.setVisibility(activity.alarm.snoozeSeconds == 0 ? View.GONE : View.VISIBLE);
			activity.snoozeHintText.setText(activity.getString(R.string.str_music_play_again));
		}
	}

	static void startPulseAnimation(AlarmRemindFgmActivity activity) {
		AnimationSet set = new AnimationSet(true);
		// Grows the circle from 1.0 to 1.5 around its centre while fading alpha from 0.8 to 0.
		// Each run lasts 600 ms, and a repeat count of 1 makes two runs, 1.2 s in all.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.5F, 1.0F, 1.5F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation.setDuration(600L);
		scaleAnimation.setRepeatCount(1);
		set.addAnimation(scaleAnimation);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.8F, 0.0F);
		alphaAnimation.setDuration(600L);
		alphaAnimation.setRepeatCount(1);
		set.addAnimation(alphaAnimation);
		set.setInterpolator(new DecelerateInterpolator());
		activity.pulseCircle.startAnimation(set);
	}

	// 1 stops the blink task, 2 stops the countdown task
	static void stopTask(AlarmRemindFgmActivity activity, int which) {
		if (which == 1) {
			activity.pulseCircle.setVisibility(View.GONE);
			if (activity.blinkTask != null) {
				activity.blinkTask.cancel();
			}
			if (activity.timer != null) {
				activity.timer.purge();
			}
		} else if (which == 2) {
			// This branch has no null check, so which 2 needs startCountdown to have run first;
			// purge then drops the cancelled task from the timer queue.
			activity.countdownTask.cancel();
			if (activity.timer != null) {
				activity.timer.purge();
			}
		}
	}
}
