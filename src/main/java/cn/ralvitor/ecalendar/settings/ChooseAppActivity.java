/*
 * Lets the user pick a default app from a list that is loaded off the main thread. onCreate sets
 * packageManager before initViews starts the AppLoadThread. Item clicks go to an
 * AppItemClickListener and results come back through an AppListHandler, both bound to this
 * activity. When no default app is stored, initViews writes a fallback entry and sets appSelected.
 * With appSelected set, the back key and the home button return RESULT_OK with an "appName" extra;
 * otherwise back returns RESULT_CANCELED.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;

import java.util.ArrayList;

public class ChooseAppActivity extends EActionBarActivity {

    ArrayList appList = new ArrayList();
    ProgressDialog progressDialog;
    ListView appListView;
    PackageManager packageManager;
    boolean appSelected = false;
    Handler handler = new AppListHandler(this);

    private void initViews() {
        setTitle(getString(2131493415));
        SettingsManager settings = SettingsManager.getInstance(getApplicationContext());
        // An empty stored value counts as "no default yet". Writing the fallback here, and setting
        // appSelected, means the caller is told of a choice even if the user taps nothing.
        if (settings.getDefaultApp().equals("")) {
            settings.setDefaultApp(getString(2131493273),
                    "baidu", "");
            appSelected = true;
        }
        appListView = (ListView) findViewById(R.id.list);
        appListView.setOnItemClickListener(new AppItemClickListener(this));
        loadApps();
    }

    private void loadApps() {
        new AppLoadThread(this).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        packageManager = getPackageManager();
        initViews();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The result has to be set before super handles the key, because the default back
            // handling finishes the activity and the caller receives whatever result was set by
            // then.
            if (appSelected) {
                Intent intent = new Intent();
                intent.putExtra("appName",
                        getString(2131493273));
                setResult(Activity.RESULT_OK, intent);
            } else
                setResult(Activity.RESULT_CANCELED);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Unlike the back key, this path sets no result when nothing was selected, so the
                // caller gets the platform default RESULT_CANCELED.
                if (appSelected) {
                    Intent intent = new Intent();
                    intent.putExtra("appName",
                            getString(2131493273));
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            default:
                res = super.onOptionsItemSelected(item);
        }
        return res;
    }

}
