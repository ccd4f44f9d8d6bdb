package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.bean.CheckNewsBean;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.xmlParser.CheckNewsParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 业务列表工具类：<br>
 * 1、只负责网络数据跟内存数据的一致性；<br>
 * 2、跟数据库数据一致性由业务列表来实现，因为每个列表不一样<br>
 * <br>
 */
public class FeedsUtils {

	private Context ctx;

	/**
	 * Created on the first getInstance call and dropped by destory, so the next getInstance builds
	 * a fresh instance with an empty cache.
	 */
	private static FeedsUtils instance = null;

	// 界面显示和展示数据------保存从数据库查询出来的所有状态。
	// key为业务类型和二级分类svc_key_category_id
	private HashMap<String, CheckNewsBean> checkNewsBeansHashMap_dbCache;
	// 底层数据--------在每次提交网络请求或者update、insert数据库之后都要保持数据一致性（内存+数据库）
	
	private CheckNewsParser parser = new CheckNewsParser();
	/** 保存数据是否被改变 */
	private boolean isDataChanged = false;

	private FeedsUtils(Context ctx) {
		this.ctx = ctx;
	}

	public static FeedsUtils getInstance(Context ctx) {
		if (instance == null) {
			// Holds the application context, so the long-lived singleton never keeps an Activity
			// alive.
			instance = new FeedsUtils(ctx.getApplicationContext());
		}

		return instance;
	}

	/***
	 * 1、检测业务列表状态信息<br>
	 * 2、保持了数据一致性：数据库和内存中都数据都更新了<br>
	 * <br>
	 * 添加一个参数:isFromLogin,表示是否是在登录或注册成功之后调用
	 * @param isFromLogin 是否是来自登录或注册成功
	 */
	public void checkNews(boolean isFromLogin) {
		// A login or registration marks the data as changed even when the network check below then
		// fails.
		if (isFromLogin) {
			isDataChanged = true;
		}
		DBManagerHistoryCache db = DBManagerHistoryCache.open(ctx);

		HashMap<String, CheckNewsBean> checkNewsBeansList_net = null;
		
			try {
				checkNewsBeansList_net = parser.getFromNet(ctx);
				if(checkNewsBeansList_net==null){
					UtilsManager.printlog4Ace("e", "网络获取--检查业务系统更新异常");
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// When the request throws or returns nothing, the database is left untouched and no
			// broadcast is sent.
			if (checkNewsBeansList_net == null) {
				return;
			}
		
		// This snapshot is read once, so rows written inside the loop below do not change what
		// later network entries are compared against.
		HashMap<String, CheckNewsBean> checkNewsBeansList_db = parser.getFromDB(ctx, "");
		boolean isDbDataEmpty = true;
		if(checkNewsBeansList_db.size()==0){
			isDbDataEmpty = true;
		}else{
			isDbDataEmpty = false;
		}
			
			Iterator<Map.Entry<String, CheckNewsBean>> iter_net = checkNewsBeansList_net.entrySet().iterator();
			while (iter_net.hasNext()) {
				boolean isFindPointBeanInDb = false;
				Map.Entry<String, CheckNewsBean> entry_net = iter_net.next();
				String key_net = entry_net.getKey();
				CheckNewsBean cnb_net = entry_net.getValue();
				
				if (isDbDataEmpty) {
					// 如果DB没有缓存，直接保存到数据库
					db.insertOrUpdateOneData2CheckNewsTable(cnb_net);
				} else {
					// 说明数据库里面有，分批判断插入，存在更新，不存在直接插入
					// 从网络上获取的数据库和已经存在的数据库中相同的进行更新，不同的直接插入
					Iterator<Map.Entry<String, CheckNewsBean>> iter_dbcache = checkNewsBeansList_db.entrySet().iterator();
					while (iter_dbcache.hasNext()) {
						Map.Entry<String, CheckNewsBean> entry_dbcache = iter_dbcache.next();
						String key_dbcache = entry_dbcache.getKey();
						CheckNewsBean cnb_dbcache = entry_dbcache.getValue();

						// A network entry that already exists is rewritten only when its total
						// differs. A change in any other field with the same total is not stored.
						if (!isFindPointBeanInDb && key_dbcache.equals(key_net)) {
							if (cnb_dbcache.total != cnb_net.total) {
								db.insertOrUpdateOneData2CheckNewsTable(cnb_net);
							}
							isFindPointBeanInDb = true;
						}
					}// end------while网络线程：有数据存在

					// Keys new from the network are inserted. Keys that exist only in the database
					// are never deleted here.
					if (!isFindPointBeanInDb) {
						// 网络上的数据不在现有的缓存中，说明是新加入的条目
						db.insertOrUpdateOneData2CheckNewsTable(cnb_net);
					}
				}
			
			}// end------while (iter_net.hasNext())
		

		// 直接更新内存数据(从数据库取到内存中的数据保证了数据的一致性)
		getAllCheckNewsFromCache(true);
		// Sent after the cache reload, so receivers read the refreshed map.
		ctx.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_FEEDSDATA_CHANGED"));
	}

	/***
	 * 获取所有的系统信息
	 */
	public HashMap<String, CheckNewsBean> getAllCheckNewsFromCache(
			boolean isNeedRefresh) {
		// Clearing the old map also empties any map a caller got from an earlier call before the
		// new map replaces it.
		if (checkNewsBeansHashMap_dbCache == null || isNeedRefresh) {
			if (checkNewsBeansHashMap_dbCache != null) {
				checkNewsBeansHashMap_dbCache.clear();
			}
			checkNewsBeansHashMap_dbCache = parser.getFromDB(ctx, "");
		}

		return checkNewsBeansHashMap_dbCache;
	}
	
	/***
	 * 获取业务列表小红点状态表示-----------
	 * 如果isHasNewData为true则显示，否则不显示
	 */
	public boolean getRedPointShowState(String svc_key, String category_id) {
		getAllCheckNewsFromCache(false);
		boolean isHasNewData = false;
		// The key is svc_key, "_", category_id. For example, "zhwnl.message" with -1 gives
		// "zhwnl.message_-1". A missing key returns false.
		String key = svc_key + "_" + category_id;
		if (checkNewsBeansHashMap_dbCache.containsKey(key)) {
			CheckNewsBean checkNewsBean = checkNewsBeansHashMap_dbCache
					.get(key);
			// 1表示有新数据看，0表示屏蔽
			isHasNewData = checkNewsBean.badge == 1 ? true : false;
		}
		return isHasNewData;
	}
	
	/***
	 * 用户主动触发业务列表弹出时，同时更新数据库和缓存里面的数据，把未读数量改为0
	 * 1、从缓存里面获取数据
	 * 2、更新内存及数据库属性值
	 * 返回是否显示红点提示（告诉fragment是否隐藏小红点）
	 */
	public boolean changeRedPointShowStateWhenClick(String svc_key,
			String category_id) {
		getAllCheckNewsFromCache(false);
		boolean isHasNewData = true;
		String key = svc_key + "_" + category_id;
		// This is the cached object itself. It is changed in place, written to the database and
		// then the cache is reloaded.
		CheckNewsBean bean = checkNewsBeansHashMap_dbCache.get(key);

		if (bean != null) {
			if(bean.svc_key.equals("zhwnl.message")){
				isDataChanged = true;
			}
			
			// 未读数清零
			bean.unread = 0;
			// 1表示有新数据看，0表示屏蔽
			bean.badge = bean.unread > 0 ? 1 : 0;
			// unread was just set to 0, so badge is 0 and this is false whenever the entry exists.
			isHasNewData = bean.badge == 1 ? true : false;
			DBManagerHistoryCache db = DBManagerHistoryCache.open(ctx);
			db.insertOrUpdateOneData2CheckNewsTable(bean);
			// 直接更新内存数据(从数据库取到内存中的数据保证了数据的一致性)
			getAllCheckNewsFromCache(true);
		} else {
			isHasNewData = false;
		}
		return isHasNewData;
	}

	/**
	 * 未读新条目个数加1 方便在消息中心,更新消息数量小红点状态和有新条目的时候用
	 */
	public void addMsgNum() {
		getAllCheckNewsFromCache(false);
		DBManagerHistoryCache db = DBManagerHistoryCache.open(ctx);
		String key = "zhwnl.message" + "_"+ (-1);
		CheckNewsBean bean = checkNewsBeansHashMap_dbCache.get(key);
		// Expects the message entry to be in the cache. The cached object and the database row get
		// the same new values.
		bean.unread ++;
		bean.badge = bean.unread>0?1:0;
		db.insertOrUpdateOneData2CheckNewsTable(bean);
	}

	/***
	 * 得到用户的未读消息数
	 */
	public int getUnReadMsgnum() {
		getAllCheckNewsFromCache(false);

		CheckNewsBean bean_msg = checkNewsBeansHashMap_dbCache
				.get("zhwnl.message" + "_" + (-1));

		// Returns 0 when there is no message entry.
		return bean_msg != null ? bean_msg.unread : 0;

	}

	/***
	 * 是否需要显示更多页小红点
	 */
	public boolean getIsNeedShowRedPoint4MoreTab() {
		boolean isNeedShow = false;

		getAllCheckNewsFromCache(false);

		Iterator<Map.Entry<String, CheckNewsBean>> iter = checkNewsBeansHashMap_dbCache
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, CheckNewsBean> entry = iter.next();
			CheckNewsBean cnb = entry.getValue();
			// Any service except cooperation with badge 1 lights the more tab. The cooperation tab
			// method below checks only cooperation.
			if (!cnb.svc_key
					.equals("zhwnl.cooperation")
					&& cnb.badge == 1) {
				isNeedShow = true;
				break;
			}
		}

		return isNeedShow;
	}

	/***
	 * 是否需要显示伙伴tab小红点
	 */
	public boolean getIsNeedShowRedPoint4CooperationTab() {
		boolean isNeedShow = false;

		getAllCheckNewsFromCache(false);

		Iterator<Map.Entry<String, CheckNewsBean>> iter = checkNewsBeansHashMap_dbCache
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, CheckNewsBean> entry = iter.next();
			CheckNewsBean cnb = entry.getValue();
			if (cnb.svc_key
					.equals("zhwnl.cooperation")
					&& cnb.badge == 1) {
				isNeedShow = true;
				break;
			}
		}

		return isNeedShow;
	}

	/**手动销毁FeedsUtils实例，以便避免数据缓存不一致
	 */
	public void destory(){
		if(checkNewsBeansHashMap_dbCache!=null){
			checkNewsBeansHashMap_dbCache.clear();
			// 置空后下次调用会重新从数据库读取
			checkNewsBeansHashMap_dbCache=null;
		}
		instance=null;
	}
	
	//-----清除数据库-----以便注销或者切换到访客模式的时候需要调用
	public void clearFeedsDataWhenLoginOut(){
		DBManagerHistoryCache db = DBManagerHistoryCache.open(ctx);
		db.deleteAllDataFromCheckNewsTable();
		// Reloads after the delete so the cache is empty as well.
		getAllCheckNewsFromCache(true);
		isDataChanged = true;
	}

	/**
	 * Never reset inside this class. Callers clear it through setDataChanged.
	 */
	public boolean isDataChanged() {
		return isDataChanged;
	}

	public void setDataChanged(boolean isDataChanged) {
		this.isDataChanged = isDataChanged;
	}

}
