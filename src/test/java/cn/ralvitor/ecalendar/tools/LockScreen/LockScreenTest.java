package cn.ralvitor.ecalendar.tools.LockScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.MyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lock screen: it opens when the screen goes off while it is switched on; back and a short
 * slide leave it locked, a long slide unlocks it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private static void slide(View slider, float distance) {
		long t = SystemClock.uptimeMillis();
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1 + distance, 10, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void screenOffShowsTheLockScreenWhenItIsSwitchedOn() {
		Application app = RuntimeEnvironment.getApplication();
		MyPreferences.getInstance(app).setIsUseLockScreen(true);
		Robolectric.buildService(LockScreenService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void onlyALongSlideUnlocks() {
		LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		assertEquals(LockScreenService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
		View slider = activity.findViewById(R.id.slider_layout);
		assertTrue(slider.getWidth() > 0 && slider.getHeight() > 0);
		slide(slider, slider.getWidth() / 3f);
		assertFalse(activity.isFinishing());
		slide(slider, slider.getWidth() - 2);
		assertTrue(activity.isFinishing());
	}
}
