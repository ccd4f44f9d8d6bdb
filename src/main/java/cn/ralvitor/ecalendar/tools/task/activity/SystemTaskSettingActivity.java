/*
 * Hosts the task-settings screen and picks the settings view by platform level: TaskSettingsView
 * on API 14 and up, LegacyTaskSettingsView below. The isGoogle extra is passed to the view and
 * chooses the title. Loading is deferred: onResume sends message 1011 to TaskSettingHandler
 * whenever the view reports it has not loaded. Of the two views, only the legacy one gets resume,
 * pause and destroy calls from the lifecycle methods.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.task.view.LegacyTaskSettingsView;
import cn.ralvitor.ecalendar.tools.task.view.TaskSettingsView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SystemTaskSettingActivity extends EFragmentActivity implements View.OnClickListener {
    private TextView titleText;
    private TaskSettingsView modernSettingsView = null;
    private LegacyTaskSettingsView legacySettingsView = null;
    /**
     * Points at whichever view was built, so code that only needs a View does not have to check
     * the API level.
     */
    View settingsView;
    /**
     * Set to false in onDestroy, marking that the screen has been torn down.
     */
    boolean alive = true;

    private boolean isGoogle = false;
    private Handler handler = new TaskSettingHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_settings_activity);
        isGoogle = getIntent().getBooleanExtra("isGoogle", false);

        LinearLayout headerLayout = (LinearLayout) findViewById(R.id.ll_title);
        applyBackgroundAndInset(headerLayout);

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_container);

        findViewById(R.id.ll_back).setOnClickListener(new TaskSettingClickListener(this));

        // The checks in onResume, onPause and onDestroy must use the same API-14 split, because
        // only the field for the branch taken here is non-null.
        if (Build.VERSION.SDK_INT >= 14) {
            modernSettingsView = new TaskSettingsView(this, isGoogle);
            mainLayout.addView(modernSettingsView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            settingsView = modernSettingsView;
        } else {
            legacySettingsView = new LegacyTaskSettingsView(this, isGoogle);
            mainLayout.addView(legacySettingsView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            settingsView = legacySettingsView;
        }

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(isGoogle ? getResources().getString(R.string.task_setting_title_google)
                : getResources().getString(R.string.task_setting_title));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // message 1011 makes the handler load the settings when the view has not loaded yet
        if (Build.VERSION.SDK_INT >= 14) {
            if (!modernSettingsView.isLoaded()) {
                // Any pending 1011 is removed before sending, so repeated resumes leave at most
                // one load message queued.
                if (handler.hasMessages(1011)) {
                    handler.removeMessages(1011);
                }
                handler.sendEmptyMessage(1011);
            }
        } else {
            if (!legacySettingsView.isLoaded()) {
                if (handler.hasMessages(1011)) {
                    handler.removeMessages(1011);
                }
                handler.sendEmptyMessage(1011);
            } else {
                // A legacy view that has already loaded is only resumed; an already loaded modern
                // view gets no call here.
                legacySettingsView.resume();
            }
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (Build.VERSION.SDK_INT < 14) {
            legacySettingsView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // alive is cleared only after the base class has finished its own teardown.
        alive = false;
        if (Build.VERSION.SDK_INT < 14) {
            legacySettingsView.destroy();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only reports the click to the analytics agent; the back button has its own listener set
        // in onCreate.
        VdsAgent.onClick(this, v);
    }

}
