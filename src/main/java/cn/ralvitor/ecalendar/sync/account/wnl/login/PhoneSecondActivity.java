package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Second step of a phone flow, with the phone and the checked SMS code from PhoneFirstActivity:
 * TypeRegist signs in with the code (the server makes the account), TypeRestPWD sets the new
 * password, TypeReplace rebinds the phone. Results come to PhoneLoginResultHandler.
 */
public class PhoneSecondActivity extends EFragmentActivity implements View.OnClickListener {

	public static final String EXTRA_VERIFY_CODE = "verifyCode";

	Activity activity;
	Context appContext;
	Handler handler = new PhoneLoginResultHandler(this);
	TipDialog progressDialog;
	EditText codeEdit;
	private EditText passwordEdit;
	String phoneTag = "";
	String areaCode = "";
	String fromType = "";
	/** What TaskBindEvent names on success: the flow's server type. */
	String loginType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_second);
		activity = this;
		appContext = getApplicationContext();
		applyBackgroundAndInset((ViewGroup) findViewById(R.id.root));
		progressDialog = new TipDialog(activity);
		phoneTag = getIntent().getStringExtra(PhoneFirstActivity.EXTRA_PHONE);
		fromType = getIntent().getStringExtra(PhoneFirstActivity.EXTRA_FROM_TYPE);
		if (fromType == null) {
			fromType = "TypeRegist";
		}
		areaCode = getIntent().getStringExtra("areacode");
		if (TextUtils.isEmpty(areaCode)) {
			areaCode = LocaleUtils.getAreaCode(appContext);
		}
		loginType = fromType.equals("TypeReplace") ? "replace" : fromType.equals("TypeRestPWD") ? "resetpwd" : "register";
		codeEdit = (EditText) findViewById(R.id.code);
		codeEdit.setText(getIntent().getStringExtra(EXTRA_VERIFY_CODE));
		codeEdit.requestFocus();
		passwordEdit = (EditText) findViewById(R.id.et_password);
		// Signing in with the code needs no password.
		passwordEdit.setVisibility(fromType.equals("TypeRegist") ? View.GONE : View.VISIBLE);
		Button submitButton = (Button) findViewById(R.id.btn_login_wnl);
		submitButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_login_wnl:
			String code = codeEdit.getText().toString().trim();
			String pwd = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				codeEdit.setError(getString(R.string.input_phone_error));
				return;
			}
			if (!fromType.equals("TypeRegist") && TextUtils.isEmpty(pwd)) {
				passwordEdit.setError(getString(R.string.passwordisempty));
				passwordEdit.requestFocus();
				return;
			}
			progressDialog.show();
			if (fromType.equals("TypeRestPWD")) {
				new ResetPasswordThread(this, phoneTag, code, pwd, areaCode).start();
			} else if (fromType.equals("TypeReplace")) {
				new Thread(new RebindPhoneTask(this, phoneTag, pwd, code, "replace")).start();
			} else {
				new Thread(new PhoneLoginTask(this)).start();
			}
			break;
		default:
			break;
		}
	}
}
