/*
 * Builds the login and registration screen as a custom ViewGroup and runs account login, email
 * registration and Facebook, Google or Twitter authorisation from it. Clicks read the two text
 * fields into the shared userName and passwd fields, and worker threads or SDK callbacks then post
 * integer codes to a main-thread Handler. That Handler shows or hides the progress dialog, shows
 * toasts and acts on the stored result beans. A successful account login calls the host's
 * onSNSLoginListener.startSyn, and a successful registration broadcasts a user change and starts
 * MQ registration. The constructor must pick the initial user name before initView fills the form
 * from it.
 */
package cn.ralvitor.ecalendar.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bean.SynLoginBean;
import cn.ralvitor.ecalendar.bean.SynRegisterResultBean;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.base.views.EmailAutoCompleteTextView;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.account.LoginUtils;
import cn.ralvitor.ecalendar.sync.account.TwitterUtils;
import cn.ralvitor.ecalendar.sync.account.google.GoogleCalendarManager;
import cn.ralvitor.ecalendar.sync.account.google.GoogleLoginActivity;
import cn.ralvitor.ecalendar.tools.facebook.FacebookUtils;
import cn.ralvitor.ecalendar.tools.pay.UpdateAndCheckVipUtils;
import cn.ralvitor.ecalendar.xmlParser.MqRegisterParser;

import im.ecloud.ecalendar.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds exactly one child, the inflated layout root, which onMeasure and onLayout size to the
 * parent's constraints and pin at the top-left corner.
 */
public class LoginView extends ViewGroup implements View.OnClickListener {


	public boolean isActivityRun = true;
 

	/**
	 * Request code used when a Google login error falls back to GoogleLoginActivity; the host
	 * Activity's onActivityResult has to compare against this same value.
	 */
	public static int TO_GOOGLE = 111;
	private LayoutInflater mInflater;
	private Activity mActivity;
	private Context ctx;
	private View rootView;
	private Button btn_google, btn_facebook,btn_twitter, btn_back, btn_login, btn_getbackpsw, btn_regist;
	private EditText edt_passwd;
	private EmailAutoCompleteTextView edt_email;
	private TextView tv_title, tv_relogin_notice;
	private LoginUtils mLoginUtils;
	private ProgressDialog loginProgress;
	/**
	 * userName and passwd are set first by the constructor, then refilled from the fields on each
	 * click, and read again by the Handler (cases 5, 1000, 1005) after a worker thread finishes.
	 */
	private String userName, passwd,lastLoginName;
	/**
	 * Written by the login worker thread just before it posts message 5; a null value there makes
	 * the Handler show the network-exception toast.
	 */
	private SynLoginBean synLoginBean;
	private SynPreferences sp;
	private onSNSLoginListener mSNSListener;
	/**
	 * True only when the constructor got a non-empty temp_name; the name field is then locked,
	 * registration hidden, and the name clear icon left alone.
	 */
	private boolean isFromRelogin = false;
	private ImageView iv_clear_name, iv_clear_psw;
	private SynRegisterResultBean registBean;
	/**
	 * Created on the first registration result of 1005 and reused for later ones.
	 */
	private MessageDialog dialog;
	private boolean is_regist_by_email = false;
	private GoogleCalendarManager acoountManager;
	private FrameLayout fl_rootLayout;

	/**
	 * Every UI change from background threads and SDK callbacks arrives here, and is dropped once
	 * the Activity is finishing. Codes 0 and 1 show and hide progress, 5 handles login results, 6
	 * to 9 toggle the clear icons, and 1000, 1002 and 1005 handle registration results.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!mActivity.isFinishing()) {
				switch (msg.what) {
				case 0:
					if (loginProgress != null && !loginProgress.isShowing())
						loginProgress.show();
					break;
				case 1:
					if (loginProgress != null && loginProgress.isShowing())
						loginProgress.cancel();
					break;
				case 2:
					UtilsManager.Toast(mActivity, ctx.getString(R.string.registerFailed));
					break;
				case 3:
					UtilsManager.Toast(mActivity, ctx.getString(R.string.connectServerFailed));
					break;
				case 4:
					UtilsManager.Toast(mActivity, ctx.getString(R.string.clearDone));
					break;
				case 5:
					if (loginProgress != null && loginProgress.isShowing())
						loginProgress.cancel();

					// Case 5 cancels the progress dialog before reading the login result.
					if (synLoginBean != null) {
						// A status of "1000" counts as success: the name is remembered for the
						// next launch and control passes to the listener to start syncing.
						if (synLoginBean.status.equals("1000")) {
							sp.setLastLoginName(userName);
							mSNSListener.startSyn();
						} else if (synLoginBean.status.equals("1005")) {
							// Within status "1005", the desc "user-not-exist" clears the name
							// field; any other desc clears only the password, so the user can
							// retry with the same name.
							if(synLoginBean.desc.equals("user-not-exist")){
			                	edt_email.setText("");
			                	edt_email.requestFocus();
			                	UtilsManager.Toast(ctx, R.string.login_userName_not_exist);
			                }else{
								edt_passwd.setText("");
			                	edt_passwd.requestFocus();
			                	UtilsManager.Toast(ctx, R.string.login_userName_or_pwd_err);
			                }							
							
						}
					} else {
						UtilsManager.Toast(ctx, R.string.netException);
					}
					break;
				case 6:
					iv_clear_name.setVisibility(View.VISIBLE);
					break;
				case 7:
					iv_clear_name.setVisibility(View.INVISIBLE);
					edt_email.requestFocus();
					break;
				case 8:
					iv_clear_psw.setVisibility(View.VISIBLE);
					break;
				case 9:
					iv_clear_psw.setVisibility(View.INVISIBLE);
					edt_passwd.requestFocus();
					break;
				case 16:
					UtilsManager.Toast(ctx, ctx.getString(R.string.oauth_facebook_success));
					break;
				case 17:
					UtilsManager.Toast(ctx, R.string.oauth_facebook_failed);
					break;
				case 105:// MQ registration done: ask to open the MQ connection
					mActivity.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUSENT_ECALENDAR_OPEN_MQCONNECT"));
					break;
				case 1000:
					String str_notice = ctx.getString(R.string.registerSuccess) + ctx.getString(R.string.regist_notice_1) + userName
							+ ctx.getString(R.string.regist_notice_2);
					UtilsManager.Toast(mActivity, str_notice);
					ctx.sendBroadcast(new Intent("im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED"));
					requestMQRegesterInfo();
					ECalendar.isUserAccountChanged = true;
					break;
				case 1002:
					UtilsManager.Toast(mActivity, ctx.getString(R.string.login_userName_or_pwd_format_err));
					break;
				// A second 1005 while the dialog is already open does nothing. "Continue" copies
				// the registration credentials back into the fields and logs in with the userName
				// and passwd fields, which still hold the values from the register click.
				case 1005:
					if (dialog != null && dialog.isShowing()) {
						return;
					}
					if (dialog == null) {
						dialog = new MessageDialog(mActivity);
					}
					dialog.setTitle(ctx.getString(R.string.notice));
					dialog.setMessage(ctx.getString(R.string.register_already_exists_username));
					dialog.setPositiveButton(ctx.getString(R.string.manager_continue), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							edt_email.setText(userName);
							edt_passwd.setText(passwd);
							onLoginClick();
						}
					});
					dialog.setNegativeButton(ctx.getString(R.string.btn_cancel), null);
					dialog.show();
					break;
				}
			}
		}
	};
	
	/**
	 * Stored only for the Google path, because its finish broadcast is sent later from the
	 * onLoginStart callback rather than at once.
	 */
	private boolean from_guide = false;

	/**
	 * Preferences and LoginUtils are obtained first because the name choice below reads the last
	 * login name. The choice must be made before initView, which fills the name field from
	 * userName.
	 */
	public LoginView(Activity activity, String temp_name, onSNSLoginListener listener) {
		super(activity);
		mActivity = activity;
		mSNSListener = listener;
		ctx = mActivity.getApplicationContext();
		sp = SynPreferences.getInstance(ctx);
		mLoginUtils = LoginUtils.getInstance(ctx);
		lastLoginName = sp.getLastLoginName();
		if (!TextUtils.isEmpty(temp_name)) {
			userName = temp_name;
			isFromRelogin = true;
		} else if (!TextUtils.isEmpty(lastLoginName)) {
		    userName = lastLoginName;
			isFromRelogin = false;
		} else {
			isFromRelogin = false;
			// If no matching device account exists, userName stays null and initView shows a hint
			// instead.
			getEmailAccount();
		}

		initView();
		acoountManager = new GoogleCalendarManager(mActivity);
	}

	private void initView() {
		mInflater = LayoutInflater.from(ctx);

		// Inflated without a parent and attached by addView at the end of initView, so this view
		// becomes the only child.
		rootView = mInflater.inflate(R.layout.registe_and_login_activity, null);
		fl_rootLayout = (FrameLayout) rootView.findViewById(R.id.ll_root);

		btn_back = (Button) rootView.findViewById(R.id.login_back);
		btn_google = (Button) rootView.findViewById(R.id.login_google);
		btn_facebook = (Button) rootView.findViewById(R.id.login_facebook);
		btn_twitter = (Button) rootView.findViewById(R.id.login_twitter);

		edt_passwd = (EditText) rootView.findViewById(R.id.edt_password);
		edt_email = (EmailAutoCompleteTextView) rootView.findViewById(R.id.autocompletetv_account);
		btn_login = (Button) rootView.findViewById(R.id.btn_login);
		tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		tv_relogin_notice = (TextView) rootView.findViewById(R.id.tv_relogin_notice);
		btn_getbackpsw = (Button) rootView.findViewById(R.id.btn_getbackpsw);
		btn_regist = (Button) rootView.findViewById(R.id.btn_regist);
		iv_clear_name = (ImageView) rootView.findViewById(R.id.iv_clear_name);
		iv_clear_psw = (ImageView) rootView.findViewById(R.id.iv_clear_psw);
		// The name field takes a custom after-change hook and the password field a standard
		// TextWatcher; both post messages 6 to 9 to update the clear icons.
		edt_email.setAutoCompleteAfterTextChange(tw_name);
		edt_passwd.addTextChangedListener(tw_psw);
		btn_back.setOnClickListener(this);
		btn_google.setOnClickListener(this);
		btn_facebook.setOnClickListener(this);
		btn_twitter.setOnClickListener(this);
		// The progress dialog is built on the Activity rather than the application context,
		// because a dialog needs an Activity window to show in.
		if (loginProgress == null)
			loginProgress = new ProgressDialog(mActivity);
		loginProgress.setCanceledOnTouchOutside(false);
		loginProgress.setMessage(getResources().getString(R.string.sign_loading));

		btn_login.setOnClickListener(this);
		btn_getbackpsw.setOnClickListener(this);
		iv_clear_name.setOnClickListener(this);
		iv_clear_psw.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		// Relogin mode fixes the account name, so focus and the keyboard go straight to the
		// password.
		if (isFromRelogin) {
			edt_email.setText(userName);
			edt_email.setEnabled(false);
			showKeyBord(edt_passwd);
			btn_regist.setVisibility(View.GONE);
			tv_title.setText(getResources().getString(R.string.relogin));
			tv_relogin_notice.setVisibility(View.VISIBLE);
		} else {
			tv_title.setText(getResources().getString(R.string.login_and_regist));
			tv_relogin_notice.setVisibility(View.GONE);
			btn_regist.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(userName)) {
				// Shows the name clear icon for a prefilled name, because this path fills the
				// field in code rather than by typing.
				handler.sendEmptyMessage(6);
				edt_email.setText(userName);
				showKeyBord(edt_passwd);
			} else {
				edt_email.setHint(R.string.getback_pwd_2);
				showKeyBord(edt_email);
			}
		}

		edt_email.init();

		addView(rootView);
	}

	/**
	 * Exposes the FrameLayout with id ll_root inside the inflated layout, not this ViewGroup
	 * itself.
	 */
	public ViewGroup getrootLayout() {
		return fl_rootLayout;
	}

	/**
	 * Entry point for the host: reads both fields and logs in without the empty-field checks that
	 * the login button applies.
	 */
	public void setLoginClick() {
		passwd = edt_passwd.getText().toString().trim();
		userName = edt_email.getText().toString().trim();
		onLoginClick();
	}

	/**
	 * Focuses the view at once, then after 300 ms shows the soft keyboard on the Timer thread, but
	 * only if this view still has a parent. The timer cancels itself, so its thread ends after
	 * that single run.
	 */
	private void showKeyBord(final View v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				if (getParent() != null) {
					InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(v, 0);
				}
			}
		}, 300);
	}

	/**
	 * Ignores the given bounds and places each non-GONE child at (0,0) with its measured size.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
			}
		}
	}

	/**
	 * Passes the parent's measure specs unchanged to every child, so the inflated root gets the
	 * same constraints as this view.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Without a network only a toast is shown, and no thread or progress dialog is started.
	 */
	private void onLoginClick() {
		if (UtilsManager.isNetworkAvailable(ctx)) {
			loginWithSuishenAccount(userName, passwd);
		} else {
			UtilsManager.Toast(mActivity, R.string.netException);
		}
	}

	/**
	 * Posts 0 to show progress, runs the blocking login, then posts 5, which both hides the dialog
	 * and handles synLoginBean. The arguments are final copies, so later edits to the fields do
	 * not affect a running call.
	 */
	private void loginWithSuishenAccount(final String username, final String psw) {
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(0);
				synLoginBean = mLoginUtils.loginWithSuishenAccount(username, psw,0);
				handler.sendEmptyMessage(5);
			};
		}.start();
	}

	/**
	 * Uses the shared userName as both account name and third argument, and posts 1 to hide
	 * progress before checking the result so every outcome dismisses the dialog.
	 */
	private void doRegist() {
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(0);

				registBean = mLoginUtils.register(ctx, userName, passwd, userName, "", "");
				handler.sendEmptyMessage(1);
				if (registBean == null){
					handler.sendEmptyMessage(2);
				}else if ("1000".equals(registBean.status)) {
					// The name, uid, acctk and password are saved before message 1000 is posted,
					// so the user-changed broadcast sent by the Handler follows the new account
					// data.
					SuishenAccountPreferences.getInstance(ctx).setUserNick(userName);
					sp.setLastLoginName(userName);
					sp.setName(userName);
					sp.setUID(registBean.uid);
					sp.setAcctk(registBean.acctk);
					sp.setPwd(passwd);
					// When the offline flag equals "1", a free VIP request is made with a fixed
					// promo code; its callback ignores the result.
					if("1".equals(MyPreferences.getInstance(ctx).getOffLineUserSecretInfo())){
						//直接请求升级vip
						UpdateAndCheckVipUtils.getInstance(ctx).getFreeVipByPromoCode("appoftheday",new UpdateAndCheckVipUtils.VipTryCallback() {
							
							@Override
							public void onVipTryResult(boolean isSuccess, String msg) {
							}
						});
					}
					handler.sendEmptyMessage(1000);
				}else if ("1005".equals(registBean.status)) {
					handler.sendEmptyMessage(1005);
				} else if ("1002".equals(registBean.status)) {
					handler.sendEmptyMessage(1002);
				}else{
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}

	/**
	 * With no cached MQ return info, MqRegisterParser.Parser is run and only status "1000" counts
	 * as success; with a cached string, it is parsed again and treated as success. Success posts
	 * 105, which broadcasts the MQ connect request.
	 */
	public void requestMQRegesterInfo(){
		new Thread(){
			public void run() {
			    try {
	                String returnInfo = MyPreferences.getInstance(ctx).getMqRegisterReturnInfo();
	                if(TextUtils.isEmpty(returnInfo)){
	                    if ("1000".equals(new MqRegisterParser(ctx).Parser().status)) {
	                        handler.sendEmptyMessage(105);
	                    }else{
	                        handler.sendEmptyMessage(106);
	                    }
	                }else{
	                    new MqRegisterParser(ctx).parseStr2MqRegisterInfoBean(returnInfo, false);
	                    handler.sendEmptyMessage(105);
	                }
                } catch (Exception e) {
                	// Any exception, checked or runtime, ends in message 106, which no case in the
                	// Handler's switch acts on.
                	e.printStackTrace();
                    handler.sendEmptyMessage(106);
                }
			};
		}.start();
	}
	
	/**
	 * Finishes the host Activity directly; the listener's onBack is not called from this class.
	 */
	private void onBack() {
		mActivity.finish();
	}

	/**
	 * startSyn is called after a successful account login, onSNSLogin only from setReoauthClick
	 * when not coming from the guide, and onBack never from this class.
	 */
	public static interface onSNSLoginListener {
		public void startSyn();

		public void onSNSLogin();

		public void onBack();

	}

	/**
	 * loginType "1005" selects Facebook, "1006" Google and "1007" Twitter; any other value only
	 * triggers the listener call. From the guide, Facebook and Twitter broadcast the finish action
	 * at once, while Google stores the flag so onLoginStart can send it.
	 */
	public void setReoauthClick(String loginType, boolean is_from_guide) {
		

		if (!is_from_guide) {
			mSNSListener.onSNSLogin();
		}
		if ("1005".equals(loginType)) {
			if (is_from_guide) {
				ctx.sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY"));
			}
			onFacebookLogin();
		} else if ("1006".equals(loginType)) {
			this.from_guide = is_from_guide;
            onGoogleLogin();
        }else if("1007".equals(loginType)){
        	if(is_from_guide){
				ctx.sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY"));
			}
			onTwitterLogin();
		}
	}

	/**
	 * The returned uid, token and secret are not used here. Success shows the same toast as
	 * Facebook (code 16) and broadcasts an event for other receivers to handle.
	 */
	private void onTwitterLogin(){
		if(!NetManagerApache.isNetworkAvailable(ctx.getApplicationContext())){
			UtilsManager.Toast(ctx, R.string.netException);
		}else{
			TwitterUtils.getTwitterToken(mActivity, new TwitterUtils.TwitterOauthCallback() {
				
				@Override
				public void onOauthSuccess(String uid, String token, String secret) {
					handler.sendEmptyMessage(16);
					ctx.sendBroadcast(new Intent("im.ecloud.ecalendar_TWITTER_OAUTHSUCCESS"));
				}
				
				@Override
				public void onOauthErr() {
					handler.sendEmptyMessage(17);
				}
			});
		}
	}
	/**
	 * The token, uid, name and city from the callback are not used here; only the success
	 * broadcast and toast (16) or the failure toast (17) follow.
	 */
	private void onFacebookLogin() {

		if (!NetManagerApache.isNetworkAvailable(ctx.getApplicationContext())) {
			UtilsManager.Toast(ctx, R.string.netException);
		} else {
			FacebookUtils.getFacebookToken(mActivity, new FacebookUtils.FacebookOauthCallback() {
				
				@Override
				public void onTokenSuccess(String token, String uid, String userName, String city) {
					handler.sendEmptyMessage(16);
					ctx.sendBroadcast(new Intent("im.ecloud.ecalendar_FACEBOOK_OAUTHSUCCESS"));
				}
				
				@Override
				public void onTokenError() {
					handler.sendEmptyMessage(17);
				}
			});
		}
	}

	/**
	 * onLoginStart shows progress, success broadcasts and then hides it, and an error hides it and
	 * opens GoogleLoginActivity with TO_GOOGLE as the request code.
	 */
	private void onGoogleLogin() {
		if (!NetManagerApache.isNetworkAvailable(ctx.getApplicationContext())) {
			UtilsManager.Toast(ctx, R.string.netException);
		}else{
			acoountManager.loginWithGoogleAccount(new GoogleCalendarManager.GoogleLoginCallback() {

				@Override
				public void onLoginStart() {
					// Read when the callback fires, so it reflects the last setReoauthClick call;
					// after a plain button click it keeps its earlier value, false by default.
					if(from_guide){
						ctx.sendBroadcast(new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY"));
					}
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onLoginSuccess() {
				    ctx.sendBroadcast(new Intent("im.ecloud.ecalendar_GOOGLE_OAUTHSUCCESS"));
					handler.sendEmptyMessage(1);
					
				}

				@Override
				public void onLoginError() {
					handler.sendEmptyMessage(1);
					mActivity.startActivityForResult(new Intent(ctx, GoogleLoginActivity.class), TO_GOOGLE);
				}
			}, mActivity);
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear_name:
			edt_email.setText("");
			edt_email.requestFocus();
			break;
		case R.id.iv_clear_psw:
			edt_passwd.setText("");
			edt_passwd.requestFocus();
			break;
		// Checks run in this order: empty name, empty password, password format, then email
		// format, and only an email address reaches doRegist. For example "abc" with a valid
		// password stops at the email error. Error texts are wrapped in a black font tag.
		case R.id.btn_regist:
			InputMethodManager imm2 = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(edt_passwd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			passwd = edt_passwd.getText().toString().trim();
			userName = edt_email.getText().toString().trim();
			// Computed before the empty check, but an empty name is caught by the first branch
			// anyway.
			is_regist_by_email = UtilsManager.checkEmailValid(userName);

			if (TextUtils.isEmpty(userName)) {
				edt_email.setError(Html.fromHtml("<font color=\"#000000\">" + ctx.getString(R.string.canNotNull) + "</font>"));
				edt_email.requestFocus();
				return;
			} else if (passwd.equals("")) {
				edt_passwd.setError(Html.fromHtml("<font color=\"#000000\">" + ctx.getString(R.string.canNotNull) + "</font>"));
				edt_passwd.requestFocus();
				return;
			} else if (!UtilsManager.checkLoginPassWord(passwd)) {
				edt_passwd.setError(Html.fromHtml("<font color=\"#000000\">" + ctx.getString(R.string.wrongPwd) + "</font>"));
				edt_passwd.requestFocus();
				return;
			} else {
				if (is_regist_by_email) {
					doRegist();
				} else {
					edt_email.setError(Html.fromHtml("<font color=\"#000000\">" + ctx.getString(R.string.wrongEmailOrPhoneNum)
									+ "</font>"));
					edt_email.requestFocus();
				}
			}
			break;
		case R.id.login_back:
			onBack();
			break;
		case R.id.login_facebook:
			onFacebookLogin();
			break;
		case R.id.login_google:
			onGoogleLogin();
			break;
		case R.id.login_twitter:
			onTwitterLogin();
			break;
		// The current name text goes in the extra "uesrName"; the receiving Activity has to read
		// that key exactly as spelled.
		case R.id.btn_getbackpsw:
			Intent in = new Intent(mActivity, GetBackPswActivity.class);
			in.putExtra("uesrName", edt_email.getText().toString().trim());
			mActivity.startActivity(in);
			break;
		// Login checks only that both fields are non-empty, with no format check, and hides the
		// keyboard before the network check in onLoginClick.
		case R.id.btn_login:
			userName = edt_email.getText().toString().trim();
            passwd = edt_passwd.getText().toString().trim();
            if ("".equals(userName)) {
                edt_email.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.canNotNull) + "</font>"));
                edt_email.requestFocus();
                return;
            } else if ("".equals(passwd)) {
                edt_passwd.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.canNotNull) + "</font>"));
                edt_passwd.requestFocus();
                return;
            } else {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt_passwd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                onLoginClick();
            }
			break;
		default:
			break;
		}
	}

	/**
	 * Takes the first account, in AccountManager order, whose type is Google or the platform email
	 * app, and returns at once. If none match, userName keeps its current value.
	 */
	@TargetApi(5)
	private void getEmailAccount() {
		AccountManager mgr = AccountManager.get(ctx);
		Account[] accounts = mgr.getAccounts();
		if (accounts != null && accounts.length > 0) {
			for (int i = 0; i < accounts.length; i++) {
				if ("com.google".equals(accounts[i].type)) {
					userName = accounts[i].name;
					return;
				} else if ("com.android.email".equals(accounts[i].type)) {
					userName = accounts[i].name;
					return;
				}
			}
		}
	}

	/**
	 * Clears messages already queued and cancels a visible progress dialog, so neither acts on the
	 * screen after this view leaves its window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacksAndMessages(null);
		if (loginProgress != null && loginProgress.isShowing()) {
			loginProgress.cancel();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Skipped in relogin mode because the name field is disabled there and its clear icon is not
	 * offered.
	 */
	EmailAutoCompleteTextView.AutoCompleteAfterTextChange tw_name = new EmailAutoCompleteTextView.AutoCompleteAfterTextChange() {

		@Override
		public void afterTextChanged(String content) {
			if (!isFromRelogin) {
				if (!TextUtils.isEmpty(content)) {
					handler.sendEmptyMessage(6);
				} else {
					handler.sendEmptyMessage(7);
				}
			}
		}
	};

	/**
	 * Only afterTextChanged acts, posting 8 or 9 to show or hide the password clear icon.
	 */
	TextWatcher tw_psw = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(s)) {
				handler.sendEmptyMessage(8);
			} else {
				handler.sendEmptyMessage(9);
			}
		}
	};

	/**
	 * Delegates to the custom field, where the host switches its text-change handling on and off.
	 */
	public void setListener() {
		edt_email.setTextChangedListener();
	}

	public void removeListener() {
		edt_email.removeTextChangedListener();
	}

}
