package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.tools.locked.LockedHelper;
import cn.ralvitor.ecalendar.tools.locked.PatternCell;
import cn.ralvitor.ecalendar.tools.locked.UnlockGesturePasswordActivity;

/**
 * A screen on the base activity asks for the gesture password while one is set and the app is
 * locked; a screen that turns the check off does not.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityPasswordTest {

    /** A plain screen on the base activity. */
    public static class Screen extends EFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new android.widget.FrameLayout(this));
        }
    }

    /** A screen that opens without the password, as the loading screen does. */
    public static class OpenScreen extends Screen {
        @Override
        public boolean isPasswordCheckEnabled() {
            return false;
        }
    }

    @Test
    public void lockedAppAsksForThePassword() {
        LockedHelper helper = ApplicationManager.getInstance().getLockedHelper();
        ArrayList pattern = new ArrayList();
        pattern.add(PatternCell.of(0, 0));
        pattern.add(PatternCell.of(1, 1));
        pattern.add(PatternCell.of(2, 2));
        pattern.add(PatternCell.of(2, 1));
        helper.setChosenPattern(pattern);
        // The last screen going to the background locks the app.
        helper.onActivityStopped(Robolectric.buildActivity(Activity.class).get());

        OpenScreen open = Robolectric.buildActivity(OpenScreen.class).setup().get();
        assertNull(Shadows.shadowOf(open).getNextStartedActivity());

        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(UnlockGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
    }
}
