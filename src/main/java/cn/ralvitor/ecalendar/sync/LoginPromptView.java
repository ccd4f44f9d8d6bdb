package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.sync.account.LoginGuideActivity;
import cn.ralvitor.ecalendar.sync.account.google.GoogleLoginActivity;

/**
 * The overlay an account screen shows while nobody is signed in: a prompt, "log in" (the login
 * guide, request code 110, whose OK result the host reads) and "log in with Google"
 * (GoogleLoginActivity, REQUEST_CODE; the host then signs in as type 6 with the stored Google
 * account).
 */
public class LoginPromptView extends LinearLayout implements View.OnClickListener {

	/** The request code of the Google sign-in. */
	public static final int REQUEST_CODE = 111;
	/** Same as REQUEST_CODE. */
	public static final int REQUEST_LOGIN = REQUEST_CODE;

	/** Whether the host activity is still alive; nothing is started for a dead host. */
	public boolean hostAlive = true;
	private final Activity activity;
	private final TextView promptText;
	private final Button loginButton, googleButton;
	private final ProgressBar progressBar;

	public LoginPromptView(Activity activity) {
		this(activity, null);
	}

	public LoginPromptView(Activity activity, String userName) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xffffffff);
		promptText = new TextView(activity);
		promptText.setGravity(Gravity.CENTER);
		promptText.setText(TextUtils.isEmpty(userName) ? activity.getString(R.string.login_prompt_text) : userName);
		addView(promptText);
		loginButton = new Button(activity);
		loginButton.setText(R.string.action_login);
		loginButton.setOnClickListener(this);
		addView(loginButton);
		googleButton = new Button(activity);
		googleButton.setText(R.string.login_with_google);
		googleButton.setOnClickListener(this);
		addView(googleButton);
		progressBar = new ProgressBar(activity);
		progressBar.setVisibility(View.GONE);
		addView(progressBar);
	}

	@Override
	public void onClick(View v) {
		if (!hostAlive) {
			return;
		}
		if (v == loginButton) {
			Intent intent = new Intent(activity, LoginGuideActivity.class);
			intent.putExtra("regist_click", false);
			activity.startActivityForResult(intent, 110);
		} else if (v == googleButton) {
			activity.startActivityForResult(new Intent(activity, GoogleLoginActivity.class), REQUEST_CODE);
		}
	}

	/** Shows the buttons again with the plain prompt. */
	public void updateView() {
		promptText.setText(R.string.login_prompt_text);
		loginButton.setVisibility(View.VISIBLE);
		googleButton.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/** A sign-in is under way: a spinner instead of the buttons. */
	public void showLoginProgress() {
		loginButton.setVisibility(View.GONE);
		googleButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/** Sign in again with login type 1005 (Facebook). */
	public void reloginForCode1005() {
		updateView();
		promptText.setText(R.string.login_prompt_relogin_1005);
	}

	/** Sign in again with login type 1006 (Google). */
	public void reloginForCode1006() {
		updateView();
		promptText.setText(R.string.login_prompt_relogin_1006);
	}

	/** Sign in again with login type 1007 (Twitter). */
	public void reloginForCode1007() {
		updateView();
		promptText.setText(R.string.login_prompt_relogin_1007);
	}
}
