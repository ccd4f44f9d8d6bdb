/*
 * Turns a failed account operation into a user-facing message from string resources. The message
 * is chosen by the operation type from ErrorType, the numeric server code and, for some
 * operations, the server's text message. A code of -1 is tested before the operation type, so it
 * always yields network_bad. An operation type with no branch returns an empty string.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.util;

import android.content.Context;

import cn.ralvitor.ecalendar.R;

public final class LoginErrorMessages {
	/**
	 * Several branches call msg.equals, so msg must be non-null for REGISTER and EMAIL_BIND with
	 * code 1005, for ACCOUNT_LOGIN with code 1005, for PASSWORD_CHANGE with code 1005 or 1002, and
	 * for THIRD_PARTY_BIND with any code.
	 */
	public static String getErrorMessage(Context context, int opType, int code, String msg){
		String message = "";
		if (code == -1) {
			message = context.getString(R.string.network_bad);
		} else if (opType == ErrorType.REGISTER) {
			if (code == 1002) {
				message = context.getString(R.string.myself_wrong_mail_3);
			} else if (code == 1005) {
				// Example: code 1005 with message usr-exists gives Account_user_exists, while 1005
				// with any other message gives Account_Code_not_Right.
				if (!msg.equals("usr-exists")) {
					message = context.getString(R.string.Account_Code_not_Right);
				} else {
					message = context.getString(R.string.Account_user_exists);
				}
			} else {
				message = context.getString(R.string.wnl_40016);
			}
		}  else if (opType == ErrorType.RESET_PASSWORD) {
			if (code == 1002) {
				message = context.getString(R.string.myself_wrong_mail_3);
			} else if (code == 1005) {
				message = context.getString(R.string.myself_wrong_mail_1);
			} else {
				message = context.getString(R.string.sessionerror);
			}
		} else if (opType == ErrorType.EMAIL_BIND) {
			if (code == 1005) {
				if (msg.equals("email-exists")) {
					message = context.getString(R.string.wnl_40006);
				} else {
					message = context.getString(R.string.system_abnormal1);
				}
			} else {
				message = context.getString(R.string.sessionerror);
			}
		} else if (opType == ErrorType.PHONE_BIND) {
			// For phone binding, 2060 gives Account_Code_not_Right and 1005 gives
			// Account_user_exists; any other code falls back to wnl_40016.
			if (code == 1002) {
				message = context.getString(R.string.myself_wrong_mail_3);
			} else if (code == 2060) {
				message = context.getString(R.string.Account_Code_not_Right);
			} else if (code == 1005) {
				message = context.getString(R.string.Account_user_exists);
			} else {
				message = context.getString(R.string.wnl_40016);
			}
		} else if (opType == ErrorType.PHONE_CODE) {
			if (code == 1002) {
				message = context.getString(R.string.myself_wrong_mail_3);
			} else if (code == 1005) {
				message = context.getString(R.string.myself_wrong_mail_1);
			} else {
				message = context.getString(R.string.sessionerror);
			}
		} else if (opType == ErrorType.EMAIL_CODE) {
			// Email-code failures have only one specific case, code 1005; every other code gives
			// sessionerror.
			if (code == 1005) {
				message = context.getString(R.string.wnl_40013);
			} else {
				message = context.getString(R.string.sessionerror);
			}
		} else if (opType == ErrorType.PHONE_REGISTER) {
			if (code == 1002) {
				message = context.getString(R.string.myself_wrong_mail_3);
			} else {
				message = context.getString(R.string.wnl_40016);
			}
		} else if (opType == ErrorType.SMS_LOGIN) {
			if (code == 1002) {
				message = context.getString(R.string.myself_wrong_mail_3);
			} else if (code == 1005) {
				message = context.getString(R.string.myself_wrong_mail_1);
			} else {
				message = context.getString(R.string.sessionerror);
			}
		} else if (opType == ErrorType.BIND_NO_USER) {
			// The constant-first equals makes a null msg harmless here; it simply falls through to
			// the 2060 test and then to wnl_40016.
			if (code == 1005 && "no-user".equals(msg)) {
				message = context.getString(R.string.Account_not_exist);
			}else if (code == 2060) {
				message = context.getString(R.string.Account_Code_not_Right);
			} else {
				message = context.getResources().getString(R.string.wnl_40016);
			}
		} else if (opType == ErrorType.THIRD_PARTY_BIND) {
			// Only the message text is compared in this branch; the numeric code is ignored.
			if (msg.equals("none-bind") ) {
				message = context.getResources().getString(R.string.wnl_40013copy2);
			} else if (msg.equals("un-match")) {
				message = context.getResources().getString(R.string.Account_not_match);
			}else if (msg.equals("no-user")) {
				message = context.getString(R.string.wnl_40015);
			}else{
				message = context.getResources().getString(R.string.sessionerror);
			}
		} else if (opType == ErrorType.ACCOUNT_LOGIN) {
			// Every path in this branch, whatever the code or message, returns wnl_40009.
			if (code == 1005) {
				if (msg.equals("user-pwd-not-match")) {
					message = context.getString(R.string.wnl_40009);
				} else if (msg.equals("user-not-exist")) {
					message = context.getString(R.string.wnl_40009);
				} else if (msg.equals("invalid-app-key-or-secret-1")) {
					message = context.getString(R.string.wnl_40009);
				} else if (msg.equals("invalid-app-key-or-secret-2")) {
					message = context.getString(R.string.wnl_40009);
				} else {
					message = context.getResources().getString(R.string.wnl_40009);
				}
			} else if (code == 1014) {
				message = context.getString(R.string.wnl_40009);
			} else {
				message = context.getResources().getString(R.string.wnl_40009);
			}
		} else if (opType == ErrorType.PASSWORD_CHANGE) {
			if (code == 1005) {
				if (msg.equals("conflict-password")) {
					message = context.getString(R.string.wnl_40002);
				} else if (msg.equals("password is error")) {
					message = context.getString(R.string.wnl_40013copy1);
				} else if (msg.equals("Access Forbidden")) {
					message = context.getString(R.string.wnl_80000);
				} else {
					message = context.getString(R.string.wrong_password);
				}
			} else if (code == 1002 && msg.equals("invalid-pwd")) {
				message = context.getString(R.string.wnl_40013copy1);
			} else if (code == 1015) {
				message = context.getString(R.string.Account_user_exists);
			} else if (code == 1016) {
				message = context.getString(R.string.wnl_40004);
			} else {
				message = context.getString(R.string.wnl_40002);
			}
		} else if (opType == ErrorType.PHONE_SEND){
			if (code == -1) {
				message = context.getString(R.string.wnl_40000);
			} else if (code == 1005) {
				// 1015 and 1016 each name their own string, and every other code falls through to
				// wnl_40004, the same string as 1016.
				message = context.getString(R.string.wnl_40003);
			} else if (code == 1015){
				message = context.getString(R.string.wnl_40014);
			}else if (code == 1016){
				message = context.getString(R.string.wnl_40004);
			}else{
				message = context.getString(R.string.wnl_40004);
			}
		}else if(opType == ErrorType.SEND_VERIFY){
			if(code == 1005){
				message = context.getString(R.string.myself_wrong_mail_1);
			}else if(code == 2060){
				message = context.getString(R.string.Account_Code_not_Right);
			}else{
				message = context.getString(R.string.sessionerror);
			}
		}
		return message;
	}
}
