package cn.fenvilix.sdk;

import cn.ralvitor.ecalendar.manager.UtilsManager;
import android.content.Context;
import android.os.Handler;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetLastDexParser {
	Context ctx;

	public GetLastDexParser(Context c) {
		super();
		this.ctx = c;
	}

	public LastDexBean getMsgFromNetwork(Handler handler, String interfaceType,
			Hashtable<String, String> data) throws Exception {
		LastDexBean bean = null;
		if (!NetManagerApache.isNetworkAvailable(ctx)) {
			return null;
		}
		String channelURL = "http://peacock.example/peacock/api/dexver?";
		InputStream instr = NetManagerApache.getInstance(ctx)
				.doGetAsInputstream(channelURL, data);
		SAXParserFactory factory = SAXParserFactory.newInstance();

		SAXParser parser = factory.newSAXParser();
		GetLastDexHander getLastDexHander = implXmlHander();
		parser.parse(instr, getLastDexHander);
		bean = getLastDexHander.getResult();
		if (instr != null)
			instr.close();
		return bean;
	}

	public GetLastDexHander implXmlHander() {
		return new GetLastDexHander(ctx);
	}

	class GetLastDexHander extends DefaultHandler {
		private StringBuffer buffer = new StringBuffer();
		private LastDexBean bean;

		public GetLastDexHander(Context c) {
			super();
		}

		// external entities are never loaded
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			buffer.append(new String(ch, start, length).trim());
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if ("vercode".equals(localName)) {
				bean.vercode = Integer.parseInt(buffer.toString());
			} else if ("fileUrl".equals(localName)) {
					bean.fileUrl = buffer.toString();
			}
			buffer.delete(0, buffer.length());
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if ("dex".equals(localName)) {
				bean = new LastDexBean();
				bean.id = Integer.parseInt(attributes.getValue("id"));
				bean.pkg = attributes.getValue("pkg");
			}
		}

		public LastDexBean getResult() {
			return bean;
		}
	}

	public LastDexBean getDexFromNetwork(Map<String, String> data)
			throws Exception {
		LastDexBean resultBean = null;
		if (NetManagerApache.isNetworkAvailable(ctx)) {
			String channelURL = "http://peacock.example/peacock/api/gate?";
			resultBean = new LastDexBean();
			String result = NetManagerApache.getInstance(ctx).doGetAsString(channelURL, data);
			JSONObject root = new JSONObject(result);
			if (root.has("status") && root.getInt("status") == 1000) {
				if (root.has("data")) {
					JSONObject dataObj = root.getJSONObject("data");
					if (dataObj.has("pkg")) {
						resultBean.pkg = dataObj.getString("pkg");
					} else {
						resultBean.pkg = "";
					}
					if (dataObj.has("vercode")) {
						resultBean.vercode = dataObj.getInt("vercode");
					} else {
						resultBean.vercode = 0;
					}
					if (dataObj.has("fileUrl")) {
						resultBean.fileUrl = dataObj.getString("fileUrl");
					} else {
						resultBean.fileUrl = "";
					}
					if (dataObj.has("switchers")) {
						StringBuilder sb = new StringBuilder();
						JSONArray switArray = dataObj.getJSONArray("switchers");
						int len = switArray.length();
						for (int i = 0; i < len; i++) {
							JSONObject switObj = switArray.getJSONObject(i);
							String dexid;
							if (switObj.has("dex_id")) {
								dexid = switObj.getString("dex_id");
							} else {
								dexid="";
							}
							String switcher;
							if (switObj.has("switcher")) {
								switcher =switObj.getString("switcher") ;
							} else {
								switcher="";
							}
							if (switcher.equals("open")) {
								sb.append(dexid);
								if (i < len - 1) {
									sb.append(",");
								}
							}
						}
						UtilsManager.println(">>>>> getDexFromNetwork dexids:"+sb.toString());
						resultBean.dexids = sb.toString();
					}
				}
			} else {
				resultBean = null;
			}
		}
		return resultBean;
	}
}
