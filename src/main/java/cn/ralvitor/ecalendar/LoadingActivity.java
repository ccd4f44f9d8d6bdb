/*
 * Startup screen that prepares the app's data before anything else runs. onCreate stores device
 * identifiers, generating random ones when the phone reports none. It then sets the sync client
 * string, opens the database and loads festivals, and finally starts initTask and a PreloadThread
 * on their own threads. The static initData does one-time setup. It imports built-in festivals
 * from the assets when the database has none, runs the upgrader when the installed version code is
 * newer than the stored one, then saves the current version and marks settings initialized.
 * initTask and the handler are built with this activity as soon as it is constructed.
 */
package cn.ralvitor.ecalendar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StartupHelper;
import cn.ralvitor.ecalendar.common.VersionUpgrader;
import cn.ralvitor.ecalendar.data.FestivalLoader;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.data.VersionPreferences;
import cn.ralvitor.ecalendar.model.EventRecord;
import cn.ralvitor.ecalendar.sync.SyncManager;

import im.ecloud.ecalendar.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Random;

public class LoadingActivity extends EFragmentActivity {

  /**
   * True from construction and onCreate until onDestroy clears it.
   */
  boolean isActive = true;
  ProgressDialog progressDialog;

  SettingsManager settings;

  /**
   * 数据库中没有节日时从 assets 导入内置节日，并在版本升级时执行升级处理
   */
  static void initData(LoadingActivity activity, Context context, boolean checkUpgrade) {
    // The StartupHelper is created only for its constructor; the instance is not kept.
    new StartupHelper();
    try {
      NoteDbHelper.open(context);
      Cursor cursor = NoteDbHelper.queryFestivals();
      // Festivals are imported only when the query returns no rows; a null cursor is treated as
      // empty.
      if (cursor == null || cursor.getCount() <= 0) {
        if (cursor != null) {
          cursor.close();
        }
        // Each line holds six slash-separated fields: a type word, year, month, day, title and a
        // flag.
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets()
            .open("festivals.txt")));
        while (true) {
          String line = reader.readLine();
          if (line == null) {
            reader.close();
            break;
          }
          String[] parts = line.split("/");
          // "阳历"
          int isSolar = parts[0].equals("\u9633\u5386") ? 1 : 0;
          // A sixth field of exactly "1" gives category 999; any other value gives 998.
          int categoryId = parts[5].equals("1") ? 999 : 998;
          EventRecord record = new EventRecord();
          record.serverId = "";
          record.syncFlag = 5;
          record.syncState = 1;
          record.updateTime = 0L;
          record.lineType = 2;
          record.title = parts[4];
          record.note = "";
          record.categoryId = categoryId;
          record.isRing = 1;
          record.ringtone = "";
          record.isSolar = isSolar;
          // A non-numeric field or a line with fewer than six fields throws and ends the import
          // through the catch below; rows inserted before it remain.
          record.year = Integer.valueOf(parts[1]);
          record.month = Integer.valueOf(parts[2]);
          record.day = Integer.valueOf(parts[3]);
          // Every imported festival is a single moment at 10:00, with the end equal to the start.
          record.hour = 10;
          record.minute = 0;
          record.endYear = record.year;
          record.endMonth = record.month;
          record.endDay = record.day;
          record.endHour = record.hour;
          record.endMinute = record.minute;
          record.advanceTime = 0L;
          record.cycle = 1;
          record.cycleWeek = 0;
          record.data = "";
          record.extraData = "";
          record.time = 0L;
          NoteDbHelper.insert(record);
        }
      }
      if (cursor != null) {
        cursor.close();
      }
    } catch (Exception e) {
      // Errors are only printed, so startup goes on to the version step.
      e.printStackTrace();
    }
    PackageManager packageManager = context.getPackageManager();
    try {
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      VersionPreferences versionPrefs = VersionPreferences.getInstance();
      // The upgrader runs only when checkUpgrade is set and the installed code is greater: stored
      // 40 with installed 41 runs it, while 41 with 41 skips it.
      if (checkUpgrade && packageInfo.versionCode > versionPrefs.getVersionCode()) {
        new VersionUpgrader(context).upgrade();
      }
      // The current version is stored whether or not the upgrade ran, so the next start compares
      // against it.
      versionPrefs.setVersion(packageInfo.versionName, String.valueOf(packageInfo.versionCode));
      versionPrefs.save();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached even when the import or the version step failed.
    SettingsManager.getInstance(context).markInitialized();
    SharedPreferences.Editor editor = activity.getSharedPreferences("mySP", Context.MODE_PRIVATE).edit();
    editor.putBoolean("isEcalendar3.4.0FirstIn", false);
    // commit writes the flag synchronously before initData returns.
    editor.commit();
  }

  @Override
  public final boolean isPasswordCheckEnabled() {
    // This screen always reports false.
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.loading_activity);

    isActive = true;

    settings = SettingsManager.getInstance(this);
    Intent intent = new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.STARTALARM");
    sendBroadcast(intent);

    // The telephony service is queried only when either stored value is missing; both are then
    // stored together.
    if (settings.getImei() == null || settings.getImsi() == null) {
      TelephonyManager tm = (TelephonyManager) this
          .getSystemService(Context.TELEPHONY_SERVICE);

      String deviceIMEI = tm.getDeviceId();
      String subscriberImsi = tm.getSubscriberId();
      if (TextUtils.isEmpty(deviceIMEI)) {
        Random random = new Random();
        // Fallback id: "01" followed by 13 random digits, 15 characters in all.
        deviceIMEI = "01";
        for (int index = 0; index < 13; index++) {
          deviceIMEI += random.nextInt(10);
        }
      }

      if (TextUtils.isEmpty(subscriberImsi)) {
        Random random = new Random();
        // Fallback id: "46001" followed by 10 random digits, 15 characters in all.
        subscriberImsi = "46001";
        for (int index = 0; index < 10; index++) {
          subscriberImsi += random.nextInt(10);
        }
      }
      settings.setImeiImsi(deviceIMEI, subscriberImsi);
    }

    try {
      ApplicationInfo info = getPackageManager()
          .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
      // String.valueOf turns a missing meta-data key into the text "null" rather than failing.
      String channel = String.valueOf(info.metaData.get("UMENG_CHANNEL"));
      String version = getPackageManager().getPackageInfo(getPackageName(),
          PackageManager.GET_CONFIGURATIONS).versionName;
      // Client string has the form "and;<versionName>;<channel>".
      SyncManager.getInstance(this).setClientInfo("and;" + version + ";" + channel);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    // 初始化数据库
    NoteDbHelper.open(LoadingActivity.this);
    FestivalLoader.getInstance(this.getApplicationContext()).load();
    // Setup work runs off the UI thread so the loading layout can be drawn.
    new Thread(initTask).start();

    PreloadThread preloadCourseThread = new PreloadThread(this,
        this.getApplicationContext());
    preloadCourseThread.start();
  }

  @Override
  protected void onDestroy() {
    // Cleared before the base class tears the activity down.
    isActive = false;
    super.onDestroy();
  }

  /**
   * Built at construction, before onCreate, with a reference to this activity.
   */
  private Runnable initTask = new InitRunnable(this);

  Handler handler = new LoadingHandler(this);
}
