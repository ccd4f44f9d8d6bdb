/*
 * Links a third-party sign-in to an email account; the oauthType extra picks the platform and the
 * hasAccount extra says whether the account already exists or must be registered. onCreate reads
 * the OAuth identifiers from the intent, then initViews builds the hint text and the button labels
 * from platformName and hasAccount. A tap on submit or unbind validates the email and the password
 * in a fixed order and starts BindOauthThread only when every check passes. BindOauthHandler
 * carries the results back. This class reads the requesting flag in bindAccount and sets it only
 * in the constructor.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.appinfo.UserInfoSyncTask;
import cn.ralvitor.ecalendar.ui.base.views.AutoCompleteListener;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.ui.base.views.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class BindOauthActivity extends EActionBarActivity implements android.view.View.OnClickListener {
    
    private LinearLayout headerLayout;
    
    private Button submitButton;
    
    private Button unbindButton;
    
    private TextView hintText;
    
    EditText passwordEdit;
    
    EmailAutoCompleteTextView emailEdit;
    /** 取消email */
    ImageView clearEmailButton;
    
    ImageView clearPasswordButton;
    
    String password;
    
    String email;
    
    Context appContext;
    /** 同步账户 */
    SyncManager syncAccount;
    
    String uid;
    
    String token;
    
    String etouchUid;
    
    String accessToken;
    
    String secret;
    
    UserInfoSyncTask accountInfo;
    /** 是否有账号 */
    boolean hasAccount;
    /** 类型 */
    int oauthType;
    
    private boolean emailValid;
    /** 是否正在请求服务 */
    boolean requesting;
    
    String platformName;
    
    private String hintMessage;
    
    Handler handler;
    
    AutoCompleteListener autoCompleteListener;
    
    TextWatcher passwordWatcher;
    
    /**
     * Defaults are set before onCreate reads the intent. platformName starts empty, so
     * String.format still gets a non-null argument when oauthType matches none of the known
     * values.
     */
    public BindOauthActivity() {
        hasAccount = false;
        oauthType = 0;
        emailValid = false;
        requesting = false;
        platformName = "";
        hintMessage = "";
        handler = new BindOauthHandler(this);
        autoCompleteListener = new BindEmailListener(this);
        passwordWatcher = new ClearButtonWatcher(this, R.id.btn_clear_pwd);
    }
    
    private void initViews() {
        headerLayout = (LinearLayout) findViewById(R.id.content_layout);
        submitButton = (Button) findViewById(R.id.btn_bind);
        unbindButton = (Button) findViewById(R.id.btn_unbind);
        hintText = (TextView) findViewById(R.id.tv_bind_hint);
        emailEdit = (EmailAutoCompleteTextView) findViewById(R.id.et_account);
        emailEdit.setAutoCompleteAfterTextChange(autoCompleteListener);
        clearEmailButton = (ImageView) findViewById(R.id.btn_clear_account);
        clearPasswordButton = (ImageView) findViewById(R.id.btn_clear_pwd);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordEdit.addTextChangedListener(passwordWatcher);
        clearEmailButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
        emailEdit.initAutoComplete();
        // The hint has two parts: str_bind_hint with the platform name substituted, then a space,
        // then one of two follow-up strings chosen by hasAccount. For example, with oauthType 6
        // and hasAccount false, the text is the formatted hint containing "google" followed by
        // str_bind_hint1.
        hintMessage = String.format(getString(R.string.str_bind_hint), new Object[] { platformName }) + " ";
        hintMessage = hintMessage + (hasAccount ? getString(R.string.str_bind_hint2) : getString(R.string.str_bind_hint1));
        hintText.setText(hintMessage);
        // Without an existing account, unbind is hidden and submit is relabelled as register; with
        // one, both buttons are shown and submit reads as bind.
        if (!hasAccount) {
            unbindButton.setVisibility(View.GONE);
            submitButton.setText(getString(R.string.str_register));
        } else {
            unbindButton.setVisibility(View.VISIBLE);
            submitButton.setText(R.string.str_userinfo_bind);
        }
    }
    
    /**
     * While requesting is true, no new thread starts, and the tap is dropped without any message.
     */
    private void bindAccount() {
        if (!requesting) new BindOauthThread(this).start();
    }
    
    @Override
    public void onClick(View v) {
        // Clearing a field also clears any error left on it, so an old message does not stay after
        // the text is gone.
        if (v == clearEmailButton) {
            emailEdit.setText("");
            if (!TextUtils.isEmpty(emailEdit.getError())) emailEdit.setError(null);
        } else if (v == clearPasswordButton) {
            passwordEdit.setText("");
            if (!TextUtils.isEmpty(passwordEdit.getError())) passwordEdit.setError(null);
        } else if (v == submitButton || v == unbindButton) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    passwordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Both inputs are trimmed first, so a value made only of spaces counts as empty in the
            // checks below.
            password = passwordEdit.getText().toString().trim();
            email = emailEdit.getText().toString().trim();
            emailValid = CalendarUtils.isEmail(email);
            // The checks run in this order: empty email, empty password, password format, then
            // email format. Only the first failing check sets an error and takes focus; for
            // example, an empty email together with a bad password flags only the email field.
            if (TextUtils.isEmpty(email)) {
                // The message is wrapped in a white font tag and parsed with Html.fromHtml, so it
                // shows as white text in the error popup.
                emailEdit.setError(Html.fromHtml("<font color=\"#FFFFFF\">"
                        + appContext.getString(R.string.str_input_not_null) + "</font>"));
                emailEdit.requestFocus();
            } else if (password.equals("")) {
                passwordEdit.setError(Html.fromHtml("<font color=\"#FFFFFF\">"
                        + appContext.getString(R.string.str_input_not_null) + "</font>"));
                passwordEdit.requestFocus();
            } else if (!CalendarUtils.isValidPassword(password)) {
                passwordEdit.setError(Html.fromHtml("<font color=\"#FFFFFF\">"
                        + appContext.getString(R.string.str_users_toast_pwd_not_correct) + "</font>"));
                passwordEdit.requestFocus();
            } else if (emailValid) bindAccount();
            else if (!emailValid) {
                emailEdit.setError(Html.fromHtml("<font color=\"#FFFFFF\">"
                        + appContext.getString(R.string.str_users_toast_not_email) + "</font>"));
                emailEdit.requestFocus();
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_oauth);
        appContext = getApplicationContext();
        setTitle(getString(R.string.str_bind_account));
        // Missing extras fall back to false and 0, which gives the register layout and an empty
        // platform name; missing string extras stay null.
        hasAccount = getIntent().getBooleanExtra("hasAccount", false);
        uid = getIntent().getStringExtra("uid");
        token = getIntent().getStringExtra("token");
        etouchUid = getIntent().getStringExtra("etouch_uid");
        accessToken = getIntent().getStringExtra("acctk");
        oauthType = getIntent().getIntExtra("oauthType", 0);
        secret = getIntent().getStringExtra("secret");
        syncAccount = SyncManager.getInstance(appContext);
        // Values 5, 6 and 7 select a platform name; any other value leaves platformName empty.
        if (5 == oauthType) platformName = "facebook";
        else if (6 == oauthType) platformName = "google";
        else if (7 == oauthType) platformName = "twitter";
        // initViews runs last because the hint text needs platformName and hasAccount to be set
        // already.
        initViews();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The keyboard is hidden before finishing so that it does not stay on screen after this
        // activity closes.
        case android.R.id.home:
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    passwordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the email auto-complete view follows the activity
        // lifecycle.
        emailEdit.onActivityPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        emailEdit.onActivityResume();
    }
}
