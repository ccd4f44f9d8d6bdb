package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.DBManager.EcalendarTableData;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.settings.skin.AddBirthdayActivity;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;
import cn.ralvitor.ecalendar.tools.notice.NoticeAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Quick add (FastAddContentActivity): the tab follows the sub-category extra or the tapped type,
 * and shared text opens the content tab. The editors that hand their save on to their screen (the
 * task tab, the several-a-day reminder, the birthday) save and close it. Quick-added notes are listed
 * under their day on the month page by their titles.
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

    @Test
    public void noteTypeNowTabSavesTheTypedNoteOnConfirm() {
        Intent note = new Intent().putExtra("sub_catid", 8).putExtra("year", 2027).putExtra("month", 3).putExtra("date", 9);
        FastAddContentActivity add = Robolectric.buildActivity(FastAddContentActivity.class, note).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) add.findViewById(im.ecloud.ecalendar.R.id.editText_title)).setText("Piano tuner");
        add.findViewById(R.id.confirm_btn).performClick();
        assertTrue(add.isFinishing());
        NoteDbHelper.getInstance(RuntimeEnvironment.getApplication());
        Cursor c = NoteDbHelper.search("Piano tuner", 1);
        assertTrue(c.moveToFirst());
        assertEquals(9, c.getInt(c.getColumnIndex(EcalendarTableData.KEY_sdate)));
        c.close();
    }

    @Test
    public void typeRadiosSwitchTheTabBetweenLabelledButtons() {
        FastAddContentActivity add = Robolectric.buildActivity(FastAddContentActivity.class).setup().get();
        add.findViewById(R.id.radio_task).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, add.tabIndex);
        assertTrue(add.taskFragment.isVisible());
        assertTrue(add.findViewById(R.id.close_btn).getHeight() > 0 && add.findViewById(R.id.confirm_btn).getHeight() > 0);
    }

    @Test
    public void editorsHandingTheirSaveOnSaveAndClose() {
        Intent task = new Intent().putExtra("sub_catid", 4001).putExtra("year", 2026).putExtra("month", 5).putExtra("date", 6);
        FastAddContentActivity add = Robolectric.buildActivity(FastAddContentActivity.class, task).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) add.findViewById(R.id.editText_taskAndMetting_taskContent)).setText("Dentist");
        add.findViewById(R.id.confirm_btn).performClick();
        assertTrue(add.isFinishing());

        Intent reminder = new Intent().putExtra("id", -1).putExtra("sub_catid", 5017);
        NoticeAddActivity several = Robolectric.buildActivity(NoticeAddActivity.class, reminder).setup().get();
        ((EditText) several.findViewById(R.id.et_fragment_bir_title)).setText("Eye drops");
        several.findViewById(R.id.btn_addnotice_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(several).getResultCode());
        assertTrue(several.isFinishing());

        AddBirthdayActivity birthday = Robolectric.buildActivity(AddBirthdayActivity.class).setup().get();
        ((EditText) birthday.findViewById(R.id.et_fragment_bir_title)).setText("Lena Ortiz");
        birthday.findViewById(R.id.btn_addnotice_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(birthday).getResultCode());
        assertTrue(birthday.isFinishing());
    }

    @Test
    public void taskTabStartTimeRowOpensThePickerAndThePickedTimeIsShownAndSaved() throws Exception {
        // on a 12-hour clock reading about 12:10, the picked start stays in the afternoon
        android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "time_12_24", "12");
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        cn.ralvitor.ecalendar.tools.notice.RemindersTest.clockAt(12 * 3600000L + 600000);
        try {
            // as the task list's add button opens it
            Intent intent = new Intent().putExtra("sub_catid", 1000).putExtra("year", 2027).putExtra("month", 3).putExtra("date", 9);
            FastAddContentActivity add = Robolectric.buildActivity(FastAddContentActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            ((EditText) add.findViewById(R.id.editText_taskAndMetting_taskContent)).setText("Piano lesson");
            View startRow = add.findViewById(R.id.linearLayout_task_Stime);
            assertTrue(startRow.getHeight() > 0);
            startRow.performClick();
            assertEquals(View.VISIBLE, add.findViewById(R.id.ll_timechoise).getVisibility());
            ((WheelView) add.findViewById(R.id.wv_newst_minute)).setCurrentItem(30);
            add.findViewById(R.id.btn_submit_time).performClick();
            add.findViewById(R.id.confirm_btn).performClick();
            assertTrue(add.isFinishing());

            NoteDbHelper.getInstance(RuntimeEnvironment.getApplication());
            Cursor c = NoteDbHelper.search("Piano lesson", 1);
            assertTrue(c.moveToFirst());
            assertEquals(30, c.getInt(c.getColumnIndex(EcalendarTableData.KEY_sminute)));
            assertEquals(12, c.getInt(c.getColumnIndex(EcalendarTableData.KEY_shour)));
            assertEquals(9, c.getInt(c.getColumnIndex(EcalendarTableData.KEY_sdate)));
            String shown = UtilsManager.get24Or12HourTime(c.getInt(c.getColumnIndex(EcalendarTableData.KEY_shour)), 30);
            c.close();
            assertEquals(shown, ((TextView) add.findViewById(R.id.textView_task_StimeHourMin1)).getText().toString());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void editedTaskIsSavedAtItsNewStart() {
        EcalendarTableTaskAndMeetingBean task = new EcalendarTableTaskAndMeetingBean();
        task.lineType = 3;
        task.sub_catId = 1000;
        task.title = "Violin lesson";
        task.syear = task.eyear = 2027;
        task.smonth = task.emonth = 3;
        task.sdate = task.edate = 9;
        task.shour = task.ehour = 10;
        task.data = task.beanDataToString();
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.set(2027, 2, 9, 10, 0, 0);
        task.time = start.getTimeInMillis();
        int id = (int) DBManager.open(RuntimeEnvironment.getApplication()).insertOneDataToEcalendarTableData(task);
        // as a tap on the task in My day opens it
        Intent edit = new Intent().putExtra("sub_catid", 1000).putExtra("isEdit", true).putExtra("id", id);
        FastAddContentActivity add = Robolectric.buildActivity(FastAddContentActivity.class, edit).setup().get();
        ShadowLooper.idleMainLooper();
        add.findViewById(R.id.linearLayout_task_Stime).performClick();
        ((WheelView) add.findViewById(R.id.wv_newst_minute)).setCurrentItem(30);
        add.findViewById(R.id.btn_submit_time).performClick();
        add.findViewById(R.id.confirm_btn).performClick();

        Cursor c = DBManager.open(RuntimeEnvironment.getApplication()).getOneDataFromEcalendarTableData(id);
        assertTrue(c.moveToFirst());
        assertEquals(30, c.getInt(c.getColumnIndex(EcalendarTableData.KEY_sminute)));
        start.set(java.util.Calendar.MINUTE, 30);
        assertEquals(start.getTimeInMillis() / 60000, c.getLong(c.getColumnIndex(EcalendarTableData.KEY_time)) / 60000);
        c.close();
    }

    @Test
    public void day30MovedToFebruaryAndMadeAllDayOnA12HourClockIsSavedOnOneFebruaryDayAt10() {
        android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "time_12_24", "12");
        EcalendarTableTaskAndMeetingBean task = new EcalendarTableTaskAndMeetingBean();
        task.lineType = 3;
        task.sub_catId = 1000;
        task.title = "Tax return";
        task.syear = task.eyear = 2028;
        task.smonth = task.emonth = 1;
        task.sdate = task.edate = 30;
        task.shour = 15;
        task.ehour = 16;
        task.data = task.beanDataToString();
        int id = (int) DBManager.open(RuntimeEnvironment.getApplication()).insertOneDataToEcalendarTableData(task);
        Intent edit = new Intent().putExtra("sub_catid", 1000).putExtra("isEdit", true).putExtra("id", id);
        FastAddContentActivity add = Robolectric.buildActivity(FastAddContentActivity.class, edit).setup().get();
        ShadowLooper.idleMainLooper();
        add.findViewById(R.id.linearLayout_task_Stime).performClick();
        // February of leap year 2028 has 29 days; the all-day row moves a 3 PM start to 10 AM
        ((WheelView) add.findViewById(R.id.wv_newst_month)).setCurrentItem(1);
        add.findViewById(R.id.ll_newst_allday).performClick();
        add.findViewById(R.id.btn_submit_time).performClick();
        assertEquals(((TextView) add.findViewById(R.id.textView_task_StimeYearMonthDate1)).getText().toString(),
                ((TextView) add.findViewById(R.id.textView_task_EtimeYearMonthDate1)).getText().toString());
        add.findViewById(R.id.confirm_btn).performClick();

        Cursor c = DBManager.open(RuntimeEnvironment.getApplication()).getOneDataFromEcalendarTableData(id);
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(c.getColumnIndex(EcalendarTableData.KEY_smonth)));
        assertTrue(c.getInt(c.getColumnIndex(EcalendarTableData.KEY_sdate)) <= 29);
        assertEquals(10, c.getInt(c.getColumnIndex(EcalendarTableData.KEY_shour)));
        c.close();
    }

    /** Quick-adds a note with the typed title and body on 9 March 2027. */
    private static void addNote(String title, String body) {
        addNote(new Intent().putExtra("year", 2027).putExtra("month", 3).putExtra("date", 9), title, body);
    }

    /** Quick-adds a note with the typed title and body from quick add opened by the intent. */
    private static void addNote(Intent intent, String title, String body) {
        FastAddContentActivity add = Robolectric.buildActivity(FastAddContentActivity.class, intent).setup().get();
        add.findViewById(R.id.radio_content).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) add.findViewById(im.ecloud.ecalendar.R.id.editText_title)).setText(title);
        ((EditText) add.findViewById(im.ecloud.ecalendar.R.id.editText1)).setText(body);
        add.findViewById(R.id.confirm_btn).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void quickAddedNotesAreListedUnderTheirDayByTheirTitles() throws Exception {
        addNote("Pottery class", "Bring apron and clay tools");
        addNote("Dentist Kowalski", "");
        addNote("", "Buy stamps");
        java.util.List<String> listed = CountryHolidaysTest.titlesOn(2027, 3, 9);
        assertTrue(listed.toString(), listed.containsAll(java.util.Arrays.asList("Pottery class", "Dentist Kowalski", "Buy stamps"))
                && !listed.contains("Bring apron and clay tools") && !listed.contains(""));
    }

    @Test
    public void quickAddedNotesShowOnTheMonthPageLoadedBefore() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        org.robolectric.android.controller.ActivityController<TimeMasterActivity> main = CountryHolidaysTest.open(2026, 12, 1);
        final cn.ralvitor.ecalendar.common.MyMonthView page = (cn.ralvitor.ecalendar.common.MyMonthView)
                ((cn.ralvitor.ecalendar.common.MyFlowView) main.get().findViewById(R.id.flow_month)).getNowSelectView();
        assertTrue(SyncTestHelper.waitFor(() -> page.getData().size() > 27));
        String[] titles = {"Pottery class", "Dentist Kowalski"};
        for (int i = 0; i < 2; i++) {
            // quick add as a long press on a day of the older month opens it, on the 21st and the 22nd
            main.pause().stop();
            addNote(new Intent().putExtra("year", 2026).putExtra("month", 12).putExtra("date", 21 + i).putExtra("sub_catid", 1000),
                    titles[i], i == 0 ? "Bring apron and clay tools" : "");
            main.restart().resume();
            assertTrue(CountryHolidaysTest.tap(main.get(), 12, 21 + i).contains(titles[i]));
        }
        assertTrue(CountryHolidaysTest.titlesOn(2026, 12, 22).contains("Dentist Kowalski"));
    }
}
