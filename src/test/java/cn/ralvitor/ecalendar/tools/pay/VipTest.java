package cn.ralvitor.ecalendar.tools.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.pay.Consts.PurchaseState;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The VIP check: only the server's answer makes a user VIP; the store, a purchase report or a
 * stored answer past its time do not. The store screen tells in words why nothing can be bought.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
	private Context ctx;
	private LocalServer server;
	private Store.Account account;
	private UpdateAndCheckVipUtils vip;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.application;
		server = SyncTestHelper.server();
		SyncTestHelper.newInstall(ctx);
		account = server.store.create();
		server.store.issueToken(account);
		SynPreferences pre = SynPreferences.getInstance(ctx);
		pre.setUID(account.uid);
		pre.setAcctk(account.acctk);
		vip = UpdateAndCheckVipUtils.getInstance(ctx);
		MyPreferences.getInstance(ctx).setUserSecretInfo("");
	}

	private boolean checkFromServer() throws Exception {
		final String before = MyPreferences.getInstance(ctx).getUserSecretInfo();
		vip.checkUserStatusFromNet();
		SyncTestHelper.waitFor(() -> !before.equals(MyPreferences.getInstance(ctx).getUserSecretInfo()));
		return vip.checkUserStatus();
	}

	@Test
	public void unpaidAccountIsNotVipUntilTheServerSaysSo() throws Exception {
		assertFalse(checkFromServer());
		server.store.setVip(account.uid, true);
		assertTrue(checkFromServer());
		assertTrue(vip.hasEverBoughtVip());
		// logged out: no VIP
		SynPreferences.getInstance(ctx).setUID("");
		assertFalse(vip.checkUserStatus());
	}

	@Test
	public void storeWithoutPlayBillingSellsNothing() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GooglePayController controller = GooglePayController.getInstance(activity);
		assertFalse(controller.buyMonthly(false));
		assertFalse(controller.buyYearly(false));
		assertFalse(vip.checkUserStatus());
		controller.destroyPayService();
	}

	@Test
	public void reportedPurchaseNeedsTheServersConfirmation() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GooglePayController controller = GooglePayController.getInstance(activity);
		// the store reports a purchase: the server does not confirm it
		ResponseHandler.purchaseResponse(PurchaseState.PURCHASED, "ecalendarmonthvip", System.currentTimeMillis(), null, "token");
		final long end = System.currentTimeMillis() + 2000;
		SyncTestHelper.waitFor(() -> System.currentTimeMillis() > end);
		assertFalse(vip.checkUserStatus());
		controller.destroyPayService();
	}

	@Test
	public void promoCodeTheServerRefusesGivesNoVip() throws Exception {
		final boolean[] result = { true, false };
		vip.getFreeVipByPromoCode("appoftheday", new UpdateAndCheckVipUtils.VipTryCallback() {
			@Override
			public void onVipTryResult(boolean isSuccess, String info) {
				result[0] = isSuccess;
				result[1] = true;
			}
		});
		assertTrue(SyncTestHelper.waitFor(() -> result[1]));
		assertFalse(result[0]);
		assertFalse(vip.checkUserStatus());
	}

	@Test
	public void storeScreenSaysInWordsThatSubscriptionsCannotBeBought() {
		Robolectric.buildActivity(UpdateActivity.class).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ShadowAlertDialog shown = shadowOf(dialog);
		assertEquals("Subscriptions not supported", shown.getTitle().toString());
		assertEquals("The store on this device does not offer subscriptions, so VIP cannot be bought here.",
				shown.getMessage().toString());
		assertEquals("Learn more", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}
}
