/*
 * Shows and edits the signed-in user's profile: name, birthday, sex, avatar, email, phone and
 * address. onCreate finds the rows and registers one receiver for three broadcasts. It then calls
 * syncUserInfo, which fills userInfo and the views from preferences and a local cache before
 * asking AccountManager for fresh data. Row taps open editors or dialogs, and their results land
 * in the text views through onActivityResult. The avatar passes from camera or chosen image
 * through a system crop into photoFile. Back and save both run checkAndSave, which copies changed
 * text into userInfo and asks for confirmation before SaveUserInfoThread runs.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.ProgressDialog;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.OptionListDialog;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ConfigManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.AvatarLoader;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.settings.ChoiceItem;
import cn.ralvitor.ecalendar.settings.ChoiceDialog;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.sync.preferences.OauthPreferences;
import cn.ralvitor.ecalendar.sync.preferences.SecretOauthPreferences;
import cn.ralvitor.ecalendar.tools.facebook.FacebookPreferences;
import cn.ralvitor.ecalendar.tools.widget.datepicker.DatePickerDialog;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PersonalCenterActivity extends EFragmentActivity implements View.OnClickListener {
    public static boolean sNeedRefresh = false;
    DatePickerDialog datePicker;
    Bitmap avatarBitmap;
    int birthYear;
    int birthDay;
    int birthMonth;
    Context appContext;
    cn.ralvitor.ecalendar.sync.SyncManager accountManager;
    AccountManager syncManager;
    ConfigManager configManager;
    ETNetworkImageView avatarImage;
    LinearLayout loadingLayout;
    private TextView loadingText;
    TextView nameText;
    private TextView addressText;
    TextView birthdayText;
    TextView sexText;
    TextView emailText;
    TextView phoneText;

    private RelativeLayout nameLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout avatarLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout emailLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout addressLayout;
    private TextView emailHint;
    private TextView phoneHint;

    private RelativeLayout saveButtonLayout;
    private RelativeLayout rootLayout;

    /**
     * loadUserInfo sets this to the very object held in userInfo, not a copy, so the apply methods
     * also change what it holds.
     */
    private UserInfo originalInfo;
    /**
     * Built fresh on every checkAndSave call from the trimmed text in the name, phone, email and
     * address views.
     */
    private UserInfo editedInfo;
    private String avatarUrl;
    String avatarUrlText = "";
    String thumbPath = "";
    boolean pendingUpload = false;

    /**
     * Starts at 1 until updateViews copies userInfo.sex into it. The sex dialog preselects male
     * only when it is 1.
     */
    int sex = 1;
    String lastBirthday = "";

    private String tempPath = "";
    // ====== 头像相关
    private File tempFile;// 拍摄图像存储的文件
    private Uri tempUri;
    private Uri photoUri;
    String photoPath = "";
    File photoFile;
    String lastAvatarPath = "";

    boolean uploading = false;
    private boolean isGuest;
    SettingsManager settingsManager2;
    private Button backButton;
    /**
     * Read in onActivityResult to hold back the cancelled-result refresh, and cleared after a crop
     * result.
     */
    private boolean resultPending = false;
    private int emailVerified = 0;// 邮箱是否已验证
    MessageDialog confirmDialog;
    ProgressDialog progressDialog = null;

    /**
     * Passed to requestUserInfo in syncUserInfo and set to null in onDestroy.
     */
    private SyncListener requestCallback = new SyncListener(this);
    Handler handler = new MessageHandler(this);

    /**
     * One receiver instance is registered for all three actions in onCreate.
     */
    BroadcastReceiver userChangeReceiver = new UserChangeReceiver(this);
    UserPreferences userPreferences;
    UserInfo userInfo;

    /**
     * False when leaving by the back key or back button, true from the save row. checkAndSave
     * reads it only when nothing has changed.
     */
    boolean exitAfterSave = false;

    /**
     * 添加登录方式相关的参数
     *
     * @param intent
     */
    private void addOauthExtras(Intent intent) {
        String login_type = cn.ralvitor.ecalendar.sync.SyncManager.getInstance(appContext).getLoginType();
        // Login types 1001, 1002 and 1003 get type 1 and hasAccount false. Types 1005, 1006 and
        // 1007 get oauthType 5, 6 or 7, plus the uid and token from that branch's preferences
        // object, and 1007 also adds a secret. Any other value adds no extras, only the flag.
        if (!login_type.equals("1001") && !login_type.equals("1002") && !login_type.equals("1003")) {
            if (login_type.equals("1005")) {
                intent.putExtra("oauthType", 5);
                FacebookPreferences fb = FacebookPreferences.getInstance(getApplicationContext());
                intent.putExtra("uid", fb.getFacebookUserId());
                intent.putExtra("token", fb.getFacebookToken());
            } else if (login_type.equals("1006")) {
                intent.putExtra("oauthType", 6);
                OauthPreferences sina = OauthPreferences.getInstance(getApplicationContext());
                intent.putExtra("uid", sina.getUid());
                intent.putExtra("token", sina.getToken());
            } else if (login_type.equals("1007")) {
                intent.putExtra("oauthType", 7);
                SecretOauthPreferences twitter = SecretOauthPreferences.getInstance(getApplicationContext());
                intent.putExtra("uid", twitter.getUid());
                intent.putExtra("token", twitter.getToken());
                intent.putExtra("secret", twitter.getSecret());
            }
        } else {
            intent.putExtra("type", 1);
            intent.putExtra("hasAccount", false);
        }
        // Required because onClick starts these intents from the application context rather than
        // from this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 开启系统裁剪工具
     *
     * @param uri
     */
    private void startCrop(Uri uri) {
        // Requests a 1:1 crop scaled to 200x200 px and written as JPEG to photoUri, since
        // return-data is false and nothing comes back in the intent. The result arrives under
        // request code 777. photoUri is set only by prepareImageFiles, so that must run first.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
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
     * 更新所有显示
     */
    final void updateViews() {
        // Needs the views found in onCreate and userInfo filled by loadUserInfo. It runs after
        // loadUserInfo, so the email listener chosen below overrides the one loadUserInfo set from
        // the verified flag.
        nameText.setText(userInfo.nickName);

        if (TextUtils.isEmpty(userInfo.email)) {
            emailLayout.setOnClickListener(this);
            emailText.setVisibility(View.GONE);
            emailHint.setVisibility(View.VISIBLE);
        } else {
            emailLayout.setOnClickListener(null);
            emailText.setText(userInfo.email);
            emailText.setVisibility(View.VISIBLE);
            emailHint.setVisibility(View.GONE);
        }

        sex = userInfo.sex;
        // 0 shows female and 1 shows male. Any other value, including the -1 default read in
        // loadUserInfo, leaves the field blank.
        if (userInfo.sex == 0) {
            sexText.setText(appContext.getString(R.string.female));
        } else if (userInfo.sex == 1) {
            sexText.setText(appContext.getString(R.string.male));
        } else {
            sexText.setText("");
        }

        String birthday = userInfo.birthday;
        if (!TextUtils.isEmpty(birthday)) {
            birthdayText.setText(birthday);
        } else {
            // With no stored birthday, today's date is written into userInfo as well, so the
            // birthday picker parses it later. Calendar.MONTH is zero-based, hence the +1.
            Calendar c = Calendar.getInstance();
            int y = c.get(Calendar.YEAR);
            int m = c.get(Calendar.MONTH) + 1;
            int d = c.get(Calendar.DAY_OF_MONTH);
            birthday = y + "-" + CalendarUtils.twoDigits(m) + "-" + CalendarUtils.twoDigits(d);
            userInfo.birthday = birthday;
            birthdayText.setText(birthday);
        }

        // Unlike email, a filled phone row keeps the listener set in onCreate and stays clickable.
        if (TextUtils.isEmpty(userInfo.phone)) {
            phoneLayout.setOnClickListener(this);
            phoneText.setVisibility(View.GONE);
            phoneHint.setVisibility(View.VISIBLE);
        } else {
            phoneText.setText(userInfo.phone);
            phoneText.setVisibility(View.VISIBLE);
            phoneHint.setVisibility(View.GONE);
        }

        addressText.setText(userInfo.address);

        AvatarManager.getInstance().loadAvatar(appContext, avatarImage);
    }

    /**
     * 载入用户资料数据
     */
    final void loadUserInfo() {
        // uid and token come from SyncManager, and the rest from preferences. A missing sex or
        // email-verified flag reads as -1, isNormal as 1, and strings as empty.
        userInfo.uid = cn.ralvitor.ecalendar.sync.SyncManager.getInstance(appContext).getUid();
        userInfo.token = cn.ralvitor.ecalendar.sync.SyncManager.getInstance(appContext).getToken();
        userInfo.nickName = userPreferences.getNickName();
        userInfo.avatar = userPreferences.getAvatar();
        userInfo.sex = userPreferences.preferences.getInt("user_sex", -1);
        userInfo.birthday = userPreferences.preferences.getString("user_birth", "");
        userInfo.email = userPreferences.preferences.getString("user_email", "");
        userInfo.phone = userPreferences.getPhone();
        userInfo.address = userPreferences.preferences.getString("user_address", "");
        userInfo.isNormal = userPreferences.preferences.getInt("user_is_normal", 1);
        emailVerified = userPreferences.preferences.getInt("user_email_verified", -1);
        // Only a verified value of 1 disables the email row here.
        if (emailVerified == 1) {
            emailLayout.setOnClickListener(null);
        } else {
            emailLayout.setOnClickListener(this);
        }
        // This is a shared reference, so checkAndSave compares edits against this live object.
        originalInfo = userInfo;
    }

    /**
     * 从本地缓存加载用户资料数据
     *
     * @return 本地账号为空时返回 true
     */
    final boolean loadUserFromLocal() {
        // avatarUrl holds the uid here, and syncUserInfo later passes it as the uid to
        // requestUserInfo. The method returns true only when the uid is empty, and in that case no
        // view is filled.
        avatarUrl = cn.ralvitor.ecalendar.sync.SyncManager.getInstance(this).getUid();

        if (!TextUtils.isEmpty(avatarUrl)) {
            loadUserInfo();
            updateViews();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 从网络请求数据并同步至本地
     */
    final void syncUserInfo() {
        // Does nothing without a uid. Otherwise the cached name and avatar are shown first and
        // local data fills the views. The server request follows, using the uid stored in
        // avatarUrl. The extra SyncCallback is set only when loadUserFromLocal found no uid
        // through its own SyncManager lookup.
        String userName = accountManager.getUid();
        if (!TextUtils.isEmpty(userName)) {
            loadAvatarFromCache();

            if (loadUserFromLocal()) {
                syncManager.setSyncCallback(new SyncCallback(this));
            }
            syncManager.requestUserInfo(avatarUrl, cn.ralvitor.ecalendar.sync.SyncManager.getInstance(appContext).getToken(), requestCallback,
                    1);
        }
    }

    /**
     * 加载本地保存的头像
     */
    final void loadAvatarFromCache() {
        // The name comes from preferences first, else from cache slot 0 for the login type.
        // Message 0 is sent when either one has text. The local named token holds the login type.
        avatarUrlText = userPreferences.getNickName();
        String token = accountManager.getLoginType();
        if (!TextUtils.isEmpty(avatarUrlText)) {
            handler.sendEmptyMessage(0);
        } else {
            avatarUrlText = CalendarUtils.getUserCache(token, 0, appContext);
            if (!TextUtils.isEmpty(avatarUrlText)) {
                handler.sendEmptyMessage(0);
            }
        }
        thumbPath = userPreferences.getAvatar();

        // If preferences hold an avatar, message 1 is sent. Otherwise cache slot 1 is tried and
        // downloaded on AvatarDownloadThread with a lazily created AvatarLoader, or message 13 is
        // sent when that slot is empty too.
        if (TextUtils.isEmpty(thumbPath)) {
            thumbPath = CalendarUtils.getUserCache(token, 1, appContext);
            if (!TextUtils.isEmpty(thumbPath)) {
                if (imageLoader == null) {
                    imageLoader = new AvatarLoader();
                }
                AvatarDownloadThread adThread = new AvatarDownloadThread(this);
                adThread.start();
            } else {
                handler.sendEmptyMessage(13);
            }
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Created only in loadAvatarFromCache, just before a download thread starts, so it may still
     * be null elsewhere.
     */
    AvatarLoader imageLoader;

    /**
     * Each apply method copies one field from editedInfo into userInfo and sets that field's flag
     * plus changed, which checkAndSave then tests.
     */
    private void applyPhone() {
        userInfo.phone = editedInfo.phone;
        userInfo.phoneChanged = true;
        userInfo.changed = true;
    }

    private void applyEmail() {
        userInfo.email = editedInfo.email;
        userInfo.emailChanged = true;
        userInfo.changed = true;
    }

    private void applyName() {
        userInfo.nickName = editedInfo.nickName;
        userInfo.nickNameChanged = true;
        userInfo.changed = true;
    }

    private void applyAddress() {
        userInfo.address = editedInfo.address;
        userInfo.addressChanged = true;
        userInfo.changed = true;
    }

    private void checkAndSave() {
        // Only the four text rows are compared. The avatar sets userInfo.changed itself in
        // onActivityResult, and sex and birthday are not read here.
        editedInfo = new UserInfo();
        editedInfo.nickName = nameText.getText().toString().trim();
        editedInfo.phone = phoneText.getText().toString().trim();
        editedInfo.email = emailText.getText().toString().trim();
        editedInfo.address = addressText.getText().toString().trim();

        // A field is applied when the edited text is non-empty and the original is empty or
        // different. For example, original "abc" with edited "" is left alone, while edited "xyz"
        // applies. Empty text never clears a stored value, and a null originalInfo applies
        // nothing.
        if (originalInfo != null) {
            if (TextUtils.isEmpty(originalInfo.nickName)) {
                if (!TextUtils.isEmpty(editedInfo.nickName)) {
                    applyName();
                }
            } else {
                if (!TextUtils.isEmpty(editedInfo.nickName) && !originalInfo.nickName.equals(editedInfo.nickName)) {
                    applyName();
                }
            }

            if (TextUtils.isEmpty(originalInfo.phone)) {
                if (!TextUtils.isEmpty(editedInfo.phone)) {
                    applyPhone();
                }
            } else {
                if (!TextUtils.isEmpty(editedInfo.phone) && !originalInfo.phone.equals(editedInfo.phone)) {
                    applyPhone();
                }
            }

            if (TextUtils.isEmpty(originalInfo.email)) {
                if (!TextUtils.isEmpty(editedInfo.email)) {
                    applyEmail();
                }
            } else {
                if (!TextUtils.isEmpty(editedInfo.email) && !originalInfo.email.equals(editedInfo.email)) {
                    applyEmail();
                }
            }

            if (TextUtils.isEmpty(originalInfo.address)) {
                if (!TextUtils.isEmpty(editedInfo.address)) {
                    applyAddress();
                }
            } else {
                if (!TextUtils.isEmpty(editedInfo.address) && !originalInfo.address.equals(editedInfo.address)) {
                    applyAddress();
                }
            }
        }

        // Built once and then reused. Its positive button runs SaveClickListener and its negative
        // button runs CancelClickListener.
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(this);
            confirmDialog.setTitle(getResources().getString(R.string.btn_handIn));
            String resultInfo = getResources().getString(R.string.str_fail_result);
            confirmDialog.setMessage(resultInfo);
            confirmDialog.setPositiveButton(getResources().getString(R.string.GoOn), new SaveClickListener(this));
            confirmDialog.setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener(this));
        }
        // changed is reset only in onDestroy, so once set, every later back press shows this
        // dialog again.
        if (userInfo.changed) {
            if (confirmDialog != null && !confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        } else {
            // When nothing has changed, back simply finishes. The save row instead dismisses the
            // confirm dialog while the activity is alive and shows the unsaved-changes dialog.
            if (!exitAfterSave) {
                finish();
            } else {
                if (!isFinishing()) {
                    confirmDialog.dismiss();
                }
                showUnsavedDialog();
            }
        }
    }

    static void startSaveThread(PersonalCenterActivity activity) {
        new SaveUserInfoThread(activity).start();
    }

    /**
     * Shown only while a uid exists. The message places userInfo.nickName between two strings.
     * Confirming runs ExitClickListener, and cancelling just closes the dialog.
     */
    final void showUnsavedDialog() {
        String userName = accountManager.getUid();
        if (!TextUtils.isEmpty(userName)) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle(getResources().getString(R.string.warm_hint));
            dialog.setMessage(getResources().getString(R.string.no_save) + " " + userInfo.nickName + ". "
                    + getResources().getString(R.string.save_no_save));
            dialog.setPositiveButton(getResources().getString(R.string.btn_sure), new ExitClickListener(this));
            dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
            dialog.show();
        }
    }

    // ============================ 头像相关 =======================================================

    /**
     * 创建头像相关保存文件及Uri数据
     *
     * @param isCamera 是否为相机拍摄
     */
    public final void prepareImageFiles(boolean isCamera) {
        // Files are named by the current time in milliseconds, so each call makes a new file. The
        // parent directory is created when missing.
        photoPath = AppConstants.IMAGE_DIR + new Date().getTime() + ".jpg";
        photoFile = new File(photoPath);
        File parentDir = new File(photoPath).getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }

        try {
            if (!photoFile.exists()) {
                photoFile.createNewFile();
            }

            // Only the camera path needs tempFile, because the camera writes there before cropping
            // into photoFile.
            if (isCamera) {
                tempPath = AppConstants.IMAGE_DIR + new Date().getTime() + "temp.jpg";
                tempFile = new File(tempPath);
                if (!tempFile.exists()) {
                    tempFile.createNewFile();
                }
                tempUri = Uri.fromFile(tempFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Set after the catch, so photoUri points at photoFile even if creating the file threw.
        photoUri = Uri.fromFile(photoFile);
    }

    /**
     * 开启相机拍照
     */
    protected final void startCamera() {
        // The photo is written to tempUri, so prepareImageFiles(true) must run first. The result
        // returns under 222 and is then cropped. If no activity handles the capture intent, the
        // exception is printed and nothing starts.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 222);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    // ============================ 【END】头像相关 ================================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode 0 is RESULT_CANCELED. A cancelled return from any request other than 110,
        // 1111, 222 or 777, while no result is pending, sends message 104 and flags
        // TimeMasterActivity to refresh. Cancelled edits under codes 0 to 3 fall into this as
        // well.
        if (resultCode == 0 && !resultPending && requestCode != 110 && requestCode != 1111 && requestCode != 222 && requestCode != 777) {
            handler.sendEmptyMessage(104);
            TimeMasterActivity.needRefresh = true;
        }

        // -1 is RESULT_OK. On the avatar path, 1111 crops the Uri carried in data, 222 crops the
        // camera's tempUri, and 777 loads the cropped photoFile.
        if (resultCode == -1) {
            if (requestCode == 1111) {
                Uri chooseUri = data.getData();
                startCrop(chooseUri);
            } else if (requestCode == 222) {
                startCrop(tempUri);
            } else if (requestCode == 777) {

                // The cropped file is read from photoFile, where startCrop told the crop activity
                // to write, and shown as a circle. A read failure is only printed.
                avatarImage.setDisplayMode(ImageDisplayOptions.CIRCLE);
                avatarImage.setCornerRadius(4);
                try {
                    FileInputStream inStream = new FileInputStream(photoFile);
                    Bitmap bitmap = BitmapFactory.decodeStream(inStream);
                    avatarImage.setImageBitmap(bitmap);
                    inStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The avatar is marked changed even if decoding failed above, so checkAndSave will
                // still ask to save.
                resultPending = false;
                userInfo.avatarChanged = true;
                userInfo.changed = true;
            } else if (requestCode == 0) {
                // Codes 0 to 3 return edited text in the extra named data. Only the view is
                // updated here, and checkAndSave later picks the change up. onClick starts codes 0
                // and 3.
                String name = data.getStringExtra("data");
                nameText.setText(name);
            } else if (requestCode == 1) {
                String email = data.getStringExtra("data");
                emailText.setText(email);
            } else if (requestCode == 2) {
                String phone = data.getStringExtra("data");
                phoneText.setText(phone);
            } else if (requestCode == 3) {
                String address = data.getStringExtra("data");
                addressText.setText(address);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == nameLayout) {
            Intent editIntent = new Intent(appContext, ProfileEditActivity.class);
            editIntent.putExtra("type", 0);
            editIntent.putExtra("data", nameText.getText());
            startActivityForResult(editIntent, 0);
        } else if (view == birthdayLayout) {
            // The shown birthday text is kept before the picker opens.
            lastBirthday = birthdayText.getText().toString();
            String birthday = userInfo.birthday;
            if (!TextUtils.isEmpty(birthday)) {
                // The birthday is parsed by position as YYYY-MM-DD: characters 0 to 4 give the
                // year, 5 to 7 the month, and 8 to the end the day.
                birthYear = CalendarUtils.toInt(birthday.substring(0, 4));
                birthMonth = CalendarUtils.toInt(birthday.substring(5, 7));
                birthDay = CalendarUtils.toInt(birthday.substring(8, birthday.length()));
            } else {
                Calendar c = Calendar.getInstance();
                birthYear = c.get(Calendar.YEAR);
                birthMonth = c.get(Calendar.MONTH) + 1;
                birthDay = c.get(Calendar.DAY_OF_MONTH);
            }

            // The picker is built only on the first tap. Later taps reuse it, so values parsed
            // afterwards are not passed to it here.
            if (datePicker == null) {
                datePicker = new DatePickerDialog(this, new BirthdayPickListener(this), birthYear, birthMonth,
                        birthDay);
                datePicker.setTitle(getString(R.string.title_birthday));
            }

            datePicker.show();
        } else if (view == avatarLayout) {
            // Offers camera or gallery. Both listeners also receive the dialog.
            OptionListDialog dialog = new OptionListDialog(this);
            dialog.addItem(R.drawable.icon_camera, getString(R.string.menu_camera),
                    new CameraOptionListener(this, dialog));
            dialog.addItem(R.drawable.icon_gallery, getString(R.string.menu_photo),
                    new GalleryOptionListener(this, dialog));

            dialog.show();
        } else if (view == sexLayout) {
            ArrayList<ChoiceItem> choice_list_items = new ArrayList<>();
            ChoiceItem male = new ChoiceItem();
            male.text = appContext.getString(R.string.male);
            ChoiceItem female = new ChoiceItem();
            female.text = appContext.getString(R.string.female);
            // Only sex 1 preselects male, so 0 and the -1 default both preselect female.
            if (sex == 1) {
                male.checked = true;
            } else {
                female.checked = true;
            }
            choice_list_items.add(male);
            choice_list_items.add(female);

            ChoiceDialog choice_dialog = new ChoiceDialog(this);

            choice_dialog.setItems(choice_list_items);
            choice_dialog.setOnItemClickListener(new SexSelectListener(this));
            choice_dialog.show();
        } else if (view == emailLayout) {
            // The email row opens BindOauthActivity from the application context, which is why
            // addOauthExtras sets NEW_TASK.
            Intent intent = new Intent(appContext, BindOauthActivity.class);
            addOauthExtras(intent);
            appContext.startActivity(intent);
        } else if (view == phoneLayout) {
            Intent intent = new Intent(appContext, PhoneFirstActivity.class);
            addOauthExtras(intent);
            // The type set here replaces any type 1 put by addOauthExtras: 3 when the account is
            // already bound, otherwise 1.
            if (UserPreferences.getInstance(appContext).isBound()) {
                intent.putExtra("type", 3);
            } else {
                intent.putExtra("type", 1);
            }
            appContext.startActivity(intent);
        } else if (view == addressLayout) {
            Intent editIntent = new Intent(appContext, ProfileEditActivity.class);
            editIntent.putExtra("type", 3);
            editIntent.putExtra("data", addressText.getText());
            startActivityForResult(editIntent, 3);
        } else if (view == backButton) {
            // The back button and the save row differ only in exitAfterSave, which checkAndSave
            // consults when nothing has changed.
            exitAfterSave = false;
            checkAndSave();
        } else if (view == saveButtonLayout) {
            exitAfterSave = true;
            checkAndSave();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // The application context is used for resources, preferences and starting activities for
        // the whole life of the screen.
        appContext = getApplicationContext();

        accountManager = cn.ralvitor.ecalendar.sync.SyncManager.getInstance(appContext);
        configManager = ConfigManager.getInstance(appContext);
        userPreferences = UserPreferences.getInstance(appContext);
        syncManager = AccountManager.getInstance(this);
        settingsManager2 = SettingsManager.getInstance(getApplicationContext());
        isGuest = settingsManager2.isGuest();
        userInfo = new UserInfo();

        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday);
        avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar);
        sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
        emailLayout = (RelativeLayout) findViewById(R.id.rl_email);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        // The phone row is made clickable here, and updateViews never removes that listener.
        phoneLayout.setOnClickListener(this);
        applyBackgroundAndInset(rootLayout);
        backButton = (Button) findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        saveButtonLayout = (RelativeLayout) findViewById(R.id.save_button_layout_home);
        saveButtonLayout.setOnClickListener(this);
        avatarImage = (ETNetworkImageView) findViewById(R.id.avatarImageView);
        avatarImage.setDisplayMode(ImageDisplayOptions.CIRCLE);
        avatarImage.setCornerRadius(4);

        // The loading overlay is built here but not attached in onCreate. setOnClickListener makes
        // a view clickable even with a null listener, so taps on the overlay do not reach views
        // beneath it.
        loadingLayout = new LinearLayout(this);
        loadingLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.bkg));
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        loadingLayout.setOnClickListener(null);

        ProgressBar loadingBar = new ProgressBar(this);
        // The loading bar is a fixed 100x100 px.
        ViewGroup.LayoutParams barLayoutParams = new ViewGroup.LayoutParams(100, 100);
        loadingBar.setLayoutParams(barLayoutParams);
        loadingBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_bar_loading));

        loadingText = new TextView(this);
        loadingText.setTextSize(16.0F);
        loadingText.setTextColor(getResources().getColor(R.color.color_333333));
        loadingText.setGravity(Gravity.CENTER);

        loadingLayout.addView(loadingBar);
        loadingLayout.addView(loadingText);

        nameText = (TextView) findViewById(R.id.tv_name);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        sexText = (TextView) findViewById(R.id.tv_sex);
        emailText = (TextView) findViewById(R.id.tv_email);
        addressText = (TextView) findViewById(R.id.tv_address);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        nameLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        emailHint = (TextView) findViewById(R.id.tv_email_hint);
        phoneHint = (TextView) findViewById(R.id.tv_phone_hint);

        // 注册用户变更及结束页面广播接收器
        IntentFilter mIntentFilter = new IntentFilter("im.ecloud.ecalendar_CN_ETOUCH_USER_CHANGED");
        // One receiver handles three actions, and the single unregisterReceiver call in onDestroy
        // removes it from all of them.
        registerReceiver(userChangeReceiver, mIntentFilter);
        IntentFilter mInfoIntentFilter = new IntentFilter("im.ecloud.ecalendar_CN_ETOUCH_USERINFO_CHANGED");
        registerReceiver(userChangeReceiver, mInfoIntentFilter);
        IntentFilter finish_mIntentFilter = new IntentFilter("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY");
        registerReceiver(userChangeReceiver, finish_mIntentFilter);

        // Runs only after every view has been found, since it may call updateViews.
        syncUserInfo();

        // When showEmailBinding is set, the phone row is hidden and a bound account cannot tap
        // email. Otherwise the email row is hidden.
        if(ApplicationManager.showEmailBinding){
            phoneLayout.setVisibility(View.GONE);
            if (UserPreferences.getInstance(appContext).isBound()) {
                emailLayout.setClickable(false);
            }
        }else {
            emailLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        // Cleared so that a saved or abandoned edit does not carry over.
        userInfo.changed = false;
        if (userChangeReceiver != null) {
            unregisterReceiver(userChangeReceiver);
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Hides any open keyboard using the name view's window token before the window goes away.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(nameText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Recycled only when present and not already recycled, since recycling twice would be
        // pointless.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }

        active = false;
        // Dropped so that a late answer to requestUserInfo has no callback from this screen to
        // reach.
        requestCallback = null;

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event runs checkAndSave. The back key is then consumed, so checkAndSave
        // alone decides whether the screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitAfterSave = false;
            checkAndSave();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Acts only when no uid is stored. It hides the keyboard and, unless the user is a guest,
        // sends message 3.
        String userName = accountManager.getUid();
        if (TextUtils.isEmpty(userName)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(emailText.getWindowToken(), 0);

            isGuest = settingsManager2.isGuest();
            if (!isGuest) {
                handler.sendEmptyMessage(3);
            }
        }
    }
}
