/*
 * Runs the launch screen: it starts push setup, records the current year and month, fades the logo
 * in once the window has focus, and then opens TimeMasterActivity. The jumped flag and the
 * isFinishing check let startMainActivity go through at most once, however many times it is
 * called. A VIEW intent's data and the widget date extras are forwarded to the main screen.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.manager.PushHelper;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Calendar;

public class SplashActivity extends EFragmentActivity {
    private RelativeLayout logoLayout;
    private boolean jumped = false;
    boolean animationDone = false;
    boolean created = false;
    
    /**
     * Turns off the gesture layout here; final, so subclasses cannot turn it back on.
     */
    @Override
    public final boolean usesGestureLayout()
    {
    	return false;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
        applyBackgroundAndInset(contentLayout);

        logoLayout = (RelativeLayout) findViewById(R.id.layout_logo);
        PushHelper.initPush(this);

        Calendar cld = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March (2) is stored as 3.
        ApplicationManager.getInstance().setYearMonth(cld.get(Calendar.YEAR), cld.get(Calendar.MONTH) + 1);

        // Jumps straight away only if animationDone was already set before this point.
        if (animationDone) {
            startMainActivity();
        }
        created = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Each time focus is gained, a new one-second fade from alpha 0.8 to 1.0 starts with a
        // SplashAdListener attached; super runs only when focus is gained.
        if (hasFocus) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(logoLayout, "alpha", 0.8f, 1.0f));
            set.setDuration(1000);
            set.addListener(new SplashAdListener(this));
            set.start();
            super.onWindowFocusChanged(hasFocus);
        }
    }

    // 启动页屏蔽所有按键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, including Back, so the splash cannot be skipped or
        // closed.
        return true;
    }

    /**
     * Synchronized, and guarded by jumped and isFinishing, so overlapping or repeated calls start
     * the main screen only once.
     */
    final synchronized void startMainActivity() {
        if (jumped || isFinishing())
            return;

        Intent startIntent = getIntent();
        String action = startIntent.getAction();
        String dataString = startIntent.getDataString();
        Intent intent = new Intent(this, TimeMasterActivity.class);
        // URI data is forwarded only for ACTION_VIEW with a non-empty data string.
        if (Intent.ACTION_VIEW.equals(action) && !TextUtils.isEmpty(dataString)) {
            intent.setData(startIntent.getData());
        }

        // Only the presence of yearFromWidget is checked; a missing month or date is forwarded as
        // 0.
        if (startIntent.hasExtra("yearFromWidget")) {
            intent.putExtra("yearFromWidget", startIntent.getIntExtra("yearFromWidget", 0));
            intent.putExtra("monthFromWidget", startIntent.getIntExtra("monthFromWidget", 0));
            intent.putExtra("dateFromWidget", startIntent.getIntExtra("dateFromWidget", 0));
        }
        startActivity(intent);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        finish();

        jumped = true;
    }
    
    
}
