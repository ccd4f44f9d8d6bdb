/*
 * Hosts the message list fragment and makes sure a user id exists before messages are used. When
 * no uid is stored, onCreate opens the personal-center screen with request code 1, and
 * onActivityResult finishes the activity if that screen returns without RESULT_OK and there is
 * still no uid. A successful request 1 loads messages; a successful request 2 reloads the fragment
 * and the optional refresher. A message-count broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, and back navigation is driven by the backStackState field.
 */
package cn.ralvitor.ecalendar.sync.message;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.PersonalCenterActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;

public class MyMessageActivity extends EActionBarActivity {

	MessageFragment messageFragment;
	MessageRefreshable refresher;
	/**
	 * Back-navigation mode: 0 closes the activity, 1 puts the message fragment back into the
	 * container, and any other value resets to 0 and lets the system pop the fragment back stack.
	 */
	int backStackState = 0;
	MsgCountReceiver messageReceiver;
	MessageCallback messageCallback = new MessageCallbackImpl(this);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			value = true;
			break;
		default:
			value = super.onOptionsItemSelected(item);
			break;
		}
		return value;
	}

	@Override
	public void onBackPressed() {
		if (backStackState == 0) {
			finish();
		} else if (backStackState == 1) {
			backStackState = 0;
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.v_or_fade_in_right, R.anim.v_or_fade_out_left);
			// Puts back the same fragment instance that onCreate created and gave the callback to,
			// so no new fragment is made on back.
			ft.replace(R.id.msgCenterContainer, messageFragment);
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();
		} else {
			backStackState = 0;
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_center_new);
		// 注册再登陆回调
		if (TextUtils.isEmpty(SyncManager.getInstance(getApplicationContext()).getUid())) {
			// Request code 1 matches the branch in onActivityResult that either loads messages or
			// closes this screen.
			startActivityForResult(new Intent(this, PersonalCenterActivity.class), 1);
		}
		messageFragment = new MessageFragment();
		messageFragment.setCallback(messageCallback);
		getSupportFragmentManager().beginTransaction().replace(R.id.msgCenterContainer, messageFragment).commitAllowingStateLoss();
		registerCountReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CalendarUtils.log("d", "MyMessageActivity", "onActivityResult requestCode:" + requestCode + ", resultCode:" + resultCode);
		// On RESULT_OK, the request code chooses the action: 1 (login done) does a fresh load, and
		// 2 reloads and also refreshes the refresher if one is set.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				messageFragment.loadMessages(true, 1, "");
			}
			if (requestCode == 2) {
				messageFragment.reload();
				if (refresher != null) {
					refresher.refresh();
				}
			}
		} else {
			// Only an unfinished login (request 1) closes the screen; a cancelled request 2 with
			// no uid leaves it open.
			if (TextUtils.isEmpty(SyncManager.getInstance(getApplicationContext()).getUid())) { // 注册未成功，关闭消息中心
				if (requestCode == 1) { // 注册依然没有完成
					finish();
				}
			}
		}
	}

	/** 消息数量广播 */
	private void registerCountReceiver() {
		messageReceiver = new MsgCountReceiver(this);
		IntentFilter messageFilter = new IntentFilter("im.ecloud.ecalendar_ACTION_ECALENDAR_MSG_COUNT_UP");
		registerReceiver(messageReceiver, messageFilter);
	}
}
