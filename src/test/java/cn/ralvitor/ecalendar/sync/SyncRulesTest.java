package cn.ralvitor.ecalendar.sync;

import android.app.Application;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DBManager;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sync flags: what each local change sends to the server. */
@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		SyncTestHelper.newInstall(app);
	}

	private int row(int flag, String sid) {
		EcalendarTableDataBean bean = new EcalendarTableDataBean();
		bean.flag = flag;
		bean.sid = sid;
		bean.title = "t" + flag + sid;
		return (int) DBManager.open(app).insertOneDataToEcalendarTableData(bean);
	}

	@Test
	public void flagsBecomeActions() throws Exception {
		int added = row(5, "");
		row(6, "s6");
		row(6, "");
		int deletedLocal = row(7, "");
		row(7, "s7");
		ArrayList<JSONObject> items = new ArrayList<JSONObject>();
		SynUtils.getInstance(app).getDataJsonArrayString(items, new ArrayList<EcalendarTableDataBean>(),
				new Hashtable<String, JSONArray>(), new ArrayList<Integer>());
		String prefix = cn.ralvitor.ecalendar.common.MyPreferences.getInstance(app).getSynUuidQianZhui();
		StringBuilder actions = new StringBuilder();
		for (JSONObject item : items) {
			actions.append(item.getString("action"));
			if (item.getString("action").equals("A")) {
				assertTrue(item.getString("uuid").startsWith(prefix));
			} else {
				assertFalse(item.has("uuid"));
			}
			if (item.getString("action").equals("D")) {
				assertFalse(item.has("content"));
			}
		}
		// 5 adds, 6 with a sid edits, 6 without one adds, 7 with a sid deletes.
		assertEquals("AEAD", actions.toString());
		assertEquals(prefix + added, items.get(0).getString("uuid"));
		// 7 that never reached the server is only removed here.
		assertFalse(DBManager.open(app).getOneDataFromEcalendarTableData(deletedLocal).moveToFirst());
	}
}
