package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import im.ecloud.ecalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The contact picker that a group's content list opens: it opens, and done hands the picked
 * contacts back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectContactScreenTest {

    @Test
    public void doneHandsThePickBack() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectContactActivity.class);
        SelectContactActivity picker = Robolectric.buildActivity(SelectContactActivity.class, open).setup().get();
        picker.findViewById(R.id.btn_done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        assertEquals("[]", Shadows.shadowOf(picker).getResultIntent().getStringExtra("contacts"));
    }
}
