/*
 * Asks the update server whether a newer build exists for a package, and parses the XML reply into
 * an UpdateBean. parserXml sends the query and runs a SAX handler over the response stream. It
 * then stores the handler's bean, which getResult returns, so parserXml must run first on the same
 * object.
 */
package cn.ralvitor.ecalendar.update;

import android.content.Context;

import cn.fenvilix.sdk.NetManagerApache;

import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;

public class UpdateSax {

	/**
	 * Starts as an empty bean with code 0, so if the request or parse fails, getResult returns a
	 * bean that compares as no newer version.
	 */
	private UpdateBean ub = new UpdateBean();

	public UpdateSax() {
	}

	/**
	 * Parsexml
	 * 
	 * @param packageName
	 */
	public void parserXml(Context ctx, String packageName) {
		// Query parameters: the epid value, the package to check and a device type.
		Hashtable<String, String> hashtable = new Hashtable<String, String>();

		hashtable.put("epid", "YOUR_EPID");
		hashtable.put("pkg", packageName );
		hashtable.put("dev", "android_phone");

		InputStream is = null;
		
		NetManagerApache netManagerApache = NetManagerApache.getInstance(ctx);
		mySaxHandler handler = new mySaxHandler();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		// 不解析外部实体
		try {
			// Turns off external entity resolution; a parser that rejects either feature throws,
			// and the empty catch keeps its default.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
		
		HttpClient httpClient = null;
		try {
			String url = "https://updates.example/api/ckver";

			is = netManagerApache.doGetAsInputstream(url, hashtable);
			SAXParser saxParser = spf.newSAXParser();

			saxParser.parse(is, handler);
			ub = handler.getResult();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {

			}
		}
	}

	public UpdateBean getResult() {
		return ub;
	}
}
