package cn.ralvitor.ecalendar.tools.facebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import localserver.LocalServer;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Facebook birthdays: with the user signed in (a stored token), the friends come from the graph
 * service (the local server's data), and only the friends left ticked are saved as birthdays.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookImportTest {

    @Test
    public void tickedFriendsBirthdaysAreSaved() throws Exception {
        LocalServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        SyncTestHelper.onWifi(app);
        FacebookPreferences prefs = FacebookPreferences.getInstance(app);
        prefs.setFacebookToken("token-1");
        prefs.setFacebookExpireTime(System.currentTimeMillis() + 3600000L);
        final ImportFaceBookBirthdayActivity activity = Robolectric.buildActivity(ImportFaceBookBirthdayActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView1);
        // The friend without a birthday is left out.
        SyncTestHelper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        shadowOf(list).performItemClick(1); // Cal: unticked
        ShadowLooper.idleMainLooper();
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        activity.findViewById(R.id.Button_save).performClick();
        SyncTestHelper.waitFor(() -> activity.mWebView != null);
        Cursor c = SQLiteDatabase.openDatabase(activity.getDatabasePath("etouch.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)
                .rawQuery("select title, syear, smonth, sdate, time from ecalendarTableData where sub_catid=1003", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Bea Brown", c.getString(0));
        assertEquals(1990, c.getInt(1));
        assertEquals(7, c.getInt(2));
        assertEquals(21, c.getInt(3));
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(c.getLong(4));
        assertEquals(Calendar.JULY, time.get(Calendar.MONTH));
        assertEquals(21, time.get(Calendar.DAY_OF_MONTH));
        c.close();
    }

    @Test
    public void signInThroughTheDialogThenFriendsAreListed() throws Exception {
        LocalServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        SyncTestHelper.onWifi(app);
        FacebookPreferences.getInstance(app).clearData();
        final ImportFaceBookBirthdayActivity activity = Robolectric.buildActivity(ImportFaceBookBirthdayActivity.class).setup().get();
        // No token kept: the sign-in screen is asked for.
        SyncTestHelper.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OauthFaceBookActivity.class.getName(), signIn.intent.getComponent().getClassName());
        OauthFaceBookActivity dialog = Robolectric.buildActivity(OauthFaceBookActivity.class, signIn.intent).setup().get();
        // The sign-in page sends the browser to the app's callback address with the token.
        new OauthWebViewClient(dialog).shouldOverrideUrlLoading(null, OauthWebViewClient.REDIRECT + "#access_token=token-2&expires_in=3600");
        final ListView list = (ListView) activity.findViewById(R.id.listView1);
        SyncTestHelper.waitFor(() -> list.getAdapter() != null);
        assertEquals("token-2", FacebookPreferences.getInstance(app).getFacebookToken());
        // The user's own profile and the two friends with a birthday.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
    }
}
