/*
 * Fetches day content from the client endpoint as a string and returns each of its part elements
 * as one JSON object in a JSONArray. parser builds a namespace-aware SAX parser, wraps the UTF-8
 * bytes of the response in a stream and runs MyDayHandler over it. The handler opens a JSON object
 * at each part tag and fills text, image and url from the child element bodies. It appends the
 * object to its array when part closes. The character buffer is shared by characters and
 * endElement and is emptied after every closing tag.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;

import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.NetParams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMyDayParser {
	Context c;
	public GetMyDayParser(Context c){
		this.c = c;
	}
	
	public JSONArray parser(NetParams data) throws Exception {
		MyDayHandler myhandler = null;
		NetManagerApache mynetmanager = NetManagerApache.getInstance(c);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		SAXParser parser = factory.newSAXParser();
		myhandler = new MyDayHandler(c);
		// The whole response is held in memory as a string and then re-encoded as UTF-8 bytes, so
		// the parser reads from a byte stream rather than from the network connection.
		InputStream nb = new ByteArrayInputStream(mynetmanager.doGetAsString("http://marketing.calendar-vendor.example/api/client", data).getBytes("UTF-8"));
		parser.parse(nb, myhandler);
		JSONArray bean = myhandler.getResult();
		nb.close(); // 关闭InputStream和连接
		return bean;
	}
	
	class MyDayHandler extends XmlHandlerBase {
		private StringBuffer sb = new StringBuffer();
		private JSONArray gdb = new JSONArray();
		/**
		 * Holds the part currently being built; it is created at the opening part tag and set back
		 * to null once it has been appended to gdb.
		 */
		private JSONObject js_temp = null;
		public MyDayHandler(Context c){
			super(c);
		}

		public void characters(char[] ch, int start, int length)
				throws SAXException {
			sb.append(ch, start, length);
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if ("part".equals(localName)) {
				js_temp = new JSONObject();
				long id = 0;
				long start = 0;
				long end = 0;
				// All three attributes are parsed before any put. If one is missing or not
				// numeric, the object stays without partid, start and end, but it is still
				// appended when part closes.
				try {
					id = Long.valueOf(attributes.getValue("id"));
					start = Long.valueOf(attributes.getValue("start"));
					end = Long.valueOf(attributes.getValue("end"));
					js_temp.put("partid", id);
					js_temp.put("start", start);
					js_temp.put("end", end);
				} catch (Exception e) {
				}
			}

		}

		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			try {
				if ("text".equals(localName)) {
					js_temp.put("text", sb.toString().trim());
				} else if ("image".equals(localName)) {
					js_temp.put("image", sb.toString().trim());
				}else if ("url".equals(localName)){
					js_temp.put("url", sb.toString().trim());
				}else if ("part".equals(localName)) {
					gdb.put(js_temp);
					js_temp = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Emptying after each closing tag keeps one element's body from being prefixed to the
			// next one, e.g. the text body does not leak into image.
			sb.delete(0, sb.length());
		}

		public JSONArray getResult() {
			return gdb;
		}

	}
}
