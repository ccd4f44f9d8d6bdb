/*
 * Login chooser screen that sends the user to Google, Facebook, e-mail, tourist or registration
 * sign-in. onCreate picks a default user name, reads the launch extras, builds the views and
 * registers one receiver for OAuth-success and finish broadcasts. When launched from the sync
 * service, it restarts the login type stored in SyncManager without a tap. Each network login
 * checks connectivity first. Tourist and registration run LoginGuideActivity for a result, and a
 * successful Google auth result becomes an account login on a background AccountLoginThread.
 */
package cn.ralvitor.ecalendar.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.bean.LoginInfo;
import cn.ralvitor.ecalendar.sync.account.EmailLogin;
import cn.ralvitor.ecalendar.common.SyncConfig;
import cn.ralvitor.ecalendar.sync.account.google.GoogleLoginHelper;
import cn.ralvitor.ecalendar.sync.preferences.OauthPrefs;
import cn.ralvitor.ecalendar.tools.facebook.FacebookUtils;
import cn.ralvitor.ecalendar.tools.pay.PayManager;
import cn.ralvitor.ecalendar.tools.pay.PayOrder;
import im.ecloud.ecalendar.R;

public class LoginActivity extends EFragmentActivity
implements View.OnClickListener
{
    Context context;
    ProgressDialog progressDialog;
    boolean busy = false;
    /**
     * Public and mutable; onActivityResult treats an OK result with this code as a finished Google
     * authorization.
     */
    public static int REQUEST_CODE = 111;
    private String userName;
    private String payStatus;
    private RelativeLayout rootLayout;
    private Button backButton;
    private Button registerButton;
    private TextView alreadyText;
    private RelativeLayout googleLayout;
    private RelativeLayout facebookLayout;
    private RelativeLayout emailLayout;
    private RelativeLayout touristLayout;
    private SyncManager loginManager;
    private String intentUserName;
    /**
     * True only when the user name came from the "userName" launch extra.
     */
    private boolean hasIntentUserName;
    /**
     * Set from the "fromSynservice" extra; enables the automatic login at the end of onCreate.
     */
    private boolean fromSyncService = false;
    private String savedUserName;
    /**
     * From the "isNeedValPay" extra; payStatus is read only when this is true, so otherwise
     * checkVip sends a null status.
     */
    boolean needValidatePay;
    /**
     * Fetched from SyncManager.getInstance with the activity, while loginManager uses the
     * application context.
     */
    SyncManager accountStore;
    LoginInfo loginInfo;
    /**
     * A single receiver instance handles all four broadcasts registered in registerReceivers.
     */
    BroadcastReceiver receiver = new LoginReceiver(this);
    private GoogleLoginHelper googleLogin;
    Handler handler = new LoginHandler(this);

    /**
     * The same receiver is registered under four filters; the single unregisterReceiver in
     * onDestroy removes all four registrations.
     */
    private void registerReceivers() {
        IntentFilter filter;
        filter = new IntentFilter("im.ecloud.ecalendar_FACEBOOK_OAUTHSUCCESS");
        registerReceiver(this.receiver, filter);
        filter = new IntentFilter("im.ecloud.ecalendar_GOOGLE_OAUTHSUCCESS");
        registerReceiver(this.receiver, filter);
        filter = new IntentFilter("im.ecloud.ecalendar_TWITTER_OAUTHSUCCESS");
        registerReceiver(this.receiver, filter);
        filter = new IntentFilter("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY");
        registerReceiver(this.receiver, filter);
    }

    private void initViews() {
        this.rootLayout = ((RelativeLayout)findViewById(2131361834));
        applyBackgroundAndInset(this.rootLayout);
        this.backButton = ((Button)findViewById(2131361836));
        this.googleLayout = ((RelativeLayout)findViewById(2131361972));
        this.facebookLayout = ((RelativeLayout)findViewById(2131361969));
        this.emailLayout = ((RelativeLayout)findViewById(2131361975));
        this.touristLayout = ((RelativeLayout)findViewById(2131361978));
        this.alreadyText = ((TextView)findViewById(2131361981));
        this.registerButton = ((Button)findViewById(2131361965));
        this.touristLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.googleLayout.setOnClickListener(this);
        this.facebookLayout.setOnClickListener(this);
        this.emailLayout.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        // The dialog is created once and can't be dismissed by touching outside it; its message
        // comes from a string resource.
        if (this.progressDialog == null)
            this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMessage(getResources().getString(2131493941));
    }

    /**
     * Each login entry point checks the network first; when offline it shows a toast and starts
     * nothing.
     */
    private void loginWithEmail()
    {
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            CalendarUtils.showToast(this.context, R.integer.login_no_network);
        } else {
            EmailLogin.login(this, new EmailLoginCallback(this));
        }
    }

    private void loginWithFacebook() {
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
        	CalendarUtils.showToast(this.context, R.integer.login_no_network);
        } else {
        	FacebookUtils.getFacebookToken(this, new FacebookLoginCallback(this));
        }
    }

    private void loginWithGoogle() {
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
        	CalendarUtils.showToast(this.context, R.integer.login_no_network);
        } else {
            this.googleLogin.login(new GoogleLoginCallback(this), this);
        }
    }

    /**
     * Builds a PayOrder carrying payStatus and asks PayManager to check VIP status with the check
     * type set in SyncConfig.
     */
    final void checkVip() {
    	CalendarUtils.log("check vip");
        PayOrder payOrder = new PayOrder(this.context);
        payOrder.setPayStatus(this.payStatus);
        PayManager.getInstance(this.context).checkVip(this.context, payOrder, SyncConfig.payCheckType);
    }

    // Picks the first Google or e-mail account on the device as the default user name.
    @TargetApi(5)
    private void findDeviceAccount() {
        AccountManager accountManager = AccountManager.get(this.context);
        Account[] accounts = accountManager.getAccounts();
        if ((accounts != null) && (accounts.length > 0)) {
            int i = 0;
            // Accounts are scanned in the order AccountManager returns them and the first of
            // either type wins, so an e-mail account listed before a Google one is chosen; with no
            // match userName is left as it was.
            for (int count = accounts.length; i < count; i++) {
                if ("com.google".equals(accounts[i].type)) {
                    this.userName = accounts[i].name;
                    return;
                }
                if ("com.android.email".equals(accounts[i].type)) {
                    this.userName = accounts[i].name;
                    return;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancel marks the login as canceled for every request except register (110). The
        // toast is skipped for tourist (101).
        if ((resultCode == RESULT_CANCELED) && (requestCode != 110)) {
            if (requestCode != 101) {
            	CalendarUtils.showToast(getApplicationContext(), R.integer.login_canceled);
            }
            TimeMasterActivity.loginCanceled = true;
        }
        // On success, register and tourist close this screen. A Google auth result starts
        // login type 6 with the token passed as the password.
        if (resultCode == RESULT_OK)
            if (requestCode == 110) {
                finish();
            } else if (requestCode == 101) {
                finish();
            } else if (requestCode == REQUEST_CODE) {
                // The account and token come from OauthPrefs, not the result intent; the
                // third-party token argument is left empty.
                OauthPrefs googleAuthHandle = OauthPrefs.getInstance(getApplicationContext());
                String accountName = googleAuthHandle.getAccount();
                String token = googleAuthHandle.getToken();
                startLogin(6, accountName, token, "");
            }
    }

    @Override
    public void onClick(View v) {
        // Each case compares the clicked view's id with a resource constant. Tourist and register
        // both open LoginGuideActivity, with request codes 101 and 110, and register also sets the
        // regist_click extra.
        switch (v.getId()) {
	        case R.color.priority_1_bg_widget:
	            loginWithGoogle();
	            break;
	        case R.color.priority_1:
	            loginWithFacebook();
	            break;
	        case R.color.priority_2_bg_sub:
	            loginWithEmail();
	            break;
	        case R.color.priority_3_bg_sub:
	            startActivityForResult(new Intent(this, LoginGuideActivity.class), 101);
	            break;
	        case R.color.priority_0:
	            Intent intent = new Intent(this, LoginGuideActivity.class);
	            intent.putExtra("regist_click", true);
	            startActivityForResult(intent, 110);
	            break;
	        case R.color.color_dialog_isshowyear:
	            finish();
	            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Application context, used for network checks, toasts and the pay and OAuth helpers; the
        // activity itself is passed where a screen is needed, as with EmailLogin and the Google
        // helper.
        this.context = getApplicationContext();
        setContentView(R.layout.activity_email_login);
        this.loginManager = SyncManager.getInstance(this.context);
        this.accountStore = SyncManager.getInstance(this);
        // User name precedence is a non-empty "userName" extra, then the saved session name, then
        // the first matching device account.
        this.savedUserName = this.loginManager.getUserName();
        this.intentUserName = getIntent().getStringExtra("userName");
        if (!TextUtils.isEmpty(this.intentUserName)) {
            this.userName = this.intentUserName;
            this.hasIntentUserName = true;
        } else if (!TextUtils.isEmpty(this.savedUserName)) {
            this.userName = this.savedUserName;
            this.hasIntentUserName = false;
        } else {
            findDeviceAccount();
            this.hasIntentUserName = false;
        }
        this.fromSyncService = getIntent().getBooleanExtra("fromSynservice", false);
        this.needValidatePay = getIntent().getBooleanExtra("isNeedValPay", false);
        if (this.needValidatePay) {
            this.payStatus = getIntent().getStringExtra("payStatus");
        }
        initViews();
        registerReceivers();
        this.googleLogin = new GoogleLoginHelper(this);
        // Runs after initViews and after googleLogin is created, because the automatic Google path
        // uses googleLogin. Login types other than 1005 (Facebook), 1006 (Google) and EmailLogin
        // (e-mail; 1007 is Twitter, as the session stores it) start nothing.
        if (this.fromSyncService) {
            String loginType = this.loginManager.getLoginType();
            if (loginType.equals("1005")) {
                loginWithFacebook();
            } else if (loginType.equals("1006")) {
                loginWithGoogle();
            } else if (loginType.equals("EmailLogin")) {
                loginWithEmail();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.receiver != null)
            unregisterReceiver(this.receiver);
    }

    /**
     * Runs the account login on a new AccountLoginThread and returns at once; the Google auth
     * result path calls it with type 6.
     */
    final void startLogin(int loginType, String userName, String pass, String thirdToken) {
    	new AccountLoginThread(this, loginType, userName, pass, thirdToken).start();
    }
}
