package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.BaseBean;

import java.util.Hashtable;

/**
 * 把网络或缓存数据解析成对象的解析器基类。
 */
public abstract class DataToObject {
	protected Context ctx;

	public DataToObject(Context ctx) {
		this.ctx = ctx;
	}

	/** 从网络获取并解析数据 */
	public abstract BaseBean getMsgFromNetwork(Handler handler, String interfaceType, Hashtable<String, String> data)
			throws Exception;

	/** 从缓存数据库获取数据 */
	public abstract BaseBean getMsgFromCacheDB(Handler handler, String interfaceType, Hashtable<String, String> data)
			throws Exception;

	/** 先取缓存，再取网络 */
	public abstract BaseBean getMsgDBandNetwork(Handler handler, String interfaceType, Hashtable<String, String> data)
			throws Exception;

	/** 创建本解析器使用的 SAX 处理器 */
	public abstract XmlHandlerBase implXmlHander();
}
