package cn.ralvitor.ecalendar.tools.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.sync.SyncTestHelper;
import cn.ralvitor.ecalendar.tools.pay.Consts.PurchaseState;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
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
	public void exitPayDialogOffersVipInWordsAndSellsNothingWithoutAStore() throws Exception {
		ExitPayActivity screen = Robolectric.buildActivity(ExitPayActivity.class).setup().get();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("Become a VIP", ((TextView) dialog.findViewById(R.id.TextView01)).getText().toString());
		assertEquals("Try VIP free", ((TextView) dialog.findViewById(R.id.Button01)).getText().toString());
		assertEquals("Yearly VIP", ((TextView) dialog.findViewById(R.id.Button02)).getText().toString());
		dialog.findViewById(R.id.Button02).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
		assertFalse(vip.checkUserStatus());
		GooglePayController.getInstance(screen).destroyPayService();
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
	public void promoCodeScreenGivesVipOnlyForAnIssuedCode() throws Exception {
		final PromoCodeToVipActivity screen = Robolectric.buildActivity(PromoCodeToVipActivity.class).setup().get();
		screen.codeEditText.setText("appoftheday");
		screen.findViewById(R.id.btn_exchange_vip).performClick();
		assertTrue(SyncTestHelper.waitFor(() -> screen.loadingView.getVisibility() == View.GONE));
		assertEquals("This promo code is not valid.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertFalse(vip.checkUserStatus());

		server.store.promoCodes.add("WINTER26");
		screen.codeEditText.setText("WINTER26");
		screen.findViewById(R.id.btn_exchange_vip).performClick();
		assertTrue(SyncTestHelper.waitFor(screen::isFinishing));
		assertTrue(vip.checkUserStatus());
		assertTrue(account.vip);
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
