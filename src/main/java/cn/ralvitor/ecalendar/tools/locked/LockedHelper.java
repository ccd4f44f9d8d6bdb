package cn.ralvitor.ecalendar.tools.locked;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.List;

/**
 * Keeps the gesture password and whether the app is locked. The app starts locked and locks
 * again when its last screen goes to the background; checkPassword asks for the gesture on a
 * screen while a password is set and the app is locked.
 */
public class LockedHelper implements Application.ActivityLifecycleCallbacks {
	/** Preferences file and key that hold the encoded pattern. */
	public static final String PREFS_NAME = "locked_pattern";
	public static final String KEY_PATTERN = "lock_pattern";

	private final Context context;
	private boolean locked = true;
	private int startedCount = 0;

	public LockedHelper(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (context instanceof Application) {
			((Application) context).registerActivityLifecycleCallbacks(this);
		}
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** True while a gesture password is set. */
	public boolean isEnabled() {
		return prefs().getString(KEY_PATTERN, "").length() > 0;
	}

	/** Saves the pattern as the gesture password; the app counts as unlocked by its owner. */
	public void setChosenPattern(List pattern) {
		prefs().edit().putString(KEY_PATTERN, PatternEncoder.encode(pattern)).commit();
		locked = false;
	}

	/** True when the pattern is the saved one. */
	public boolean checkPattern(List pattern) {
		String saved = prefs().getString(KEY_PATTERN, "");
		return saved.length() > 0 && saved.equals(PatternEncoder.encode(pattern));
	}

	/** Removes the gesture password. */
	public void clearLock() {
		prefs().edit().remove(KEY_PATTERN).commit();
	}

	public boolean isLocked() {
		return locked;
	}

	public void setUnlocked() {
		locked = false;
	}

	/**
	 * Starts the unlock screen over the activity while a password is set and the app is locked.
	 * Returns true when it did.
	 */
	public boolean checkPassword(Activity activity) {
		if (isEnabled() && locked && !(activity instanceof UnlockGesturePasswordActivity)) {
			activity.startActivity(new Intent(activity, UnlockGesturePasswordActivity.class));
			return true;
		}
		return false;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedCount++;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		startedCount--;
		if (startedCount <= 0 && !activity.isChangingConfigurations()) {
			startedCount = 0;
			locked = true;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
