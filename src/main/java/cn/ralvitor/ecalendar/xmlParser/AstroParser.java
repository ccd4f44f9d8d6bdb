/*
 * Requests a horoscope for a day and type over HTTP, parses the XML with AstroHandler, and marks
 * the result with status 1 and the requested date and type. It returns null if no dailyfacts
 * element was found or if the request or parse throws. Parser creation and the network manager
 * lookup sit outside the try, so their exceptions reach the caller.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.AstroBean;
import cn.fenvilix.sdk.NetManagerApache;

import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AstroParser {

	public AstroBean parseFromNet(Context ctx,String date,String type) throws Exception {	
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		// 不解析外部实体
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
		SAXParser parser = factory.newSAXParser();
		AstroHandler handler = new AstroHandler();
		NetManagerApache netManager = NetManagerApache.getInstance(ctx);
		Hashtable<String,String> table = new Hashtable<String, String>();
		// The date and type are sent as the day and type query parameters.
		table.put("day",date);
		table.put("type",type);
		
		AstroBean ab = null;
		InputStream in = null;
		try {
			in = netManager.doGetAsInputstream("http://horoscope-service.example/horoscope/Api", table);
			parser.parse(in, handler);
			
			ab = new AstroBean();
			// The handler's result replaces the new bean, so ab is null when the response has no
			// dailyfacts element.
			ab = handler.getResult();
			if (ab != null) {
				ab.statue = 1;
				ab.date = date;
				ab.type = type;
			}
			// The finally block closes the stream as well, and it catches any error from that
			// second close.
			if (in != null) {
				in.close();
			}
		} catch (Exception e) {
			if (ab != null) {
				ab.statue = 0;
			}
			// Anything already built is dropped, so every failure caught here returns null.
			ab = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return ab;
	}
}
