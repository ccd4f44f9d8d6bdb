/*
 * Lets the user draw a new unlock pattern and confirm it. The current PatternStage drives the
 * whole screen. updateStage first sets the header text, footer button, input enablement and
 * display mode from the stage's own fields, then does that stage's extra work: clearing, animating
 * the help pattern, scheduling a clear, moving on to confirmation after a delay, or saving and
 * finishing. The static changeStage method gives other classes a way into updateStage. The footer
 * button and the back and menu keys also change stage or close the screen. The stage and the
 * chosen pattern are written to the saved-instance bundle and read back in onCreate.
 */
package cn.ralvitor.ecalendar.tools.locked;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class CreateGesturePasswordActivity extends EFragmentActivity implements View.OnClickListener {

	/**
	 * The first pattern drawn; null until one is chosen and set back to null on Retry, stored
	 * through LockedHelper when the stage reaches ChoiceConfirmed.
	 */
	protected List chosenPattern = null;

	/**
	 * Saved by ordinal and restored with values()[ordinal], so reordering the enum constants would
	 * restore the wrong stage.
	 */
	PatternStage stage = PatternStage.Introduction;

	LockPatternView lockPatternView;
	protected TextView messageView;
	TextView footerButton;
	private Toast toast;
	private boolean resetMode = false;
	/**
	 * Filled in onCreate with five cells and animated only on HelpScreen.
	 */
	private final List HELP_PATTERN = new ArrayList();

	// Lets the pattern listener move the screen to another stage.
	static void changeStage(CreateGesturePasswordActivity activity, PatternStage newStage) {
		activity.updateStage(newStage);
	}

	private void updateStage(PatternStage newStage) {
		stage = newStage;

		if (stage == PatternStage.ChoiceTooShort) {
			// The ChoiceTooShort header is a format string, filled here with the number 4.
			messageView.setText(getResources().getString(stage.headerMessage, 4));
		} else {
			messageView.setText(stage.headerMessage);
		}

		// INVISIBLE rather than GONE, so the button keeps its space in the layout.
		if (stage.footerMode == FooterButtonMode.Gone) {
			footerButton.setVisibility(View.INVISIBLE);
		} else {
			footerButton.setVisibility(View.VISIBLE);
			footerButton.setText(stage.footerMode.textResId);
			footerButton.setEnabled(stage.footerMode.enabled);
		}

		if (stage.inputEnabled) {
			lockPatternView.enableInput();
		} else {
			lockPatternView.disableInput();
		}
		// Each stage starts in Correct mode, and the switch below switches the error stages to
		// Wrong.
		lockPatternView.setDisplayMode(DisplayMode.Correct);

		switch (stage) {
		case Introduction:
			// Introduction hides the footer whatever its footer mode says.
			footerButton.setVisibility(View.INVISIBLE);
			lockPatternView.clearPattern();
			break;
		case HelpScreen:
			lockPatternView.setPattern(DisplayMode.Animate, HELP_PATTERN);
			break;
		case ChoiceTooShort:
			lockPatternView.setDisplayMode(DisplayMode.Wrong);
			scheduleClearPattern();
			break;
		case FirstChoiceValid:
			// Waits 500 ms before ShowConfirmTask runs, so the valid first pattern stays on screen
			// briefly.
			new Handler().postDelayed(new ShowConfirmTask(this), 500L);
			break;
		case NeedToConfirm:
			lockPatternView.clearPattern();
			break;
		case ConfirmWrong:
			// ConfirmWrong always shows the footer, even after the mode-based step above.
			footerButton.setVisibility(View.VISIBLE);
			lockPatternView.setDisplayMode(DisplayMode.Wrong);
			scheduleClearPattern();
			break;
		case ChoiceConfirmed:
			if (stage != PatternStage.ChoiceConfirmed) {
				throw new IllegalStateException("expected ui stage " + PatternStage.ChoiceConfirmed + " when button is " + FooterAction.Confirm);
			}
			saveAndFinish();
			break;
		}
	}

	/**
	 * Reuses one Toast, so a new message replaces the text of the current one instead of queueing
	 * another.
	 */
	private void showToast(CharSequence message) {
		if (toast == null) {
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	Runnable clearPatternTask = new ClearPatternTask(this);

	/**
	 * Removing the pending task first keeps at most one clear queued, so each new error restarts
	 * the full 2000 ms wait.
	 */
	private void scheduleClearPattern() {
		lockPatternView.removeCallbacks(clearPatternTask);
		lockPatternView.postDelayed(clearPatternTask, 2000);
	}

	private void saveAndFinish() {
		LockedHelper utils = ApplicationManager.getInstance().getLockedHelper();
		utils.setChosenPattern(chosenPattern);
		showToast(getString(R.string.four_dot_set_gesture_password_ok));
		setResult(Activity.RESULT_OK);
		finish();
	}

	protected PatternListener patternListener = new CreatePatternListener(this);

	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.footer_button:
			// Retry drops the first pattern and restarts from Introduction; Cancel closes without
			// setting a result; any other footer mode throws.
			if (stage.footerMode == FooterButtonMode.Retry) {
				chosenPattern = null;
				lockPatternView.clearPattern();
				updateStage(PatternStage.Introduction);
			} else if (stage.footerMode == FooterButtonMode.Cancel) {
				finish();
			} else {
				throw new IllegalStateException("left footer button pressed, but stage of " + stage + " doesn't make sense");
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_gesture_password_new);
		resetMode = getIntent().getBooleanExtra("isReset", false);
		HELP_PATTERN.add(PatternCell.of(0, 0));
		HELP_PATTERN.add(PatternCell.of(0, 1));
		HELP_PATTERN.add(PatternCell.of(1, 1));
		HELP_PATTERN.add(PatternCell.of(2, 1));
		HELP_PATTERN.add(PatternCell.of(2, 2));

		lockPatternView = (LockPatternView) findViewById(R.id.gesture_unlock);
		messageView = (TextView) findViewById(R.id.message);

		lockPatternView.setOnPatternListener(patternListener);
		lockPatternView.setTactileFeedbackEnabled(true);

		footerButton = (TextView) findViewById(R.id.footer_button);
		footerButton.setOnClickListener(this);

		// On a fresh start the view is reset before Introduction is shown; on restore the saved
		// stage is replayed.
		if (savedInstanceState == null) {
			lockPatternView.clearPattern();
			lockPatternView.setDisplayMode(DisplayMode.Correct);
			updateStage(PatternStage.Introduction);
		} else {
			final String patternString = savedInstanceState.getString("chosenPattern");
			if (patternString != null) {
				chosenPattern = PatternEncoder.decode(patternString);
			}
			// updateStage reruns that stage's side effects, so restoring ChoiceConfirmed saves the
			// pattern and finishes again.
			updateStage(PatternStage.values()[savedInstanceState.getInt("uiStage")]);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back finishes only on the first press event; a repeat falls through and returns false.
		// Menu in Introduction shows the help pattern, and all other keys are left unhandled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
		} else if ((keyCode == KeyEvent.KEYCODE_MENU) && (stage == PatternStage.Introduction)) {
			updateStage(PatternStage.HelpScreen);
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The pattern is stored only when one exists, which is why onCreate checks the string for
		// null.
		outState.putInt("uiStage", stage.ordinal());
		if (chosenPattern != null) {
			outState.putString("chosenPattern", PatternEncoder.encode(chosenPattern));
		}
	}
}
