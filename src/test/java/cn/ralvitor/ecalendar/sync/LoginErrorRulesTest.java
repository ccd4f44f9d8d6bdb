package cn.ralvitor.ecalendar.sync;

import android.app.Application;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.sync.account.wnl.util.ErrorType;
import cn.ralvitor.ecalendar.sync.account.wnl.util.LoginErrorMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Server statuses become the message of the operation that got them. */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorRulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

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
}
