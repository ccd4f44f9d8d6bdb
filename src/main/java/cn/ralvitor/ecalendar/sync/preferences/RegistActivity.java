/*
 * An email registration screen that checks the typed address and password on submit and only then
 * starts background work. A valid form starts EmailCheckTask. startRegister later starts
 * RegisterTask with the email and password that submit stored in fields. RegistHandler gets status
 * messages such as the one sent for a badly formed address. The email field serves as its own text
 * watcher: addEmailWatcher attaches it and onPause removes it. A link can switch to phone
 * registration unless ApplicationManager.hidePhoneRegister hides it.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.AccountInfo;
import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.ui.base.views.AutoCompleteListener;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.ClearButtonWatcher;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;

public class RegistActivity extends EFragmentActivity implements View.OnClickListener {
    EmailAutoCompleteTextView emailEdit;
    EditText passwordEdit;
    private Button submitButton;
    private Button backButton;
    ImageView clearEmailButton;
    ImageView clearPasswordButton;
    String email;
    String password;
    LoadingView loadingView;
    private TextView phoneLoginButton;
    private TextView closeButton;
    private boolean emailValid = false;
    LoginResult loginResult;
    AccountInfo accountInfo;
    private RelativeLayout rootLayout;
    
    cn.ralvitor.ecalendar.sync.SyncManager syncManager;
    MessageDialog hintDialog;
    Context appContext;
    AccountHelper accountManager;
    
	/**
	 * Gets the address suggestions that emailEdit shows while typing.
	 */
	AutoCompleteListener emailAdapterListener = new EmailSuggestionAdapter(this);
	/**
	 * Watches the password field and works with the clear button's id.
	 */
	TextWatcher passwordWatcher = new ClearButtonWatcher(this, R.id.clear_password_button);
    /**
     * Carries background-task messages and the delayed focus step back to the UI thread.
     */
    Handler handler = new RegistHandler(this);

	// Starts the registration thread when a network connection is available
	void startRegister() {
		if (CalendarUtils.isNetworkAvailable(appContext)) {
			// email and password are the values stored by the submit branch of onClick, so this
			// must follow a submit that passed validation.
			new RegisterTask(this, email, password).start();
		} else {
			CalendarUtils.showToast(this, R.string.no_network_connection);
		}
	}
    
	/**
	 * emailEdit listens to its own text changes; onCreate does not attach it, so it is active only
	 * after this call and until onPause.
	 */
	public final void addEmailWatcher() {
		emailEdit.addTextChangedListener(emailEdit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back records a cancelled result, then falls through to finish; close_text finishes
		// without setting a result.
		case R.id.back_button:
			setResult(RESULT_CANCELED);
			// falls through
		case R.id.close_text:
			finish();
			break;
		case R.id.clear_email_button:
			emailEdit.setText("");
			emailEdit.requestFocus();
			break;
		case R.id.clear_password_button:
			passwordEdit.setText("");
			passwordEdit.requestFocus();
			break;
		case R.id.submit_button:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			password = passwordEdit.getText().toString().trim();
			email = emailEdit.getText().toString().trim();
			emailValid = CalendarUtils.isEmail(email);
			if (TextUtils.isEmpty(email)) {
				// The error text is wrapped in a font tag so that it shows in a fixed colour.
				emailEdit.setError(Html.fromHtml("<font color=\"#464646\">" + appContext.getString(R.string.value_can_not_be_empty) + "</font>"));
				emailEdit.requestFocus();
			} else if (password.equals("")) {
				passwordEdit.setError(Html.fromHtml("<font color=\"#464646\">" + appContext.getString(R.string.value_can_not_be_empty) + "</font>"));
				passwordEdit.requestFocus();
			} else if(!CalendarUtils.isValidPassword(password)){
				passwordEdit.setError(Html.fromHtml("<font color=\"#464646\">" + appContext.getString(R.string.regist_passwordhint) + "</font>"));
				passwordEdit.requestFocus();
			}else if (emailValid) {
				// A well-formed address starts EmailCheckTask on its own thread, off the UI
				// thread.
				new EmailCheckTask(this).start();
			} else {
				// A badly formed address posts message 7 to the handler and shows the format
				// error.
				handler.sendEmptyMessage(7);
				emailEdit.setError(Html.fromHtml("<font color=\"#464646\">" + appContext.getString(R.string.error_incorrect_email_format) + "</font>"));
				emailEdit.requestFocus();
			}
			break;
		case R.id.account_login_phone_register:
			// This screen closes before the phone registration screen opens, with type 0.
			finish();
			Intent intent = new Intent(this, PhoneFirstActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences_acount_regist);
		appContext = getApplicationContext();
		syncManager = cn.ralvitor.ecalendar.sync.SyncManager.getInstance(appContext);
		accountManager = AccountHelper.getInstance(appContext);
		rootLayout = (RelativeLayout)findViewById(R.id.rootlayout);
		applyBackgroundAndInset(rootLayout);

		// 初始化控件
		loadingView = (LoadingView) findViewById(R.id.loading_progressbar);
		backButton = (Button) findViewById(R.id.back_button);

		emailEdit = (EmailAutoCompleteTextView) findViewById(R.id.email_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		passwordEdit.setTypeface(Typeface.SANS_SERIF);
		emailEdit.setSuggestionListener(emailAdapterListener);
		passwordEdit.addTextChangedListener(passwordWatcher);
		clearEmailButton = (ImageView) findViewById(R.id.clear_email_button);
		clearPasswordButton = (ImageView) findViewById(R.id.clear_password_button);
		submitButton = (Button) findViewById(R.id.submit_button);
		CalendarUtils.applyButtonStyle(this, submitButton);
		// 为控件设置监听器
		backButton.setOnClickListener(this);
		clearEmailButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		emailEdit.loadHistory();
		// 初始化自定义邮箱地址联想功能
		emailEdit.initSuggestions();
		
		phoneLoginButton = (TextView) findViewById(R.id.account_login_phone_register);
		phoneLoginButton.setOnClickListener(this);
		phoneLoginButton.setTextColor(AppConstants.themeColor);
		
		closeButton = (TextView)findViewById(R.id.close_text);
		closeButton.setOnClickListener(this);
		
		// Focus is set 300 ms later through the handler rather than directly in onCreate.
		handler.postDelayed(new FocusRunnable(this), 300L);
		//邮箱注册
		if(ApplicationManager.hidePhoneRegister){
			phoneLoginButton.setVisibility(View.GONE);
		}else{
			phoneLoginButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detaching the self-watcher while paused stops text changes from reaching it until
		// addEmailWatcher adds it again.
		emailEdit.removeTextChangedListener(emailEdit);
	}
}
