/*
 * Requests a page of themes from the client endpoint and parses the XML into a ThemeTotalBean that
 * holds the paging fields and a list of ThemeDetailBean. getFromNet runs SoftXmlHandler over the
 * response stream and closes the stream in finally, whether parsing succeeds or throws. The
 * handler starts a new detail bean at each opening theme tag, fills it from child bodies as they
 * close and appends it when theme closes. status, page and total set the page-level fields.
 * getFromCache always returns null.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.ThemeDetailBean;
import cn.ralvitor.ecalendar.bean.ThemeTotalBean;
import cn.fenvilix.sdk.NetManagerApache;

import java.io.InputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetThemeParser {
	/**
	 * 网络获取
	 */
	public ThemeTotalBean getFromNet(Context c, Hashtable<String,String> data) throws IOException,Exception{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		SAXParser parser = factory.newSAXParser();
		SoftXmlHandler handler = new SoftXmlHandler();
		InputStream nb = null;
		try{
			// The stream is assigned inside try, so finally closes it whenever the request
			// returned one.
			nb = NetManagerApache.getInstance(c).doGetAsInputstream("http://marketing.calendar-vendor.example/api/client",data);
			parser.parse(nb, handler);
			ThemeTotalBean beanList = new ThemeTotalBean();
			beanList = handler.getResult();
			return beanList;
		}catch(Exception e){
			throw e;
		}finally{
			if (nb != null){
				nb.close(); // 关闭InputStream和连接
			}
		}
	}

	public ThemeTotalBean getFromCache(Context c) {
		return null;
	}
	
	class SoftXmlHandler extends DefaultHandler {
		private ThemeTotalBean themeTotalBean = new ThemeTotalBean();
		private ThemeDetailBean bean;
		private StringBuffer sb = new StringBuffer();

		public SoftXmlHandler() {
		}
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if (localName.equals("theme")) { // 对item进行初始化
				// Each theme gets its own bean; the child tags that follow write into this one
				// until the next theme opens.
				bean = new ThemeDetailBean();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) // 重写
		throws SAXException {
			// theme
			if ("themid".equals(localName)) {
				bean.themid=sb.toString().trim();
			} else if (localName.equals("icon")) {
				bean.iconUrl = sb.toString().trim();
			}else if (localName.equals("title")) {
				bean.title = sb.toString().trim();
			}else if (localName.equals("description")) {
				bean.description = sb.toString().trim();
			}else if (localName.equals("color")) {
				bean.color = sb.toString().trim();
			}else if (localName.equals("background")) {
				bean.backgroundUrl = sb.toString().trim();
			}else if (localName.equals("download")) {
				bean.downloadNum = sb.toString().trim();
			}else if (localName.equals("size")) {
				bean.size = sb.toString().trim();
			}else if (localName.equals("theme")) {
				themeTotalBean.list.add(bean);
			}
			//total
			else if("status".equals(localName)){ 
				// parseInt needs a numeric body. An empty body, including one that characters
				// cleared from null, throws NumberFormatException.
				themeTotalBean.status = Integer.parseInt(sb.toString().trim());
			}else if(localName.equals("page")){
				themeTotalBean.current = Integer.parseInt(sb.toString().trim());
			}else if(localName.equals("total")){
				themeTotalBean.total = Integer.parseInt(sb.toString().trim());
			}
			sb.delete(0, sb.toString().length());
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			sb.append(ch, start, length);
			// The check runs on the text gathered so far, so a body that reads null or NULL after
			// trimming is dropped and the field ends up as an empty string.
			if(sb.toString().trim().equals("null") || sb.toString().trim().equals("NULL"))
				sb.delete(0, sb.toString().length());
		}

		public ThemeTotalBean getResult() {
			return themeTotalBean;
		}

	}

}
