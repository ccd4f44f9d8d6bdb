/*
 * Signs in with an email address and password. The email field is prefilled from the last email
 * saved in SyncManager when that email is valid. Otherwise it is prefilled from the first device
 * account of type com.google or com.android.email. The login button checks that both fields are
 * non-empty, hides the keyboard and starts EmailLoginThread when the network is available. The
 * email field's own TextWatcher is removed in onPause and added back only through
 * restoreEmailWatcher. Back returns to LoginGuideActivity.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.AutoCompleteListener;
import cn.ralvitor.ecalendar.ui.base.views.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class EmailLoginActivity extends EFragmentActivity implements
		View.OnClickListener {

	AccountHelper accountHelper;
	AutoCompleteListener emailListener = new EmailLoginListener(this);

	Handler handler = new EmailLoginHandler(this);

	private RelativeLayout rootLayout;
	private View backButton;
	private Button loginButton, forgotPswButton;
	EmailAutoCompleteTextView emailInput;
	EditText passwordInput;
	ImageView clearEmailButton;
	ImageView clearPasswordButton;
	LoadingView loadingView;
	String emailText;
	private String passwordText;
	private String savedEmail;
	LoginResult userBean;
	Context context;
	SyncManager accountPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_email);
		context = getApplicationContext();
		accountPrefs = SyncManager.getInstance(context);

		accountHelper = AccountHelper.getInstance(context);

		// get previous email if exists
		savedEmail = accountPrefs.getLastEmail();

		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		applyBackgroundAndInset(rootLayout);

		backButton = findViewById(R.id.button_back);
		emailInput = (EmailAutoCompleteTextView) findViewById(R.id.et_email);
		passwordInput = (EditText) findViewById(R.id.et_psw);
		passwordInput.setTypeface(Typeface.SANS_SERIF);
		loginButton = (Button) findViewById(R.id.btn_login);
		CalendarUtils.applyButtonStyle(this, loginButton);
		clearEmailButton = (ImageView) findViewById(R.id.btn_clear_email);
		// The clear button is hidden only when no email was saved. If a device account then fills
		// the field, the button still stays hidden.
		if (TextUtils.isEmpty(savedEmail)) {
			clearEmailButton.setVisibility(View.GONE);
		}
		clearPasswordButton = (ImageView) findViewById(R.id.btn_clear_psw);

		emailInput.setInputListener(emailListener);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		clearEmailButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);

		savedEmail = accountPrefs.getLastEmail();
		// A saved email is used only when it is non-empty and passes CalendarUtils.isEmail.
		// Otherwise the device accounts are searched.
		if (!TextUtils.isEmpty(savedEmail) && CalendarUtils.isEmail(savedEmail)) {
			emailInput.setText(savedEmail);
		} else {
			Account account = null;
			AccountManager accountManager = AccountManager.get(context);
			Account[] accountArr = accountManager.getAccounts();
			if (accountArr != null && accountArr.length > 0) {
				// The first account of either type ends the loop. For example, [exchange,
				// com.android.email a, com.google b] picks a. If no account matches, emailText
				// stays null and the field is left empty.
				for (int i = 0; i < accountArr.length; i++) {
					if ("com.google".equals(accountArr[i].type)) {
						account = accountArr[i];
						emailText = account.name;
						break;
					} else if ("com.android.email".equals(accountArr[i].type)) {
						account = accountArr[i];
						emailText = account.name;
						break;
					}
				}
			}

			// email fill
			if (!TextUtils.isEmpty(emailText)) {
				emailInput.setText(emailText);
			}
		}

		emailInput.initDropDown();
		handler.postDelayed(new DelayedFocusTask(this), 300);
		forgotPswButton = (Button) findViewById(R.id.btn_forgot_psw);
		forgotPswButton.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		emailInput.removeTextChangedListener(emailInput);
	}

	/**
	 * This is the only place the email field's own watcher is added back after onPause removes it.
	 * onResume does not do it here, so something outside this class must call this method for the
	 * watcher to work again.
	 */
	public final void restoreEmailWatcher() {
		emailInput.addTextChangedListener(emailInput);
	}

	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.button_back:
			// Back finishes this screen and opens LoginGuideActivity in its place.
			finish();
			Intent intent = new Intent(this, LoginGuideActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_clear_email:
			emailInput.setText("");
			emailInput.requestFocus();
			break;
		case R.id.btn_clear_psw:
			passwordInput.setText("");
			passwordInput.requestFocus();
			break;
		case R.id.btn_login:
			// The field is trimmed and checked only for emptiness, with no email-format check. The
			// trimmed values are then passed to EmailLoginThread.
			emailText = emailInput.getText().toString().trim();
			passwordText = passwordInput.getText().toString().trim();
			if ("".equals(emailText)) {
				emailInput.setError(Html.fromHtml("<font color=\"#464646\">"
						+ getResources().getString(
								R.string.error_library_list_empty)
						+ "</font>"));
				emailInput.requestFocus();
				return;
			}

			if ("".equals(passwordText)) {
				passwordInput.setError(Html.fromHtml("<font color=\"#464646\">"
						+ getResources().getString(
								R.string.error_library_list_empty)
						+ "</font>"));
				passwordInput.requestFocus();
				return;
			}
			// The keyboard is hidden only after both fields pass the checks, so on an error it
			// stays up for the focused field.
			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(passwordInput.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// When offline, a toast is shown and no login thread starts.
			if (CalendarUtils.isNetworkAvailable(context)) {
				new EmailLoginThread(this, emailText, passwordText).start();
			} else {
				CalendarUtils.showToast(this, R.string.networkunavailable);
			}
			break;
		case R.id.btn_forgot_psw: {
			Intent forgotIntent = new Intent(this, GetBackPswActivity.class);
			if (!TextUtils.isEmpty(emailInput.getText().toString().trim())) {
				// The trimmed email is passed only when the field is non-empty. The key "uesrName"
				// must match exactly what GetBackPswActivity reads.
				forgotIntent.putExtra("uesrName", emailInput.getText().toString().trim());
			}
			startActivity(forgotIntent);
			}
			break;
		default:
			break;
		}

	}
}
