package cn.ralvitor.ecalendar.ui.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import cn.ralvitor.ecalendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The reminder pickers of the task screens, driven as a user would: rows tapped, confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderDialogsTest {
    private Activity activity;
    private long[] advances;
    private long advance;
    private String summary;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AlertPickerListener alertListener() {
        return new AlertPickerListener() {
            @Override
            public void onPicked(long a, String s) {
                advance = a;
                summary = s;
            }

            @Override
            public void onTimesSelected(long[] a, String s) {
                advances = a;
                summary = s;
            }
        };
    }

    @Test
    public void reminderDialogReportsEveryCheckedAdvance() {
        ReminderDialog dialog = new ReminderDialog(activity);
        dialog.setListener(alertListener());
        dialog.setSelectedTimes(new long[] { 300L });
        dialog.show();
        dialog.findViewById(dialog.groupIds[5]).performClick(); // 1 hour
        dialog.findViewById(R.id.reminder_confirm).performClick();
        assertArrayEquals(new long[] { 300L, 3600L }, advances);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reminderDialogNoneClearsTheOthers() {
        ReminderDialog dialog = new ReminderDialog(activity);
        dialog.setListener(alertListener());
        dialog.setSelectedTimes(new long[] { 300L, 900L });
        dialog.show();
        dialog.findViewById(dialog.groupIds[0]).performClick();
        dialog.findViewById(R.id.reminder_confirm).performClick();
        assertArrayEquals(new long[] { -1L }, advances);
        assertEquals(activity.getString(R.string.reminder_none), summary);
    }

    @Test
    public void remindBeforeDialogReportsTheOneChosenOffset() {
        RemindBeforeDialog dialog = new RemindBeforeDialog(activity);
        dialog.setListener(alertListener());
        dialog.setSelectedOffset(0L);
        dialog.show();
        dialog.findViewById(R.id.group_2d).performClick();
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(172800L, advance);

        // An offset that matches no row leaves "no reminder" checked; its label is told once.
        dialog.setSelectedOffset(-1L);
        dialog.show();
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals(-1L, advance);
        assertEquals(activity.getString(R.string.notAdvanceReminder), summary);
    }

}
