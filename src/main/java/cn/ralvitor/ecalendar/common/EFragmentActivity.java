/*
 * Base activity for the app's screens, configured through overridable hooks. onCreate reads those
 * hooks to set fullscreen, transparent-window and status-bar flags, registers the activity with
 * ApplicationManager, fetches the shared managers and fills colorMap from a string array. The
 * lifecycle methods forward to Adjust, Umeng and Google Analytics, and on resume they ask the lock
 * helper for the gesture password. setContentView wraps the layout in a MyGestureView wired to the
 * swipe listeners, and the two applyBackground methods choose a skin colour or a cached bitmap
 * from the current skin. pendingInsetFit carries the status-bar decision from onCreate to the
 * first applyStatusBarInset call.
 */
package cn.ralvitor.ecalendar.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import im.ecloud.ecalendar.R;

import com.adjust.sdk.Adjust;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.umeng.analytics.MobclickAgent;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.HashMap;

public abstract class EFragmentActivity extends FragmentActivity {
    /**
     * This field and the three after it are assigned in onCreate and are null before then.
     */
    public ConfigManager skinManager = null;
    public SettingsManager settingsManager = null;
    public AppSettings appSettings = null;
    public ApplicationManager appManager = null;
    /**
     * True from onCreate until onDestroy.
     */
    public boolean active = true;

    /**
     * Set only when setContentView builds the gesture wrapper; otherwise it stays null.
     */
    private MyGestureView gestureView;
    /**
     * Read once in setContentView together with isSwipeBackEnabled, so it must be changed before
     * that call to take effect there.
     */
    public boolean swipeEnabled = true;
    /**
     * Maps skin names to colour strings. onCreate fills it with keys made of a prefix plus an
     * index, each mapped to the array entry at that index.
     */
    private HashMap<String, String> colorMap = new HashMap<String, String>(12);
    /**
     * Set in onCreate when the translucent status bar is applied; consumed once by
     * applyStatusBarInset.
     */
    private boolean pendingInsetFit = false;

    @TargetApi(14)
    public final void applyStatusBarInset(final ViewGroup rootView) {
        // Acts only once after onCreate has requested it. The root then takes the system-window
        // insets as padding, so its content starts below the translucent status bar, and
        // clipToPadding keeps children out of that padding. Later calls do nothing.
        if (this.pendingInsetFit) {
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
            this.pendingInsetFit = false;
        }
    }

    public final void applyBackground(BgImageViewCommon mBackground) {
        // An empty skin, "bg" or a "bg_" prefix gives AppConstants.bgColor, and a key found in
        // colorMap gives its parsed colour. Any other skin uses the bitmap cached in
        // ApplicationManager, decoding AppConstants.bgImagePath into the cache on a miss, and
        // falls back to bgColor when no bitmap results.
        String skin = ConfigManager.getInstance(this).getSkin();
        // The outer condition guarantees that exactly one of the two inner branches runs.
        if (TextUtils.isEmpty(skin) || colorMap.containsKey(skin)) {
            if (TextUtils.isEmpty(skin)) {
                mBackground.setBackgroundColor(AppConstants.bgColor);
            } else if (colorMap.containsKey(skin)) {
                mBackground.setBackgroundColor(CalendarUtils.parseColor(colorMap.get(skin), "FF"));
            }
        } else {
            if (skin.equals("bg") || skin.startsWith("bg_")) {
                mBackground.setBackgroundColor(AppConstants.bgColor);
            } else {
                Bitmap bitmap = this.appManager.getBackgroundBitmap();
                if (bitmap == null) {
                    // Decoding runs only on a cache miss, and the result is stored even when
                    // decodeFile returns null for a missing or unreadable file.
                    bitmap = BitmapFactory.decodeFile(AppConstants.bgImagePath);
                    this.appManager.setBackgroundBitmap(bitmap);
                }
                if (bitmap != null) {
                    mBackground.setBackgroundBitmap(bitmap);
                } else {
                    mBackground.setBackgroundColor(AppConstants.bgColor);
                }
            }
        }
    }

    ActivityListener pageListener;
    public final void setPageListener(ActivityListener pageListener){
        this.pageListener = pageListener;
    }

    @TargetApi(16)
    public final void applyBackgroundDrawable(final ViewGroup parent) {
        String skin = ConfigManager.getInstance(this).getSkin();
        if (TextUtils.isEmpty(skin) || colorMap.containsKey(skin)) {
            if (TextUtils.isEmpty(skin)) {
                parent.setBackgroundColor(AppConstants.bgColor);
            } else if (colorMap.containsKey(skin)) {
                parent.setBackgroundColor(CalendarUtils.parseColor(colorMap.get(skin), "FF"));
            }
        } else {
            if (skin.equals("bg") || skin.startsWith("bg_")) {
                parent.setBackgroundColor(AppConstants.bgColor);
            } else {
                Bitmap bitmap = this.appManager.getBackgroundBitmap();
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(AppConstants.bgImagePath);
                    this.appManager.setBackgroundBitmap(bitmap);
                }
                if (bitmap != null) {
                    BitmapDrawable drawable= new BitmapDrawable(this.getResources(), bitmap);
                    parent.setBackgroundDrawable(drawable);
                } else {
                    parent.setBackgroundColor(AppConstants.bgColor);
                }
            }
        }
    }

    public final void setGestureEnabled(boolean enabled) {
        // Does nothing when no gesture wrapper exists, for example before setContentView or when
        // usesGestureLayout returns false.
        if (this.gestureView != null) {
            this.gestureView.setGestureEnabled(enabled);
        }
    }

    /**
     * Passed to the gesture view in setContentView; subclasses override it to change the mode.
     */
    public int getSwipeMode() {
        return 1;
    }

    private Runnable backPressedListener;

    /** The back key runs this instead of closing the screen (the alarm screen snoozes). */
    public final void setBackPressedListener(Runnable listener) {
        this.backPressedListener = listener;
    }

    @Override
    public void onBackPressed() {
        // A listener, once set, fully replaces the default back handling, and super is not called.
        if (this.backPressedListener != null) {
            this.backPressedListener.run();
        } else {
            super.onBackPressed();
        }
    }

    /** The kind of layout of the screen, for subclasses; 0 is the plain one. */
    public int getLayoutType() {
        return 0;
    }

    /** Called when the user leaves the app from this screen (home key, another app). */
    protected void onAppBackground() {
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        onAppBackground();
    }

    /** Closes a reminder screen's reminder; reminder screens add what their reminder needs. */
    protected void dismissNotice() {
    }

    /** Applies the current skin to the screen's content again, e.g. after a skin change. */
    public void refreshTheme() {
        // android.R.id.content is the framework frame that holds the layout, gesture wrapper
        // included.
        applyBackgroundDrawable((ViewGroup) findViewById(android.R.id.content));
    }

    @TargetApi(14)
    public final void applyBackgroundAndInset(final ViewGroup rootView) {
        // The inset is applied before the background.
        this.applyStatusBarInset(rootView);
        this.applyBackgroundDrawable(rootView);
    }

    public boolean usesGestureLayout() {
        return true;
    }

    protected boolean shouldApplyTranslucentStatus() {
        return true;
    }

    /**
     * Return false to keep the swipe-to-go-back gesture off on this screen.
     */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Return false on screens that open without the gesture password, such as the loading screen.
     */
    public boolean isPasswordCheckEnabled() {
        return true;
    }

    /**
     * Return true to hide the status bar on this screen.
     */
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Return true for screens shown over the one behind them; their window gets no background.
     */
    protected boolean isTranslucent() {
        return false;
    }

    protected void onBeforeFinish() {
    }

    public void finishWithCleanup() {
        // The subclass cleanup hook runs before finish.
        this.onBeforeFinish();
        this.finish();
    }

    // Adds FLAG_SHOW_WHEN_LOCKED to the current attributes
    public final void setTranslucentFlag() {
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are applied here, so subclasses get them just by overriding the hooks.
        if (this.isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (this.isTranslucent()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The translucent status bar needs API 19; below that nothing changes and pendingInsetFit
        // stays false.
        if (this.shouldApplyTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 21 and later, the window lays out behind the status and navigation bars and
            // paints a transparent status bar itself. API 19 and 20, and devices whose Build.BRAND
            // exactly matches the string tested here (a case-sensitive comparison), use
            // FLAG_TRANSLUCENT_STATUS instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Build.BRAND.equals("Huawei")) {
                Window window = this.getWindow();
                // The translucent flags must not be set for the status bar colour below to take
                // effect, so they are cleared first.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(winParams);
            }
            // Records that the root must fit system windows when applyStatusBarInset is later
            // called.
            this.pendingInsetFit = true;
        }
        this.skinManager = ConfigManager.getInstance(getApplicationContext());
        this.active = true;
        this.appManager = ApplicationManager.getInstance();
        // Paired with removeActivity in onDestroy.
        this.appManager.addActivity(this);
        this.settingsManager = SettingsManager.getInstance(this);
        this.appSettings = AppSettings.getInstance(this);
        String[] arr = getResources().getStringArray(R.array.weather_enviroment_level);
        // For example, a three-entry array yields the keys prefix+0, prefix+1 and prefix+2.
        for (int i = 0, len = arr.length; i < len; i++) {
            colorMap.put(this.getString(R.string.skin_color_key_prefix) + i, arr[i]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.active = false;
        this.appManager.removeActivity(this);
    }

    @Override
    protected void onPause() {
    	// The analytics SDKs are paused before super.onPause and resumed after super.onResume.
    	Adjust.onPause();
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
        MobclickAgent.onResume(this);
        // Re-applied on every resume while the AppConstants flag is on.
        if (AppConstants.showWhenLocked) {
            this.setTranslucentFlag();
        }
        // Screens that allow it ask for the gesture password while the app is locked.
        if (this.isPasswordCheckEnabled()) {
            this.appManager.getLockedHelper().checkPassword(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // One screen-view hit is sent per start, so returning to this screen counts again.
        this.appManager.getTracker(TrackerKey.APP_TRACKER).send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics analytics = GoogleAnalytics.getInstance((Context) this);
        analytics.reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance((Context) this);
        // Pairs with reportActivityStart in onStart.
        analytics.reportActivityStop();
    }

    @Override
    public void setContentView(int layResId) {
        if (this.usesGestureLayout()) {
            this.gestureView = new MyGestureView(this);
            this.gestureView.setLeftSwipeListener(new LeftSwipeListener(this));
            this.gestureView.setRightSwipeListener(new RightSwipeListener(this));
            // Inflating with a null parent means the layout_ attributes on the layout's root are
            // not applied; the gesture view becomes the content instead.
            View contentView = LayoutInflater.from(this).inflate(layResId, null);
            // Swipe-back is on only when both swipeEnabled and isSwipeBackEnabled() are true at
            // this moment.
            this.gestureView.setContent(contentView, this.swipeEnabled && this.isSwipeBackEnabled());
            this.gestureView.setSwipeMode(this.getSwipeMode());
            // The cast selects the View overload of setContentView, so this call does not recurse
            // into this method.
            this.setContentView((View)this.gestureView);
        } else {
            // Screens without the gesture layout get the framework behaviour, and
            // setGestureEnabled then does nothing.
            super.setContentView(layResId);
        }
    }
}
