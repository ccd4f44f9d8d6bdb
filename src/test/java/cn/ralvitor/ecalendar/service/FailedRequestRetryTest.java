package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;

import localserver.LocalServer;
import localserver.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When the network comes back, NetConnectChangeReceiver resends a request that failed offline. */
@RunWith(RobolectricTestRunner.class)
public class FailedRequestRetryTest {

	@Test
	public void networkBackResendsAFailedRemark() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalServer server = SyncTestHelper.server();
		Store.Account account = server.store.create();
		account.phone = account.loginName = "13900000031";
		account.pwd = "pw31";
		SyncTestHelper.newInstall(app);
		assertEquals(1000, AccountHelper.getInstance(app).login("13900000031", "pw31", "86").status);
		SyncManager sm = SyncManager.getInstance(app);
		String params = new JSONObject().put("uid", sm.getUid()).put("acctk", sm.getAcctk()).put("type", "1")
				.put("content", "{\"text\":\"On my way\"}").toString();
		EventDbHelper.getInstance(app);
		DBManager.open(app).getTheSQLiteDatabase().execSQL("insert into failedRecord (sid, data_id, owner_uid, current_uid, operation, params, time)"
				+ " values (?, ?, ?, ?, ?, ?, ?)", new Object[] {"ev-1", "5", sm.getUid(), sm.getUid(), "add_remark", params, 0});

		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(SyncTestHelper.waitFor(() -> {
			Cursor c = EventDbHelper.getFailedRecords();
			try {
				return c.getCount() == 0;
			} finally {
				c.close();
			}
		}));
	}
}
