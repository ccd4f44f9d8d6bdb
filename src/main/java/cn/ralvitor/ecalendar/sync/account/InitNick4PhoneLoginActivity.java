/*
 * Lets a user who signed in by phone set a nickname. onCreate rebuilds the stored profile into
 * userInfo, taking uid and token from SyncManager and the other fields from AccountPrefs, so the
 * object passed to the update also carries the stored fields besides the new nickname. Pressing
 * save checks the trimmed text. Only a non-empty, changed nickname of at most 20 chars is written
 * into userInfo, flagged nickModified and sent to AccountHelper.updateUserInfo. The result of that
 * call goes to the LoginResultListener created with the activity.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class InitNick4PhoneLoginActivity extends EFragmentActivity implements View.OnClickListener {

    private View backView;
    Context context;
    Handler handler = new InitNickHandler(this);
    private ImageView clearImage;
    private EditText nickEdit;
    private Button saveButton;
    UserInfo userInfo;
    private AccountHelper userManager;
    AccountPrefs userPrefs;
    /**
     * Created at construction and handed to updateUserInfo, so it receives the result of each
     * save.
     */
    private UserInfoCallback loginCallback = new LoginResultListener(this);
    Activity activity;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_init_nick_4_phone_login);
        // Kept so the click handler can close the screen through this reference.
        activity = this;
        this.context = getApplicationContext();
        userInfo = new UserInfo();
        userPrefs = AccountPrefs.getInstance(context);
        userManager = AccountHelper.getInstance(context);
        // Build the current user's info from the stored account data
        UserInfo currentUser = new UserInfo();
        SyncManager syncManager = SyncManager.getInstance(context);
        currentUser.uid = syncManager.getUid();
        currentUser.token = syncManager.getToken();
        AccountPrefs accountPrefs = AccountPrefs.getInstance(context);
        currentUser.nickname = accountPrefs.getNickname();
        currentUser.avatar = accountPrefs.getAvatar();
        currentUser.phone = accountPrefs.getPhone();
        currentUser.email = accountPrefs.getEmail();
        currentUser.birthday = accountPrefs.getBirthday();
        currentUser.sex = accountPrefs.getSex();
        // Address and email-verified state are read straight from the preferences, with defaults
        // "" and 0 when the keys are missing.
        currentUser.address = accountPrefs.preferences.getString("user_address", "");
        currentUser.signature = accountPrefs.getSignature();
        currentUser.realName = accountPrefs.getRealName();
        currentUser.emailVerified = accountPrefs.preferences.getInt("user_email_verified", 0);
        currentUser.signature = accountPrefs.getSignature();
        // Stored as an int, 1 for VIP and 0 otherwise.
        currentUser.vip = accountPrefs.isVip() ? 1 : 0;
        currentUser.city = accountPrefs.getCity();
        currentUser.region = accountPrefs.getRegion();
        userInfo = currentUser;
        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        backView = findViewById(R.id.back_btn);
        backView.setOnClickListener(this);
        clearImage = (ImageView) findViewById(R.id.btn_delete_acconut);
        nickEdit = (EditText) findViewById(R.id.nickname);
        nickEdit.setText(userInfo.nickname);
        // Places the caret after the stored nickname. This requires the nickname read from
        // AccountPrefs to be non-null.
        nickEdit.setSelection(userInfo.nickname.length());
        CalendarUtils.styleEditText(nickEdit);
        CalendarUtils.bindClearButton(nickEdit, clearImage);
    }

    @Override
    public final boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Forwards the click to the VdsAgent instrumentation before the switch handles it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.back_btn:
                activity.finish();
                break;
            case R.id.save:
                // Trimmed, so a name of only spaces counts as empty and leading or trailing spaces
                // are never saved.
                String nick = nickEdit.getText().toString().trim();
                if (TextUtils.isEmpty(nick)) {
                    CalendarUtils.showToast(context, R.string.no_nickname_pwd_tip);
                    break;
                } else if (nick.length() > 20) {
                    CalendarUtils.showToast(context, R.string.no_nickname_pwd);
                    break;
                } else if (nick.equals(userInfo.nickname)) {
                    CalendarUtils.showToast(context, R.string.nickname_no_change);
                    activity.finish();
                    break;
                } else {
                    userInfo.nickname = nick;
                    // The flag is set before the update so that the request marks the nickname as
                    // edited.
                    userInfo.nickModified = true;
                    userManager.updateUserInfo(userInfo, loginCallback);
                    break;
                }
        }
    }

}
