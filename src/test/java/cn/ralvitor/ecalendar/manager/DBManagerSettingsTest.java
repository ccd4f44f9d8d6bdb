package cn.ralvitor.ecalendar.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Numbered settings read back what was written, encoded ones too, and a removed one is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class DBManagerSettingsTest {

    @Test
    public void settingsRoundTrip() {
        DBManagerSettings db = DBManagerSettings.getInstance(RuntimeEnvironment.getApplication());
        db.insertOnePreferences(34, "1", false);
        db.insertOnePreferences(34, "6", false);
        assertEquals("6", db.getOnePreferences(34, false));
        db.insertOnePreferences(2, "token-ü", true);
        assertEquals("token-ü", db.getOnePreferences(2, true));
        db.DelOnePreferences(34);
        assertNull(db.getOnePreferences(34, false));
    }
}
