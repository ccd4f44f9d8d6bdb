/*
 * Main settings list. onCreate loads the pay and settings singletons and the pending type, then
 * initViews binds every row to an ItemClickListener, shows the current reminder interval and shows
 * or hides the account name. Update checks and data refreshes each run on a thread created per
 * call, and a SettingsHandler is created with this activity. When request 36 returns RESULT_OK,
 * initViews runs again before the refresh starts, so the account rows are rebuilt from
 * AccountManager's current state.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.account.AccountManager;
import cn.ralvitor.ecalendar.account.UpdateChecker;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.tools.pay.PayManager;

import com.umeng.analytics.MobclickAgent;

public class SettingsActivity extends EActionBarActivity {

    private LinearLayout syncLayout;
    private LinearLayout accountLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;
    private LinearLayout slideMenuLayout;
    private LinearLayout alarmLayout;
    private LinearLayout weekStartLayout;
    private LinearLayout reminderLayout;
    private LinearLayout notificationLayout;
    private LinearLayout shareLayout;
    private LinearLayout clearCacheLayout;

    SettingsManager settingsManager;

    AccountManager accountManager;
    PayManager payManager;

    String[] reminderTimes;
    TextView reminderTimeText;
    TextView accountLabel;

    UpdateChecker updateChecker;

    TextView accountNameText;

    ProgressDialog progressDialog;

    /**
     * Holds -1 until onCreate copies settingsManager's stored value in.
     */
    int pendingType = -1;

    /**
     * Fetched lazily the first time feedback is sent and reused afterwards.
     */
    PackageInfo packageInfo;

    Handler handler = new SettingsHandler(this);

    /**
     * Starts a new UpdateCheckThread on every call, so double taps can start two checks.
     */
    final void checkUpdate() {
        new UpdateCheckThread(this).start();
    }

    private View.OnClickListener createClickListener() {
        return new ItemClickListener(this);
    }

    /**
     * Sends an email intent whose subject is the app description, then the version name, then the
     * feedback string, joined with no separators. For example, with versionName "2.1" the middle
     * of the subject is "2.1". A failed package lookup or a device with no app for the intent
     * lands in the catch block and shows a failure toast instead of crashing.
     */
    final void sendFeedbackEmail() {
        try {
            PackageManager packManager = getPackageManager();
            if (packageInfo == null) {
                packageInfo = packManager.getPackageInfo(getPackageName(), 0);
            }
            Uri uri = Uri.parse("mailto:feedback@app.example");
            // ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle email
            // addresses.
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_des) + packageInfo.versionName + getResources().getString(R.string.feedback));
            startActivity(it);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After logging in (request 36): shows the account again and refreshes it.
     */
    final void handleResultOk() {
        // Calling initViews again is harmless for the listeners, because each setOnClickListener
        // replaces the one set earlier.
        initViews();
        refreshData(this);
    }

    public void refreshData(Context context) {
        // Each call starts a new RefreshThread with the given context.
        new RefreshThread(this, context).start();
    }

    public void initViews() {
        // Indexed below by reminderIndex, which goes up to 4, so the array needs at least five
        // entries.
        reminderTimes = getResources().getStringArray(R.array.weather_reminder);

        syncLayout = (LinearLayout) findViewById(R.id.sync_layout);
        accountLayout = (LinearLayout) findViewById(R.id.settings_account_layout);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
        aboutLayout = (LinearLayout) findViewById(R.id.about_layout);
        slideMenuLayout = (LinearLayout) findViewById(R.id.week_layout);
        alarmLayout = (LinearLayout) findViewById(R.id.alarm_layout);
        weekStartLayout = (LinearLayout) findViewById(R.id.week_start_layout);
        reminderLayout = (LinearLayout) findViewById(R.id.reminder_layout);
        notificationLayout = (LinearLayout) findViewById(R.id.notification_layout);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        clearCacheLayout = (LinearLayout) findViewById(R.id.clear_cache_layout);

        syncLayout.setOnClickListener(createClickListener());
        accountLayout.setOnClickListener(createClickListener());
        feedbackLayout.setOnClickListener(createClickListener());
        aboutLayout.setOnClickListener(createClickListener());
        slideMenuLayout.setOnClickListener(createClickListener());
        alarmLayout.setOnClickListener(createClickListener());
        weekStartLayout.setOnClickListener(createClickListener());
        reminderLayout.setOnClickListener(createClickListener());
        notificationLayout.setOnClickListener(createClickListener());
        shareLayout.setOnClickListener(createClickListener());
        clearCacheLayout.setOnClickListener(createClickListener());

        reminderTimeText = (TextView) findViewById(R.id.reminder_time_text);
        accountLabel = (TextView) findViewById(R.id.account_label);
        accountNameText = (TextView) findViewById(R.id.account_name_text);


        // The interval is in milliseconds. 3h is 10,800,000, giving index 1; 6h is 21,600,000,
        // giving 2; 12h is 43,200,000, giving 3; 24h is 86,400,000, giving 4. Any other value,
        // including 0, stays at index 0.
        long reminderTime = settingsManager.getReminderInterval();
        int reminderIndex = 0;
        if (reminderTime == 3 * 60 * 60 * 1000L) {
            reminderIndex = 1;
        } else if (reminderTime == 6 * 60 * 60 * 1000L) {
            reminderIndex = 2;
        } else if (reminderTime == 12 * 60 * 60 * 1000L) {
            reminderIndex = 3;
        } else if (reminderTime == 24 * 60 * 60 * 1000L) {
            reminderIndex = 4;
        }
        reminderTimeText.setText(reminderTimes[reminderIndex]);

        accountManager = AccountManager.getInstance(this);
        // The name is set only when it is non-empty. Otherwise the TextView keeps whatever text it
        // already had.
        if (accountManager.hasAccount()) {
            accountLabel.setVisibility(View.VISIBLE);
            accountNameText.setVisibility(View.VISIBLE);
            String accountName = accountManager.getAccountName();
            if (!TextUtils.isEmpty(accountName)) {
                accountNameText.setText(accountName);
            }
        } else {
            accountLabel.setVisibility(View.GONE);
            accountNameText.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 36 with RESULT_OK triggers the reload. super.onActivityResult runs for
        // every result.
        if (36 == requestCode && resultCode == Activity.RESULT_OK) {
            handleResultOk();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(getString(R.string.more_settings));
        payManager = PayManager.getInstance(this);
        settingsManager = SettingsManager.getInstance(this);
        // Read before initViews, so it is already set when the views are first built.
        pendingType = settingsManager.getPendingType();
        initViews();
        // Records an analytics event named "ss_feature" with the value "setting" each time the
        // screen is created.
        MobclickAgent.onEvent(this,"ss_feature","setting");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The action-bar home button closes the screen. Other items fall through to the base
            // class.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
