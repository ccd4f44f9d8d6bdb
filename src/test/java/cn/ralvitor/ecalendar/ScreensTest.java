package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Smaller screens of the root package: the add menu (MainAddActivity), the introduction
 * (IntroduceActivity) and the account centre's nickname (PersonalCenterActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void addMenuItemsOpenTheirEditorsOnTheGivenDate() {
        Intent intent = new Intent().putExtra("year", 2026).putExtra("month", 7).putExtra("date", 8);
        MainAddActivity add = Robolectric.buildActivity(MainAddActivity.class, intent).setup().get();
        new DelayedItemRunnable(add, add.menuItems[0]).run();
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(AddTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("date", 0));
        assertTrue(add.isFinishing());
    }

    @Test
    public void introductionClosesOnConfirm() {
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, new Intent().putExtra("type", 1)).setup().get();
        intro.findViewById(R.id.introduce_confirm).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void longNicknameIsShortened() {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        PersonalCenterActivity.userName = "abcdefghijklmnopqrstuvwxy";
        center.handler.handleMessage(center.handler.obtainMessage(0));
        assertEquals("abcdefghijklmnopqr..", center.nicknameText.getText().toString());
    }
}
