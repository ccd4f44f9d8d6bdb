/*
 * Loads an application list, either from the server as XML or from a local history cache.
 * getFromNet parses the streamed response with a namespace-aware SAX parser and a SoftXmlHandler.
 * The handler builds a SoftBean for each app element from its type and id attributes and the text
 * of its children, and it also records page and total. getFromCache looks up a row under the
 * list's cache key and lets SoftBeanList rebuild itself from column 2 of that row. When no row
 * exists it returns null.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.SoftBean;
import cn.ralvitor.ecalendar.bean.SoftBeanList;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;
import cn.fenvilix.sdk.NetManagerApache;

import java.io.InputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SoftParser {
	/** 从网络获取应用列表 */
	public SoftBeanList getFromNet(Context c, Hashtable<String, String> table) throws IOException, Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		SAXParser parser = factory.newSAXParser();
		SoftXmlHandler handler = new SoftXmlHandler();
		InputStream nb = NetManagerApache.getInstance(c).doGetAsInputstream("http://marketing.api-host.example/api/client", table);
		try {
			parser.parse(nb, handler);
		} finally {
			// Closed in finally, so the stream is released even when parse throws; the exception
			// still propagates.
			if (nb != null)
				nb.close();
		}
		SoftBeanList beanList = new SoftBeanList();
		beanList = handler.getResult();
		return beanList;
	}

	public SoftBeanList getFromCache(Context c) {
		DBManagerHistoryCache db = DBManagerHistoryCache.open(c);
		SoftBeanList beanList = new SoftBeanList();
		Cursor cur = db.getCache(beanList.getCacheKey());
		if (cur != null && cur.moveToFirst()) {
			beanList.stringToBean(cur.getString(2));
			cur.close();
		} else {
			if (cur != null)
				cur.close();

			beanList = null;
		}
		return beanList;
	}

	class SoftXmlHandler extends DefaultHandler {

		private SoftBean sb;
		private SoftBeanList list = new SoftBeanList();
		private StringBuffer stringBuffer = new StringBuffer();

		public SoftXmlHandler() {

		}

		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			// Attributes.getValue returns null for a missing attribute, so type and id may be null
			// here.
			if (localName.equals("app")) {
				sb = new SoftBean();
				sb.type = attributes.getValue("type");
				sb.id = attributes.getValue("id");
			} else if (localName.equals("url") && sb.id.equals("")) {
				try {
					sb.id = attributes.getValue("id");
				} catch (Exception e) {
				}
			}
		}

		public void endElement(String uri, String localName, String qName) throws SAXException {
			// page and total are read wherever they appear, outside any app check. Non-numeric
			// text makes parseInt throw NumberFormatException, which aborts the whole parse.
			if (localName.equals("page"))
				list.page = Integer.parseInt(stringBuffer.toString().trim());
			else if (localName.equals("total"))
				list.total = Integer.parseInt(stringBuffer.toString().trim());
			if (sb != null) {
				// The list holds the same object that the child elements fill, so adding it at the
				// app end tag keeps every field already set.
				if (localName.equals("app"))
					list.softList.add(sb);
				if (localName.equals("title"))
					sb.title = stringBuffer.toString().trim();
				
				else if (localName.equals("pkg"))
					sb.pkg = stringBuffer.toString().trim();
				else if (localName.equals("vername"))
					sb.vercode = stringBuffer.toString().trim();
				else if (localName.equals("size"))
					sb.size = stringBuffer.toString().trim();
				else if (localName.equals("desc"))
					sb.desc = stringBuffer.toString().trim();
				else if (localName.equals("details"))
					sb.details = stringBuffer.toString().trim();
				else if (localName.equals("icon"))
					sb.icon_url = stringBuffer.toString().trim();
				else if (localName.equals("url"))
					sb.download_url = stringBuffer.toString().trim();
			}
			// Cleared after every end tag so each element reads only its own text, trimmed of
			// surrounding whitespace.
			stringBuffer.delete(0, stringBuffer.toString().length());
		}

		/**
		 * Text is appended because SAX may split one element's characters across several calls.
		 */
		public void characters(char[] ch, int start, int length) throws SAXException {
			stringBuffer.append(new String(ch, start, length));
		}

		public SoftBeanList getResult() {
			return list;
		}
	}
}
