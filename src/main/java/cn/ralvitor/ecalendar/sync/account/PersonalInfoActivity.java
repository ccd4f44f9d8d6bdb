/*
 * Shows the signed-in user's profile fields from AccountPrefs and lets each one be edited. Each
 * edit sends a one-key JSON object through PostLoginTask.updateUserInfo, with a per-field listener
 * receiving the new value. Editors and image steps use request codes 101–107, which
 * onActivityResult dispatches. The avatar path runs camera (102) or gallery (101), then crop (103)
 * into photoFile, then AvatarUploadThread. On create, cached values appear at once and a fresh
 * load is requested from the server. markInfoChanged sets needsRefresh, which makes onDestroy
 * broadcast the change and post UserInfoUpdatedEvent.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.InputContentActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bus.event.UserInfoUpdatedEvent;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.service.task.PostLoginTask;
import cn.ralvitor.ecalendar.settings.ChoiceDialog;
import cn.ralvitor.ecalendar.settings.ChoiceItem;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.DateTimePickerDialog;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.OnDateSetListener;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.OptionListDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends EFragmentActivity implements View.OnClickListener {

	private RelativeLayout titleLayout;
	private View backButton;
	private RelativeLayout avatarLayout;
	private RelativeLayout nicknameLayout;
	private RelativeLayout sexLayout;
	private RelativeLayout birthdayLayout;
	private RelativeLayout companyLayout;
	private TextView unbindView;
	private ETNetworkImageView avatarImage;
	TextView nicknameView;
	TextView signatureView;
	TextView sexView;
	TextView birthdayView;
	TextView companyView;

	/**
	 * Crop output file created by prepareFiles; case 103 reads it back to show the new avatar.
	 */
	File photoFile;
	private Uri photoUri;
	/**
	 * Camera capture target, set only by prepareFiles(true); launchCamera and case 102 rely on it.
	 */
	private Uri tempUri;

	String photoPath = "";
	private String tempPath = "";
	/**
	 * Value posted by uploadAvatarUrl under the "avatar" key.
	 */
	String avatarUrl = "";

	Activity activity;
	Context context;

	AccountPrefs accountPrefs;
	private SyncManager syncManager;
	PostLoginTask postTask;
	private DateTimePickerDialog datePicker;
	private Calendar calendar;
	/**
	 * Birthday parts parsed from the stored "year-month-day" string by refreshInfo; they stay 0
	 * until a parse succeeds and seed the date picker. calendarType 0 renders the date as lunar.
	 */
	int birthYear;
	int birthMonth;
	int birthDay;
	/**
	 * 日历类型
	 */
	int calendarType = 1;
	/**
	 * Set only through markInfoChanged; onDestroy notifies the rest of the app only when it is
	 * true.
	 */
	boolean needsRefresh = false;
	TipDialog loadingDialog = null;
	/**
	 * Registered in onCreate for the finish-activity action and unregistered in onDestroy.
	 */
	BroadcastReceiver finishReceiver = new FinishActivityReceiver(this);

	private OnDateSetListener dateSetListener = new BirthdaySetListener(this);
	Handler handler = new UserInfoHandler(this);

	// Sends the current avatar URL to the server as the profile avatar
	static void uploadAvatarUrl(PersonalInfoActivity activity) {
		JSONObject object = new JSONObject();
		try {
			object.put("avatar", activity.avatarUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.postTask.updateUserInfo(activity.context, object.toString(), new AvatarUploadListener(activity));
	}

	// Marks the profile as changed so that listeners are notified on destroy
	static boolean markInfoChanged(PersonalInfoActivity activity) {
		activity.needsRefresh = true;
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = this.getApplicationContext();
		this.setContentView(R.layout.activity_personal_information);
		syncManager = SyncManager.getInstance(context);
		accountPrefs = AccountPrefs.getInstance(context);
		settingsManager = SettingsManager.getInstance(context);
		appSettings = AppSettings.getInstance(context);
		// Only broadcasts carrying exactly this action string reach finishReceiver.
		IntentFilter finishActivityFilter = new IntentFilter("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY");
		registerReceiver(finishReceiver, finishActivityFilter);

		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        applyStatusBarInset(titleLayout);
		backButton = findViewById(R.id.tv_back);
		backButton.setOnClickListener(this);

		avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar);
		avatarLayout.setOnClickListener(this);
		nicknameLayout = (RelativeLayout) findViewById(R.id.rl_nickname);
		nicknameLayout.setOnClickListener(this);
		sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
		sexLayout.setOnClickListener(this);
		birthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday);
		birthdayLayout.setOnClickListener(this);
		companyLayout = (RelativeLayout) findViewById(R.id.rl_company);
		companyLayout.setOnClickListener(this);
		unbindView = (TextView) findViewById(R.id.tv_unbind);
		// The label names the account's server: the production one for country code "CN", otherwise
		// the staging one.
		unbindView.setText(getString(R.string.unbind_on_server, getString("CN".equals(CalendarUtils.countryCode) ? R.string.string_env_production : R.string.string_env_staging)));
		unbindView.setOnClickListener(this);

		avatarImage = (ETNetworkImageView) findViewById(R.id.iv_avatar);
		avatarImage.setDisplayMode(ImageDisplayOptions.ROUND);
		avatarImage.setCornerRadius(4);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		signatureView = (TextView) findViewById(R.id.tv_signature);
		sexView = (TextView) findViewById(R.id.tv_sex);
		birthdayView = (TextView) findViewById(R.id.tv_birthday);
		companyView = (TextView) findViewById(R.id.tv_address);

		loadingDialog = new TipDialog(activity);
		// Cached prefs are shown first, so the screen is filled before the server reply arrives
		// through PersonalInfoRefreshListener.
		refreshInfo();
		// postTask is created here, before any click can call updateUserInfo.
		postTask = new PostLoginTask();
		postTask.loadUserInfo(context, new PersonalInfoRefreshListener(this));
	}

	final void refreshInfo() {
		// Avatar fallback order: the stored avatar, then login info index 1 for the current login
		// type, then the default drawable.
		String avatar = accountPrefs.getAvatar();
		if (TextUtils.isEmpty(avatar)) {
			avatar = CalendarUtils.getLoginInfo(syncManager.getLoginType(), 1, context);
			if (!TextUtils.isEmpty(avatar)) {
				avatarImage.loadImage(avatar, R.drawable.personal_default_avatar);
			} else {
				avatarImage.setImageResource(R.drawable.personal_default_avatar);
			}
		} else {
			avatarImage.loadImage(avatar, R.drawable.personal_default_avatar);
		}
		String nickname = accountPrefs.getNickname();
		if (TextUtils.isEmpty(nickname)) {
			nickname = CalendarUtils.getLoginInfo(syncManager.getLoginType(), 0, context);
			if (!TextUtils.isEmpty(nickname)) {
				// Only the login-info fallback is shortened, not a stored nickname. A 25-character
				// name keeps its first 19 characters plus "..", giving 21.
				if (nickname.length() > 20) {
					nickname = nickname.substring(0, 19) + "..";
				}
			} else {
				nickname = "";
			}
		}
		nicknameView.setText(nickname);
		// The raw stored string is shown first; updateBirthdayText replaces it only if the parse
		// below succeeds.
		birthdayView.setText(accountPrefs.getBirthday());
		companyView.setText(accountPrefs.getCompany());
		if (!TextUtils.isEmpty(accountPrefs.getSignature())) {
			signatureView.setText(accountPrefs.getSignature());
		} else {
			signatureView.setText(R.string.signature_default_tip);
		}
		// -1 leaves the text as it was, 0 shows male, and 1 or any other value shows female.
		switch (accountPrefs.getSex()) {
		case -1:
			break;
		case 0:
			sexView.setText(context.getString(R.string.male));
			break;
		case 1:
			sexView.setText(context.getString(R.string.female));
			break;
		default:
			sexView.setText(context.getString(R.string.female));
			break;
		}
		// For example, "1990-5-12" yields 1990, 5, 12. Strings without exactly three parts are
		// ignored. A non-numeric part throws, and the exception is swallowed, leaving the raw text
		// and any fields parsed before the failure.
		try {
			if (!TextUtils.isEmpty(accountPrefs.getBirthday())) {
				String[] date = accountPrefs.getBirthday().split("-");
				if (date.length == 3) {
					birthYear = Integer.valueOf(date[0]);
					birthMonth = Integer.valueOf(date[1]);
					birthDay = Integer.valueOf(date[2]);
					calendarType = accountPrefs.getCalendarType();
					updateBirthdayText();
				}
			}

		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// Only when something was saved: sets TimeMasterActivity.monthChanged, sends the
		// user-info-changed broadcast and posts UserInfoUpdatedEvent.
		if (needsRefresh) {
			TimeMasterActivity.monthChanged = true;
			Intent intent = new Intent("im.ecloud.ecalendar_CN_ETOUCH_USERINFO_CHANGED");
			sendBroadcast(intent);
			de.greenrobot.event.EventBus.getDefault().post(new UserInfoUpdatedEvent());
		}
		if (finishReceiver != null)
			unregisterReceiver(finishReceiver);
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	final void updateBirthdayText() {
		String birthday;
		// Type 0 builds year plus the year suffix plus a lunar month and day; any other type uses
		// the Gregorian formatter. The result is trimmed before display.
		if (calendarType == 0) {
			birthday = birthYear + context.getString(R.string.year)
					+ CalendarUtils.formatLunarDate(birthMonth, birthDay, 0);
		} else {
			birthday = CalendarUtils.formatDate(activity, false, true, true, birthYear, birthMonth, birthDay);
		}
		birthdayView.setText(birthday.trim());
	}

	public final void updateSex(final int sex) {
		// No request is sent when the chosen sex equals the stored one; SexUpdateListener receives
		// the new value to apply on success.
		if (sex != accountPrefs.getSex()) {
			JSONObject object = new JSONObject();
			try {
				object.put("sex", sex);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			postTask.updateUserInfo(context, object.toString(), new SexUpdateListener(this, sex));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			this.finish();
			break;
		case R.id.rl_avatar: {
			// Both items receive the dialog, one leading to the camera and one to the gallery.
			OptionListDialog dialog = new OptionListDialog(this);
			dialog.addItem(R.drawable.changeicon_camera_icon, getString(R.string.changeicon_pickphoto_take),
					new OnQuickMenuItemClickListener(this, dialog));
			dialog.addItem(R.drawable.changeicon_album_icon, getString(R.string.changeicon_pickphoto_gallery),
					new GalleryMenuItemClickListener(this, dialog));
			dialog.show();
		}
			break;
		case R.id.rl_nickname:
			// The trimmed current nickname is the prefill; the result comes back as request 104
			// and is sent as "nk_name".
			InputContentActivity.start(activity, 104, nicknameView
					.getText().toString().trim(), context.getString(R.string.complete_personal_information_label_nickname));
			break;
		case R.id.rl_sex: {
			ArrayList<ChoiceItem> items = new ArrayList<ChoiceItem>();
			// The stored value picks the checked item, so -1 leaves both unchecked.
			int sexValue = accountPrefs.getSex();
			items.add(new ChoiceItem(getString(R.string.male), sexValue == 0));
			items.add(new ChoiceItem(getString(R.string.female), sexValue == 1));
			ChoiceDialog dialog = new ChoiceDialog(activity);
			dialog.setItems(items);
			dialog.setTitleText(getString(R.string.complete_personal_information_label_sex));
			dialog.setOnItemClickListener(new SexItemClickListener(this));
			dialog.show();
		}
			break;
		case R.id.rl_birthday:
			// The picker is built once and seeded with the current date and time; later opens only
			// reset its date.
			if (datePicker == null) {
				calendar = Calendar.getInstance();
				datePicker = new DateTimePickerDialog(activity, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE),
						calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE));
				datePicker.setOnDateSetListener(dateSetListener);
				// The picker's international mode follows the global flag.
				if (!ApplicationManager.isInternational) {
					datePicker.setInternational(false);
				} else {
					datePicker.setInternational(true);
				}
			}
			// A year of 0 (no birthday parsed) falls back to the current year, while month and day
			// pass through unchanged, possibly 0.
			int year = birthYear;
			if (year <= 0) {
				year = Calendar.getInstance().get(Calendar.YEAR);
			}
			// The picker gets a true calendar type only when calendarType is 1; it is always
			// date-only, with the time fixed at 12:00.
			datePicker.setDate(year, birthMonth, birthDay).setCalendarType(calendarType == 1)
					.setHour(12).setMinute(0).setDateOnly(true);
			datePicker.show();
			break;
		case R.id.rl_company:
			// Company is edited with a 50-character limit and returns as request 107.
			InputContentActivity.startWithLimit(activity, 107, accountPrefs.getCompany(),
					context.getString(R.string.change_address_tip), 50, true);
			break;
		case R.id.tv_unbind:
			// Nothing happens without a user id; the confirmation message includes the stored
			// nickname.
			if (!TextUtils.isEmpty(SyncManager.getInstance(context).getUserId())) {
				MessageDialog messageDialog = new MessageDialog(activity);
				messageDialog.setTitleText(getResources().getString(R.string.WaringTitel));
				messageDialog.setMessageText(getResources().getString(R.string.string_unbind_message) + " "
						+ AccountPrefs.getInstance(context).getNickname() + ". " + getResources().getString(R.string.string_unbind_message_end));
				messageDialog.setPositiveButton(getResources().getString(R.string.string_unbind),
						new UnbindClickListener(this));
				messageDialog.setNegativeButton(getResources().getString(R.string.Cancel), null);
				messageDialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result, such as a cancelled crop, is ignored for every request code.
		if (resultCode == RESULT_OK) {
			JSONObject obj;
			switch (requestCode) {
			case 101:
				// The gallery returns the picked image's URI in the intent, which is then cropped.
				Uri selectedImageUri = data.getData();
				cropImage(selectedImageUri);
				break;
			case 102:
				// The camera wrote to tempUri, so the returned intent is not used.
				cropImage(tempUri);
				break;
			case 103:
				// Decodes the crop output from photoFile and shows it at once. A decode failure is
				// only printed, and the upload thread starts regardless.
				avatarImage.setDisplayMode(ImageDisplayOptions.ROUND);
				avatarImage.setCornerRadius(4);
				try {
					FileInputStream input = new FileInputStream(photoFile);
					Bitmap photo = BitmapFactory.decodeStream(input);
					avatarImage.setImageBitmap(photo);
					input.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				new AvatarUploadThread(this).start();
				break;
			case 104:
				// Requests 104–107 share one shape: take "result", send a single key (nk_name,
				// personal_sign, birth or company), and hand the value to that field's listener.
				String nickName = data.getStringExtra("result");
				obj = new JSONObject();
				try {
					obj.put("nk_name", nickName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				postTask.updateUserInfo(context, obj.toString(), new PersonalInfoNicknameListener(this, nickName));
				break;
			case 105:
				String signature = data.getStringExtra("result");
				obj = new JSONObject();
				try {
					obj.put("personal_sign", signature);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				postTask.updateUserInfo(context, obj.toString(), new PersonalInfoSignatureListener(this, signature));
				break;
			case 106:
				final String input2 = data.getStringExtra("result");
				obj = new JSONObject();
				try {
					obj.put("birth", input2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				postTask.updateUserInfo(context, obj.toString(), new PersonalInfoBirthdayListener(this, input2));
				break;
			case 107:
				final String address = data.getStringExtra("result");
				obj = new JSONObject();
				try {
					obj.put("company", address);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				postTask.updateUserInfo(context, obj.toString(), new PersonalInfoAddressListener(this, address));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Names files by the current millisecond, for example 1700000000000.jpg in the image cache,
	 * creating parent directories when needed. The camera temp file gets its own timestamp plus
	 * "temp.jpg". photoUri is set even if file creation failed.
	 */
	public final void prepareFiles(boolean isCameraCache) {
		photoPath = StoragePaths.imageCachePath + new Date().getTime() + ".jpg";
		photoFile = new File(photoPath);
		File parent = new File(photoPath).getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
		try {
			if (!photoFile.exists())
				photoFile.createNewFile();
			if (isCameraCache) {
				tempPath = StoragePaths.imageCachePath + new Date().getTime() + "temp.jpg";
				File tempFile = new File(tempPath);
				if (!tempFile.exists()) {
					tempFile.createNewFile();
				}
				tempUri = Uri.fromFile(tempFile);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		photoUri = Uri.fromFile(photoFile);
	}

	/**
	 * Requires prepareFiles(true) first so tempUri points at a file. A missing camera app is only
	 * printed, and nothing happens.
	 */
	protected final void launchCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 102);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests a 1:1 crop scaled to 200×200 JPEG, written to photoUri rather than returned in the
	 * intent. Case 103 therefore reads photoFile, and prepareFiles must run first.
	 */
	private void cropImage(Uri srcUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// com.android.camera.action.CROP这个action是用来裁剪图片用的
		intent.setDataAndType(srcUri, "image/*");
		/*
		 * 此处「image/*」指的是，所有图片皆可进行裁剪。如果图片要jpg格式，可输入image/jpeg。
		 * 下面的设置，「crop=true」是设置在开启的Intent中设置显示的VIEW可裁剪 ，
		 * 「aspectX」「aspectY」是裁剪框的比例，「outputX」「outputY」是输出图片的宽高
		 */
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 宽高比
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("scale", true);
		Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
		intent.putExtra("outputFormat", outputFormat.toString());
		startActivityForResult(intent, 103);
	}
}
