package cn.ralvitor.ecalendar.tools.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.MembersActivity;
import cn.ralvitor.ecalendar.tools.task.activity.SelectReplyPeopleActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskRemarkEditActivity;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.ecalendar.tools.task.verticalpager.TaskDetailVerticalPagerView;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The pickers that return results to the task screens, and the detail pager.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskPickersTest {

    private static String members() {
        ArrayList<ContactBean> list = new ArrayList<ContactBean>();
        ContactBean a = new ContactBean();
        a.name = "Wang";
        a.phone = "13900000001";
        ContactBean b = new ContactBean();
        b.name = "Zhao";
        b.phone = "13900000002";
        list.add(a);
        list.add(b);
        return new Gson().toJson(list);
    }

    @Test
    public void replyPickerReturnsTheTappedMember() {
        Intent intent = new Intent().putExtra("input", members()).putExtra("ownerUid", "1");
        SelectReplyPeopleActivity picker = Robolectric.buildActivity(SelectReplyPeopleActivity.class, intent)
                .setup().get();
        ListView list = (ListView) picker.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ContactBean picked = new Gson().fromJson(
                shadowOf(picker).getResultIntent().getStringExtra("currentClick"), ContactBean.class);
        assertEquals("Zhao", picked.name);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void membersScreenReturnsTheMembersItKeeps() {
        Intent intent = new Intent().putExtra("input", members()).putExtra("isFromAdd", true);
        MembersActivity screen = Robolectric.buildActivity(MembersActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_back).performClick();
        ArrayList<ContactBean> out = new Gson().fromJson(
                shadowOf(screen).getResultIntent().getStringExtra("output"),
                new TypeToken<ArrayList<ContactBean>>() {
                }.getType());
        assertEquals(2, out.size());
        assertEquals("Wang", out.get(0).name);
    }

    @Test
    public void repliesPageNeedsScrollingEnabled() {
        TaskDetailVerticalPagerView pager = new TaskDetailVerticalPagerView(RuntimeEnvironment.application);
        pager.setScrollEnabled(false);
        pager.scrollToNextPage();
        assertEquals(0, pager.getCurrentPage());
        pager.setScrollEnabled(true);
        pager.switchPage();
        assertEquals(1, pager.getCurrentPage());
        pager.switchPage();
        assertEquals(0, pager.getCurrentPage());
    }

    @Test
    public void memberTagPrefersTheUid() {
        ContactBean bean = new ContactBean();
        bean.phone = "139";
        bean.areaCode = "86";
        assertEquals("86139", bean.getUniTag());
        bean.uid = "77";
        assertEquals("77", bean.getUniTag());
        assertFalse(bean.getUniTag().equals(bean.phone));
    }

    @Test
    public void remarkEditorShowsTheRemarkAsTextAndReturnsTheEdit() {
        Intent intent = new Intent().putExtra("isCreate", false).putExtra("note", "<p>Bring</p>\n the slides");
        TaskRemarkEditActivity editor = Robolectric.buildActivity(TaskRemarkEditActivity.class, intent).setup().get();
        android.widget.EditText text = (android.widget.EditText) editor.findViewById(R.id.et_remark);
        assertEquals("Bring the slides", text.getText().toString());
        text.setText("  Bring the slides and the printouts ");
        editor.findViewById(R.id.iv_done).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Bring the slides and the printouts", shadowOf(editor).getResultIntent().getStringExtra("remark"));
    }

    @Test
    public void allDayTaskStaysAllDayWhenItsDateIsPicked() {
        AddTaskActivity screen = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        screen.findViewById(R.id.rl_all_day).performClick();
        CheckBox allDay = (CheckBox) screen.findViewById(R.id.cb_all_day);
        for (int turn : new int[] { 3, 5 }) {
            screen.findViewById(R.id.iv_start_time).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            WheelView day = (WheelView) picker.findViewById(R.id.day);
            day.setCurrentItem(day.getCurrentItem() + turn);
            picker.findViewById(R.id.btnConfirm).performClick();
            assertTrue(allDay.isChecked());
            Calendar picked = Calendar.getInstance();
            picked.add(Calendar.HOUR_OF_DAY, 1); // a new task starts an hour on: at 23:xx, in tomorrow's month
            picked.set(Calendar.DAY_OF_MONTH, day.getCurrentItem() + 1);
            assertEquals(CalendarUtils.formatDate(false, true, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH) + 1,
                    picked.get(Calendar.DAY_OF_MONTH)), ((TextView) screen.findViewById(R.id.tv_start_time)).getText().toString());
        }
    }
}
