package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import cn.ralvitor.ecalendar.data.NoteDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The start screen imports the built-in festivals from assets/festivals.txt once.
 */
@RunWith(RobolectricTestRunner.class)
public class FestivalImportTest {

    @Test
    public void startImportsEachFestivalOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String[]> lines = new ArrayList<String[]>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open("festivals.txt"), "UTF-8"));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            lines.add(line.split("/"));
        }
        reader.close();

        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).get();
        LoadingActivity.initData(activity, app, false);
        LoadingActivity.initData(activity, app, false);

        NoteDbHelper.open(app);
        Cursor c = NoteDbHelper.queryFestivals();
        assertEquals(lines.size(), c.getCount());
        c.moveToFirst();
        String[] first = lines.get(0);
        // columns of ecalendarTableData: 5 lineType, 6 title, 11 isNormal, 12-14 date, 28 sub_catid
        assertEquals(2, c.getInt(5));
        assertEquals(first[4], c.getString(6));
        assertEquals(first[0].equals("\u9633\u5386") ? 1 : 0, c.getInt(11));
        assertEquals(Integer.parseInt(first[2]), c.getInt(13));
        assertEquals(Integer.parseInt(first[3]), c.getInt(14));
        assertEquals(first[5].equals("1") ? 999 : 998, c.getInt(28));
        c.close();
    }
}
