/*
 * Binds an OAuth sign-in (oauthType 5, 6 or 7 names facebook, google or twitter) to an email
 * account. Depending on hasAccount, the screen is set up either to create a new account or to use
 * an existing one. onCreate takes the OAuth credentials from the Intent and builds the tip text
 * and buttons. Text changes in the email and password fields go through TextStateWatcher to
 * BindOauthHandler. Either button validates the input and then starts OauthLoginThread with this
 * activity. The package-private fields, such as uid, token, email, password, requesting and
 * userBean, are open to that thread and handler.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.sync.TextStateWatcher;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.AutoCompleteListener;
import cn.ralvitor.ecalendar.ui.base.views.EmailAutoCompleteTextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class BindOauthActivity extends EFragmentActivity implements View.OnClickListener {
	/**
	 * Created with this activity at construction time, before the watchers below, because each
	 * watcher posts to it.
	 */
	Handler handler = new BindOauthHandler(this);
	/**
	 * Each watcher gets its own pair of message codes, 6/7 for the email field and 8/9 for the
	 * password field, so the handler can tell which field changed.
	 */
	AutoCompleteListener emailListener = new TextStateWatcher(handler, 6, 7);
	TextWatcher passwordWatcher = new TextStateWatcher(handler, 8, 9);

	private RelativeLayout rootLayout;
	private TextView titleText;
	private View rootView;
	private Button primaryButton, secondaryButton;
	private TextView tipText, hintText;
	EmailAutoCompleteTextView emailInput;
	ImageView clearEmailButton, clearPasswordButton;
	EditText passwordInput;
	private ETNetworkImageView avatarImage;
	private LinearLayout closeArea, noAccountLayout;
	/** if user has etouch account already, different view for different purpose */
	boolean hasAccount = false;
	/**
	 * Only 5, 6 and 7 map to a platform name. Any other value, including the default 0, leaves
	 * platform as "" in the tip.
	 */
	int oauthType = 0;
	String uid, token, etouchUid, acctk, secret, email, password;
	private String tipMessage = "";
	private boolean emailValid = false;

	Context appContext;
	AccountHelper accountHelper;
	/** avoid duplicate request */
	boolean requesting = false;
	LoginResult userBean;
	/** OAuth platform name shown in the tip */
	String platform = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		appContext = getApplicationContext();

		// get data
		hasAccount = getIntent().getBooleanExtra("hasAccount", false);
		// Extras that were not supplied come back as null. These credentials are only stored here,
		// for the login thread to use.
		uid = getIntent().getStringExtra("uid");
		token = getIntent().getStringExtra("token");
		etouchUid = getIntent().getStringExtra("etouch_uid");
		acctk = getIntent().getStringExtra("acctk");
		oauthType = getIntent().getIntExtra("oauthType", 0);
		secret = getIntent().getStringExtra("secret");
		accountHelper = AccountHelper.getInstance(appContext);
		
		// For example, oauthType 6 sets platform to "google", which the tip format below then
		// inserts.
		if (5 == oauthType) {
			platform = "facebook";
		} else if (6 == oauthType) {
			platform = "google";
		} else if (7 == oauthType) {
			platform = "twitter";
		}

		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		applyBackgroundAndInset(rootLayout);

		titleText = (TextView) findViewById(R.id.text_title);

		rootView = findViewById(R.id.button_back);
		rootView.setOnClickListener(this);

		primaryButton = (Button) findViewById(R.id.btn_primary);
		CalendarUtils.applyButtonStyle(this, primaryButton);
		secondaryButton = (Button) findViewById(R.id.btn_secondary);

		tipText = (TextView) findViewById(R.id.text_bind_tip);

		emailInput = (EmailAutoCompleteTextView) findViewById(R.id.et_email);
		emailInput.setInputListener(emailListener);
		clearEmailButton = (ImageView) findViewById(R.id.btn_clear_email);
		clearPasswordButton = (ImageView) findViewById(R.id.btn_clear_psw);
		passwordInput = (EditText) findViewById(R.id.et_psw);
		passwordInput.addTextChangedListener(passwordWatcher);
		clearEmailButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		primaryButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);

		emailInput.initDropDown();

		// The tip is the formatted platform sentence, one space, and then the old-account or
		// new-account suffix. For example, oauthType 5 with hasAccount true gives the facebook
		// sentence followed by bind_oauth_old.
		tipMessage = String.format(getString(R.string.bind_oauth_tip_message), platform) + " ";
		tipMessage += hasAccount ? getString(R.string.bind_oauth_old) : getString(R.string.bind_oauth_new);
		tipText.setText(tipMessage);

		titleText = (TextView) findViewById(R.id.text_title);

		hintText = (TextView) findViewById(R.id.text_email_hint);
		// The hint and the avatar come from the AccountPrefs singleton: the display name fills the
		// hint's format argument, and person_image_empty stands in while the avatar URL loads.
		hintText.setText(String.format(getString(R.string.bind_oauth_email_hint),
				AccountPrefs.getInstance(appContext).getDisplayName()));

		avatarImage = (ETNetworkImageView) findViewById(R.id.img_avatar);
		avatarImage.loadImage(AccountPrefs.getInstance(appContext).getAvatarUrl(),
				R.drawable.person_image_empty);

		closeArea = (LinearLayout) findViewById(R.id.ll_close);
		closeArea.setOnClickListener(this);

		noAccountLayout = (LinearLayout) findViewById(R.id.ll_no_account);

		// Without an account the screen shows only the primary create-account button, the
		// no-account block and no tip. With an account, both buttons and the tip are shown.
		if (!hasAccount) {
			secondaryButton.setVisibility(View.GONE);
			titleText.setText(R.string.create_account);
			primaryButton.setText(getString(R.string.create_account_title));
			noAccountLayout.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.GONE);
		} else {
			secondaryButton.setVisibility(View.VISIBLE);
			primaryButton.setText(R.string.create_account_title);
			noAccountLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The email field is its own TextWatcher. Adding it here and removing it in onPause keeps
		// exactly one registration while the screen is in the foreground; an add without a
		// matching remove would stack duplicates.
		emailInput.addTextChangedListener(emailInput);
	}

	@Override
	protected void onPause() {
		super.onPause();
		emailInput.removeTextChangedListener(emailInput);
	}

	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == clearEmailButton) {
			emailInput.setText("");
			// Clears an error only when one is shown, so the field is not reset needlessly.
			if (!TextUtils.isEmpty(emailInput.getError()))
				emailInput.setError(null);
		} else if (v == clearPasswordButton) {
			passwordInput.setText("");
			if (!TextUtils.isEmpty(passwordInput.getError()))
				passwordInput.setError(null);
		} else if (v == primaryButton || v == secondaryButton) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			// Both values are trimmed, so input made only of spaces counts as empty. The email
			// format is checked up front, but it is acted on only after the password checks.
			password = passwordInput.getText().toString().trim();
			email = emailInput.getText().toString().trim();
			emailValid = CalendarUtils.isEmail(email);

			// email
			if (TextUtils.isEmpty(email)) {
				// The checks run in order: empty email, empty password, password rule, email
				// format. Each failure sets an error, focuses the field and stops, so only the
				// first problem is reported.
				emailInput.setError(Html.fromHtml("<font color=\"#464646\">"
						+ appContext.getString(R.string.error_library_list_empty) + "</font>"));
				emailInput.requestFocus();
				return;
			}
			// password
			if (password.equals("")) {
				passwordInput.setError(Html.fromHtml("<font color=\"#464646\">"
						+ appContext.getString(R.string.error_library_list_empty) + "</font>"));
				passwordInput.requestFocus();
				return;
			} else if (!CalendarUtils.isValidPassword(password)) {
				// CalendarUtils.isValidPassword decides the rule, and a rejected password is
				// reported with the error_password_short text.
				passwordInput.setError(Html.fromHtml("<font color=\"#464646\">"
						+ appContext.getString(R.string.error_password_short) + "</font>"));
				passwordInput.requestFocus();
				return;
			}

			if (emailValid) {
				// A click while requesting is true starts nothing, so a second tap cannot start a
				// parallel login.
				if (!requesting) {
					new OauthLoginThread(this).start();
				}
			} else {
				if (!emailValid) {
					// The only way to reach this point is a non-empty email that failed
					// CalendarUtils.isEmail.
					emailInput.setError(Html.fromHtml("<font color=\"#464646\">"
							+ appContext.getString(R.string.error_email_invalid) + "</font>"));
					emailInput.requestFocus();
				}
			}
		} else if (v == rootView) {
			// The back button hides the soft keyboard before finishing, while the close area just
			// finishes.
			CalendarUtils.hideSoftInput(passwordInput);
			finish();
		} else if (v == closeArea) {
			finish();
		}
	}
}
