/*
 * Requests a page of widgets and parses the XML into a WidgetTotalBean that holds status, desc,
 * page, total and a list of WidgetDetailBean. getFromNet runs SoftXmlHandler over the response
 * stream and closes the stream in finally, even when parsing throws. The handler starts a detail
 * bean at each opening item tag, fills it through setters as child tags close and appends it when
 * item closes. getFromCache always returns null.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.WidgetDetailBean;
import cn.ralvitor.ecalendar.bean.WidgetTotalBean;
import cn.fenvilix.sdk.NetManagerApache;

import java.io.InputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetWidgetParser {
	/**
	 * 网络获取
	 */
	public WidgetTotalBean getFromNet(Context c, Hashtable<String,String> data) throws IOException,Exception{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		SAXParser parser = factory.newSAXParser();
		SoftXmlHandler handler = new SoftXmlHandler();
		// The stream is obtained before try, so a failing request throws before there is anything
		// to close.
		InputStream nb= NetManagerApache.getInstance(c).doGetAsInputstream("http://widgets.calendar-vendor.example/Ecalender/GetWidgetList?",data);
		try {
			parser.parse(nb, handler);
		} finally {
			if (nb != null) nb.close(); // 关闭InputStream和连接
		}
		// Immediately replaced by the handler's bean, so the result is what the handler filled.
		WidgetTotalBean beanList = new WidgetTotalBean();
		beanList = handler.getResult();
		return beanList;
	}

	public WidgetTotalBean getFromCache(Context c) {
		return null;
	}
	
	class SoftXmlHandler extends DefaultHandler {
		private WidgetTotalBean list = new WidgetTotalBean();
		private WidgetDetailBean bean;
		private StringBuffer sb = new StringBuffer();

		public SoftXmlHandler() {
		}
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if (localName.equals("item")) { // 对item进行初始化
				// A new bean for each item; the title to pkg tags that follow write into it until
				// the next item opens.
				bean = new WidgetDetailBean();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) // 重写
		throws SAXException {
			if ("status".equals(localName)) {
				// status, page and total must have numeric bodies, otherwise parseInt throws
				// NumberFormatException.
				list.setStatus(Integer.parseInt(sb.toString().trim()));
			} else if (localName.equals("desc")) {
				list.setDesc(sb.toString().trim());
			}else if (localName.equals("page")) {
				list.setPage(Integer.parseInt(sb.toString().trim()));
			}else if (localName.equals("total")) {
				list.setTotal(Integer.parseInt(sb.toString().trim()));
			}else if (localName.equals("title")) {
				bean.setTitle(sb.toString().trim());
			}else if (localName.equals("description")) {
				// The item-level description goes to the detail bean's setDesc, while the
				// top-level desc tag goes to the list's setDesc.
				bean.setDesc(sb.toString().trim());
			}else if (localName.equals("author")) {
				bean.setAuthor(sb.toString().trim());
			}else if (localName.equals("times")) {
				bean.setTimes(sb.toString().trim());
			}else if (localName.equals("icon")) {
				bean.setIcon(sb.toString().trim());
			}else if (localName.equals("dls")) {
				bean.setDls(sb.toString().trim());
			}else if (localName.equals("pkg")) {
				bean.setPkg(sb.toString().trim());
			}else if (localName.equals("item")) {
				list.list.add(bean);
			}
			sb.delete(0, sb.toString().length());
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			sb.append(ch, start, length);
			// Text reading null or NULL after trimming is dropped, so such fields are stored as
			// empty strings.
			if(sb.toString().trim().equals("null") || sb.toString().trim().equals("NULL"))
				sb.delete(0, sb.toString().length());
		}

		public WidgetTotalBean getResult() {
			return list;
		}

	}

}
