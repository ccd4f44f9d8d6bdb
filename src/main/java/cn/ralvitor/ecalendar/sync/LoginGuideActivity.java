/*
 * Sign-in and registration screen for the sync account; the "regist_click" extra picks which mode
 * the title and options menu show. onCreate uses the account saved in SyncManager if there is one,
 * otherwise the first Google or email account on the device. initViews then fills the form and
 * sends handler message 10 or 11 for the mode. Text watchers report field changes to
 * LoginGuideHandler as message pairs 6/7 and 8/9. Login and register each validate the trimmed
 * fields and then run on LoginThread or RegisterThread, and login first requires network access.
 */
package cn.ralvitor.ecalendar.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.appinfo.SyncInfo;
import cn.ralvitor.ecalendar.appinfo.UserInfoSyncTask;
import cn.ralvitor.ecalendar.ui.base.views.AutoCompleteListener;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.ui.base.views.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class LoginGuideActivity extends EActionBarActivity implements android.view.View.OnClickListener {
    
    private TextView titleText;
    /** 密码editText */
    EditText passwordEdit;
    
    EmailAutoCompleteTextView emailEdit;
    
    ProgressDialog progressDialog;
    
    String email;

    String password;
    
    Button registerButton;
    
    Button loginButton;
    /** 布局 */
    private LinearLayout formLayout;
    private TextView noAccountText;
    
    SyncInfo syncInfo;
    
    Context appContext;
    /** 注册 */
    boolean isRegistering;
    
    /** 是否点击注册 */
    private boolean registerClicked;
    
    private boolean emailValid;
    /** 移除帐号事件 */
    ImageView clearEmailButton;
    ImageView clearPasswordButton;
    /** 是否来自同步 */
    private boolean fromSyncService;
    
    UserInfoSyncTask userInfo;
    
    private String savedEmail;
    /** 提示窗口 */
    MessageDialog messageDialog;
    
    SyncManager syncAccount;
    
    SyncManager accountManager;
    
    Handler handler;
    
    AutoCompleteListener autoCompleteListener;
    
    TextWatcher passwordWatcher;
    
    /**
     * The watchers get the handler and their message codes, so the reaction to typing happens in
     * the handler. These codes must match the ones the handler expects.
     */
    public LoginGuideActivity() {
        isRegistering = false;
        emailValid = false;
        registerClicked = false;
        handler = new LoginGuideHandler(this);
        autoCompleteListener = new TextStateWatcher(handler, 6, 7);
        passwordWatcher = new TextStateWatcher(handler, 8, 9);
    }
    
    /**
     * The view is made focusable in touch mode so that requestFocus takes effect, and
     * FocusTimerTask is then posted to run 300 ms later.
     */
    private void focusView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        handler.postDelayed(new FocusTimerTask(this, view), 300L);
    }
    
    private void loginAccount(String email, String password) {
        (new LoginThread(this, email, password)).start();
    }
    
    private void initViews() {
        formLayout = (LinearLayout) findViewById(R.id.sv_all);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        emailEdit = (EmailAutoCompleteTextView) findViewById(R.id.et_account);
        loginButton = (Button) findViewById(R.id.btn_login);
        registerButton = (Button) findViewById(R.id.btn_start_register);
        // Both branches refresh the options menu so onPrepareOptionsMenu reads registerClicked
        // again. Message 10 is sent in register mode and 11 in login mode.
        if (registerClicked) {
            supportInvalidateOptionsMenu();
            handler.sendEmptyMessage(10);
        } else {
            supportInvalidateOptionsMenu();
            handler.sendEmptyMessage(11);
        }
        clearEmailButton = (ImageView) findViewById(R.id.btn_clear_account);
        // The clear-email button is hidden only when no saved account exists.
        if (TextUtils.isEmpty(savedEmail)) clearEmailButton.setVisibility(View.GONE);
        clearPasswordButton = (ImageView) findViewById(R.id.btn_clear_pwd);
        emailEdit.setAutoCompleteAfterTextChange(autoCompleteListener);
        passwordEdit.addTextChangedListener(passwordWatcher);
        titleText = (TextView) findViewById(R.id.title_sync);
        noAccountText = (TextView) findViewById(R.id.tv_no_account);
        // An existing dialog is reused, and tapping outside it does not dismiss it.
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getResources().getString(R.string.str_login_logining));
        loginButton.setOnClickListener(this);
        clearEmailButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        if (!isRegistering) {
            noAccountText.setVisibility(View.GONE);
            // With a known email, message 6 is sent, the field is filled and focus moves to the
            // password field; without one, only a hint is set.
            if (!TextUtils.isEmpty(email)) {
                handler.sendEmptyMessage(6);
                emailEdit.setText(email);
                focusView(passwordEdit);
            } else emailEdit.setHint(R.string.str_sync_dialog_hint4);
        }
        emailEdit.initAutoComplete();
        // A second focus step runs 300 ms after setup, through DelayedFocusRunnable.
        handler.postDelayed(new DelayedFocusRunnable(this), 300L);
    }
    
    /** 加载Email帐号 */
    private void loadAccountEmail() {
        // Walks the device accounts in the order AccountManager returns them and takes the name of
        // the first account whose type is "com.google" or "com.android.email". For accounts typed
        // [other, com.android.email, com.google], the second one is picked. If nothing matches,
        // email keeps its earlier value.
        Account accounts[] = AccountManager.get(appContext).getAccounts();
        if (accounts == null || accounts.length <= 0) return;
        int j = 0;
        do {
            int i = accounts.length;
            if (j >= i) break;
            if ("com.google".equals(accounts[j].type)) {
                email = accounts[j].name;
                break;
            }
            if ("com.android.email".equals(accounts[j].type)) {
                email = accounts[j].name;
                break;
            }
            j++;
        } while (true);
    }
    
    private void startRegister() {
        (new RegisterThread(this)).start();
    }
    
    final void attemptLogin() {
        // Without a network connection, only a toast is shown and no thread is started.
        if (CalendarUtils.isNetworkAvailable(appContext)) {
            loginAccount(email, password);
        } else CalendarUtils.showToast(this, R.string.str_sync_net_error);
    }
    
    public void resumeAutoComplete() {
        emailEdit.onActivityResume();
    }
    
    public void pauseAutoComplete() {
        emailEdit.onActivityPause();
    }
    /** 点击事件 */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        default:
            break;
        
        case R.id.btn_login:
            // Login only checks for empty fields; unlike registration, it does not check the
            // format of the email or password.
            email = emailEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            if ("".equals(email)) {
                emailEdit.setError(Html.fromHtml("<font color=\"#FFFFFF\">"
                        + getResources().getString(R.string.str_input_not_null) + "</font>"));
                emailEdit.requestFocus();
                return;
            }
            if ("".equals(password)) {
                passwordEdit.setError(Html.fromHtml("<font color=\"#FFFFFF\">"
                        + getResources().getString(R.string.str_input_not_null) + "</font>"));
                passwordEdit.requestFocus();
                return;
            }
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            attemptLogin();
            return;
        
        case R.id.btn_start_register:
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            password = passwordEdit.getText().toString().trim();
            email = emailEdit.getText().toString().trim();
            // The checks run in this order: empty email, empty password, password format, then
            // email format. The first failure gets a white error and takes focus, and only a form
            // that passes every check starts RegisterThread.
            emailValid = CalendarUtils.isEmail(email);
            if (TextUtils.isEmpty(email)) {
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
            } else if (emailValid) startRegister();
            else {
                emailEdit.setError(Html.fromHtml("<font color=\"#FFFFFF\">"
                        + appContext.getString(R.string.str_users_toast_not_email) + "</font>"));
                emailEdit.requestFocus();
            }
            return;
        
        case R.id.btn_clear_account:
            // Clearing a field returns focus to it.
            emailEdit.setText("");
            emailEdit.requestFocus();
            return;
        
        case R.id.btn_clear_pwd:
            passwordEdit.setText("");
            passwordEdit.requestFocus();
            return;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_guide);
        appContext = getApplicationContext();
        accountManager = SyncManager.getInstance(appContext);
        syncAccount = SyncManager.getInstance(appContext);
        savedEmail = accountManager.getSavedAccount();
        // A missing extra means login mode.
        registerClicked = getIntent().getBooleanExtra("regist_click", false);
        setTitle(registerClicked ? R.string.settings_regist : R.string.str_sync_login);
        // A saved account takes priority; device accounts are scanned only when none is saved.
        // isRegistering ends up false in both branches.
        if (!TextUtils.isEmpty(savedEmail)) {
            email = savedEmail;
            isRegistering = false;
        } else {
            isRegistering = false;
            loadAccountEmail();
        }
        fromSyncService = getIntent().getBooleanExtra("fromSynservice", false);
        initViews();
        // This must come after initViews because emailEdit is assigned there. It replaces whatever
        // email initViews wrote into the field.
        if (fromSyncService) emailEdit.setText(accountManager.getAccountName());
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_login_guide_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
        default:
            flag = super.onOptionsItemSelected(item);
            break;
        
        case android.R.id.home:
            // Back navigation reports RESULT_CANCELED to the caller.
            setResult(RESULT_CANCELED);
            finish();
            flag = true;
            break;
        
        case R.id.menu_forget_psw:
            Intent intent = new Intent(this, GetBackPswActivity.class);
            // The typed user name goes to the recovery screen under "uesrName", the same key
            // GetBackPswActivity reads.
            intent.putExtra("uesrName", emailEdit.getText().toString().trim());
            startActivity(intent);
            flag = true;
        }
        return flag;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        pauseAutoComplete();
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The forgot-password item appears only in login mode.
        menu.findItem(R.id.menu_forget_psw).setVisible(!registerClicked);
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        resumeAutoComplete();
    }
}
