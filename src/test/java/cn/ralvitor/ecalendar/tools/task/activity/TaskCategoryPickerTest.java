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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The add-category picker: the task row opens the task editor on the chosen day, and an added
 * task closes the picker with its kind as the result.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCategoryPickerTest {

    @Test
    public void taskRowOpensTheEditorOnTheDayAndReturnsItsKind() {
        Intent intent = new Intent().putExtra("year", 2027).putExtra("month", 4).putExtra("date", 12)
                .putExtra("isNeedFinishActivtyWhenAddFinished", true);
        TaskCategoryActivity picker = Robolectric.buildActivity(TaskCategoryActivity.class, intent).setup().get();
        picker.findViewById(R.id.linearLayout_cat_task).performClick();

        ShadowActivity shadow = Shadows.shadowOf(picker);
        ShadowActivity.IntentForResult editor = shadow.getNextStartedActivityForResult();
        assertEquals(AddTaskActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(1, editor.requestCode);
        assertEquals(2027, editor.intent.getIntExtra("year", 0));
        assertEquals(12, editor.intent.getIntExtra("date", 0));

        shadow.receiveResult(editor.intent, Activity.RESULT_OK, new Intent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(1, shadow.getResultIntent().getIntExtra("type", 0));
    }
}
