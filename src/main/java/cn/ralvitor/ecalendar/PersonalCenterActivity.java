/*
 * Shows the account screen: avatar and nickname, phone binding, and either email and third-party
 * login rows (when ApplicationManager.isInternational) or a Weixin binding row. onCreate wires the
 * views, registers on the EventBus (unregistered in onDestroy) and fills the rows through
 * loadAvatarAndName and refreshAccountViews. Those methods re-read AccountPrefs, AppSettings and
 * PreferenceStore on every call, so the rows show whatever is stored at that moment. Tapping an
 * unbound Weixin row sends a SendAuth request. A successful LoginEvent of type 3 then passes the
 * stored unionid to wxLoginRequester, and a successful TaskBindEvent redraws the rows.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bus.event.DataChangedEvent;
import cn.ralvitor.ecalendar.bus.event.LoginEvent;
import cn.ralvitor.ecalendar.bus.event.ResultEvent;
import cn.ralvitor.ecalendar.bus.event.TaskBindEvent;
import cn.ralvitor.ecalendar.bus.event.UserInfoUpdatedEvent;
import cn.ralvitor.ecalendar.net.request.DataLoader;
import cn.ralvitor.ecalendar.net.request.WxLoginRequester;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.AvatarLoader;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.PersonalInfoActivity;
import cn.ralvitor.ecalendar.sync.account.ChangeBindTipActivity;
import cn.ralvitor.ecalendar.sync.account.UnbindTipActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.sync.preferences.PreferenceStore;
import cn.ralvitor.ecalendar.settings.MySecretaryActivity;
import cn.ralvitor.ecalendar.settings.UserSettingsActivity;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class PersonalCenterActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Request code passed to UnbindTipActivity and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_UNBIND_WEIXIN = 1;

    public int[][] offsetTable = { { 0, 0, -1, 0 }, { 1, 1, -1, 0 }, { 1, 1, 0, 0 }, { 0, 0, 0, 0 } };
    private final int maxAttempts = 10;

    private RelativeLayout bindLayout;
    private RelativeLayout unbindLayout;
    private RelativeLayout settingsLayout;
    private RelativeLayout emailLayout;
    private TextView phoneText;
    private ImageView phoneArrow;
    private TextView emailText;
    private RelativeLayout thirdPartyLayout;
    private RelativeLayout secretaryLayout;
    private TextView thirdPartyText;
    TextView bindStatusText;
    ImageView bindArrow;

    DataLoader dataLoader;
    private ImageView bindTipIcon;

    private View backButton;
    ETNetworkImageView avatarImage;
    TextView nicknameText;

    Context context;
    Activity activity;
    AvatarLoader avatarLoader;
    Bitmap avatarBitmap;
    /**
     * Static, so the value is shared by every instance of this activity and outlives it.
     */
    static String userName;
    private AccountPrefs accountManager;
    TipDialog progressDialog = null;
    SyncManager syncManager;
    private WxLoginRequester wxLoginRequester;

    /**
     * Static for the same reason as userName; it is set by loadAvatarAndName before the load
     * thread starts or a handler message is sent.
     */
    static String avatarUrl;
    /**
     * Receives the messages 0, 1 and 9 that loadAvatarAndName sends once it has found a name or
     * avatar.
     */
    Handler handler = new PersonalCenterHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_center);

        // The application context is used for preferences and singletons; activity is kept
        // separately for the dialog and for starting screens.
        context = getApplicationContext();
        syncManager = SyncManager.getInstance(context);
        accountManager = AccountPrefs.getInstance(context);
        activity = this;
        // Registration must come before any event can arrive; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        wxLoginRequester = new WxLoginRequester();
        wxLoginRequester.setCallback(new BindStatusCallback(this));
        dataLoader = new DataLoader();
        dataLoader.setCallback(new BindResultCallback(this));

        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
        applyBackgroundAndInset(contentLayout);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        avatarImage = (ETNetworkImageView) findViewById(R.id.iv_avatar);
        avatarImage.setDisplayMode(ImageDisplayOptions.CIRCLE);
        avatarImage.setOnClickListener(this);
        avatarImage.setBorder(getResources().getColor(R.color.white_light), 2);

        nicknameText = (TextView) findViewById(R.id.tv_nick_name);

        settingsLayout = (RelativeLayout) findViewById(R.id.layout_sys_settings);
        settingsLayout.setOnClickListener(this);

        bindLayout = (RelativeLayout) findViewById(R.id.layout_phone_info);
        bindLayout.setOnClickListener(this);
        emailLayout = (RelativeLayout) findViewById(R.id.layout_email_info);
        unbindLayout = (RelativeLayout) findViewById(R.id.layout_bind_info);
        unbindLayout.setOnClickListener(this);

        phoneText = (TextView) findViewById(R.id.tv_phone_number);
        phoneArrow = (ImageView) findViewById(R.id.iv_phone_right);
        bindStatusText = (TextView) findViewById(R.id.tv_bind_status);
        bindArrow = (ImageView) findViewById(R.id.iv_bind_right);
        emailText = (TextView) findViewById(R.id.tv_email);
        bindTipIcon = (ImageView) findViewById(R.id.tv_bind_tip_icon);

        thirdPartyLayout = (RelativeLayout) findViewById(R.id.layout_third_party_bind);
        thirdPartyText = (TextView) findViewById(R.id.tv_third_party_name);

        // Built with the activity rather than the application context, because a dialog needs an
        // activity window to show.
        progressDialog = new TipDialog(activity);

        secretaryLayout = (RelativeLayout) findViewById(R.id.layout_secretary);
        secretaryLayout.setOnClickListener(this);
        syncManager.getUid();
        // With no uid, a placeholder icon and title are shown and the stored profile is not read.
        if (!TextUtils.isEmpty(syncManager.getUid())) {
            loadAvatarAndName();
            nicknameText.setText(accountManager.getNickName());
        } else {
            avatarImage.setImageResource(R.drawable.personal_info_icon);
            nicknameText.setText(R.string.str_sync_item_title);
        }
        this.refreshAccountViews();
        // A caller can set the direct_weixin extra to start Weixin authorization as soon as the
        // screen opens.
        if(getIntent().getBooleanExtra("direct_weixin", false)){
        	startWeixinLogin();
        }
    }

    /**
     * Turns off swipe-back for this screen; final, so subclasses cannot turn it back on.
     */
    @Override
    public final boolean isSwipeBackEnabled() {
    	return false;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so the tip updates when the user returns from a bind screen.
        // It shows only for a logged-in, non-international user whose phone status is 0 or for
        // whom isBound(3) is false.
        if (AccountHelper.isLoggedIn(context)&& !(ApplicationManager.isInternational)) {
            if (AccountPrefs.getInstance(context).getPhoneBindStatus() == 0
                    || !AppSettings.getInstance(context).isBound(3)) {
                bindTipIcon.setVisibility(View.VISIBLE);
            } else {
                bindTipIcon.setVisibility(View.GONE);
            }
        } else {
            bindTipIcon.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets row visibility and text from stored account state; it is called from onCreate and again
     * after a successful TaskBindEvent.
     */
    private void refreshAccountViews() {
        if (ApplicationManager.isInternational) {
            if (!TextUtils.isEmpty(accountManager.getEmail())) {
                emailLayout.setVisibility(View.VISIBLE);
                emailText.setText(accountManager.getEmail());
            } else {
                emailLayout.setVisibility(View.GONE);
            }
            String openAuthType = AccountPrefs.getInstance(context).getLoginType();
            thirdPartyLayout.setVisibility(View.VISIBLE);
            // Only these three login-type strings show the third-party row; any other value hides
            // it.
            if (openAuthType.equals("GoogleLogin")) {
                thirdPartyText.setText(R.string.bind_google);
            } else if (openAuthType.equals("TwitterLogin")) {
                thirdPartyText.setText(R.string.bind_twitter);
            } else if (openAuthType.equals("FacebookLogin")) {
                thirdPartyText.setText(R.string.bind_facebook);
            } else {
                thirdPartyLayout.setVisibility(View.GONE);
            }
            // International builds never show the Weixin binding row.
            unbindLayout.setVisibility(View.GONE);
        } else {
            emailLayout.setVisibility(View.GONE);
            thirdPartyLayout.setVisibility(View.GONE);
            // When isBound(3) is true, the row shows the PreferenceStore nickname and hides its
            // arrow so the row reads as already bound.
            if (AppSettings.getInstance(context).isBound(3)) {
                bindArrow.setVisibility(View.GONE);

                bindStatusText.setText(PreferenceStore.getInstance(context).getNickName());
            } else {
                bindStatusText.setText(R.string.not_bind_weixin_set);
                bindArrow.setVisibility(View.VISIBLE);
            }
        }
        // Status 1 shows the number. Any other value shows the not-bound text, with the arrow as
        // the bind prompt.
        if (accountManager.getPhoneBindStatus() == 1) {
            phoneArrow.setVisibility(View.GONE);
            String code = AccountPrefs.getInstance(context).getCountryCode();
            // An empty code or "0" shows the bare number; otherwise code "44" and phone "12345"
            // become "+44 12345".
            if (TextUtils.isEmpty(code) || code.equals("0")) {
                phoneText.setText(accountManager.getPhone());
            } else {
                phoneText.setText("+" + code + " " + accountManager.getPhone());
            }
        } else {
            phoneText.setText(R.string.not_bind_weixin_set);
            phoneArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Type 4 closes this screen; every other type is ignored.
     */
    public void onEvent(DataChangedEvent event) {
        switch (event.type) {
            case 4:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Redraws only on success. Because plain onEvent runs on the posting thread, the view updates
     * rely on the post coming from the main thread.
     */
    public void onEvent(TaskBindEvent event) {
        if (event.success) {
            this.refreshAccountViews();
        }
    }

    /**
     * The authorization reply is not returned to this method; onEventMainThread(LoginEvent)
     * handles type 3 results. Without the Weixin app installed, only a toast is shown.
     */
    private void startWeixinLogin() {

        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", true);
        if (api.isWXAppInstalled()) {
            api.registerApp("YOUR_WEIXIN_APP_ID");

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "qweqweqwe";
            api.sendReq(req);
            MLog.d("send requset");
        } else {
            CalendarUtils.showToast(PersonalCenterActivity.this,
                    R.string.not_install_weixin);
        }
    }

    /**
     * Delivered on the main thread, so loadAvatarAndName can touch views directly.
     */
    public void onEventMainThread(UserInfoUpdatedEvent event) {
        loadAvatarAndName();
    }

    /**
     * Only type 3 is handled. On success the stored unionid goes to wxLoginRequester, whose
     * BindStatusCallback receives the reply. On failure a ResultEvent(false, -1) is posted
     * instead.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.type == 3) {
            if (event.success) {
                // The progress dialog is shown only for a first bind, when isBound(3) is still
                // false; it is not dismissed in this method.
                if (!AppSettings.getInstance(context).isBound(3)) {
                    progressDialog.setMessage(getString(R.string.doing_login));
                    progressDialog.show();
                }
                String unionId = PreferenceStore.getInstance(context).getUserInfo()
                        .get("unionid");
                MLog.e("check unionid: " + unionId);

                wxLoginRequester.request(context, "", unionId, "WEIXIN");
            } else {
                EventBus.getDefault().post(new ResultEvent(false, -1));
            }
        }
    }

    /**
     * Reports whether enough time has passed since the last phone replacement. Example: gap 0
     * falls back to 7,776,000,000 ms, and a replacement 30 days ago (2,592,000,000 ms) gives
     * false.
     */
    private boolean isReplaceTimeExpired() {
        long lastReplaceTime = AccountPrefs.getInstance(context).getLastReplaceTime();
        MLog.d("lastReplaceTime" + lastReplaceTime);

        long gap = System.currentTimeMillis() - lastReplaceTime;

        long replaceTimeGap = AccountPrefs.getInstance(context).getReplaceTimeGap();

        // 未设置间隔时默认 90 天
        replaceTimeGap = replaceTimeGap <= 0 ? 90L * 24 * 60 * 60 * 1000
                : replaceTimeGap;
        return gap >= replaceTimeGap;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
    	// Passes the click to VdsAgent before the switch below handles it.
    	VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_back:
                activity.finish();
                break;
            case R.id.iv_avatar: {
                Intent intent = new Intent();
                intent.setClass(this, PersonalInfoActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.layout_sys_settings: {
                Intent intent = new Intent();
                intent.setClass(this, UserSettingsActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.layout_secretary:
                startActivity(new Intent(this, MySecretaryActivity.class));
                break;

            case R.id.layout_bind_info:
                // A bound account opens the unbind tip only when canUnbindWeixin allows it, and
                // otherwise the tap does nothing visible. An unbound account starts Weixin
                // authorization.
                if (AppSettings.getInstance(context).isBound(3)) {

                    if (AccountPrefs.getInstance(context).canUnbindWeixin()) {
                        startActivityForResult(
                                new Intent(activity, UnbindTipActivity.class),
                                REQUEST_CODE_UNBIND_WEIXIN);
                    } else {
                        MLog.d("单独微信账号登录的不进解绑界面");
                    }
                } else {
                    startWeixinLogin();
                }

                break;
            case R.id.layout_phone_info: {

                // Status 0 goes to PhoneFirstActivity in TypeBind mode. A bound phone goes to
                // ChangeBindTipActivity, with enable set from isReplaceTimeExpired.
                if (AccountPrefs.getInstance(context).getPhoneBindStatus() == 0) {
                    PhoneFirstActivity.launch(this, "", "", "TypeBind");
                } else {
                    // Account type 2 signed in through WeixinLogin gets no screen at all; every
                    // other case opens the same change-bind tip with type 0.
                    if (AccountPrefs.getInstance(context).getAccountType() == 2) {
                        if (!AccountPrefs.getInstance(context).getLoginType()
                                .equals("WeixinLogin")) {

                            MLog.e("c1 账户 仅仅能切换空白手机号，这样数据才能保证完整");
                            Intent intent = new Intent(context,
                                    ChangeBindTipActivity.class);
                            boolean enable = isReplaceTimeExpired();
                            intent.putExtra("enable", enable);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                        } else {
                            MLog.e("c1 账户 并且以微信登录， 就不让切换");
                        }
                    } else {
                        Intent intent = new Intent(context,
                                ChangeBindTipActivity.class);
                        boolean enable = isReplaceTimeExpired();
                        intent.putExtra("enable", enable);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                }

            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the unbind screen resets the Weixin row. The row is set to unbound
        // directly, without re-reading AppSettings.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_UNBIND_WEIXIN:
                    bindStatusText.setText(R.string.not_bind_weixin_set);
                    bindArrow.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Resolves the name and avatar and signals the handler; the phone row is then set the same way
     * as in refreshAccountViews.
     */
    private void loadAvatarAndName() {
        userName = accountManager.getNickName();
        String syncId = syncManager.getSyncId();

        // The name comes from AccountPrefs, falling back to CalendarUtils.getLoginInfo with index
        // 0. Message 0 is sent only when one of them is non-empty.
        if (!TextUtils.isEmpty(userName)) {
            handler.sendEmptyMessage(0);
        } else {
            userName = CalendarUtils.getLoginInfo(syncId, 0, context);
            if (!TextUtils.isEmpty(userName)) {
                handler.sendEmptyMessage(0);
            }
        }
        // A stored avatar sends message 1. Otherwise getLoginInfo with index 1 is tried: a
        // non-empty result starts an AvatarLoadThread, and an empty one sends message 9.
        avatarUrl = accountManager.getAvatar();
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = CalendarUtils.getLoginInfo(syncId, 1, context);
            if (!TextUtils.isEmpty(avatarUrl)) {
                // The loader is created lazily and reused on later calls.
                if (avatarLoader == null) {
                    avatarLoader = new AvatarLoader();
                }
                AvatarLoadThread avatarLoadThread = new AvatarLoadThread(this);
                avatarLoadThread.start();
            } else {
                handler.sendEmptyMessage(9);
            }
        } else {
            handler.sendEmptyMessage(1);
        }
        if (AccountPrefs.getInstance(context).getPhoneBindStatus() == 1) {
            // The prefix comes from the stored country code, as in refreshAccountViews.
            String code = AccountPrefs.getInstance(context).getCountryCode();
            if (TextUtils.isEmpty(code) || code.equals("0")) {
                phoneText.setText(accountManager.getPhone());
            } else {
                phoneText.setText("+" + code + " " + accountManager.getPhone());
            }
            phoneArrow.setVisibility(View.GONE);
        } else {
            phoneText.setText(R.string.not_bind_weixin_set);
            phoneArrow.setVisibility(View.VISIBLE);
        }

    }

}
