/*
 * Sign-in screen offering account/password login, a fast phone login, registration, password
 * reset, a country code picker and third-party sign-in through Facebook, Twitter, Google and
 * WeChat. The static ApplicationManager.isOverseas flag chooses between phone and email mode, and
 * it decides both the prefilled account and which region row updateTexts shows. Login work runs on
 * background threads: LoginGuidePhoneLoginThread for a typed password, and LoginGuideLoginThread
 * for results returned by the OAuth screens, keyed by a type code. Results come back through the
 * handler, a broadcast receiver registered for three actions and EventBus LoginEvents. All three
 * are registered in onCreate and released in onDestroy.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.bus.event.LoginEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.google.GoogleLoginHelper;
import cn.ralvitor.ecalendar.sync.account.wnl.thirdparty.PhoneLoginHelper;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFastLoginActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.sync.preferences.OauthPrefs;
import cn.ralvitor.ecalendar.sync.preferences.ThirdPartyPrefs;
import cn.ralvitor.ecalendar.tools.facebook.FacebookPreferences;
import cn.ralvitor.ecalendar.tools.facebook.OauthFaceBookActivity;
import cn.ralvitor.ecalendar.tools.twitter.OauthTwitterActivity;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class LoginGuideActivity extends EFragmentActivity implements View.OnClickListener {

    /**
     * Request codes for the OAuth screens. onActivityResult tells them apart from 101, 102, 110
     * and 3001, so each code needs to stay distinct from those.
     */
    public static int requestPrefs = 111;
    public static int requestFacebook = 222;
    public static int requestTwitter = 333;
    TextView areaCodeText;
    private View backButton;
    private View closeLayout;
    Context context;
    private LinearLayout countryLayout;
    private ImageView bannerImage;
    private ImageView bannerImage2;
    HashMap<String, Integer> errorMessages;
    private View facebookButton;
    private TextView forgetText;
    private View fastLoginButton;
    boolean isRelogin;
    /** The finish broadcasts (sent when a phone sign-in or bind succeeded) close this screen. */
    boolean finishOnBroadcast = true;
    LoadingView loadingView;
    private Button loginButton;
    private View emailLoginButton;
    private View wechatButton;
    private View twitterButton;
    private MessageDialog messageDialog;
    ImageView clearPasswordButton;
    ImageView clearPhoneButton;
    private GoogleLoginHelper googleLoginHelper;
    private View googleButton;
    Handler handler;
    String account;
    private String savedAccount;
    String defaultValue;
    EditText passwordEdit;
    EditText phoneEdit;
    LoginResult profileBean;
    private PhoneLoginHelper phoneLoginHelper;
    private TextView registerText;
    BroadcastReceiver resultReceiver;
    private View emailLoginLink;
    SyncManager syncAccount;
    private TextView switchText;
    AccountHelper userManager;
    private String password;
    private View phoneRegionLayout;
    private View emailRegionLayout;
    private RelativeLayout rootLayout;

    /**
     * The handler and receiver are built with the instance before onCreate, so the receiver
     * already exists when onCreate registers it.
     */
    public LoginGuideActivity() {
        handler = new LoginGuideHandler(this);
        defaultValue = "";
        errorMessages = new HashMap<String, Integer>();
        resultReceiver = new LoginGuideReceiver(this);
    }

    /**
     * Uses task code 6, the same code used for the requestPrefs result.
     */
    void startOauthLogin(String first, String second, String third) {
        startLoginTask(6, first, second, third);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login_guide);
        // Enables onEventMainThread. The same instance is unregistered in onDestroy, so a closed
        // screen gets no more events.
        de.greenrobot.event.EventBus.getDefault().register(this);
        context = getApplicationContext();
        syncAccount = SyncManager.getInstance(context);
        userManager = AccountHelper.getInstance(context);
        phoneLoginHelper = new PhoneLoginHelper();
        phoneLoginHelper.setListener(new LoginGuideSyncListener(this));
        savedAccount = syncAccount.getAccount();
        isRelogin = getIntent().getBooleanExtra("isRelogin", false);
        googleLoginHelper = new GoogleLoginHelper(this);
        // Prefill the account from the saved login, a device account or the SIM number
        if (!TextUtils.isEmpty(savedAccount)) {
            account = savedAccount;
        } else if (ApplicationManager.isOverseas) {
            // Takes the first device account, in the order the array returns them, whose type is
            // either com.google or com.android.email. If none matches, account stays null.
            Account[] accounts = AccountManager.get(context).getAccounts();
            if (accounts != null && accounts.length > 0) {
                for (int i = 0; i < accounts.length; i++) {
                    if ("com.google".equals(accounts[i].type)) {
                        account = accounts[i].name;
                        break;
                    }
                    if ("com.android.email".equals(accounts[i].type)) {
                        account = accounts[i].name;
                        break;
                    }
                }
            }
        } else {
            // The SIM number can be empty or null, which the next check guards. replace drops
            // every "+86" in the string, so "+86123" becomes "123".
            account = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            if (!TextUtils.isEmpty(account)) {
                account = account.replace("+86", "");
            }
        }
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        applyBackgroundAndInset(rootLayout);
        bannerImage = (ImageView) findViewById(R.id.iv_banner);
        bannerImage2 = (ImageView) findViewById(R.id.iv_banner_2);
        backButton = findViewById(R.id.back_btn);
        phoneEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordEdit.setTypeface(Typeface.SANS_SERIF);
        loginButton = (Button) findViewById(R.id.btn_login);
        CalendarUtils.applyButtonStyle(this, loginButton);
        switchText = (TextView) findViewById(R.id.rl_switch_account);
        clearPhoneButton = (ImageView) findViewById(R.id.btn_delete_acconut);
        // GONE hides the clear button when no saved login exists, and its space is not kept.
        if (TextUtils.isEmpty(savedAccount)) {
            clearPhoneButton.setVisibility(View.GONE);
        }
        clearPasswordButton = (ImageView) findViewById(R.id.btn_delete_pwd);
        areaCodeText = (TextView) findViewById(R.id.tv_area_code);
        // A null code makes setAreaCode fall back to the locale's area code.
        setAreaCode((String) null);
        countryLayout = (LinearLayout) findViewById(R.id.btn_country);
        countryLayout.setOnClickListener(this);
        phoneRegionLayout = findViewById(R.id.ll_phone_region);
        emailRegionLayout = findViewById(R.id.ll_email_region);
        closeLayout = findViewById(R.id.btn_close);
        closeLayout.setOnClickListener(this);
        emailLoginButton = findViewById(R.id.btn_email_login);
        facebookButton = findViewById(R.id.btn_facebook);
        googleButton = findViewById(R.id.btn_google);
        twitterButton = findViewById(R.id.btn_twitter);
        wechatButton = findViewById(R.id.btn_wechat);
        fastLoginButton = findViewById(R.id.btn_fast_login);
        emailLoginLink = findViewById(R.id.btn_phone_login);
        registerText = (TextView) findViewById(R.id.btn_register);
        forgetText = (TextView) findViewById(R.id.btn_forget_pwd);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        updateTexts();
        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        switchText.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        emailLoginButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        emailLoginLink.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        fastLoginButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        // The handler message is sent for any non-empty account, even one cleared below. The
        // listed values and any account that fails isValidAccount leave the field empty, and any
        // other account is shown. Focus goes to the password in all of these cases.
        if (!TextUtils.isEmpty(account)) {
            handler.sendEmptyMessage(6);
            if (!account.equals("1001") && !account.equals("1002") && !account.equals("1003") && !account.equals("1005")
                    && !account.equals("1006") && !account.equals("1007")) {
                if (!CalendarUtils.isValidAccount(account)) {
                    phoneEdit.setText("");
                } else {
                    phoneEdit.setText(account);
                }
            } else {
                phoneEdit.setText("");
            }
            focusView(passwordEdit);
        } else {
            phoneEdit.setHint(R.string.login_account_hint);
            focusView(phoneEdit);
        }
        // One receiver is registered with three separate filters. The single unregisterReceiver in
        // onDestroy removes all three registrations.
        IntentFilter filter = new IntentFilter("im.ecloud.ecalendar_GOOGLE_OAUTHSUCCESS");
        registerReceiver(resultReceiver, filter);
        IntentFilter finishFilter = new IntentFilter("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY");
        registerReceiver(resultReceiver, finishFilter);
        IntentFilter finishGuideFilter = new IntentFilter("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.LoginGuideACTIVITY");
        registerReceiver(resultReceiver, finishGuideFilter);
        // On relogin the mode switch is hidden, and the tip dialog is built only once and then
        // shown.
        if (isRelogin) {
            switchText.setVisibility(View.GONE);
            if (messageDialog == null) {
                messageDialog = new MessageDialog(this);
                messageDialog.setMessage(R.string.relogin_tip);
                messageDialog.setPositiveButton(getString(R.string.btn_ok), new LoginGuideClickListener(this));
            }
            messageDialog.show();
        }
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted LoginEvent. Success
     * continues sign-in through the phone helper with the event's type, and failure shows a toast.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent.success) {
            phoneLoginHelper.login(context, loginEvent.type);
        } else {
            CalendarUtils.showToast(context, R.string.error_failed);
        }
    }

    /**
     * The type code picks the login kind in the thread. This class passes 5 for Facebook, 6 for
     * the stored OAuth account and 7 for Twitter.
     */
    final void startLoginTask(int what, String first, String second, String obj) {
        new LoginGuideLoginThread(this, what, first, second, obj).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAreaCode(areaCodeText.getText().toString().trim());
    }

    /**
     * Making the view focusable, including in touch mode, before requestFocus keeps the request
     * from being ignored when the view was not focusable.
     */
    private static void focusView(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * Flips the shared static flag, stores it and refreshes the texts. Every screen that reads
     * ApplicationManager.isOverseas sees the new mode.
     */
    final void toggleEnvironment() {
        ApplicationManager.isOverseas = !ApplicationManager.isOverseas;
        SettingsManager.getInstance(context).setLoginByPhone(ApplicationManager.isOverseas);
        updateTexts();
    }

    /**
     * The login button names the current mode and the switch text names the other: phone when
     * overseas, email otherwise. The matching region row is VISIBLE, the other GONE.
     */
    private void updateTexts() {
        this.loginButton.setText(getString(R.string.login_button_login_with, new Object[] { getString(ApplicationManager.isOverseas ? R.string.phone : R.string.email) }));
        this.switchText.setText(getString(R.string.login_tip_switch, new Object[] { getString(!ApplicationManager.isOverseas ? R.string.phone : R.string.email) }));
        emailRegionLayout.setVisibility(ApplicationManager.isOverseas ? View.VISIBLE : View.GONE);
        phoneRegionLayout.setVisibility(!ApplicationManager.isOverseas ? View.VISIBLE : View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rl_switch_account:
                toggleEnvironment();
                break;
            case R.id.btn_register:
                // Registration starts with an empty phone and the current area code.
                PhoneFirstActivity.launch(this, "", areaCodeText.getText().toString().trim(), "TypeRegist");
                break;
            case R.id.btn_forget_pwd:
                // Saves the area code first, then opens the reset flow with the typed phone and
                // code.
                settingsManager.saveAreaCode(areaCodeText.getText().toString().trim());
                PhoneFirstActivity.launch(this, phoneEdit.getText().toString().trim(), areaCodeText.getText().toString().trim(), "TypeRestPWD");
                break;
            case R.id.btn_delete_pwd:
                passwordEdit.setText("");
                passwordEdit.requestFocus();
                break;
            case R.id.btn_delete_acconut:
                phoneEdit.setText("");
                phoneEdit.requestFocus();
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.back_btn:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_country:
                // The picker's result comes back to onActivityResult under 3001, which sets the
                // area code and shows no cancel toast.
                startActivityForResult(new Intent(this, CountryCodeActivity.class), 3001);
                break;
            case R.id.btn_close:
                // The login list is made visible and slides up from animate_distance below, while
                // the close row rises by the same distance and fades out. All three run together
                // for 200 ms with deceleration.
                View loginList = findViewById(R.id.login_list);
                loginList.setVisibility(View.VISIBLE);
                int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.animate_distance);
                com.nineoldandroids.animation.ObjectAnimator moveUp = com.nineoldandroids.animation.ObjectAnimator.ofFloat(closeLayout, "translationY", new float[] { 0.0f, (float) (-dimensionPixelOffset) });
                com.nineoldandroids.animation.ObjectAnimator fadeOut = com.nineoldandroids.animation.ObjectAnimator.ofFloat(closeLayout, "alpha", new float[] { 1.0f, 0.0f });
                com.nineoldandroids.animation.ObjectAnimator moveIn = com.nineoldandroids.animation.ObjectAnimator.ofFloat(loginList, "translationY", new float[] { (float) dimensionPixelOffset, 0.0f });
                com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
                animatorSet.playTogether(moveUp, fadeOut, moveIn);
                animatorSet.setDuration(200L).setInterpolator(new DecelerateInterpolator());
                animatorSet.start();
                closeLayout.setVisibility(View.GONE);
                break;
            // This option and btn_phone_login both open EmailLoginActivity and close this screen.
            case R.id.btn_email_login:
                startActivity(new Intent(this, EmailLoginActivity.class));
                finish();
                break;
            case R.id.btn_fast_login:
                settingsManager.saveAreaCode(areaCodeText.getText().toString().trim());
                Intent fastLogin = new Intent(this, PhoneFastLoginActivity.class);
                // The phone is passed only when the typed text is a valid phone number. The area
                // code is always passed.
                if (CalendarUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                    fastLogin.putExtra("phone", phoneEdit.getText().toString().trim());
                }
                fastLogin.putExtra("areacode", areaCodeText.getText().toString().trim());
                // A RESULT_OK under 102 closes this screen, and a cancel shows no toast.
                startActivityForResult(fastLogin, 102);
                break;
            case R.id.btn_phone_login:
                startActivity(new Intent(this, EmailLoginActivity.class));
                finish();
                break;
            // Without a network only a toast is shown. With one, the Facebook screen opens with
            // requestType 0 and reports back under requestFacebook.
            case R.id.btn_facebook:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Intent facebookIntent = new Intent(this, OauthFaceBookActivity.class);
                    facebookIntent.putExtra("requestType", 0);
                    startActivityForResult(facebookIntent, requestFacebook);
                    break;
                }
                CalendarUtils.showToast(context, R.string.networkerror);
                break;
            case R.id.btn_google:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    googleLoginHelper.login(new LoginGuideGoogleListener(this), this);
                    break;
                }
                CalendarUtils.showToast(context, R.string.networkerror);
                break;
            case R.id.btn_twitter:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Intent twitterIntent = new Intent(this, OauthTwitterActivity.class);
                    twitterIntent.putExtra("requestType", 0);
                    startActivityForResult(twitterIntent, requestTwitter);
                    break;
                }
                CalendarUtils.showToast(context, R.string.networkerror);
                break;
            case R.id.btn_wechat:
                // When WeChat is installed, the app registers and sends an auth request with scope
                // snsapi_userinfo. When it is not, a toast shows and this screen closes.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                if (api.isWXAppInstalled()) {
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "qweqweqwe";
                    api.sendReq(req);
                    MLog.d("send requset");
                    break;
                }
                CalendarUtils.showToast(this, R.string.not_install_wechat);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancel from any request other than 101, 102, 110 or 3001 shows the
        // cancel toast and sets TimeMasterActivity.loginCanceled.
        if (resultCode == RESULT_CANCELED && requestCode != 102 && requestCode != 101 && requestCode != 110 && requestCode != 3001) {
            CalendarUtils.showToast(getApplicationContext(), R.string.cancel_login);
            TimeMasterActivity.loginCanceled = true;
        }
        // Every branch returns, so at most one action runs per result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 110 || requestCode == 102) {
                finish();
                return;
            } else if (requestCode == 101) {
                finish();
                return;
            } else if (requestCode == requestPrefs) {
                // Logs in again with the username and password stored in OauthPrefs, using type 6.
                OauthPrefs oauthPrefs = OauthPrefs.getInstance(getApplicationContext());
                startLoginTask(6, oauthPrefs.getUsername(), oauthPrefs.getPassword(), "");
                return;
            } else if (requestCode == requestFacebook) {
                // Facebook login uses the stored username and token, with type 5 and an empty
                // fourth argument.
                FacebookPreferences facebookPrefs = FacebookPreferences.getInstance(getApplicationContext());
                startLoginTask(5, facebookPrefs.getFacebookUsername(), facebookPrefs.getFacebookToken(), "");
                return;
            } else if (requestCode == requestTwitter) {
                // Twitter login passes three stored values, with type 7.
                ThirdPartyPrefs thirdPartyPrefs = ThirdPartyPrefs.getInstance(getApplicationContext());
                startLoginTask(7, thirdPartyPrefs.getUsername(), thirdPartyPrefs.getPassword(), thirdPartyPrefs.getExtra());
                return;
            } else if (requestCode == 3001) {
                // Requires the picker to return a data intent. An empty "areacode" falls back to
                // the locale code.
                setAreaCode(intent.getStringExtra("areacode"));
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Null or empty input shows the locale's area code, so the field is never left blank.
     */
    private void setAreaCode(String areaCode) {
        if (!TextUtils.isEmpty(areaCode)) {
            areaCodeText.setText(areaCode);
        } else {
            areaCodeText.setText(LocaleUtils.getAreaCode(context));
        }
    }

    /**
     * Both fields are trimmed, so text of only spaces counts as empty. The account is checked
     * first, so only one error is shown at a time.
     */
    final void doLogin() {
        this.account = phoneEdit.getText().toString().trim();
        this.password = passwordEdit.getText().toString().trim();
        if ("".equals(this.account)) {
            phoneEdit.setError(Html.fromHtml("<font color=\"#464646\">" + getResources().getString(R.string.passwordisempty) + "</font>"));
            phoneEdit.requestFocus();
        } else if ("".equals(this.password)) {
            passwordEdit.setError(Html.fromHtml("<font color=\"#464646\">" + getResources().getString(R.string.passwordisempty) + "</font>"));
            passwordEdit.requestFocus();
        } else {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (CalendarUtils.isNetworkAvailable(context)) {
                // The thread starts and the area code is saved right away, without waiting for the
                // login result.
                new LoginGuidePhoneLoginThread(this, this.account, this.password).start();
                SettingsManager.getInstance(context).saveAreaCode(areaCodeText.getText().toString().trim());
                return;
            }
            CalendarUtils.showToast(this, R.string.networkerror);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any messages still queued for the handler before the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
        }
        // Matches the register call in onCreate.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
