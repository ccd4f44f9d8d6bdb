package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The add menu (MainAddActivity): it opens with its labelled items, and a tapped item opens its
 * editor on the date the menu was given.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMenuTest {

    @Test
    public void addMenuItemsOpenTheirEditorsOnTheGivenDate() {
        Intent intent = new Intent().putExtra("year", 2026).putExtra("month", 7).putExtra("date", 8);
        MainAddActivity add = Robolectric.buildActivity(MainAddActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(add.menuItems[0].isShown() && add.menuItems[0].getHeight() > 0);
        assertEquals("Add event", ((TextView) add.menuItems[0].findViewById(R.id.item_action_label)).getText().toString());
        add.menuItems[0].performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(AddTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("date", 0));
        assertTrue(add.isFinishing());
    }
}
