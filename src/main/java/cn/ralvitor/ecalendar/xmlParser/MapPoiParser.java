/*
 * Fetches a list of points of interest over the network as XML and turns it into a MapPoiListBean.
 * getMsgFromNetwork opens the response stream through NetManagerApache and feeds it to a
 * namespace-aware SAX parser with a MapPoiHandler from implXmlHander. It then closes the stream
 * and returns the list the handler built. The handler gathers element text in one shared buffer
 * and starts a new MapPoiBean at each poi element. It fills that bean's fields as the child
 * elements end and appends the bean to the list when poi closes.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.BaseBean;
import cn.ralvitor.ecalendar.bean.MapPoiBean;
import cn.ralvitor.ecalendar.bean.MapPoiListBean;
import cn.fenvilix.sdk.NetManagerApache;

import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 地图POI
 */
public class MapPoiParser extends DataToObject{
	Context c;
	public MapPoiParser(Context c) {
		super(c);
		this.c = c;
	}

	@Override
	public MapPoiListBean getMsgFromNetwork(Handler mHandler, String url, Hashtable<String, String> table) throws Exception {
		NetManagerApache mynetmanager = NetManagerApache.getInstance(c);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		SAXParser parser = factory.newSAXParser();
		MapPoiHandler mapPoiHandler = implXmlHander();
		InputStream nb = mynetmanager.doGetAsInputstream(url,table);
		try {
			parser.parse(nb, mapPoiHandler);
		} finally {
			// Closed in the finally block, so a parse error does not leave the network stream
			// open; the exception still reaches the caller.
			if (nb != null) {
				nb.close();
			}
		}
		// Reached only after parse has returned normally, so the list is complete here.
		return mapPoiHandler.getResult();
	}

	@Override
	public BaseBean getMsgFromCacheDB(Handler mHandler, String url, Hashtable<String, String> table) throws Exception {
		return null;
	}

	@Override
	public BaseBean getMsgDBandNetwork(Handler mHandler, String url, Hashtable<String, String> table) throws Exception {
		return null;
	}
	
	@Override
	public MapPoiHandler implXmlHander() {
		return new MapPoiHandler(c);
	}
	class MapPoiHandler extends XmlHandlerBase {
		private StringBuffer buffer = new StringBuffer();
		private MapPoiListBean listBean = new MapPoiListBean();
		private MapPoiBean mapPoiBean;
		
		
		public MapPoiHandler(Context c) {
			super(c);
		}

		/**
		 * SAX may deliver one element's text in several chunks, so text is appended rather than
		 * replaced. When the text so far trims to the literal null or NULL, the buffer is emptied,
		 * so such a field ends up as an empty string.
		 */
		public void characters(char[] ch, int start, int length) throws SAXException {
			buffer.append(ch, start, length);
			if (buffer.toString().trim().equals("null") || buffer.toString().trim().equals("NULL")) {
				buffer.delete(0, buffer.toString().length());
			}
		}

		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (localName.equals("name")) {
				mapPoiBean.PoiName = buffer.toString().trim();
			} else if(localName.equals("type")){
				mapPoiBean.poiType = buffer.toString().trim();
			} else if(localName.equals("address")){
				mapPoiBean.poiAddress = buffer.toString().trim();
			} else if(localName.equals("x")){
				// A value that Double.valueOf rejects, such as an empty string, is ignored, and
				// lon keeps whatever value the bean already had; y and distance behave the same
				// way.
				try {
					mapPoiBean.lon = Double.valueOf(buffer.toString().trim());
				} catch (Exception e) {}
			} else if(localName.equals("y")){
				try {
					mapPoiBean.lat = Double.valueOf(buffer.toString().trim());
				} catch (Exception e) {}
			} else if(localName.equals("distance")){
				try {
					mapPoiBean.poiDis = Double.valueOf(buffer.toString().trim());
				} catch (Exception e) {}
			} else if(localName.equals("poi")){
				listBean.list.add(mapPoiBean);
			}
			// Clearing after every end tag keeps one element's text out of the next; stray
			// whitespace before a child is removed by trim.
			buffer.delete(0, buffer.toString().length());
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			// Each poi start replaces mapPoiBean, so fields of the next poi never land on the
			// previous bean, which is already in the list.
			if(localName.equals("poi")){
				mapPoiBean = new MapPoiBean();
			}
		}
		public MapPoiListBean getResult(){
			return listBean;
		}
	}
}
