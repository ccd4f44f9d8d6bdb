package cn.ralvitor.ecalendar.bean.gson;

import java.util.ArrayList;

/**
 * The remarks of a shared event, grouped (each inner list is one sender's run of remarks), with
 * the paging state; it is also cached as JSON.
 */
public class RemarkListResultV2Bean extends RespStatusResultBean {
	public static String currentNeedVersion = "2";
	public String version = currentNeedVersion;
	public boolean isCache;
	public Data data = new Data();

	public static class Data {
		public ArrayList<ArrayList<RemarkFullBean>> list = new ArrayList<ArrayList<RemarkFullBean>>();
		public int total;
		/** 1 when there are older remarks to load. */
		public int next;
		/** The time of the oldest remark loaded, where the next page starts. */
		public long timestamp;
	}
}
