/*
 * Password gate that fills its parent. It inflates a layout with a password field, an OK button
 * and a change-password button. On OK, the typed text is encrypted through EcalendarLib and
 * compared with the value stored in MyPreferences. A match hides the keyboard and fires
 * PwdRightCallBack; a mismatch shows an error and empties the field. The change-password button
 * opens NoteBookSettingsActivity. onDestroy hides the activity's soft keyboard and drops the
 * library object, which is built lazily.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.settings.NoteBookSettingsActivity;

import im.ecloud.ecalendar.R;

public class PassWordView extends LinearLayout {
	private LinearLayout ll_notePsw;
	private EditText edt_notePsw;
	private Button btn_notePsw_ok;
	private MyPreferences pre;
	private InputMethodManager imm = null;
	private EcalendarLib mEcalendarLib = null;
	private PwdRightCallBack callback;
	private Button btn_change_pwd;
	private Activity mActivity;
	public PassWordView(Activity activity, AttributeSet attrs) {
		super(activity, attrs);
		mActivity = activity;

		pre = MyPreferences.getInstance(activity);
		imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View rootView = activity.getLayoutInflater().inflate(R.layout.passeord_view, null);
		ll_notePsw = (LinearLayout) rootView.findViewById(R.id.linearLayout_notepwd);
		edt_notePsw = (EditText) rootView.findViewById(R.id.editText_notePsw);
		btn_notePsw_ok = (Button) rootView.findViewById(R.id.button_notePsw_ok);
		btn_change_pwd = (Button) rootView.findViewById(R.id.button3);

		// Each call builds a new listener, but every listener branches on the clicked view. Clicks
		// on the container and the root view match neither branch, so they are only consumed.
		ll_notePsw.setOnClickListener(onClick());
		btn_change_pwd.setOnClickListener(onClick());
		btn_notePsw_ok.setOnClickListener(onClick());
		edt_notePsw.requestFocus();
		
		rootView.setOnClickListener(onClick());
		addView(rootView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	public void onDestroy(){
		mActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mEcalendarLib = null;
	}
	
	private OnClickListener onClick(){
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v == btn_notePsw_ok){
					try {
						String psw = edt_notePsw.getText().toString();//先获取密码，在和本地存的转换后的进行判断
						// Created on the first OK press and reused until onDestroy sets it back to
						// null.
						if (mEcalendarLib == null) {
							mEcalendarLib = new EcalendarLib(mActivity.getApplicationContext());
						}
						// The preference holds the encrypted form, so the plain input goes through
						// the same doEncrypt call before the equals check. A missing stored value
						// makes the check false.
						if (mEcalendarLib.doEncrypt(psw, true)
								.equals(pre.getNoteBookPsw())) {
							imm.hideSoftInputFromWindow(edt_notePsw.getWindowToken(), 0);
							// With no callback registered, a correct password only hides the
							// keyboard.
							if(callback != null)
								callback.onPwdRightCallBack();
						} else {
							// The message is wrapped in a black font tag, so the error popup text
							// shows in black.
							edt_notePsw
									.setError(Html.fromHtml("<font color=\"#000000\">"
											+ getResources().getString(R.string.settings_noteBook_pswWrong)
											+ "</font>"));
							edt_notePsw.requestFocus();
							edt_notePsw.setText("");
						}
					} catch (Exception e) {
					}
				}else if(v== btn_change_pwd){
					mActivity.startActivity(new Intent(mActivity,
							NoteBookSettingsActivity.class));
				}
			}
		};
	}
	
	public void setPwdRightCallBack(PwdRightCallBack callback){
		this.callback = callback;
	}
	
	public interface PwdRightCallBack {
		void onPwdRightCallBack();
	}
	
}
