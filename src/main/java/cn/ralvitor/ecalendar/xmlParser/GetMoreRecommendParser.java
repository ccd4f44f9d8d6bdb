package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMoreRecommendParser {
	Context c;

	public GetMoreRecommendParser(Context c) {
		this.c = c;
	}

	public JSONObject getMoreAdByString(String xml) throws Exception {
		InputStream inputStream = new ByteArrayInputStream(xml.getBytes());
		RecommendHandler recommendHandler = new RecommendHandler(c);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		SAXParser parser = factory.newSAXParser();
		parser.parse(inputStream, recommendHandler);
		if (inputStream != null)
			inputStream.close();
		return recommendHandler.getResult();
	}

	class RecommendHandler extends XmlHandlerBase {
		private StringBuffer buffer;
		private JSONObject resultObj;
		private JSONObject obj_ad_container;
		private JSONObject obj_ad;
		private JSONArray array_grids;
		private boolean isGrids = false;

		public RecommendHandler(Context c) {
			super(c);
			buffer = new StringBuffer();
			resultObj = new JSONObject();
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			buffer.append(ch, start, length);
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			try {
				if ("grids".equals(localName)) {
					isGrids = true;
					array_grids = new JSONArray();
				} else if ("ad".equals(localName)) {
					obj_ad_container = new JSONObject();
					obj_ad = new JSONObject();
					obj_ad.put("type", attributes.getValue("type"));
					try {
						obj_ad.put("id", attributes.getValue("id"));
					} catch (Exception e) {

					}
				} else if ("image".equals(localName)) {
					obj_ad.put("w", attributes.getValue("w"));
					obj_ad.put("h", attributes.getValue("h"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			try {
				if ("title".equals(localName)) {
					obj_ad.put("title", buffer.toString().trim());
				} else if ("icon".equals(localName)) {
					obj_ad.put("icon", buffer.toString().trim());
				} else if ("url".equals(localName)) {
					obj_ad.put("url", buffer.toString().trim());
				} else if ("ad".equals(localName)) {
					obj_ad_container.put("ad", obj_ad);
					if (isGrids) {
						array_grids.put(obj_ad_container);
					}
				} else if ("image".equals(localName)) {
					obj_ad.put("image", buffer.toString().trim());
				} else if ("grids".equals(localName)) {
					isGrids = false;
					resultObj.put("grids", array_grids);
				} else if ("banner".equals(localName)) {
					resultObj.put("banner", obj_ad_container);
				} else if ("text".equals(localName)) {
					resultObj.put("text", obj_ad_container);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			buffer.delete(0, buffer.length());
		}

		public JSONObject getResult() {
			return resultObj;
		}
	}
}
