package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Quick add (FastAddContentActivity): the tab follows the sub-category extra, and shared text
 * opens the content tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FastAddTest {

    @Test
    public void sharedTextOpensContentTab() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "buy milk");
        FastAddContentActivity activity = Robolectric.buildActivity(FastAddContentActivity.class, share).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.tabIndex);
        assertNotNull(activity.contentFragment);
        assertTrue(activity.contentFragment.isVisible());
    }

    @Test
    public void taskSubCategoryOpensTaskTab() {
        Intent intent = new Intent().putExtra("sub_catid", 4001).putExtra("year", 2026).putExtra("month", 5).putExtra("date", 6);
        FastAddContentActivity activity = Robolectric.buildActivity(FastAddContentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.tabIndex);
        assertNotNull(activity.taskFragment);
        assertEquals(2026, activity.year);
    }

    @Test
    public void plainEntryAndNoteTypeUseTheNowTab() {
        FastAddContentActivity plain = Robolectric.buildActivity(FastAddContentActivity.class).setup().get();
        assertEquals(0, plain.tabIndex);
        assertNotNull(plain.dialogFragment);
        Intent note = new Intent().putExtra("sub_catid", 8);
        FastAddContentActivity noteType = Robolectric.buildActivity(FastAddContentActivity.class, note).setup().get();
        assertTrue(noteType.isNoteType);
        assertNotNull(noteType.nowFragment);
    }
}
