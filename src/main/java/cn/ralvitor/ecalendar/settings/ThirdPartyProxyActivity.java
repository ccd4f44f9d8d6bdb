/*
 * Forwards the user to another app or to a web page. onCreate builds launchIntent from the
 * "packageName" and "appActivityName" extras. Each time the window gains focus, a ProxyLaunchTask
 * built with this activity is posted 50 ms later on a new Handler.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * Builds a launch intent for a third-party app or the Baidu mobile page;
 * it is handed off shortly after the window gains focus.
 */
public class ThirdPartyProxyActivity extends EFragmentActivity {

    /**
     * Stays empty when packageName is neither "baidu" nor paired with a non-empty activity name.
     */
    final Intent launchIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String packageName = intent.getStringExtra("packageName");
        String activityName = intent.getStringExtra("appActivityName");
        // equals is called on packageName, so the extra must be present. activityName is read only
        // when packageName is not "baidu".
        if (packageName.equals("baidu")) {
            String webUrl = "http://m.baidu.com?from=" + getString(R.string.third_baidu_search);
            Uri uri = Uri.parse(webUrl);
            launchIntent.setAction(Intent.ACTION_VIEW);
            launchIntent.setData(uri);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (!packageName.equals("") && !activityName.equals("")) {
            launchIntent.setComponent(new ComponentName(packageName, activityName));
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        }
    }

    @Override
    public final boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            new Handler().postDelayed(new ProxyLaunchTask(this), 50);
        }
    }

}
