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
 * The add menu (MainAddActivity): an item opens its editor on the date the menu was given.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMenuTest {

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
}
