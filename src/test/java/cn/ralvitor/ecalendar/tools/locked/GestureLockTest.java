package cn.ralvitor.ecalendar.tools.locked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.tools.notebook.NoteListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture lock: choosing a gesture (drawn twice), unlocking with it, and the check that
 * covers the app's screens while it is locked.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

	private static List cells(int... numbers) {
		List pattern = new ArrayList();
		for (int n : numbers) {
			pattern.add(PatternCell.of(n / 3, n % 3));
		}
		return pattern;
	}

	private static LockedHelper helper() {
		return ApplicationManager.getInstance().getLockedHelper();
	}

	@Test
	public void gestureDrawnTwiceIsSaved() {
		CreateGesturePasswordActivity activity = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
		activity.patternListener.onPatternDetected(cells(0, 1, 4, 7));
		assertEquals(PatternStage.FirstChoiceValid, activity.stage);
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(PatternStage.NeedToConfirm, activity.stage);
		activity.patternListener.onPatternDetected(cells(0, 1, 4, 7));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(helper().isEnabled());
		assertTrue(helper().checkPattern(cells(0, 1, 4, 7)));
	}

	@Test
	public void shortOrUnconfirmedGestureIsNotSaved() {
		CreateGesturePasswordActivity activity = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
		activity.patternListener.onPatternDetected(cells(0, 1, 2));
		assertEquals(PatternStage.ChoiceTooShort, activity.stage);
		activity.patternListener.onPatternDetected(cells(2, 4, 6, 8));
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		activity.patternListener.onPatternDetected(cells(0, 4, 8, 5));
		assertEquals(PatternStage.ConfirmWrong, activity.stage);
		assertFalse(activity.isFinishing());
		assertFalse(helper().isEnabled());
	}

	@Test
	public void wrongGestureDoesNotUnlock() {
		helper().setChosenPattern(cells(3, 4, 5, 8));
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		helper().onActivityStopped(other);
		assertTrue(helper().isLocked());

		UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
		unlock.patternListener.onPatternDetected(cells(3, 4, 5));
		assertFalse(unlock.isFinishing());
		assertTrue(helper().isLocked());

		unlock.patternListener.onPatternDetected(cells(3, 4, 5, 8));
		assertTrue(unlock.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
		assertFalse(helper().isLocked());
	}

	@Test
	public void lockedAppAsksForTheGestureOnItsScreens() {
		helper().setChosenPattern(cells(0, 3, 6, 7));
		helper().onActivityStopped(Robolectric.buildActivity(Activity.class).get());
		NoteListActivity screen = Robolectric.buildActivity(NoteListActivity.class).setup().get();
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(UnlockGesturePasswordActivity.class.getName(), started.getComponent().getClassName());
	}
}
