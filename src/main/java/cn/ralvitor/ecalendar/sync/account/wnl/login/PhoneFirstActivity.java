package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.CountryCodeActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * First step of a phone flow (fromType TypeRegist, TypeRestPWD, TypeBind, TypeBind2Invite or
 * TypeReplace): the phone number gets an SMS code, and the code typed in is checked. Binding
 * binds at once (BindPhoneTask); the other flows go on in PhoneSecondActivity with the code.
 */
public class PhoneFirstActivity extends EFragmentActivity implements View.OnClickListener {

	public static final String EXTRA_PHONE = "phone";
	public static final String EXTRA_FROM_TYPE = "fromType";

	/**
	 * May this account bind the phone: rows are the local state (not signed in, WeChat not bound,
	 * phone bound, other), columns the server's bind status (free, bound here, bound by type 1,
	 * bound elsewhere). 1 may bind, 0 may not, -1 shows the notice.
	 */
	int[][] bindRules = { { 1, 0, 0, 0 }, { 1, 1, 0, -1 }, { 1, 1, 1, -1 }, { 1, 1, 0, -1 } };

	Activity activity;
	Context appContext;
	Handler handler = new FirstHandler(this);
	TipDialog progressDialog;
	TextView areaCodeView;
	EditText phoneEdit;
	EditText codeEdit;
	View clearPhoneView;
	TextView smsButtonView;
	Button submitButton;
	ResendCodeTimer resendTimer;
	String fromType = "";
	/** The type the server's code request names: register, resetpwd, bind or replace. */
	String codeType = "";
	/** Successful code requests so far. */
	int stepIndex;
	/** The checked code goes on to PhoneSecondActivity; else the phone is bound at once. */
	boolean needsCheck = true;
	AppSettings statusChecker;

	/** Opens the flow for fromType with a phone and area code to prefill (either may be ""). */
	public static void launch(Activity from, String phone, String areaCode, String fromType) {
		Intent intent = new Intent(from, PhoneFirstActivity.class);
		intent.putExtra(EXTRA_PHONE, phone);
		intent.putExtra("areacode", areaCode);
		intent.putExtra(EXTRA_FROM_TYPE, fromType);
		from.startActivity(intent);
	}

	/** Same as launch. */
	public static void start(Activity from, String phone, String areaCode, String fromType) {
		launch(from, phone, areaCode, fromType);
	}

	/** Asks for an SMS code for the (encoded) phone; the answer comes to the handler as 3. */
	static void requestCode(PhoneFirstActivity activity, Context context, String phone, String codeType) {
		if ("resetpwd".equals(codeType)) {
			new ResetPasswordRequestThread(activity, "", "", phone).start();
		} else {
			new SendVerifyCodeThread(activity, phone, codeType, context).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_first);
		activity = this;
		appContext = getApplicationContext();
		statusChecker = AppSettings.getInstance(appContext);
		applyBackgroundAndInset((ViewGroup) findViewById(R.id.root));
		fromType = getIntent().getStringExtra(EXTRA_FROM_TYPE);
		if (fromType == null) {
			fromType = "TypeRegist";
		}
		if (fromType.equals("TypeRestPWD")) {
			codeType = "resetpwd";
		} else if (fromType.equals("TypeBind") || fromType.equals("TypeBind2Invite")) {
			codeType = "bind";
			needsCheck = false;
		} else if (fromType.equals("TypeReplace")) {
			codeType = "replace";
		} else {
			codeType = "register";
		}
		progressDialog = new TipDialog(activity);
		areaCodeView = (TextView) findViewById(R.id.area_code);
		String areaCode = getIntent().getStringExtra("areacode");
		areaCodeView.setText(!TextUtils.isEmpty(areaCode) ? areaCode : LocaleUtils.getAreaCode(appContext));
		areaCodeView.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.phone);
		String phone = getIntent().getStringExtra(EXTRA_PHONE);
		if (!TextUtils.isEmpty(phone)) {
			phoneEdit.setText(phone);
		}
		clearPhoneView = findViewById(R.id.btn_clear);
		clearPhoneView.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new FirstInputWatcher(this));
		codeEdit = (EditText) findViewById(R.id.code);
		smsButtonView = (TextView) findViewById(R.id.send_code);
		smsButtonView.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btn_login_wnl);
		submitButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	/** The phone typed in, without spaces and "+86". */
	String getPhone() {
		return phoneEdit.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("areacode"))) {
			areaCodeView.setText(data.getStringExtra("areacode"));
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		String phone = getPhone();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_clear:
			phoneEdit.setText("");
			break;
		case R.id.area_code:
			startActivityForResult(new Intent(this, CountryCodeActivity.class), 3001);
			break;
		case R.id.send_code:
			if (!CalendarUtils.isPhoneNumber(phone)) {
				phoneEdit.setError(getString(R.string.myself_wrong_mail_3));
				phoneEdit.requestFocus();
				return;
			}
			smsButtonView.setClickable(false);
			handler.sendEmptyMessage(0);
			requestCode(this, appContext, EcalendarLib.getInstance().doTheEncrypt(appContext, phone, 1), codeType);
			break;
		case R.id.btn_login_wnl:
			String code = codeEdit.getText().toString().trim();
			if (!CalendarUtils.isPhoneNumber(phone)) {
				phoneEdit.setError(getString(R.string.myself_wrong_mail_3));
				phoneEdit.requestFocus();
				return;
			}
			if (TextUtils.isEmpty(code)) {
				codeEdit.setError(getString(R.string.input_phone_error));
				codeEdit.requestFocus();
				return;
			}
			new FirstVerifyCodeThread(this, phone, code, appContext).start();
			break;
		default:
			break;
		}
	}
}
