/*
 * Quick registration screen with username, password and repeat-password fields. onCreate reads the
 * optional name and pwd extras, and initViews posts handler messages 1 and 3 when they are
 * non-empty. All three buttons share one FastRegistClickListener, and registration and
 * verification-code requests each run on their own new thread. hashPassword adds a fixed salt to a
 * password, MD5-hashes it into lowercase hex, returns the result and also stores it in
 * digestResult.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.appinfo.SyncInfo;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FastRegistActivity extends EFragmentActivity {
    
    private FrameLayout contentLayout;
    
    EditText usernameEdit;
    
    EditText passwordEdit;
    
    EditText repeatPasswordEdit;
    /** 注册button */
    Button registButton;
    
    Button backButton;
    
    Button agreeButton;

    /** 名字 */
    String initialName;
    /** 密码 */
    String initialPassword;
    /** 加密密码 */
    String hashedPassword;
    /** 点击区域 */
    LinearLayout clickableLayout;
    /**  设置manager */
    SettingsManager userManager;
    /**  加密字符串 */
    String digestResult;
    /** 同步账户 */
    SyncManager syncAccount;
    
    SyncInfo syncInfo;
    
    Context appContext;
    
    SyncManager accountManager;
    /** 点击事件 */
    View.OnClickListener clickListener;
    
    Handler handler;
    
    public FastRegistActivity() {
        clickListener = new FastRegistClickListener(this);
        handler = new FastRegistHandler(this);
    }
    
    /**
     * Digests the string's bytes in the platform default charset and writes each of the 16 digest
     * bytes as two lowercase hex digits. Masking with 0xff maps negative bytes into 0..255; for
     * example, -1 becomes 255, written "ff".
     */
    private String md5Hex(String inputStr) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(inputStr.getBytes());
        } catch (NoSuchAlgorithmException e) {
        }
        byte byteArray[] = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // toHexString drops leading zeros, so one-digit values get a "0" prefix. Byte 10 gives
            // "a" and is written "0a", which keeps the result at 32 characters.
            if (Integer.toHexString(0xff & byteArray[i]).length() == 1) md5StrBuff.append("0").append(
                    Integer.toHexString(0xff & byteArray[i]));
            else md5StrBuff.append(Integer.toHexString(0xff & byteArray[i]));
        }
        return md5StrBuff.toString();
    }
    
    /**
     * The salt is appended after the password, so the same password always gives the same hash.
     * The result is returned and also kept in digestResult.
     */
    final String hashPassword(String s) {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(s);
        stringbuilder.append("YOUR_PASSWORD_SALT");
        digestResult = md5Hex(stringbuilder.toString());
        return digestResult;
    }
    
    private void initViews() {
        contentLayout = (FrameLayout) findViewById(R.id.content_layout);
        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_password_regist);
        repeatPasswordEdit = (EditText) findViewById(R.id.et_repeat_password);
        backButton = (Button) findViewById(R.id.btn_back_login_syncview);
        registButton = (Button) findViewById(R.id.btn_register_fast);
        agreeButton = (Button) findViewById(R.id.btn_start_register);
        clickableLayout = (LinearLayout) findViewById(R.id.click_layout);
        // Passing null still marks the layout as clickable in Android, so it consumes taps instead
        // of letting them reach the views behind it.
        clickableLayout.setOnClickListener(null);
        registButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        agreeButton.setOnClickListener(clickListener);
        // Sending messages defers the prefill work to the handler until after onCreate returns.
        // Message 1 goes out for a name and message 3 for a password, each on its own.
        if (!TextUtils.isEmpty(initialName)) handler.sendEmptyMessage(1);
        if (!TextUtils.isEmpty(initialPassword)) handler.sendEmptyMessage(3);
    }
    
    final void registerUser() {
        (new FastRegistThread(this)).start();
    }
    
    final void requestVerification() {
        (new VerifyCodeThread(this)).start();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_fast);
        appContext = getApplicationContext();
        // accountManager and syncAccount both come from SyncManager.getInstance with the same
        // application context.
        accountManager = SyncManager.getInstance(appContext);
        initialName = getIntent().getStringExtra("name");
        initialPassword = getIntent().getStringExtra("pwd");
        userManager = SettingsManager.getInstance(appContext);
        syncAccount = SyncManager.getInstance(appContext);
        // The extras must be read before initViews, because initViews checks initialName and
        // initialPassword.
        initViews();
        applyBackgroundAndInset(contentLayout);
    }
    
}
