/*
 * Fetches the list of importable countries as XML for the device language, parses it with SAX into
 * a CountryListBean, and writes it to the history cache. getMsgDBandNetwork reuses that cache
 * instead when it was written on the same UTC day. The inner CountryHandler creates a CountryBean
 * at each item start tag, fills its fields from the child end tags and appends it when the item
 * ends. Network and parse failures are logged rather than thrown, so callers get whatever was
 * parsed, possibly an empty list.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.BaseBean;
import cn.ralvitor.ecalendar.bean.NetManagerBean;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.xmlParser.DataToObject;
import cn.ralvitor.ecalendar.xmlParser.XmlHandlerBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CountryParser extends DataToObject {
	private String mLanguage;
	private Context ctx;
	private InputStream inputStream;
	
	static final String countryListKey = "CountryList";
	
	public CountryParser(Context context) {
		super(context);
		ctx = context;
		Resources mResources = ctx.getResources();
		Configuration configuration = mResources.getConfiguration();
		Locale locale = configuration.locale;
		// Only the language code, such as "en" or "zh", goes into the request, without the country
		// part of the locale.
		mLanguage = locale.getLanguage();
	}

	@Override
	public CountryListBean getMsgFromNetwork(Handler connHandler,
			String commonParam, Hashtable<String, String> args) {
		String url_final = "http://api.example/horoscope/FestivalApi?lang=" + mLanguage;
		NetManagerApache netM = NetManagerApache.getInstance(ctx);
		CountryHandler mCountryHandler = new CountryHandler(ctx);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handlers read localName, which the parser gives only with namespaces on.
		factory.setNamespaceAware(true);
		HttpClient mHttpClient = null;
		
		try {
			SAXParser parser = factory.newSAXParser();
			NetManagerBean netMB = netM.doGetAsInputStream(url_final);
			inputStream = netMB.inputStream;
			mHttpClient = netMB.httpClient;
			parser.parse(inputStream, mCountryHandler);
			// store2cacheDB（缓存数据到数据库）
			mCountryHandler.storeDataBean(mCountryHandler.getResult());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Shutting down the connection manager releases the connection behind the stream,
			// after the stream itself is closed.
			if (mHttpClient != null) {
				mHttpClient.getConnectionManager().shutdown();
			}
		}
		// On failure this is the partly filled or empty list, never null, since cbList is created
		// with the handler.
		return mCountryHandler.getResult();
	}

	@Override
	public BaseBean getMsgFromCacheDB(Handler connHandler, String commonParam, Hashtable<String, String> args) throws Exception {
		return null;
	}

	@Override
	public CountryListBean getMsgDBandNetwork(Handler connHandler, String commonParam, Hashtable<String, String> args) throws Exception {
		DBManagerHistoryCache mDbH = DBManagerHistoryCache.open(ctx);
		Cursor newsCursor = mDbH.getCache(countryListKey);
		CountryListBean mCountryListBean;
		if (newsCursor != null) {
			if (newsCursor.moveToFirst()) {
				// Column 3 is read as the write time in epoch milliseconds and column 2 as the
				// JSON text. Dividing by 86,400,000 gives a UTC day number, so a cache written at
				// 23:00 UTC is refetched at 01:00 UTC only two hours later, because the day
				// numbers differ.
				long time_earlier = newsCursor.getLong(3);
				if (time_earlier / (1000 * 60 * 60 * 24) != System
						.currentTimeMillis() / (1000 * 60 * 60 * 24)) {
					mCountryListBean = getMsgFromNetwork(connHandler, commonParam, args);
				} else {
					String content = newsCursor.getString(2);
					mCountryListBean = new CountryListBean();
					mCountryListBean.stringToBean(content);
				}
			} else {
				// A missing cursor and an empty cursor both fall back to the network.
				mCountryListBean = getMsgFromNetwork(connHandler, commonParam, args);
			}
		} else {
			mCountryListBean = getMsgFromNetwork(connHandler, commonParam, args);
		}
		if (newsCursor != null) {
			newsCursor.close();
		}
		return mCountryListBean;
	}

	public class CountryHandler extends XmlHandlerBase {

		/**
		 * cbList collects every finished item. cb is the item being read and is null before the
		 * first item start tag.
		 */
		private CountryListBean cbList = new CountryListBean();
		private StringBuffer sb = new StringBuffer();
		private CountryBean cb = null;


		/**
		 * 构造方法
		 * 
		 * @param mContext
		 */
		public CountryHandler(Context mContext) {
			super(mContext);
		}

		/**
		 * 解析字符串
		 */
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			sb.append(ch, start, length);
		}

		/**
		 * 解析结尾
		 */
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if ("item".equals(localName)) {
				// Child tags such as key and name are expected inside an item, where cb is set.
				// The item end adds cb to the list.
				cbList.resultList.add(cb);

			} else if ("version".equals(localName)) {
				cb.version = sb.toString().trim();

			} else if ("key".equals(localName)) {
				cb.key = sb.toString().trim();

			} else if ("icon".equals(localName)) {
				cb.icon = sb.toString().trim();
			} else if ("name".equals(localName)) {
				cb.name = sb.toString().trim();

			} else if ("source".equals(localName)) {
				cb.source = sb.toString().trim();

			}

			// The buffer is cleared after every end tag so each element's text starts fresh.
			sb.delete(0, sb.length());
		}

		/**
		 * 解析节点开头
		 */
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

			if ("item".equals(localName)) {
				cb = new CountryBean();
			}
		}

		/**
		 * 获取解析结束后的CountryListBean类
		 * 
		 * @return CountryListBean对象
		 */
		public CountryListBean getResult() {
			return cbList;
		}

		public boolean storeDataBean(CountryListBean dataObject) {
			// Returns whatever Store reports for the cache write; getMsgFromNetwork ignores the
			// result.
			return Store.getInstance(ctx).store2CacheDB(dataObject);
		}
	}
	
	@Override
	public XmlHandlerBase implXmlHander() {
		return null;
	}

}
