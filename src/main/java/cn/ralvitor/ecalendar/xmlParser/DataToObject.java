package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.BaseBean;

import java.util.Hashtable;

/**
 * Base of the parsers that turn server or cache data into beans.
 */
public abstract class DataToObject {
	protected Context ctx;

	public DataToObject(Context ctx) {
		this.ctx = ctx;
	}

	/** Fetches and parses the data from the server. */
	public abstract BaseBean getMsgFromNetwork(Handler handler, String interfaceType, Hashtable<String, String> data)
			throws Exception;

	/** Reads the data from the cache database. */
	public abstract BaseBean getMsgFromCacheDB(Handler handler, String interfaceType, Hashtable<String, String> data)
			throws Exception;

	/** Reads the cache, then the server. */
	public abstract BaseBean getMsgDBandNetwork(Handler handler, String interfaceType, Hashtable<String, String> data)
			throws Exception;

	/** Makes the SAX handler this parser uses. */
	public abstract XmlHandlerBase implXmlHander();
}
