/*
 * Shows and edits the signed-in user's profile: nickname, account, gender, birthday, phone, note,
 * avatar and cover. onCreate gets the shared settings and sync singletons, builds the views and
 * registers one receiver for several broadcasts. refreshLoginState then either lays a login prompt
 * over the screen or loads stored fields into userInfo and binds them to the widgets. A new avatar
 * goes from createPhotoFiles through the gallery or camera, then the crop screen, then back into
 * onActivityResult. Leaving runs saveUserInfo, which compares the edits with the loaded values,
 * and helper threads report back through uiHandler.
 */
package cn.ralvitor.ecalendar.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.appinfo.UserInfoSyncTask;
import cn.ralvitor.ecalendar.ui.base.dialog.OptionListDialog;
import cn.ralvitor.ecalendar.common.AppPaths;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.common.ProfileFlags;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager3;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.AvatarLoader;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.preferences.OauthPrefs;
import cn.ralvitor.ecalendar.tools.pay.UpdateAndCheckVipUtils;
import cn.ralvitor.ecalendar.tools.pay.PayManager;
import cn.ralvitor.ecalendar.tools.pay.PayOrder;
import cn.ralvitor.ecalendar.tools.widget.datepicker.DatePickerDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class PersonalCenterActivity extends EActionBarActivity implements
		OnClickListener {
	UserInfoSyncTask syncTask;
	ImageViewCustom avatarView;
	TextView loadingText;
	ImageView logoImage;
	EditText nameEdit, accountEdit;
	private EditText noteEdit;
	EditText phoneEdit, birthdayEdit;

	/**
	 * Working profile for this screen. loadUserInfo fills it from AccountPrefs, the getDefault
	 * helpers write fallback values into it, and the apply*Change methods set its per-field
	 * changed flags plus hasChanges.
	 */
	UserInfo userInfo;
	/**
	 * Year, month (1 to 12) and day given to the birthday picker, taken from userInfo.birthday or
	 * else from today's date.
	 */
	int pickYear, pickMonth, pickDay;
	DatePickerDialog datePickerDialog;
	private String userName;// 当前userName
	private String userId;
	private String payStatus;
	/**
	 * Target of createPhotoFiles. The crop screen writes into it through photoUri, and the 777
	 * result reads it back into the avatar.
	 */
	File photoFile;
	private File tempPhotoFile;
	/**
	 * photoUri points at photoFile and tempPhotoUri at tempPhotoFile. Both are file Uris built in
	 * createPhotoFiles, and takePhoto and the 222 result use the temp one.
	 */
	private Uri photoUri, tempPhotoUri;
	private boolean needValPay, isVipUser;
	SettingsManager3 calendarSettings;
	private RadioGroup genderGroup;
	private RadioButton maleButton, femaleButton;
	/**
	 * loadUserInfo makes originalUserInfo the same object as userInfo. editedUserInfo is rebuilt
	 * from the text fields on every saveUserInfo call.
	 */
	private UserInfo originalUserInfo, editedUserInfo;
	private FrameLayout avatarContainer;
	AvatarLoader imageLoader;
	Bitmap avatarBitmap;
	MessageDialog confirmDialog;
	/**
	 * sessionInfo and accountSyncer come from the same SyncManager.getInstance call, one with the
	 * application context and one with the activity. sessionInfo answers session-key and
	 * login-type queries, and accountSyncer runs the profile fetch and refresh.
	 */
	SyncManager sessionInfo;
	SyncManager accountSyncer;
	SettingsManager dataManager;
	AccountPrefs userPrefs;
	RelativeLayout rootLayout;
	LinearLayout loadingLayout;
	private LoginPromptView loginPromptView;
	private PayManager payHelper;
	Context appContext;

	String selectedBirthday = "", photoPath = "", capturePath = "",
			statusText = "", coverPath = "", avatarPath = "";
	private String tempPhotoPath = "";
	/**
	 * Handler message codes. MSG_CAPTURE_PIC is also used as the request code for the login screen
	 * started from the menu, and an OK result for that code finishes this activity.
	 */
	private static final int MSG_GETLOGINED_FAIL = 104,
			MSG_ALLBINDINFO_FAIL = 15, MSG_CAPTURE_PIC = 110;
	/**
	 * Static flags, shared by every instance of this activity in the process.
	 */
	public static boolean isSyncEnabled = false, isProfileSaved = false;
	// 性别
	int gender = -1;
	private String accountId = "";
	ProgressDialog progressDialog = null;
	boolean isUploading = false, isLoaded = false;
	private boolean isFreeUser = false;
	/**
	 * While true, onActivityResult skips its cancelled-result branch. A successful crop result
	 * sets it back to false.
	 */
	private boolean isCropping = false;
	private int accountBindType = 0;
	public static boolean isLoggedOut = false;
	private boolean isLoginInProgress = false;
	private boolean fromSyncService = false;
	private boolean isFirstLoad = true;
	/**
	 * One receiver instance serves every filter registered in registerUserReceivers, so the single
	 * unregisterReceiver call in onDestroy removes all of them.
	 */
	BroadcastReceiver userChangeReceiver = new UserChangeReceiver(this);

	/**
	 * Runs an account login on its own thread. onActivityResult calls it with type 6 and the
	 * stored OAuth account and token after the login prompt's request returns OK.
	 */
	private void startAccountThread(int accountType, String accountName,
									String password, String token) {
		AccountThread accountThread = new AccountThread(this, accountType,
				accountName, password, token);
		accountThread.start();
	}

	/**
	 * Asks the system crop screen for a 1:1 square scaled to 200 by 200 pixels. The JPEG is
	 * written to photoUri rather than returned in the intent, so createPhotoFiles must have set
	 * photoUri first. The result comes back under request code 777.
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 777);
	}


	/**
	 * Takes messages posted by this class and by the worker threads; the numeric what value
	 * selects the UI update.
	 */
	Handler uiHandler = new PersonalCenterHandler(this);

	private void startLoginThread(String userName, String password) {
		CredentialLoginThread userLoginThread = new CredentialLoginThread(
				this, userName, password);
		userLoginThread.start();
	}

	/**
	 * Looks up the layout widgets, wires the click and focus listeners and builds the loading
	 * overlay in code. userPrefs must already be set, because the bind type read near the end
	 * decides whether the account field takes clicks.
	 */
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.rl_container);
		genderGroup = (RadioGroup) findViewById(R.id.radioSex);
		maleButton = (RadioButton) findViewById(R.id.radioMale);
		femaleButton = (RadioButton) findViewById(R.id.radioFemale);
		logoImage = (ImageView) findViewById(R.id.img_personal_logo);
		// 头像昵称
		avatarView = (ImageViewCustom) findViewById(R.id.img_personal_headImg);
		avatarView.setOnClickListener(this);
		avatarView.setCircleShape();
		loginPromptView = new LoginPromptView(this, userName);
		loginPromptView.setOnClickListener(null);

		// 加载View
		loadingLayout = new LinearLayout(this);
		loadingLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		loadingLayout
				.setBackgroundColor(getResources().getColor(R.color.tag_help));
		loadingLayout.setOrientation(LinearLayout.VERTICAL);
		loadingLayout.setGravity(Gravity.CENTER);
		// A null click listener still marks the view clickable, so the overlay takes taps meant
		// for the form underneath.
		loadingLayout.setOnClickListener(null);

		ProgressBar loadingCircle = new ProgressBar(this);
		loadingCircle.setLayoutParams(new LayoutParams(100, 100));
		loadingCircle.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.progress_loading));
		loadingText = new TextView(this);
		loadingText.setTextSize(16f);
		loadingText.setTextColor(getResources().getColor(
				R.color.dialog_cancel_txt_color));
		loadingText.setGravity(Gravity.CENTER);

		loadingLayout.addView(loadingCircle);
		loadingLayout.addView(loadingText);

		// 用户资料
		nameEdit = (EditText) findViewById(R.id.et_personal_name);
		birthdayEdit = (EditText) findViewById(R.id.tv_personal_birthday);
		UserFocusListener myOnFocusChangeListener = new UserFocusListener(this);
		birthdayEdit.setOnFocusChangeListener(myOnFocusChangeListener);
		accountEdit = (EditText) findViewById(R.id.et_personal_account);
		noteEdit = (EditText) findViewById(R.id.et_personal_note);
		phoneEdit = (EditText) findViewById(R.id.ed_personal_phoneNum);

		birthdayEdit.setOnClickListener(this);
		avatarContainer = (FrameLayout) findViewById(R.id.fl_personal_headImg);
		avatarContainer.setOnClickListener(this);
		// The handler processes this message on a later pass of the main looper, after initViews
		// and the rest of onCreate have returned.
		uiHandler.sendEmptyMessage(MSG_ALLBINDINFO_FAIL);
		// A bind type of -1 skips the block. Only type 0 makes the account field respond to
		// clicks.
		int bindType = userPrefs.getBindType();
		if (-1 != bindType) {
			if (bindType == 0) {
				accountEdit.setOnClickListener(this);
			}
		}

		phoneEdit.setOnClickListener(this);
		// API 16 and below get 44 pixels of left padding on the gender buttons; newer versions get
		// 16.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			maleButton.setPadding(44, 0, 0, 0);
			femaleButton.setPadding(44, 0, 0, 0);
		} else {
			maleButton.setPadding(16, 0, 0, 0);
			femaleButton.setPadding(16, 0, 0, 0);
		}
		genderGroup
				.setOnCheckedChangeListener(new GenderCheckedListener(this));
	}

	/**
	 * Copies userInfo into the widgets and computes a default for each empty field. Those default
	 * helpers also write their value back into userInfo, so saveUserInfo later treats the default
	 * as the loaded value. nickName must be non-null, because its length puts the cursor at the
	 * end.
	 */
	final void bindUserInfo() {
		nameEdit.setText(userInfo.nickName);
		int nameLength = userInfo.nickName.length();
		nameEdit.setSelection(nameLength);
		if (TextUtils.isEmpty(userInfo.account)) {
			accountEdit.setText(getDefaultAccountName());
		} else {
			accountEdit.setText(userInfo.account);
		}
		gender = userInfo.gender;
		// Any gender other than 1 checks the female button, including the unset -1.
		if (userInfo.gender == 1) {
			maleButton.setChecked(true);
		} else {
			femaleButton.setChecked(true);
		}
		// 如果为拿到用户生日的数据就获取当前日期
		if (TextUtils.isEmpty(userInfo.birthday)) {
			birthdayEdit.setText(getDefaultBirthday());
		} else {
			// birthdayType 1 shows the stored text as it is, and type 0 shows it through
			// CalendarUtils.formatBirthday. Any other type leaves the field unchanged. The static
			// ProfileFlags value records which of the two cases was used.
			if (1 == userInfo.birthdayType) {
				ProfileFlags.isSolarBirthday = true;
				birthdayEdit.setText(userInfo.birthday);

			} else if (userInfo.birthdayType == 0) {
				ProfileFlags.isSolarBirthday = false;
				birthdayEdit.setText(CalendarUtils.formatBirthday(userInfo.birthday));
			}
		}

		if (TextUtils.isEmpty(userInfo.phone)) {
			phoneEdit.setText(getDefaultPhone());

		} else {
			phoneEdit.setText(userInfo.phone);

		}

		noteEdit.setText(userInfo.note);
		AvatarLoader.getInstance(appContext)
				.loadAvatar(appContext, avatarView);
	}

	/**
	 * Builds today's date as year-month-day, with month and day padded to two digits: month 3 and
	 * day 5 become "03" and "05". Calendar.MONTH counts from zero, hence the +1. The string is
	 * also stored in userInfo.birthday.
	 */
	private String getDefaultBirthday() {
		Calendar calendar = Calendar.getInstance();
		int showYear = calendar.get(Calendar.YEAR);
		int showMonth = calendar.get(Calendar.MONTH) + 1;
		int showDay = calendar.get(Calendar.DAY_OF_MONTH);
		String birthday = showYear + "-" + CalendarUtils.twoDigits(showMonth) + "-"
				+ CalendarUtils.twoDigits(showDay);
		userInfo.birthday = birthday;
		return birthday;

	}

	/**
	 * Walks the device accounts in order and takes the name of the first whose type matches either
	 * listed type. With no match, or no accounts, it uses an empty string. Either way the result
	 * is written to userInfo.account.
	 */
	private String getDefaultAccountName() {
		Account[] accounts = AccountManager.get(getApplicationContext())
				.getAccounts();
		String accountName = null;
		if (accounts != null && accounts.length > 0) {
			for (int i = 0; i < accounts.length; i++) {
				if ("com.google".equals(accounts[i].type)) {
					accountName = accounts[i].name;
					userInfo.account = accountName;
					return accountName;
				}
				if ("com.android.email".equals(accounts[i].type)) {
					accountName = accounts[i].name;
					userInfo.account = accountName;
					return accountName;
				}
			}
		}
		accountName = "";
		userInfo.account = accountName;
		return accountName;

	}

	/**
	 * Reads the line-1 number from TelephonyManager. A number starting with "+86" has that text
	 * removed, so "+86" followed by eleven digits leaves just the eleven digits. The result may be
	 * null or empty and is stored in userInfo.phone.
	 */
	private String getDefaultPhone() {
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String number = phoneManager.getLine1Number();
		if (!TextUtils.isEmpty(number) && number.startsWith("+86")) {
			number = number.replace("+86", "");
		}
		userInfo.phone = number;
		return number;
	}

	/**
	 * Copies every stored profile field from AccountPrefs into userInfo and locks the account
	 * field when the bind type is 1. It then points originalUserInfo at the same object, so the
	 * baseline used by saveUserInfo shares its fields with userInfo.
	 */
	final void loadUserInfo() {
		userInfo.userId = userPrefs.getUserId();
		userInfo.accessToken = userPrefs.getAccessToken();
		userInfo.nickName = userPrefs.getNickName();
		userInfo.cover = userPrefs.getCover(); // 用户封面
		userInfo.gender = userPrefs.getGender(); // 性别
		userInfo.birthday = userPrefs.getBirthday(); // 生日
		userInfo.account = userPrefs.getAccount(); // 账户
		accountId = userPrefs.getAccountId();
		userInfo.phone = userPrefs.getPhone();
		userInfo.note = userPrefs.getNote();
		userInfo.birthdayType = userPrefs.getBirthdayType();
		accountBindType = userPrefs.getBindType();

		if (accountBindType == 1) {
			accountEdit.setFocusable(false);
			accountEdit.setEnabled(false);
		} else {
			accountEdit.setFocusable(true);
			accountEdit.setEnabled(true);
		}

		originalUserInfo = userInfo;

	}

	/**
	 * Returns true when no user id is stored, meaning the caller must fetch the profile. Otherwise
	 * it loads and binds the stored profile and returns false.
	 */
	final boolean loadUserInfoIfPresent() {
		boolean needsLogin = true;
		userId = userPrefs.getUserId();
		if (!TextUtils.isEmpty(userId)) {
			loadUserInfo();
			bindUserInfo();
			needsLogin = false;
		}
		return needsLogin;
	}

	/**
	 * 登录状态处理
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void refreshLoginState() {
		String SessionKey = sessionInfo.getSessionKey();
		// An empty session key or a login in progress both keep the prompt shown. The getParent
		// check stops the same view from being added twice, which addView would reject.
		if (TextUtils.isEmpty(SessionKey) || isLoginInProgress) {// 为空或正在登录中

			if (loginPromptView.getParent() == null) {
				if (isLoginInProgress) {
					loginPromptView.showLoginProgress();
				}
				// 需要登录，加载登录view
				supportInvalidateOptionsMenu();
				rootLayout.addView(loginPromptView, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			}
		} else {
			if (loginPromptView.getParent() != null) {
				// supportInvalidateOptionsMenu makes onPrepareOptionsMenu run again, so the menu
				// item and title switch between their login and logout forms.
				supportInvalidateOptionsMenu();
				rootLayout.removeView(loginPromptView);
			}
			loadLocalAvatar();
			// Sends message 2 or 3 depending on the VIP flag, which onCreate and onResume read.
			uiHandler.sendEmptyMessage(isVipUser ? 2 : 3);
			// With no stored user id the profile is fetched. The refresh call below runs in both
			// cases.
			if (loadUserInfoIfPresent()) {
				accountSyncer.fetchUserInfo(new UserInfoFetchCallback(this));
			}
			accountSyncer.refreshUserInfo(userId, userPrefs.getAccessToken(),
					new UserInfoRefreshCallback(this));

		}

	}

	/**
	 * 注册监听
	 *
	 */
	private void registerUserReceivers() {

		// Seven broadcast actions are all sent to userChangeReceiver.
		IntentFilter intentFilter = new IntentFilter(
				"im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED");
		registerUserReceiver(intentFilter);

		IntentFilter intentFilter2 = new IntentFilter(
				"im.ecloud.ecalendar_CN_ETOUCH_USERINFO_CHANGED");
		registerUserReceiver(intentFilter2);

		IntentFilter intentFilterFinishActivity = new IntentFilter(
				"im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY");
		registerUserReceiver(intentFilterFinishActivity);

		IntentFilter intentFilterFaceBook = new IntentFilter(
				"im.ecloud.ecalendar_FACEBOOK_OAUTHSUCCESS");
		registerUserReceiver(intentFilterFaceBook);

		IntentFilter intentFilterGoogle = new IntentFilter(
				"im.ecloud.ecalendar_GOOGLE_OAUTHSUCCESS");
		registerUserReceiver(intentFilterGoogle);

		IntentFilter intentFilterValVip = new IntentFilter(
				"im.ecloud.ecalendar_VAL_VIP_SUCCESS");
		registerUserReceiver(intentFilterValVip);

		IntentFilter intentFilterTwitter = new IntentFilter(
				"im.ecloud.ecalendar_TWITTER_OAUTHSUCCESS");
		registerUserReceiver(intentFilterTwitter);

	}

	private void registerUserReceiver(IntentFilter filter) {
		// From Android 13 (TIRAMISU) the receiver is registered as not exported, so only
		// broadcasts from this app reach it; older versions have no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(userChangeReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(userChangeReceiver, filter);
		}
	}

	/**
	 * Builds an order that carries payStatus and hands it to PayManager.checkVip. payStatus is set
	 * only when the launching intent asked for pay validation; otherwise it is null.
	 */
	final void startPayment() {
		PayOrder paymentOrder = new PayOrder(appContext);
		paymentOrder.setPayStatus(payStatus);
		PayManager.getInstance(this).checkVip(appContext, paymentOrder, 0);
	}


	/**
	 * 加载本地头像信息
	 */
	final void loadLocalAvatar() {
		// The avatar path comes from prefs first, else from the user cache lookup with 0 for the
		// current uid. Message 0 is sent only when a path is found.
		avatarPath = userPrefs.getAvatar();
		String userId = sessionInfo.getUid();
		if (!TextUtils.isEmpty(avatarPath)) {
			uiHandler.sendEmptyMessage(0);
		} else {

			avatarPath = CalendarUtils.getUserCache(userId, 0, appContext);
			if (!TextUtils.isEmpty(avatarPath)) {
				uiHandler.sendEmptyMessage(0);
			}
		}
		// A stored cover path sends message 1 directly. Otherwise the cache lookup with 1 is
		// tried: a hit loads the cover on CoverLoadThread, creating imageLoader first if needed,
		// and a miss sends message 13.
		coverPath = userPrefs.getCover();
		if (TextUtils.isEmpty(coverPath)) {
			coverPath = CalendarUtils.getUserCache(userId, 1, appContext);
			if (!TextUtils.isEmpty(coverPath)) {
				if (null == imageLoader) {
					imageLoader = new AvatarLoader();
				}
				CoverLoadThread thread = new CoverLoadThread(this);
				thread.start();
			} else {
				uiHandler.sendEmptyMessage(13);
			}
		} else {
			uiHandler.sendEmptyMessage(1);
		}

	}


	/**
	 * Each apply method copies one edited field into userInfo and sets that field's changed flag
	 * plus the shared hasChanges flag that showSaveDialog reads.
	 */
	private void applyPhoneChange() {
		userInfo.phone = editedUserInfo.phone;
		userInfo.phoneChanged = true;
		userInfo.hasChanges = true;// 有用户信息需要修改
	}

	private void applyAccountChange() {
		userInfo.account = editedUserInfo.account;
		userInfo.accountChanged = true;
		userInfo.hasChanges = true;
	}

	private void applyNameChange() {
		userInfo.nickName = editedUserInfo.nickName;
		userInfo.nickNameChanged = true;
		userInfo.hasChanges = true;
	}

	private void applyNoteChange() {
		userInfo.note = editedUserInfo.note;
		userInfo.noteChanged = true;
		userInfo.hasChanges = true;
	}

	/**
	 * Reads the trimmed text of the four fields into a new editedUserInfo and flags only fields
	 * that are non-empty and differ from the loaded values. Clearing a field never counts as a
	 * change: original "abc" and edited "" leaves nickNameChanged unset, while original "" and
	 * edited "abc" sets it. Gender, birthday and avatar are not compared here. The dialog step
	 * runs even when originalUserInfo is null.
	 */
	private void saveUserInfo() {

		editedUserInfo = new UserInfo();
		editedUserInfo.nickName = nameEdit.getText().toString().trim();
		editedUserInfo.phone = phoneEdit.getText().toString().trim();
		editedUserInfo.account = accountEdit.getText().toString().trim();
		editedUserInfo.note = noteEdit.getText().toString().trim();
		// originalUserInfo and userInfo are one object after loadUserInfo, so each field is
		// compared before its own apply call overwrites it.
		if (null != originalUserInfo) {// 只修改与原来不一样的数据
			if (TextUtils.isEmpty(originalUserInfo.nickName)) {
				if (!TextUtils.isEmpty(editedUserInfo.nickName)) {
					applyNameChange();
				}
			} else {
				if (!TextUtils.isEmpty(editedUserInfo.nickName)
						&& !originalUserInfo.nickName.equals(editedUserInfo.nickName)) {
					applyNameChange();
				}
			}
			if (TextUtils.isEmpty(originalUserInfo.phone)) {
				if (!TextUtils.isEmpty(editedUserInfo.phone)) {
					applyPhoneChange();
				}
			} else {
				if (!TextUtils.isEmpty(editedUserInfo.phone)
						&& !originalUserInfo.phone.equals(editedUserInfo.phone)) {
					applyPhoneChange();
				}
			}
			if (TextUtils.isEmpty(originalUserInfo.account)) {
				if (!TextUtils.isEmpty(editedUserInfo.account)) {
					applyAccountChange();
				}
			} else {
				if (!TextUtils.isEmpty(editedUserInfo.account)
						&& !originalUserInfo.account.equals(editedUserInfo.account)) {
					applyAccountChange();

				}
			}
			if (TextUtils.isEmpty(originalUserInfo.note)) {
				if (!TextUtils.isEmpty(editedUserInfo.note)) {
					applyNoteChange();

				}
			} else {
				if (!TextUtils.isEmpty(editedUserInfo.note)
						&& !originalUserInfo.note.equals(editedUserInfo.note)) {
					applyNoteChange();
				}
			}
		}

		showSaveDialog();

	}

	/**
	 * Builds the yes/no confirm dialog once and reuses it. With pending changes it shows that
	 * dialog unless it is already showing. Without changes, a home press (isExitAfterSave false)
	 * finishes at once, while the logout item dismisses the dialog and moves straight to the
	 * logout confirmation.
	 */
	private void showSaveDialog() {
		if (null == confirmDialog) {
			confirmDialog = new MessageDialog(
					PersonalCenterActivity.this);
			confirmDialog.setTitle(getResources()
					.getString(R.string.reminder));
			String hint = getResources()
					.getString(R.string.hint_save);
			confirmDialog.setMessage(hint);
			confirmDialog.setPositiveButton(getResources().getString(
					R.string.btn_yes), new SaveDialogYesListener(this));
			confirmDialog.setNegativeButton(
					getResources().getString(R.string.btn_no),
					new SaveDialogNoListener(this));
		}
		if (userInfo.hasChanges) {
			if ((null != confirmDialog && !confirmDialog.isShowing())) {
				confirmDialog.show();
			}
		} else {
			if (!isExitAfterSave) {
				// 没有修改直接退出Activity
				finish();
			} else {
				if (!isFinishing()) {
					confirmDialog.dismiss();
				}
				showLogoutDialog();
			}
		}
	}

	/**
	 * Runs only when a session key exists. The message includes the current nickname; OK runs
	 * LogoutDialogListener and cancel only closes the dialog.
	 */
	final void showLogoutDialog() {
		if (!TextUtils.isEmpty(sessionInfo.getSessionKey())) {// 已登录
			MessageDialog logoutDialog = new MessageDialog(PersonalCenterActivity.this);
			logoutDialog.setTitle(getResources().getString(R.string.hint_logout));
			String logoutHint = getResources().getString(R.string.hint_confirm_logout) +
					" " + userInfo.nickName + ". " + getResources().getString(R.string.hint_logout_describe);
			logoutDialog.setMessage(logoutHint);
			logoutDialog.setPositiveButton(getResources().getString(R.string.ok), new LogoutDialogListener(this));
			logoutDialog.setNegativeButton(getResources().getString(R.string.str_cancel), null);
			logoutDialog.show();
		}
	}

	/**
	 * 对用户信息进行同步
	 */
	final void syncauto() {
		// Runs profile sync on SyncThread, off the UI thread.
		SyncThread syncThread = new SyncThread(this);
		syncThread.start();
	}

	// 选择生日日期对话框
	final void showBirthdayPicker() {
		// A stored birthday is read by position: characters 0 to 3 give the year, 5 to 6 the month
		// and 8 onward the day, so it must be in yyyy-MM-dd form. With no birthday, today's date
		// is used.
		String birthDay = userInfo.birthday;
		if (!TextUtils.isEmpty(birthDay)) {
			pickYear = CalendarUtils.toInt(birthDay.substring(0, 4));
			pickMonth = CalendarUtils.toInt(birthDay.substring(5, 7));
			pickDay = CalendarUtils.toInt(birthDay.substring(8,
					birthDay.length()));
		} else {
			Calendar calendar = Calendar.getInstance();
			pickYear = calendar.get(Calendar.YEAR);
			pickMonth = calendar.get(Calendar.MONTH) + 1;
			pickDay = calendar.get(Calendar.DAY_OF_MONTH);
		}

		// Created once with the values above and reused on later calls.
		if (null == datePickerDialog) {
			datePickerDialog = new DatePickerDialog(this,
					new BirthdayDateSetListener(this), pickYear, pickMonth,
					pickDay);
			datePickerDialog.setTitle(getString(R.string.person_info_alert));
		}

		datePickerDialog.show();

	}

	/**
	 * Starts AvatarUploadThread with the given context.
	 */
	public void uploadAvatar(Context context) {
		AvatarUploadThread uploadThread = new AvatarUploadThread(this, context);
		uploadThread.start();

	}

	/**
	 * Names photoFile after the current time in milliseconds inside AppPaths.PHOTO_DIR, creating
	 * the directory and an empty file. With needTemp it also creates a "temp.jpg" file for the
	 * camera to write into and sets tempPhotoUri. An IOException is only printed, and photoUri is
	 * set after the try block in either case.
	 */
	public void createPhotoFiles(boolean needTemp) {

		photoPath = AppPaths.PHOTO_DIR
				+ new Date().getTime()
				+ ".jpg";
		photoFile = new File(photoPath);

		File dirs = new File(photoPath).getParentFile();
		if (!dirs.exists()) {
			dirs.mkdirs();
		}
		try {
			if (!photoFile.exists()) {
				photoFile.createNewFile();
			}
			// for camera,creates a file that allows the custom camera
			// application to write the photo
			if (needTemp) {
				tempPhotoPath = AppPaths.PHOTO_DIR
						+ new Date().getTime() + "temp.jpg";
				tempPhotoFile = new File(tempPhotoPath);
				if (!tempPhotoFile.exists()) {
					tempPhotoFile.createNewFile();
				}
				tempPhotoUri = Uri.fromFile(tempPhotoFile);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		photoUri = Uri.fromFile(photoFile);

	}

	/**
	 * Opens a picker over external images. The result returns under 1111 and goes on to cropImage.
	 * Any exception, such as no app to handle the intent, is only printed.
	 */
	protected void pickImageFromGallery() {
		try {
			// pick from gallery
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 1111);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * tempPhotoUri must have been set by createPhotoFiles(true). The camera writes there, and the
	 * 222 result crops that file.
	 */
	protected void takePhoto() {
		try {
			Intent intent = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);// 原始图片存储的路径
			intent.putExtra("return-data", true);// true
			// 则将图片数据封装到Intent中返回，false则还需要配合MediaStore.EXTRA_OUTPUT使用
			startActivityForResult(intent, 222);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result is treated as a failed login, except for request codes
		// MSG_CAPTURE_PIC, 1111, 222 and 777: the prompt overlay comes back, MSG_GETLOGINED_FAIL
		// is posted and TimeMasterActivity is flagged to refresh. Request 101 skips the toast.
		if (resultCode == Activity.RESULT_CANCELED && !isCropping) {
			if ((requestCode != MSG_CAPTURE_PIC)
					&& (requestCode != 1111)
					&& (requestCode != 222) && (requestCode != 777)) {
				if (requestCode != 101) {
					CalendarUtils.showToast(getApplicationContext(),
							R.string.oauth_expired);
				}
				if (loginPromptView.getParent() == null) {
					rootLayout.addView(loginPromptView,
							new LayoutParams(LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT));
				}
				uiHandler.sendEmptyMessage(MSG_GETLOGINED_FAIL);
				TimeMasterActivity.needRefresh = true;
			}
		}
		// On OK: 101 and MSG_CAPTURE_PIC close this screen, the prompt's request code starts an
		// account login, 5 logs in with the returned name and password, 1111 and 222 go on to
		// cropping, and 777 loads the cropped file.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 101) {
				finish();
			} else if (requestCode == MSG_CAPTURE_PIC) {
				finish();
			} else if (requestCode == LoginPromptView.REQUEST_CODE) {
				OauthPrefs siAccountInfo = OauthPrefs.getInstance(getApplicationContext());
				startAccountThread(6,
						siAccountInfo.getAccount(), siAccountInfo.getToken(), "");
			} else if (requestCode == 5) {
				// Request 5 expects a non-null data intent carrying the userName and pwd extras.
				String userName = data.getStringExtra("userName");
				String pwd = data.getStringExtra("pwd");
				startLoginThread(userName, pwd);
			} else if (requestCode == 1111) {
				Uri uri = data.getData();
				cropImage(uri);

			} else if (requestCode == 222) {
				cropImage(tempPhotoUri);

			} else if (requestCode == 777) {
				avatarView.setCircleShape();
				try {
					// Decodes the cropped JPEG from photoFile. If that fails the error is printed
					// and the avatar keeps its old image, but the change flags below are still
					// set.
					FileInputStream fis = new FileInputStream(photoFile);
					Bitmap bitmap = BitmapFactory.decodeStream(fis);
					avatarView.setImageBitmap(bitmap);
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				isCropping = false;
				userInfo.avatarChanged = true;
				userInfo.hasChanges = true;

			}
		}

	}

	@Override
	public void onClick(View v) {
		// The birthday field keeps its current text and then opens the date picker. The avatar
		// image or its frame opens a two-item sheet for the gallery or the camera.
		if (v == birthdayEdit) {
			selectedBirthday = birthdayEdit.getText().toString();
			showBirthdayPicker();
		} else if (v == avatarView || v == avatarContainer) {// 头像
			OptionListDialog actionSheet = new OptionListDialog(
					PersonalCenterActivity.this);
			actionSheet.addItem(R.drawable.btn_photo_choos,
					getString(R.string.select_pic),
					new SelectPicClickListener(this, actionSheet));

			actionSheet.addItem(R.drawable.photo_change,
					getString(R.string.capture_pic),
					new CapturePicClickListener(this, actionSheet));
			actionSheet.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The singletons must exist before initViews reads userPrefs, and userInfo must exist
		// before refreshLoginState can bind into it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		appContext = getApplicationContext();
		setTitle(getString(R.string.loading));
		sessionInfo = SyncManager
				.getInstance(appContext);
		dataManager = SettingsManager
				.getInstance(appContext);
		userPrefs = AccountPrefs
				.getInstance(appContext);

		accountSyncer = SyncManager.getInstance(
				PersonalCenterActivity.this);

		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		fromSyncService = intent.getBooleanExtra("fromSynservice", false);
		needValPay = intent.getBooleanExtra("isNeedValPay", false);
		calendarSettings = SettingsManager3
				.getInstance(getApplicationContext());
		isVipUser = calendarSettings.isVip();
		if (needValPay) {
			payStatus = intent.getStringExtra("payStatus");
		}
		isFirstLoad = false;

		// isFreeUser is the opposite of checkUserStatus.
		isFreeUser = UpdateAndCheckVipUtils
				.getInstance(appContext).checkUserStatus() ? false
				: true;
		payHelper = PayManager.getInstance(this);
		userInfo = new UserInfo();
		initViews();
		registerUserReceivers();
		refreshLoginState();

		// The relogin prompt is shown only when the intent came with the fromSynservice extra set.
		if (fromSyncService) {
			String loginType = sessionInfo.getLoginType();
			// Login types 1005 to 1007 (Facebook, Google, Twitter) choose which relogin prompt is
			// shown; any other value is only logged.
			if (loginType.equals("1005")) {
				loginPromptView.reloginForCode1005();
			} else if (loginType.equals("1006")) {
				loginPromptView.reloginForCode1006();
			} else if (loginType.equals("1007")) {
				loginPromptView.reloginForCode1007();
			} else {
				CalendarUtils.log("error  relogin逻辑出现问题");
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.personal_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Clears hasChanges, unregisters the receiver from all its filters, hides the keyboard if
		// the input method is active, and recycles the avatar bitmap if one is held.
		super.onDestroy();

		userInfo.hasChanges = false;
		if (userChangeReceiver != null) {
			unregisterReceiver(userChangeReceiver);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(nameEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
		}
		active = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// The logout item also serves as login. With no session it opens LoginGuideActivity for a
		// result. With a session it saves first with isExitAfterSave true, so showSaveDialog ends
		// at the logout dialog. Home saves with the flag false, so an unchanged profile simply
		// finishes.
		switch (item.getItemId()) {
			case R.id.action_logout:
				if (TextUtils.isEmpty(sessionInfo
						.getSessionKey())) {
					Intent loginOrRegistActivity = new Intent(
							PersonalCenterActivity.this,
							LoginGuideActivity.class);
					loginOrRegistActivity.putExtra("regist_click", true);
					startActivityForResult(loginOrRegistActivity, MSG_CAPTURE_PIC);

				} else {
					isExitAfterSave = true;
					saveUserInfo();
				}
				break;

			case android.R.id.home:
				isExitAfterSave = false;
				saveUserInfo();
				break;

			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu item title and the screen title both follow the session key; an empty key shows
		// the login item and the not-logged-in title.
		if (TextUtils.isEmpty(sessionInfo.getSessionKey())) {
			menu.findItem(R.id.action_logout).setTitle(
					getString(R.string.action_login));
			setTitle(getString(R.string.nologined));
		} else {
			menu.findItem(R.id.action_logout).setTitle(
					getString(R.string.action_logout));
			setTitle(getString(R.string.loading));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only when logged out: hides the keyboard and reads the VIP flag again, posting message 3
		// for non-VIP users.
		if (TextUtils.isEmpty(sessionInfo.getSessionKey())) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					PersonalCenterActivity.this.accountEdit.getWindowToken(), 0); // 强制隐藏键盘
			isVipUser = calendarSettings.isVip();
			if (!isVipUser) {
				uiHandler.sendEmptyMessage(3);
			}
		}
	}


	/**
	 * Set by onOptionsItemSelected before it calls saveUserInfo, and read in showSaveDialog to
	 * choose between finishing and the logout dialog.
	 */
	boolean isExitAfterSave = false;

}
