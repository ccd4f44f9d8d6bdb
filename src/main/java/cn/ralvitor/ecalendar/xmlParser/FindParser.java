package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.FindAppDataBean;
import cn.ralvitor.ecalendar.bean.FindMeituDataBean;
import cn.ralvitor.ecalendar.bean.FindMeituGroupBean;
import cn.ralvitor.ecalendar.bean.GetFindAppDataBean;
import cn.ralvitor.ecalendar.bean.GetFindMeituDataBean;
import cn.ralvitor.ecalendar.bean.GetFindMeituGroupBean;
import cn.fenvilix.sdk.NetManagerApache;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindParser {
	private FindLoadAppCallback loadAppCallback;
	private FindLoadMeituDataCallback loadMeituDataCallback;
	private FindLoadMeituGroupCallback loadMeituGroupCallback;
	Context ctx;

	public FindParser(Context ctx) {
		this.ctx = ctx;
	}

	public void getFindMeituGroups(int page, FindLoadMeituGroupCallback callback) {
		loadMeituGroupCallback = callback;
		loadMeituGroups(page);
	}

	public void getFindMeituDatas(int groudId, int page, FindLoadMeituDataCallback callback) {
		loadMeituDataCallback = callback;
		loadMeituDatas(groudId, page);
	}

	public void getFindAppDatas(FindLoadAppCallback callback) {
		loadAppCallback = callback;
		loadAppDatas();
	}

	public void getFindAppList(int catid, int page, FindLoadAppCallback callback) {
		loadAppCallback = callback;
		loadAppListDatas(catid, page);
	}

	private void loadAppDatas() {
		new Thread() {
			public void run() {
				NetManagerApache net = NetManagerApache.getInstance(ctx);
				try {
					String result = net.doGetAsString("http://test.calendar.example/fsrl_forum/documents/yingyong.json",
							new Hashtable<String, String>());
					// 创建一个json对象
					// 解析字符串
					JSONObject json = new JSONObject(result);
					if ((!json.has("status") || json.getInt("status") != 1000) && loadAppCallback != null) {
						loadAppCallback.loadDataError();
						return;
					}

					JSONObject dataObj = json.getJSONObject("data");
					GetFindAppDataBean getFindAppDataBean = new GetFindAppDataBean();

					if (dataObj.has("banner")) {
						JSONArray bannerArray = dataObj.getJSONArray("banner");
						int bannerArrayCount = bannerArray.length();
						if (getFindAppDataBean.list == null) {
							getFindAppDataBean.list = new ArrayList<FindAppDataBean>();
						}
						for (int j = 0; j < bannerArrayCount; j++) {
							JSONObject lunboObj = bannerArray.getJSONObject(j);
							FindAppDataBean findAppDataBean = new FindAppDataBean();
							if (!lunboObj.getString("catid").equals("")) {
								findAppDataBean.id = Integer.parseInt(lunboObj.getString("catid"));
							}
							findAppDataBean.name = lunboObj.getString("name");
							findAppDataBean.icon = lunboObj.getString("icon");
							findAppDataBean.actionUrl = lunboObj.getString("actionUrl");
							findAppDataBean.type = "banner";
							getFindAppDataBean.list.add(findAppDataBean);
						}
					}

					if (dataObj.has("selected")) {
						JSONArray selectedArray = dataObj.getJSONArray("selected");
						int dataArrayCount = selectedArray.length();
						if (getFindAppDataBean.list == null) {
							getFindAppDataBean.list = new ArrayList<FindAppDataBean>();
						}
						for (int j = 0; j < dataArrayCount; j++) {
							JSONObject listObj = selectedArray.getJSONObject(j);
							FindAppDataBean findAppDataBean = new FindAppDataBean();
							findAppDataBean.id = Integer.parseInt(listObj.getString("id"));
							findAppDataBean.name = listObj.getString("name");
							findAppDataBean.icon = listObj.getString("icon");
							findAppDataBean.actionUrl = listObj.getString("actionUrl");
							findAppDataBean.type = listObj.getString("type");
							findAppDataBean.size = listObj.getString("size");
							findAppDataBean.downloads = listObj.getString("downloads");
							findAppDataBean.pkg = listObj.getString("pkg");
							findAppDataBean.desc = listObj.getString("desc");
							getFindAppDataBean.list.add(findAppDataBean);
						}
					}

					if (loadAppCallback != null) {
						loadAppCallback.loadDataSuccess(getFindAppDataBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (loadAppCallback != null) {
						loadAppCallback.loadDataError();
					}
				}
			}
		}.start();
	}

	private void loadMeituGroups(int page) {
		new Thread() {
			public void run() {
				NetManagerApache net = NetManagerApache.getInstance(ctx);
				try {
					String result = net.doGetAsString("http://test.calendar.example/fsrl_forum/documents/meitu-1.json",
							new Hashtable<String, String>());
					// 创建一个json对象
					// 解析字符串
					JSONObject json = new JSONObject(result);
					if ((!json.has("status") || json.getInt("status") != 1000) && loadMeituGroupCallback != null) {
						loadMeituGroupCallback.loadGroupError();
						return;
					}

					JSONArray dataArray = json.getJSONArray("data");
					int dataArrayCount = dataArray.length();

					GetFindMeituGroupBean getFindMeituGroupBean = new GetFindMeituGroupBean();
					getFindMeituGroupBean.page = json.getInt("page");
					getFindMeituGroupBean.totalPage = json.getInt("total");
					getFindMeituGroupBean.list = new ArrayList<FindMeituGroupBean>();
					for (int j = 0; j < dataArrayCount; j++) {
						JSONObject listObj = dataArray.getJSONObject(j);
						FindMeituGroupBean findMeituGroupBean = new FindMeituGroupBean();
						findMeituGroupBean.id = Integer.parseInt(listObj.getString("catid"));
						findMeituGroupBean.name = listObj.getString("name");
						findMeituGroupBean.small = listObj.getString("small");
						getFindMeituGroupBean.list.add(findMeituGroupBean);
					}

					if (loadMeituGroupCallback != null) {
						loadMeituGroupCallback.loadDataSuccess(getFindMeituGroupBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (loadMeituGroupCallback != null) {
						loadMeituGroupCallback.loadGroupError();
					}
				}
			}
		}.start();
	}

	private void loadMeituDatas(int groupid, int page) {
		new Thread() {
			public void run() {
				NetManagerApache net = NetManagerApache.getInstance(ctx);
				try {
					String result = net.doGetAsString("http://test.calendar.example/fsrl_forum/documents/meitu-2.json",
							new Hashtable<String, String>());
					// 创建一个json对象
					// 解析字符串
					JSONObject json = new JSONObject(result);
					if ((!json.has("status") || json.getInt("status") != 1000) && loadMeituDataCallback != null) {
						loadMeituDataCallback.loadDataError();
						return;
					}

					JSONArray dataArray = json.getJSONArray("data");
					int dataArrayCount = dataArray.length();

					GetFindMeituDataBean getFindMeituDataBean = new GetFindMeituDataBean();
					getFindMeituDataBean.page = json.getInt("page");
					getFindMeituDataBean.totalPage = json.getInt("total");
					getFindMeituDataBean.list = new ArrayList<FindMeituDataBean>();

					for (int j = 0; j < dataArrayCount; j++) {
						JSONObject listObj = dataArray.getJSONObject(j);
						FindMeituDataBean findMeituDataBean = new FindMeituDataBean();
						findMeituDataBean.id = Integer.parseInt(listObj.getString("id"));
						findMeituDataBean.name = listObj.getString("name");
						findMeituDataBean.small = listObj.getString("small");
						findMeituDataBean.mid = listObj.has("mid") ? listObj.getString("mid") : "";
						findMeituDataBean.banner = listObj.has("banner") ? listObj.getString("banner") : "";
						findMeituDataBean.stime = listObj.getString("time");
						getFindMeituDataBean.list.add(findMeituDataBean);
					}

					if (loadMeituDataCallback != null) {
						loadMeituDataCallback.loadDataSuccess(getFindMeituDataBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (loadMeituDataCallback != null) {
						loadMeituDataCallback.loadDataError();
					}
				}
			}
		}.start();
	}

	private void loadAppListDatas(int catid, int page) {
		new Thread() {
			public void run() {
				NetManagerApache net = NetManagerApache.getInstance(ctx);
				try {
					String result = net.doGetAsString("http://test.calendar.example/fsrl_forum/documents/yingyong-app-list.json",
							new Hashtable<String, String>());
					// 创建一个json对象
					// 解析字符串
					JSONObject json = new JSONObject(result);
					if ((!json.has("status") || json.getInt("status") != 1000) && loadAppCallback != null) {
						loadAppCallback.loadDataError();
						return;
					}
					JSONArray jsonArray = json.getJSONArray("data");
					GetFindAppDataBean getFindAppDataBean = new GetFindAppDataBean();
					getFindAppDataBean.page = json.getInt("page");
					getFindAppDataBean.totalPage = json.getInt("total");
					int count = jsonArray.length();
					getFindAppDataBean.list = new ArrayList<FindAppDataBean>();
					for (int j = 0; j < count; j++) {
						JSONObject listObj = jsonArray.getJSONObject(j);
						FindAppDataBean findAppDataBean = new FindAppDataBean();
						findAppDataBean.id = Integer.parseInt(listObj.getString("id"));
						findAppDataBean.name = listObj.getString("name");
						findAppDataBean.icon = listObj.getString("icon");
						findAppDataBean.actionUrl = listObj.getString("actionUrl");
						findAppDataBean.size = listObj.getString("size");
						findAppDataBean.downloads = listObj.getString("downloads");
						findAppDataBean.pkg = listObj.getString("pkg");
						findAppDataBean.desc = listObj.getString("desc");
						getFindAppDataBean.list.add(findAppDataBean);
					}
					if (loadAppCallback != null) {
						loadAppCallback.loadDataSuccess(getFindAppDataBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (loadAppCallback != null) {
						loadAppCallback.loadDataError();
					}
				}
			}
		}.start();
	}

	// 异步回调接口
	public interface FindLoadMeituGroupCallback {
		public void loadDataSuccess(GetFindMeituGroupBean bean);

		public void loadGroupError();
	}

	public interface FindLoadMeituDataCallback {
		public void loadDataSuccess(GetFindMeituDataBean bean);

		public void loadDataError();
	}

	public interface FindLoadAppCallback {
		public void loadDataSuccess(GetFindAppDataBean bean);

		public void loadDataError();
	}
}
