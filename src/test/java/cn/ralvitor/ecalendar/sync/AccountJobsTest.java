package cn.ralvitor.ecalendar.sync;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.sync.account.EmailLoginActivity;
import cn.ralvitor.ecalendar.sync.account.InitNick4PhoneLoginActivity;
import cn.ralvitor.ecalendar.sync.account.LoginGuideActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFastLoginActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneSecondActivity;
import cn.ralvitor.ecalendar.sync.preferences.EmailRegistActivity;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register and sign in through the app's screens, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private Application app;
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = SyncTestHelper.server();
		SyncTestHelper.newInstall(app);
	}

	private boolean broadcastSent(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	/** PhoneFirstActivity of the given type: phone, SMS code from the server, next; returns what it starts next. */
	private Intent passFirstStep(String type, String phone) throws Exception {
		Intent start = new Intent(app, PhoneFirstActivity.class).putExtra(PhoneFirstActivity.EXTRA_FROM_TYPE, type)
				.putExtra("areacode", "86");
		final PhoneFirstActivity first = Robolectric.buildActivity(PhoneFirstActivity.class, start).setup().get();
		((EditText) first.findViewById(R.id.phone)).setText(phone);
		first.findViewById(R.id.send_code).performClick();
		assertTrue("code sent", SyncTestHelper.waitFor(() -> server.store.lastCode("86" + phone) != null));
		((EditText) first.findViewById(R.id.code)).setText(server.store.lastCode("86" + phone));
		first.findViewById(R.id.btn_login_wnl).performClick();
		final Intent[] next = new Intent[1];
		assertTrue("code checked", SyncTestHelper.waitFor(() -> (next[0] = shadowOf(first).getNextStartedActivity()) != null));
		return next[0];
	}

	@Test
	public void registerWithPhoneAndSmsCode() throws Exception {
		Intent next = passFirstStep("TypeRegist", "13900000002");
		assertEquals(PhoneSecondActivity.class.getName(), next.getComponent().getClassName());

		final PhoneSecondActivity second = Robolectric.buildActivity(PhoneSecondActivity.class, next).setup().get();
		// The screen focuses the code field; Robolectric reports focus only as told.
		shadowOf(second).setCurrentFocus(second.findViewById(R.id.code));
		second.findViewById(R.id.btn_login_wnl).performClick();
		assertTrue("signed in", SyncTestHelper.waitFor(() -> !SyncManager.getInstance(app).getUid().isEmpty()));
		assertTrue("screen closed", SyncTestHelper.waitFor(second::isFinishing));
		Store.Account account = server.store.find("13900000002");
		assertNotNull(account);
		assertEquals(account.uid, SyncManager.getInstance(app).getUid());
		assertEquals(account.acctk, SyncManager.getInstance(app).getAcctk());
	}

	@Test
	public void resetPasswordWithSmsCode() throws Exception {
		Store.Account account = SyncTestHelper.phoneAccount(server, "13900000010", "forgotten");
		final PhoneSecondActivity second = Robolectric.buildActivity(PhoneSecondActivity.class,
				passFirstStep("TypeRestPWD", "13900000010")).setup().get();
		shadowOf(second).setCurrentFocus(second.findViewById(R.id.code));
		((EditText) second.findViewById(R.id.et_password)).setText("newpass1");
		assertEquals("POST", SyncTestHelper.methodSentTo(server, "/api/resetpwd", () -> {
			second.findViewById(R.id.btn_login_wnl).performClick();
			assertTrue("reset", SyncTestHelper.waitFor(second::isFinishing));
		}));
		assertEquals("newpass1", account.pwd);
	}

	@Test
	public void replacePhonePostsThePassword() throws Exception {
		Store.Account account = SyncTestHelper.phoneAccount(server, "13900000012", "oldpass1");
		SyncTestHelper.signIn(app, account);
		final PhoneSecondActivity second = Robolectric.buildActivity(PhoneSecondActivity.class,
				passFirstStep("TypeReplace", "13900000013")).setup().get();
		shadowOf(second).setCurrentFocus(second.findViewById(R.id.code));
		((EditText) second.findViewById(R.id.et_password)).setText("newpass1");
		assertEquals("POST", SyncTestHelper.methodSentTo(server, "/api/auth/wecal/bind/phone",
				() -> second.findViewById(R.id.btn_login_wnl).performClick()));
	}

	@Test
	public void resetMailForEmailAccount() throws Exception {
		Store.Account account = server.store.create();
		account.email = "kim@mail.example";
		account.loginName = account.email;
		account.pwd = "forgotten";
		final GetBackPswActivity screen = Robolectric.buildActivity(GetBackPswActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_password_forgot)).setText("kim@mail.example");
		screen.findViewById(R.id.head_btn_right).performClick();
		assertTrue("mail sent", SyncTestHelper.waitFor(screen::isFinishing));
		assertNotNull(server.store.lastCode("kim@mail.example"));
	}

	@Test
	public void registerWithEmail() throws Exception {
		final EmailRegistActivity screen = Robolectric.buildActivity(EmailRegistActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.edittext_register_email)).setText("ann@example.org");
		((EditText) screen.findViewById(R.id.edittext_register_password)).setText("secret12");
		screen.findViewById(R.id.button_regist).performClick();
		assertTrue("signed in", SyncTestHelper.waitFor(screen::isFinishing));
		Store.Account account = server.store.find("ann@example.org");
		assertNotNull(account);
		assertEquals(account.uid, SyncManager.getInstance(app).getUid());
		assertEquals(account.acctk, SyncManager.getInstance(app).getAcctk());
	}

	@Test
	public void emptyPasswordAsksForThePassword() throws Exception {
		EmailRegistActivity screen = Robolectric.buildActivity(EmailRegistActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.edittext_register_email)).setText("ann@example.org");
		screen.findViewById(R.id.button_regist).performClick();
		EditText password = screen.findViewById(R.id.edittext_register_password);
		assertEquals(app.getString(R.string.passwordisempty), password.getError().toString());
	}

	@Test
	public void emailSignInClosesTheLoginScreen() throws Exception {
		Store.Account account = server.store.create();
		account.email = "olga@mail.example";
		account.loginName = account.email;
		account.pwd = "right123";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(2131361975).performClick();
		Intent open = shadowOf(login).getNextStartedActivity();
		final EmailLoginActivity screen = Robolectric.buildActivity(EmailLoginActivity.class, open).setup().get();
		final EditText password = screen.findViewById(R.id.et_psw);
		((EditText) screen.findViewById(R.id.et_email)).setText("olga@mail.example");
		password.setText("wrong999");
		screen.findViewById(R.id.btn_login).performClick();
		assertTrue("refused", SyncTestHelper.waitFor(() -> password.getText().length() == 0));
		assertTrue(!login.isFinishing());
		password.setText("right123");
		screen.findViewById(R.id.btn_login).performClick();
		assertTrue("signed in", SyncTestHelper.waitFor(screen::isFinishing));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertTrue(login.isFinishing());
		assertEquals(account.uid, SyncManager.getInstance(app).getUid());
	}

	@Test
	public void signInWithPhoneAndPassword() throws Exception {
		Store.Account account = SyncTestHelper.phoneAccount(server, "13900000003", "pass123");
		account.nick = "Lee";
		final LoginGuideActivity screen = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_account)).setText("13900000003");
		((EditText) screen.findViewById(R.id.et_password)).setText("pass123");
		screen.findViewById(R.id.btn_login).performClick();
		assertTrue("signed in", SyncTestHelper.waitFor(screen::isFinishing));
		assertEquals(account.uid, SyncManager.getInstance(app).getUid());
		assertEquals("Lee", cn.ralvitor.ecalendar.sync.account.AccountPrefs.getInstance(app).getNickName());
		// Signing in starts a sync.
		assertTrue(broadcastSent("im.ecloud.ecalendar_EXEC_SYNC"));
	}

	@Test
	public void chosenCountryCodeStaysAfterThePicker() throws Exception {
		org.robolectric.android.controller.ActivityController<LoginGuideActivity> controller = Robolectric.buildActivity(LoginGuideActivity.class).setup();
		LoginGuideActivity screen = controller.get();
		screen.findViewById(R.id.btn_country).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		controller.pause();
		shadowOf(screen).receiveResult(picker, -1, new Intent().putExtra("areacode", "+44"));
		controller.resume();
		assertEquals("+44", ((android.widget.TextView) screen.findViewById(R.id.tv_area_code)).getText().toString());
	}

	@Test
	public void signInWithSmsCode() throws Exception {
		Store.Account account = SyncTestHelper.phoneAccount(server, "13900000008", "pw8");
		Intent start = new Intent(app, PhoneFastLoginActivity.class).putExtra("areacode", "86");
		final PhoneFastLoginActivity screen = Robolectric.buildActivity(PhoneFastLoginActivity.class, start).setup().get();
		((EditText) screen.findViewById(R.id.phone)).setText("13900000008");
		screen.findViewById(R.id.send_code).performClick();
		assertTrue("code sent", SyncTestHelper.waitFor(() -> server.store.lastCode("8613900000008") != null));
		String code = server.store.lastCode("8613900000008");
		// a mistyped code is refused as such, the right one signs in and says so
		((EditText) screen.findViewById(R.id.code)).setText(code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1));
		screen.findViewById(R.id.btn_login_wnl).performClick();
		assertTrue(SyncTestHelper.waitFor(() -> app.getString(R.string.myself_wrong_mail_1).equals(ShadowToast.getTextOfLatestToast())));
		((EditText) screen.findViewById(R.id.code)).setText(code);
		screen.findViewById(R.id.btn_login_wnl).performClick();
		assertTrue("signed in", SyncTestHelper.waitFor(() -> account.uid.equals(SyncManager.getInstance(app).getUid())));
		assertTrue("screen closed", SyncTestHelper.waitFor(screen::isFinishing));
		assertEquals("Logged in.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstNicknameAfterPhoneSignIn() throws Exception {
		Store.Account account = SyncTestHelper.phoneAccount(server, "13900000013", "pw13");
		SyncTestHelper.signIn(app, account);
		final InitNick4PhoneLoginActivity screen = Robolectric.buildActivity(InitNick4PhoneLoginActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.nickname)).setText("Kai");
		screen.findViewById(R.id.save).performClick();
		assertTrue("saved", SyncTestHelper.waitFor(screen::isFinishing));
		assertEquals("Kai", account.nick);
		assertEquals("Kai", cn.ralvitor.ecalendar.sync.account.AccountPrefs.getInstance(app).getNickName());
	}

	@Test
	public void signInWithGoogleStandIn() throws Exception {
		shadowOf(android.accounts.AccountManager.get(app)).addAccount(new android.accounts.Account("amy@mail.example", "com.google"));
		final LoginGuideActivity screen = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
		screen.findViewById(R.id.btn_google).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		cn.ralvitor.ecalendar.sync.account.google.GoogleLoginActivity google = Robolectric
				.buildActivity(cn.ralvitor.ecalendar.sync.account.google.GoogleLoginActivity.class, picker).create().get();
		shadowOf(screen).receiveResult(picker, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
		assertTrue("signed in", SyncTestHelper.waitFor(screen::isFinishing));
		assertEquals(server.store.findOauth("6", "amy@mail.example").uid, SyncManager.getInstance(app).getUid());
	}

	@Test
	public void wrongPasswordKeepsSignedOut() throws Exception {
		Store.Account account = SyncTestHelper.phoneAccount(server, "13900000004", "right");
		LoginGuideActivity screen = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_account)).setText("13900000004");
		EditText password = screen.findViewById(R.id.et_password);
		password.setText("wrong");
		screen.findViewById(R.id.btn_login).performClick();
		assertTrue(SyncTestHelper.waitFor(() -> password.getText().length() == 0));
		assertEquals("Wrong password. Please enter it again.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("", SyncManager.getInstance(app).getUid());
	}
}
