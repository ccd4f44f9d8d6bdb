/*
 * Screen for signing in with a phone number and a one-time code. onCreate wires the views, fills
 * the area code from the launching intent or the device locale, and pre-fills the number if the
 * intent carries one. Taps arrive in onClick, which normalizes and validates the number. It then
 * either starts FastLoginCodeRequester to have an SMS or voice code sent, with the number
 * encrypted first, or starts FastLoginRequestThread with the plain number and the entered code. An
 * area code returned by another screen arrives through onActivityResult.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.common.util.LocaleUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Locale;

public class PhoneFastLoginActivity extends EFragmentActivity implements View.OnClickListener {
	Button loginButton;
	TextView sendCodeView,voiceCodeView;
	private View backView;
	private EditText phoneInput,codeInput;
	private ImageView clearIcon;
	FastLoginCountDownTimer requestTask;
	Context appContext; 
	Activity activity;
	private LinearLayout phoneRow;
	private  ImageView flagIcon;
	private ImageView arrowIcon;
	TextView areaCodeView;
	AccountHelper accountManager;
	private TextView titleView;
	TipDialog loadingDialog;
	LoginResult accountBean;
	
	int countdown = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_fast_login);
		activity = this;
		appContext = getApplicationContext();
		accountManager = AccountHelper.getInstance(appContext);
		applyBackgroundAndInset((ViewGroup)findViewById(R.id.root));
		titleView = (TextView) findViewById(R.id.title);
		phoneInput = (EditText) findViewById(R.id.phone);
		clearIcon = (ImageView) findViewById(R.id.btn_clear);
		CalendarUtils.bindClearButton(phoneInput, clearIcon);
		
		codeInput = (EditText) findViewById(R.id.code);
		
		loginButton = (Button) findViewById(R.id.btn_login_wnl);
		loginButton.setOnClickListener(this);
		CalendarUtils.applyButtonStyle(this, loginButton);
        // The button label is a formatted string whose argument is the send_again text when
        // ApplicationManager.useAltLabel is set, and the send text otherwise.
        loginButton.setText(getString(R.string.bind_phone_number,ApplicationManager.useAltLabel ? getString(R.string.send_again) : getString(R.string.send)));
		sendCodeView = (TextView) findViewById(R.id.send_code);
		sendCodeView.setOnClickListener(this);
		backView = findViewById(R.id.btn_back);

		backView.setOnClickListener(this);
		voiceCodeView = (TextView) findViewById(R.id.voice_code);
		voiceCodeView.setOnClickListener(this);
		// The voice-code option starts hidden, so by default only the SMS path is offered.
		voiceCodeView.setVisibility(View.GONE);
		loadingDialog = new TipDialog(activity);
		phoneRow = (LinearLayout) findViewById(R.id.phone_row);
		phoneRow.setOnClickListener(new EmailDropdownListener(this));
		areaCodeView = (TextView) findViewById(R.id.area_code);
		// An area code passed by the caller takes precedence; when the extra is missing or empty,
		// the code derived from the device locale is shown instead.
		String code = getIntent().getStringExtra("areacode");
		if (!TextUtils.isEmpty(code)) {
			areaCodeView.setText(code);
		} else {
			areaCodeView.setText(LocaleUtils.getAreaCode(appContext));	
		}
		phoneInput.requestFocus();
		flagIcon = (ImageView) findViewById(R.id.flag_icon);
		arrowIcon = (ImageView) findViewById(R.id.arrow_icon);

		
		// If the intent has no extras, getExtras returns null and the resulting exception is only
		// logged, leaving phone null; an intent without the phone key gives an empty string. In
		// either case nothing is pre-filled below.
		String phone = null;
        try {
			if (getIntent().getExtras().containsKey("phone")) {
				phone = getIntent().getExtras().getString("phone");
			} else {
				phone = "";
			}
		} catch (Exception e) {
			MLog.e(e.getMessage());
		}
        
        if (!TextUtils.isEmpty(phone)){
        	phoneInput.setText(phone);
        	// Puts the cursor after the pre-filled digits so typing continues at the end.
        	phoneInput.setSelection(phone.length());
        }
        
        Locale locale;  
        locale = getResources().getConfiguration().locale; 
        // The country of the configuration locale is compared, so any region other than CN
        // switches the send-code label, including other Chinese-language regions such as TW.
        String language = locale.getCountry();
        if (!language.equals("CN")) {
        	sendCodeView.setText(R.string.wnl_getcodecopy1);
        }  
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted; only a successful result replaces the area code, and an
		// empty returned code falls back to the locale default.
		if (resultCode == Activity.RESULT_OK){
			String code = data.getStringExtra("areacode");
			if (!TextUtils.isEmpty(code)) {
				areaCodeView.setText(code);
			} else {
				areaCodeView.setText(LocaleUtils.getAreaCode(appContext));	
			}
		}
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_login_wnl:
			// Spaces are stripped and every +86 is removed, so "+86 138 0000 0000" becomes
			// "13800000000" before the empty and format checks.
			String phone = phoneInput.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", ""); 
			if (TextUtils.isEmpty(phone)) {
                phoneInput.setError(CalendarUtils.buildErrorTextRes(this, R.string.input_phone_error));
                return;
            }else if( !CalendarUtils.isPhoneNumber(phone)){
                // The format error is wrapped in a black font tag so it renders as dark text in
                // the error popup.
                phoneInput.setError(Html.fromHtml("<font color=\""+"#000000"+"\">"+ getResources().getString(R.string.myself_wrong_mail_3)+"</font>"));
                phoneInput.requestFocus();
                return;
            }

			// The verification code is only required to be non-empty here; no length or digit
			// check is made.
			if (TextUtils.isEmpty(codeInput.getText().toString().trim())) {
                codeInput.setError(CalendarUtils.buildErrorTextRes(this, R.string.input_phone_error));
				return;
			}
			String code = codeInput.getText().toString().trim();
			// Login gets the plain, normalized number, while both code-request paths below pass an
			// encrypted one.
			new FastLoginRequestThread(this, phone, code).start();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.send_code:
			phone = phoneInput.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
			if (TextUtils.isEmpty(phone)) {
                phoneInput.setError(CalendarUtils.buildErrorTextRes(this, R.string.input_phone_error));
                phoneInput.requestFocus();
				return;
			} else if(CalendarUtils.isPhoneNumber(phone)){
				// The send-code view is made unclickable before the request starts, so repeated
				// taps do not fire several requests.
				sendCodeView.setClickable(false);
				// The number is encrypted through EcalendarLib before it leaves the activity, and
				// the message type passed is sms.
				requestVerificationCode(getApplicationContext(), EcalendarLib.getInstance().doTheEncrypt(this, phone, 1), "sms");
			} else {
                phoneInput.setError(CalendarUtils.buildErrorTextRes(this, R.string.myself_wrong_mail_3));
			}
			break;
		case R.id.voice_code:
			phone = phoneInput.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
			if (TextUtils.isEmpty(phone)) {
                phoneInput.setError(CalendarUtils.buildErrorTextRes(this, R.string.input_phone_error));
                phoneInput.requestFocus();
				return;
			} else if(CalendarUtils.isPhoneNumber(phone)){
				// As in the SMS path, it is the send-code view that is disabled, and the message
				// type passed is voice.
				sendCodeView.setClickable(false);
				requestVerificationCode(getApplicationContext(), EcalendarLib.getInstance().doTheEncrypt(this, phone, 1), "voice");
			} else {
                phoneInput.setError(CalendarUtils.buildErrorTextRes(this, R.string.myself_wrong_mail_3));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created as a field initializer, so it exists as soon as the activity object is constructed,
	 * before onCreate runs.
	 */
	Handler handler = new FastLoginHandler(this);
	
	/**
	 * Receives the application context and an already encrypted number from onClick, and starts
	 * the requester at once.
	 */
	private void requestVerificationCode(Context context, String phone, String msgType) {
		new FastLoginCodeRequester(this, phone, msgType, context).start();
	}
}
