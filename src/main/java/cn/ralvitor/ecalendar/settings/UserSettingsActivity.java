/*
 * Main settings screen. onCreate binds the rows, shows the stored country-import text and, when
 * available, the location country, and starts a CountryLoadCallback through AsyncTaskUtils.
 * onClick opens the weather, import-country, about, calendar and reminder screens or the system
 * notification settings. Returning from request code 3 or 4 reloads the country text through
 * loadCountryText. That method reuses the text stored in AppSettings and rebuilds it from the
 * alarm map and the cached country list at most once each time the needRefresh flag is set.
 * UserSettingsHandler, CountryAdapterCallback and SyncDataThread each receive this activity.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.location.CountryInfo;
import cn.ralvitor.ecalendar.location.LocationManager;
import cn.ralvitor.ecalendar.manager.AsyncTaskUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.settings.importcountry.CountryBean;
import cn.ralvitor.ecalendar.settings.importcountry.CountryListBean;
import cn.ralvitor.ecalendar.settings.importcountry.ImportCountryActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.TipDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 * 
 */
public class UserSettingsActivity extends EFragmentActivity implements View.OnClickListener {
    private SettingsManager settingsManager;
    AppSettings preferences;
    private Resources resources;
    private RelativeLayout layoutP, layoutQ, layoutR, layoutS, layoutT, layoutTop, layoutSettings;
    private RelativeLayout countryLayout;
    RelativeLayout countryLayoutRoot;
    private LinearLayout headerLayout;
    private View layoutU;
    /**
     * Despite its name, it is bound to tv_country and shows countryText.
     */
    TextView versionText;
    TextView countryValueView, nameText;
    Context context;
    Activity activity;
    private SyncManager syncManager;
    LocationManager locationManager;
    Handler handler = new UserSettingsHandler(this);
    String countryText;
    TipDialog progressDialog;
    private static boolean sDebugFlag = false;
    CountryInfo countryInfo;
    PackageInfo packageInfo;
    private UserInfo userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        // The application context backs the singletons and database helpers, so they hold no
        // reference to this activity.
        context = getApplicationContext();
        syncManager = SyncManager.getInstance(context);
        settingsManager = SettingsManager.getInstance(context);
        preferences = AppSettings.getInstance(context);
        resources = getResources();
        activity = this;
        userData = new UserInfo();
        layoutTop = (RelativeLayout) findViewById(R.id.layout_title);
        headerLayout = (LinearLayout) findViewById(R.id.ll_root);
        applyBackgroundAndInset(headerLayout);
        layoutU = findViewById(R.id.view_title_btn_back);
        layoutU.setOnClickListener(this);
        layoutP = (RelativeLayout) findViewById(R.id.layoutP);
        layoutP.setOnClickListener(this);
        layoutSettings = (RelativeLayout) findViewById(R.id.layout_import_country);
        layoutSettings.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.tv_country);
        syncManager.load();
        resources.getStringArray(R.array.sync_date_entry_values);
        // Must run before the setText below, which shows the countryText it fills.
        loadCountryText();
        versionText.setText(countryText);
        countryLayout = (RelativeLayout) findViewById(R.id.ll_location_root);
        countryLayout.setOnClickListener(this);
        countryValueView = (TextView) findViewById(R.id.tv_location);
        countryLayoutRoot = (RelativeLayout) findViewById(R.id.root_layout);
        nameText = (TextView) findViewById(R.id.tv_love_name);
        locationManager = LocationManager.getInstance(this);
        // When a country is available but its name is empty, the view stays visible with its
        // layout text.
        if (locationManager.isCountryAvailable()) {
            countryValueView.setVisibility(View.VISIBLE);
            String country = locationManager.getCountryName();
            if (!TextUtils.isEmpty(country)) {
                countryValueView.setText(country);
            }
        } else {
            countryValueView.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_location_arrow);

        layoutQ = (RelativeLayout) findViewById(R.id.layoutQ);
        layoutQ.setOnClickListener(this);
        layoutR = (RelativeLayout) findViewById(R.id.layoutR);
        layoutR.setOnClickListener(this);
        AsyncTaskUtils.execute(new CountryLoadCallback(this));

        layoutS = (RelativeLayout) findViewById(R.id.rl_calendar_setting);
        layoutS.setOnClickListener(this);
        layoutT = (RelativeLayout) findViewById(R.id.rl_celendar_remind);
        layoutT.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so leaving the import screen without a result also reloads
        // the text.
        switch (requestCode) {
        case 3:
        case 4:
            loadCountryText();
            versionText.setText(countryText);
            break;
        default:
            break;
        }
    }

    final void loadCountryText() {
        countryText = preferences.getCountryText();
        // Rebuilds only when no text is stored and needRefresh is set. The flag is cleared first,
        // so a rebuild that finds nothing leaves the stored text empty until the flag is set
        // again.
        if (TextUtils.isEmpty(countryText) && preferences.isNeedRefresh()) {
            preferences.setNeedRefresh(false);
            EventDbHelper.init(context);
            // Alarm map keys become string JSON keys so that country keys can be tested with
            // has(), e.g. key 7 is stored as "7".
            SparseIntArray mAlarmMap = EventDbHelper.getAlarmMap();
            JSONObject countryAlarm = new JSONObject();
            for (int i = 0; i < mAlarmMap.size(); i++) {
                int bkey = mAlarmMap.keyAt(i);
                int bvalue = mAlarmMap.valueAt(i);
                try {
                    countryAlarm.put(String.valueOf(bkey), bvalue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            DBManagerHistoryCache dbHelper = DBManagerHistoryCache.open(context.getApplicationContext());
            ArrayList<CountryBean> list = null;
            // Column 2 of the cached "CountryList" row holds the serialized list that
            // CountryListBean parses.
            Cursor c = dbHelper.getCache("CountryList");
            if (c != null && c.moveToFirst()) {
                CountryListBean parser = new CountryListBean();
                parser.stringToBean(c.getString(2));
                list = parser.resultList;
            }
            // Closed whether or not moveToFirst found a row.
            if (c != null) {
                c.close();
            }
            if (list != null && list.size() > 0) {
                for (CountryBean item : list) {
                    if (countryAlarm.has(item.key)) {
                        // Matching names are appended in list order, each followed by a space,
                        // e.g. two matches give "A B ".
                        countryText += item.name + " ";
                    }
                }
            }
            // Saved even when nothing matched, so later calls read it back from preferences.
            preferences.setCountryText(countryText);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.id.view_title_btn_back:
            activity.finish();
            break;
        case R.id.layoutP:
            Intent intent = new Intent();
            intent.setClass(this, WeatherNotificationSettingActivity.class);
            startActivity(intent);
            break;
        case R.id.layout_import_country:
            Intent countryIntent = new Intent();
            countryIntent.setClass(this, ImportCountryActivity.class);
            // onActivityResult matches request code 4 to reload the country text.
            startActivityForResult(countryIntent, 4);
            break;
        case R.id.root_layout: 
            AsyncTaskUtils.execute(new CountryAdapterCallback(this));
            // One TipDialog is created on first use and reused on later clicks. A tap outside it
            // cancels it.
            if (progressDialog == null) {
                progressDialog = new TipDialog(this);
            }
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setMessage("");
            progressDialog.show();
            break;
        case R.id.ll_location_root:
            refreshDataAsync(getApplicationContext());
            break;
        case R.id.layoutQ:
            CalendarUtils.openNotificationSettings(activity);
            // Opening the system notification settings also clears the stored calendar-notice
            // flag.
            preferences.setCalendarNotice(false);
            break;
        case R.id.layoutR:
            startActivity(new Intent(activity, AboutActivity.class));
            break;
        case R.id.rl_calendar_setting:
            startActivity(new Intent(this, CalendarSettingActivity.class));
            break;
        case R.id.rl_celendar_remind:
            startActivity(new Intent(this, RemindSettingActivity.class));
            break;
        }
    }

    /**
     * Each call starts a separate SyncDataThread with the given context.
     */
    public final void refreshDataAsync(Context context) {
        new SyncDataThread(this, context).start();
    }

}
