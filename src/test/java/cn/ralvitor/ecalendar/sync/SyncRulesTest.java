package cn.ralvitor.ecalendar.sync;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.ChangeBindTipActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules sync and sign-in rest on: sync flags, error statuses, the rebind lock. */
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

	@Test
	public void errorStatusesGiveTheOperationsMessages() {
		assertEquals(app.getString(R.string.network_bad), LoginErrorMessages.getErrorMessage(app, ErrorType.PHONE_LOGIN, -1, ""));
		assertEquals(app.getString(R.string.Account_user_exists), LoginErrorMessages.getErrorMessage(app, ErrorType.REGISTER, 1005, "usr-exists"));
		assertEquals(app.getString(R.string.Account_Code_not_Right), LoginErrorMessages.getErrorMessage(app, ErrorType.REGISTER, 1005, "verify-code-error"));
		// The names the phone screens pass reach their operation's branch, not "".
		assertEquals(app.getString(R.string.myself_wrong_mail_1), LoginErrorMessages.getErrorMessage(app, ErrorType.FAST_LOGIN, 1005, "user-not-exist"));
		assertEquals(app.getString(R.string.Account_user_exists), LoginErrorMessages.getErrorMessage(app, ErrorType.BIND_PHONE, 1005, "usr-exists"));
		assertEquals(app.getString(R.string.Account_Code_not_Right), LoginErrorMessages.getErrorMessage(app, ErrorType.CHECK_VERIFY_CODE, 2060, ""));
		assertEquals(app.getString(R.string.wnl_40003), LoginErrorMessages.getErrorMessage(app, ErrorType.VERIFY_CODE, 1005, "usr-exists"));
	}

	@Test
	public void rebindLockedScreenCountsNinetyDays() {
		AccountPrefs.getInstance(app).setPhone("13800000001");
		AccountPrefs.getInstance(app).setBindTime(System.currentTimeMillis());
		Intent intent = new Intent(app, ChangeBindTipActivity.class).putExtra("type", 0).putExtra("enable", false);
		ChangeBindTipActivity screen = Robolectric.buildActivity(ChangeBindTipActivity.class, intent).setup().get();
		assertFalse(((Button) screen.findViewById(R.id.btn_primary)).isEnabled());
		assertEquals("A phone can be changed once every 90 days",
				((TextView) screen.findViewById(R.id.text_countdown_days)).getText().toString());
	}
}
