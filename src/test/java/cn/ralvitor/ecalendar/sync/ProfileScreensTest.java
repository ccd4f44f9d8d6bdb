package cn.ralvitor.ecalendar.sync;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.LoginResult;
import cn.ralvitor.ecalendar.sync.account.AccountHelper;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.PersonalInfoActivity;

import localserver.LocalServer;
import localserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen (sync.PersonalCenterActivity), the profile editor (PersonalInfoActivity) and the
 * account screen (ManagerLoginUserActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

	private Application app;
	private LocalServer server;
	private Store.Account account;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = SyncTestHelper.server();
		SyncTestHelper.newInstall(app);
		account = server.store.create();
		account.email = "lee@mail.example";
		account.loginName = account.email;
		account.pwd = "pass123";
		account.nick = "Lee";
	}

	private void signIn() {
		LoginResult result = AccountHelper.getInstance(app).login(account.email, "pass123", "");
		assertEquals(1000, result.status);
	}

	@Test
	public void signedOutShowsLoginPrompt() {
		PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		assertTrue(SyncManager.getInstance(app).getSessionKey().isEmpty());
		boolean found = false;
		for (int i = 0; i < screen.rootLayout.getChildCount(); i++) {
			found |= screen.rootLayout.getChildAt(i) instanceof LoginPromptView;
		}
		assertTrue("login prompt shown", found);
	}

	@Test
	public void reloginFromSyncAsksForTheLoginType() {
		SyncManager.getInstance(app).setLoginType("1006");
		Intent intent = new Intent(app, PersonalCenterActivity.class).putExtra("fromSynservice", true);
		PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
		LoginPromptView prompt = null;
		for (int i = 0; i < screen.rootLayout.getChildCount(); i++) {
			if (screen.rootLayout.getChildAt(i) instanceof LoginPromptView) {
				prompt = (LoginPromptView) screen.rootLayout.getChildAt(i);
			}
		}
		assertEquals(app.getString(R.string.login_prompt_relogin_1006), ((TextView) prompt.getChildAt(0)).getText().toString());
	}

	@Test
	public void editedNicknameIsSavedOnTheServer() throws Exception {
		signIn();
		final PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		assertEquals("Lee", screen.nameEdit.getText().toString());
		screen.nameEdit.setText("Lin");
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue("asks to save", screen.confirmDialog.isShowing());
		screen.confirmDialog.findViewById(R.id.dialog_positive_button).performClick();
		assertTrue("saved", SyncTestHelper.waitFor(screen::isFinishing));
		assertEquals("Lin", account.nick);
		assertEquals("Lin", AccountPrefs.getInstance(app).getNickName());
	}

	@Test
	public void pickedBirthdayIsSavedWithItsCalendarType() throws Exception {
		account.isNormal = 0;
		signIn();
		PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		screen.findViewById(R.id.rl_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1990, 4, 12);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue("saved", SyncTestHelper.waitFor(() -> "1990-5-12".equals(AccountPrefs.getInstance(app).getBirthday())));
		assertEquals("1990-5-12", account.birth);
		assertEquals("solar", 1, account.isNormal);
	}

	@Test
	public void logoutEndsTheSessionHereAndOnTheServer() throws Exception {
		signIn();
		final PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		shadowOf(screen).clickMenuItem(R.id.action_logout);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
		assertTrue("closed", SyncTestHelper.waitFor(screen::isFinishing));
		assertTrue(SyncManager.getInstance(app).getUid().isEmpty());
		assertTrue(SyncManager.getInstance(app).getSessionKey().isEmpty());
		assertTrue("server session ended", account.acctk.isEmpty());
	}

	@Test
	public void unchangedProfileLeavesWithoutAsking() {
		signIn();
		PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
		assertFalse(screen.confirmDialog.isShowing());
	}

	@Test
	public void accountScreenShowsServerCountsAndKeepsSwitches() throws Exception {
		signIn();
		java.util.Map<String, Object> note = new java.util.HashMap<>();
		note.put("type", "NOTE");
		account.records.put("n1", note);
		final ManagerLoginUserActivity screen = Robolectric.buildActivity(ManagerLoginUserActivity.class).setup().get();
		assertTrue("server counts", SyncTestHelper.waitFor(() -> "1".equals(screen.serverNoteNumText.getText().toString())));
		CheckBox autoSync = screen.wifiSyncCheckBox;
		boolean before = SyncManager.getInstance(app).isAutoSync();
		autoSync.setChecked(!before);
		assertEquals(!before, SyncManager.getInstance(app).isAutoSync());
		screen.syncCheckBox.setChecked(!SyncManager.getInstance(app).isWifiOnly());
		assertEquals(screen.syncCheckBox.isChecked(), SyncManager.getInstance(app).isWifiOnly());
	}

	@Test
	public void unbindScreenShowsTheBoundPhone() {
		Store.Account phone = SyncTestHelper.phoneAccount(server, "13800000044", "pw44");
		SyncTestHelper.signIn(app, phone);
		cn.ralvitor.ecalendar.sync.account.UnbindTipActivity screen = Robolectric.buildActivity(
				cn.ralvitor.ecalendar.sync.account.UnbindTipActivity.class, new Intent()).setup().get();
		String shown = ((android.widget.TextView) screen.findViewById(R.id.tv_phone)).getText().toString();
		assertTrue(shown, shown.endsWith("13800000044"));
	}
}
