/*
 * Screen with two checkboxes that toggle task settings 1 and 2 stored in SettingsManager. A tap
 * flips the stored value at once and posts message 1000 or 1001 to FacebookTaskSettingHandler,
 * which redraws that icon from the stored value. On leaving through the back button or back key, a
 * RefreshEvent is posted on the EventBus if either switch was tapped an odd number of times.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bus.event.RefreshEvent;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import de.greenrobot.event.EventBus;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FacebookTaskSettingActivity extends EFragmentActivity implements View.OnClickListener {
	private Activity activity;
	SettingsManager settingsManager;
	ImageView switchOneIcon, switchTwoIcon;
	/**
	 * True after an odd number of taps on switch one; it records a change during this visit, not
	 * the stored value.
	 */
	private boolean enabledOne = false;
	private boolean enabledTwo = false;
	private LinearLayout headerLayout;
	private View backButton;
	private LinearLayout switchOneLayout;
	private LinearLayout switchTwoLayout;

	private Handler handler = new FacebookTaskSettingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_facebook_task_setting_activity);
		activity = this;
		settingsManager = SettingsManager.getInstance(activity.getApplicationContext());

		headerLayout = (LinearLayout) this.findViewById(R.id.ll_header);
		applyBackgroundAndInset(headerLayout);
		backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		switchOneLayout = (LinearLayout) findViewById(R.id.ll_switch_one);
		switchOneLayout.setOnClickListener(this);
		switchTwoLayout = (LinearLayout) findViewById(R.id.ll_switch_two);
		switchTwoLayout.setOnClickListener(this);
		switchOneIcon = (ImageView) findViewById(R.id.iv_switch_one);
		switchTwoIcon = (ImageView) findViewById(R.id.iv_switch_two);
		switchOneIcon.setImageResource(settingsManager.isTaskEnabled(1) ? R.drawable.checkbox_checked : R.drawable.checkbox_default);
		switchTwoIcon.setImageResource(settingsManager.isTaskEnabled(2) ? R.drawable.checkbox_checked : R.drawable.checkbox_default);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intentCallback) {
		super.onActivityResult(requestCode, resultCode, intentCallback);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key press runs finishSetting before the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishSetting();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishSetting() {
		// Example: tapping switch one twice sets enabledOne true and then false, so the stored
		// value is back where it started and no RefreshEvent is posted.
		if (enabledOne || enabledTwo) {
			EventBus.getDefault().post(new RefreshEvent());
		}
		finish();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == backButton) {
			finishSetting();
		} else if (v == switchOneLayout) {
			enabledOne = !enabledOne;
			// Negates the current stored value, so each tap flips it; the icon is redrawn through
			// the handler rather than here.
			settingsManager.setTaskEnabled(!settingsManager.isTaskEnabled(1) ? true : false, 1);
			handler.sendEmptyMessage(1000);
		} else if (v == switchTwoLayout) {
			enabledTwo = !enabledTwo;
			settingsManager.setTaskEnabled(!settingsManager.isTaskEnabled(2) ? true : false, 2);
			handler.sendEmptyMessage(1001);
		}
	}
}
