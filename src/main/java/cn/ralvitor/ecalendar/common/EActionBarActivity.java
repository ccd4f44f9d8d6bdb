package cn.ralvitor.ecalendar.common;

import android.app.ActionBar;
import android.os.Bundle;

/**
 * Base activity of the screens that show the action bar. It shares the set-up of
 * {@link EFragmentActivity}.
 */
public abstract class EActionBarActivity extends EFragmentActivity {
    /** Set before super.onCreate to open and close the screen without the window animation. */
    public boolean noAnim = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.noAnim) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (this.noAnim) {
            overridePendingTransition(0, 0);
        }
    }

    /** The window's action bar; null when the theme has none. */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
