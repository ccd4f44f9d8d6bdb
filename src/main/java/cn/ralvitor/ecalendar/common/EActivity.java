package cn.ralvitor.ecalendar.common;

import android.os.Bundle;

/**
 * Base activity of the older screens. It shares the set-up of {@link EFragmentActivity} and keeps
 * the application, the preferences and whether the screen is in the foreground at hand.
 */
public abstract class EActivity extends EFragmentActivity {
    public ApplicationManager myApplicationManager = null;
    public MyPreferences myPreferences = null;
    /** True between onResume and onPause. */
    public boolean isActivityRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.myApplicationManager = this.appManager;
        this.myPreferences = MyPreferences.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isActivityRun = true;
    }

    @Override
    protected void onPause() {
        this.isActivityRun = false;
        super.onPause();
    }
}
