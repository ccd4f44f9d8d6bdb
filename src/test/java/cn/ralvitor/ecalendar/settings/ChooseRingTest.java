package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The alarm's ring chooser: the default ring goes back with an empty path, as the alarm editor
 * reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseRingTest {

    @Test
    public void defaultRingIsReturnedWithEmptyPath() {
        Intent intent = new Intent().putExtra("selectedPath", "");
        ChooseRingActivity activity = Robolectric.buildActivity(ChooseRingActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // ".", "..", then the default ring
        shadowOf(list).performItemClick(2);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("ringPath"));
        assertEquals(activity.getString(R.string.defaultRing), shadowOf(activity).getResultIntent().getStringExtra("title"));
    }
}
