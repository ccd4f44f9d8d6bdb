package cn.ralvitor.ecalendar.bean.gson;

/**
 * The answer to the account bind status request: whether and how the phone account is bound.
 */
public class AccountStatusResultBean extends RespStatusResultBean {
	public Data data = new Data();

	/** bind_accounts_status: 0 not bound, 1 bound here, 2 and 3 bound to another account. */
	public static class Data {
		public int bind_accounts_status;
		public int bind_accounts_type;
	}
}
