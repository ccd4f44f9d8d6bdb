/*
 * Screen for email registration. onClick checks the fields in a fixed order and starts
 * EmailRegistThread, which calls the account manager off the UI thread. The thread reports back
 * only through numbered messages on handler, and EmailRegistHandler applies them to the views. The
 * activity's package-private fields (email, password, loginInfo, syncResult and the views) are the
 * state shared by the thread, the handler and RetryClickListener. If the account already exists,
 * the handler's retry dialog leads to a login with the same credentials through EmailLoginThread.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;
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
import cn.ralvitor.ecalendar.bean.LoginInfo;
import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.ClearButtonWatcher;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.base.views.AutoCompleteListener;
import cn.ralvitor.ecalendar.ui.base.views.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class EmailRegistActivity extends EFragmentActivity implements View.OnClickListener {
    // 返回键
    private View backButton;
    // 注册按钮
    private Button submitButton;
    // 手机注册链接
    private TextView phoneRegistText;
    // 加载view
    LoadingView loadingView;
    // 邮箱
    EmailAutoCompleteTextView emailEdit;
    // 清除邮箱按钮
    ImageView clearEmailButton;
    // 密码
    EditText passwordEdit;
    // 清除密码按钮
    ImageView clearPasswordButton;
    // 提示信息弹出框
    MessageDialog dialog;

    Context appContext;
    /**
     * Autocomplete listener for the email field, built with this activity so it can reach the
     * activity's members.
     */
    AutoCompleteListener suggestionListener = new EmailDropdownListener(this);
    /**
     * Watches the password text and is given the password clear button's id.
     */
    TextWatcher passwordWatcher = new ClearButtonWatcher(this, R.id.button_clear_password);
    // 同步信息的管理类
    AccountPrefs accountPrefs;
    AccountHelper accountManager;
    // 注册帐号信息
    LoginInfo loginInfo;
    /**
     * Written by EmailLoginThread on its own thread and read by the handler when message 5
     * arrives.
     */
    LoginResult syncResult;

    // 邮箱状态
    private boolean emailRegistered = false;
    /**
     * email and password are captured, trimmed, when the register button is pressed. The threads,
     * the handler and the retry listener all read these copies rather than the fields.
     */
    String email;
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_regist);
        appContext = getApplicationContext();
        // Both managers are obtained through getInstance with the application context, so they
        // outlive this activity.
        accountPrefs = AccountPrefs.getInstance(appContext);
        accountManager = AccountHelper.getInstance(appContext);

        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        applyBackgroundAndInset(rootLayout);

        loadingView = (LoadingView) findViewById(R.id.loading);

        backButton = findViewById(R.id.button_back);

        emailEdit = (EmailAutoCompleteTextView) findViewById(R.id.edittext_register_email);
        passwordEdit = (EditText) findViewById(R.id.edittext_register_password);
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        // 设置自动拼接監聽器
        emailEdit.setAutoCompleteListener(suggestionListener);
        // 設置密碼監聽器
        passwordEdit.addTextChangedListener(passwordWatcher);

        clearEmailButton = (ImageView) findViewById(R.id.button_clear_email);
        clearPasswordButton = (ImageView) findViewById(R.id.button_clear_password);

        submitButton = (Button) findViewById(R.id.button_regist);
        CalendarUtils.applyButtonStyle(this,submitButton);

        backButton.setOnClickListener(this);
        clearEmailButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // 加载帐号的历史信息
        emailEdit.loadHistory();

        phoneRegistText = (TextView) findViewById(R.id.textview_register_phone);
        phoneRegistText.setOnClickListener(this);
        // handler can be used here because field initializers run when the activity is
        // constructed, before onCreate, even though the field is declared further down.
        handler.postDelayed(new DelayedShowTask(EmailRegistActivity.this), 300);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The email view is its own TextWatcher. onPause detaches it, and bindEmailWatcher
        // attaches it again.
        emailEdit.removeTextChangedListener(emailEdit);
    }

    public final void bindEmailWatcher() {
        emailEdit.addTextChangedListener(emailEdit);
    }

    /**
     * A Handler made with the no-argument constructor is bound to the looper of the thread that
     * constructs the activity. Messages from the worker threads are therefore handled on that
     * thread.
     */
    Handler handler = new EmailRegistHandler(this);


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.button_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.button_regist:
                // The soft keyboard is hidden before the fields are checked, so error popups and
                // the loading view are not covered.
                InputMethodManager inputManager = (InputMethodManager) EmailRegistActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // 获取账号密码
                password = passwordEdit.getText().toString().trim();
                email = emailEdit.getText().toString().trim();

                // Despite its name, this flag only records whether CalendarUtils.isEmail accepts
                // the address. It decides the last branch below.
                emailRegistered = CalendarUtils.isEmail(email);

                // The checks run in this order: empty email, empty password,
                // CalendarUtils.isValidPassword, then email format. For example, a well-formed
                // address with an empty password stops at the password error, and the email format
                // is never checked.
                if (TextUtils.isEmpty(email)) {
                    emailEdit.setError(Html.fromHtml("<font color=\"#464646\">" + appContext.getString(R.string.email_null_hint) + "</font>"));
                    emailEdit.requestFocus();
                    break;
                } else if (password.equals("")) {
                    passwordEdit.setError(Html.fromHtml("<font color=\"#464646\">" + appContext.getString(R.string.passwordisempty) + "</font>"));
                    passwordEdit.requestFocus();
                    break;
                } else if (!CalendarUtils.isValidPassword(password)) {
                    passwordEdit.setError(Html.fromHtml("<font color=\"#464646\">" + appContext.getString(R.string.email_password_error) + "</font>"));
                    passwordEdit.requestFocus();
                    break;
                } else if (emailRegistered) {
                    // 邮箱可用，开始注册
                    new EmailRegistThread(this).start();
                } else {
                    // For a malformed email, message 7 hides the email clear button and focuses
                    // the field before the error text is shown.
                    handler.sendEmptyMessage(7);
                    emailEdit.setError(Html.fromHtml("<font color=\"#464646\">" + appContext.getString(R.string.email_not_valid) + "</font>"));
                    emailEdit.requestFocus();
                }
                break;
            case R.id.button_clear_email:
                emailEdit.setText("");
                emailEdit.requestFocus();
                break;
            case R.id.button_clear_password:
                passwordEdit.setText("");
                passwordEdit.requestFocus();
                break;
            case R.id.textview_register_phone:
                // Closes this screen, then opens phone registration with empty strings and the
                // "TypeRegist" type.
                finish();
                PhoneFirstActivity.launch(this, "", "", "TypeRegist");
                break;
            default:
                break;
        }
    }
}
