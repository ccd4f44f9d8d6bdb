/*
 * Password recovery screen. The user enters a user name, which may be prefilled from the
 * "uesrName" extra, and the next button's listener starts a reset request on ResetPasswordThread.
 * GetBackPswHandler delivers the results. lastUserName, email, phone and verifyCode start empty
 * and are package-visible state for the helper classes. decodeText is a static helper that shifts
 * every character and then Base64-decodes the result.
 */
package cn.ralvitor.ecalendar.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActionBarActivity;

public class GetBackPswActivity extends EActionBarActivity {
    String lastUserName;
    
    EditText userNameEdit;
    
    ImageView clearButton;
    String email;
    String phone;
    /**
     * Each character is lowered by 17 (98 minus 81), then the text is Base64-decoded with default
     * flags and the bytes become a string in the platform default charset. If the shifted text is
     * not valid Base64, Base64.decode throws IllegalArgumentException.
     */
    public static String decodeText(String s) {
        
        char ac[] = s.toCharArray();
        int i = ac.length;
        for (int j = 0; j < i; j++)
            ac[j] -= 98 - 81;
        
        return new String(Base64.decode(new String(ac), 0));
    }
    
    String verifyCode;
    
    private Button nextButton;
    
    private SyncManager accountManager;
    
    ProgressDialog progressDialog;
    
    Handler handler;
    
    TextWatcher userNameWatcher;
    
    public GetBackPswActivity() {
        lastUserName = "";
        email = "";
        phone = "";
        verifyCode = "";
        handler = new GetBackPswHandler(this);
        userNameWatcher = new ClearButtonWatcher(this, R.id.btn_clear_username);
    }
    
    /**
     * Each call starts a new thread that carries the user name and the code.
     */
    void sendResetRequest(Context context, String username, String code) {
        new ResetPasswordThread(this, username, code).start();
    }
    
    private void initViews() {
        // This SyncManager instance is taken with the activity itself as context, not the
        // application context.
        accountManager = SyncManager.getInstance(this);
        progressDialog = new ProgressDialog(this);
        userNameEdit = (EditText) findViewById(R.id.et_password_forgot);
        userNameEdit.addTextChangedListener(userNameWatcher);
        nextButton = (Button) findViewById(R.id.head_btn_right);
        clearButton = (ImageView) findViewById(R.id.btn_clear_username);
        clearButton.setOnClickListener(new BackClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_back_psw);
        setTitle((CharSequence) "Forgot password?");
        initViews();
        String temp;
        // The key is spelled "uesrName", which matches what LoginGuideActivity puts; renaming it
        // on only one side would silently lose the prefill.
        temp = getIntent().getStringExtra("uesrName");
        if (!TextUtils.isEmpty(temp)) {
            userNameEdit.setText(temp);
            // The cursor is placed after the prefilled text.
            userNameEdit.setSelection(temp.length());
        }
    }
    
    @Override
    protected void onDestroy() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                userNameEdit.getWindowToken(), 0);
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    userNameEdit.getWindowToken(), 0);
            GetBackPswActivity.this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
}
