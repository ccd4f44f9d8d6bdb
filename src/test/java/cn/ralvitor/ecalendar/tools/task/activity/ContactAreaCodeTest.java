package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.SettingsManager3;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A contact's area code: the typed code names its country, and the contact is kept with it. */
@RunWith(RobolectricTestRunner.class)
public class ContactAreaCodeTest {

	@Test
	public void typedAreaCodeIsShownAndKept() throws Exception {
		final SetContactAreaCodeActivity screen = Robolectric.buildActivity(SetContactAreaCodeActivity.class,
				new Intent().putExtra("contact", "{\"name\":\"Maya\",\"phone\":\"7700900123\"}")).setup().get();
		assertTrue(SyncTestHelper.waitFor(() -> {
			ShadowLooper.idleMainLooper();
			return screen.areaCodeMap != null;
		}));
		EditText code = screen.findViewById(R.id.et_area_code);
		code.setText("44");
		assertEquals("United Kingdom", ((TextView) screen.findViewById(R.id.tv_area_name)).getText().toString());
		screen.findViewById(R.id.btn_done).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
		JSONArray recent = new JSONArray(SettingsManager3.getInstance(screen).getRecentContacts());
		assertEquals("44", recent.getJSONObject(0).getString("areaCode"));
	}
}
