package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

/**
 * The answer to the recent contacts sync: the contacts the server holds for the account.
 */
public class RecentContactResponseBean extends RespStatusResultBean {
	public Data data = new Data();

	public static class Data {
		public Sync sync = new Sync();
	}

	public static class Sync {
		public ArrayList<RecentContactItem> synced = new ArrayList<RecentContactItem>();
	}

	/** One recent contact. */
	public static class RecentContactItem {
		public long uid;
		public String name = "";
		public String phone = "";
		public String areaCode = "";
		public String email = "";
		public String avatar = "";
		public String openId = "";
	}
}
