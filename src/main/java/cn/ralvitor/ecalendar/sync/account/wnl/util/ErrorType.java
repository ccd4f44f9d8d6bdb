package cn.ralvitor.ecalendar.sync.account.wnl.util;

/**
 * Operation types for LoginErrorMessages.getErrorMessage. The names the callers pass for an
 * operation stand for the type LoginErrorMessages checks for it (for example BIND_PHONE is
 * PHONE_BIND), so each call gets its operation's messages.
 */
public final class ErrorType {

	public static final int REGISTER = 1;
	public static final int RESET_PASSWORD = 2;
	public static final int EMAIL_BIND = 3;
	public static final int PHONE_BIND = 4;
	public static final int PHONE_CODE = 5;
	public static final int EMAIL_CODE = 6;
	public static final int PHONE_REGISTER = 7;
	public static final int SMS_LOGIN = 8;
	public static final int BIND_NO_USER = 9;
	public static final int THIRD_PARTY_BIND = 10;
	public static final int ACCOUNT_LOGIN = 11;
	public static final int PASSWORD_CHANGE = 12;
	public static final int PHONE_SEND = 13;
	public static final int SEND_VERIFY = 14;

	/** Binding a phone to the signed-in account. */
	public static final int BIND_PHONE = PHONE_BIND;
	/** Binding a third-party sign-in. */
	public static final int BIND = THIRD_PARTY_BIND;
	/** Sending an SMS code (register, bind, reset). */
	public static final int VERIFY_CODE = PHONE_SEND;
	/** Asking for a sign-in SMS code. */
	public static final int GET_VERIFY_CODE = PHONE_CODE;
	/** Checking an SMS code. */
	public static final int CHECK_VERIFY_CODE = SEND_VERIFY;
	/** Signing in with phone and SMS code. */
	public static final int FAST_LOGIN = SMS_LOGIN;
	public static final int PHONE_LOGIN = SMS_LOGIN;
	/** Asking for a password reset code, and resetting. */
	public static final int RESET_PWD_REQUEST = PHONE_CODE;
	public static final int RESET_PWD = RESET_PASSWORD;

	private ErrorType() {
	}
}
