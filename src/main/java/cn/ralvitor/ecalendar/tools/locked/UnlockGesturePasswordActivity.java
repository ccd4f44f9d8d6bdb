/*
 * Screen where the user draws an existing pattern to unlock. onCreate loads the input layout,
 * attaches the pattern listener, turns on haptic feedback, loads the shake animation and picks the
 * prompt from the "isReset" intent extra. The listener, a Handler and a clear Runnable are built
 * at field initialisation with this activity passed in. The static showMessage method lets other
 * classes reach the private toast helper. Any running countdown timer is cancelled when the
 * activity is destroyed.
 */
package cn.ralvitor.ecalendar.tools.locked;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

public class UnlockGesturePasswordActivity extends EFragmentActivity implements View.OnClickListener {
	private Toast toast;
	/**
	 * Stays null unless assigned by other code; onDestroy cancels it so no ticks arrive after the
	 * activity is gone.
	 */
	private CountDownTimer countDownTimer = null;
	Activity activity;
	LockPatternView lockPatternView;
	TextView messageView;
	Animation shakeAnimation;
	boolean resetMode = false;

	// Lets the handler and pattern listener show a message on this screen.
	static void showMessage(UnlockGesturePasswordActivity activity, CharSequence message) {
		activity.showToast(message);
	}

	/**
	 * One centred Toast is reused, so later messages replace its text.
	 */
	private void showToast(CharSequence message) {
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	/**
	 * Created during field initialisation, before onCreate runs, so their constructors receive an
	 * activity whose views are not yet bound.
	 */
	Handler handler = new UnlockHandler(this);
	Runnable clearTask = new ClearTask(this);

	protected PatternListener patternListener = new UnlockPatternListener(this);

	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_gesture_password_input);
		activity = this;
		resetMode = getIntent().getBooleanExtra("isReset", false);

		lockPatternView = (LockPatternView) findViewById(R.id.gesture_unlock);

		lockPatternView.setOnPatternListener(patternListener);
		lockPatternView.setTactileFeedbackEnabled(true);
		messageView = (TextView) findViewById(R.id.forget_gesture);

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
		// In reset mode the prompt asks for the old pattern; otherwise it asks for the pattern
		// itself.
		if (resetMode) {
			messageView.setText(getString(R.string.four_dot_old_gesture_tip));
		} else {
			messageView.setText(getString(R.string.four_dot_please_gesture_tip));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
