/*
 * Collects an account for password recovery and hands it to a background request. submit trims the
 * input and shows an inline error when it is empty. Otherwise it records loginType (1 for an email
 * address, 0 for anything else), and startPasswordRequest then launches a PasswordRequestThread
 * with that account. The input hint follows the shared static ApplicationManager.isOverseas flag,
 * which toggleAccountType flips and stores in settings. An account passed in the "uesrName" intent
 * extra is prefilled when the screen is created.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

import java.util.HashMap;

public class GetBackPswActivity extends EFragmentActivity {

    EditText accountInput;
    TipDialog progressDialog;
    String phoneNumber = "";
    String emailAddress = "";
    String pendingPhone = "";
    String pendingEmail = "";
    int loginType = 0;
    String lastInput = "";
    private View backButton;
    private LinearLayout rootLayout;
    private SyncManager syncManager;
    private Button submitButton;
    HashMap<String, Integer> errorCodes = new HashMap<String, Integer>();
    /**
     * Built with this activity at construction, so it exists before any request thread is started.
     */
    Handler handler = new GetBackPswHandler(this);

    /**
     * Non-email input goes in as both the region and the phone argument with an empty email, so
     * "12345" becomes ("12345", "12345", ""). An email goes in as ("", "", email).
     */
    void submit() {
        String account = accountInput.getText().toString().trim();
        // The input is trimmed first, so whitespace-only text counts as empty and shows the error
        // instead of starting a request.
        if (account.equals("")) {
            accountInput.setError(Html.fromHtml("<font color=\"#464646\">" + getResources().getString(R.string.passwordisempty)
                    + "</font>"));
            accountInput.requestFocus();
        } else if (CalendarUtils.isEmail(account)) {
            loginType = 1;
            startPasswordRequest("", "", account);
        } else {
            loginType = 0;
            startPasswordRequest(account, account, "");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_get_back_psw_activity);
        progressDialog = new TipDialog(this);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        applyBackgroundAndInset(rootLayout);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new BackClickListener(this));
        syncManager = SyncManager.getInstance(this);
        accountInput = (EditText) findViewById(R.id.et_get_back_psw_account);
        submitButton = (Button) findViewById(R.id.btn_get_back_psw_submit);
        CalendarUtils.applyButtonStyle(this, submitButton);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        // The key is spelled "uesrName" and must match the sender's spelling exactly, or nothing
        // is prefilled.
        String intentExtra = getIntent().getStringExtra("uesrName");
        if (!TextUtils.isEmpty(intentExtra)) {
            accountInput.setText(intentExtra);
            // Puts the cursor after the prefilled text.
            accountInput.setSelection(intentExtra.length());
        }
        if (ApplicationManager.isOverseas) {
            accountInput.setHint(R.string.get_back_psw_account_hint_email);
        } else {
            accountInput.setHint(R.string.get_back_psw_account_hint_phone);
        }
    }

    @Override
    protected void onDestroy() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
        super.onDestroy();
    }

    /**
     * Each char is lowered by 17, and the shifted text is then Base64-decoded with flags 0
     * (DEFAULT). The bytes become a String in the platform charset. If the shifted text is not
     * valid Base64, Base64.decode throws IllegalArgumentException.
     */
    public static String decodeText(String text) {
        char[] toCharArray = text.toCharArray();
        int length = toCharArray.length;
        for (int i = 0; i < length; i++) {
            toCharArray[i] -= 17;
        }
        return new String(Base64.decode(new String(toCharArray), 0));
    }

    private void startPasswordRequest(String region, String phone, String email) {
        // Every call starts a fresh thread, so each accepted submit runs its own request off the
        // UI thread.
        new PasswordRequestThread(this, region, phone, email).start();
    }

    void toggleAccountType() {
        // The flag is static and shared with other screens, so flipping it here also changes their
        // phone/email mode.
        ApplicationManager.isOverseas = !ApplicationManager.isOverseas;
        SettingsManager.getInstance(this).setLoginByPhone(ApplicationManager.isOverseas);
        if (ApplicationManager.isOverseas) {
            accountInput.setHint(R.string.get_back_psw_account_hint_email);
        } else {
            accountInput.setHint(R.string.get_back_psw_account_hint_phone);
        }
    }

}
