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

/**
 * 获取推荐界面的相关数据
 */
public class GetRecommendParser {
	Context c;
	
	public GetRecommendParser(Context c){
		this.c = c;
	}

	/**
	 * 解析推荐界面的广告轮播条
	 */
	public  JSONObject getSlideViewAdByString(String result) throws Exception{
		InputStream in = new ByteArrayInputStream(result.getBytes());
		RecommendHandler myhandler = new RecommendHandler(c);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		SAXParser parser = factory.newSAXParser();
		parser.parse(in, myhandler);
		if (in != null)
			in.close();
		return  myhandler.getResult();
	}

	class RecommendHandler extends XmlHandlerBase {
		private StringBuffer sb = new StringBuffer();

		private JSONObject resultObj = new JSONObject();
		private JSONObject obj1 = null;
		private JSONArray array1 = null;
		private JSONObject obj11 = null;
		private JSONArray array11 = null;
		private JSONObject obj2 = null;

		public RecommendHandler(Context c) {
			super(c);
		}
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			sb.append(ch, start, length);
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			try {
				if ("notifications".equals(localName)) {
					obj1 = new JSONObject();
					obj1.put("size", attributes.getValue("size"));
					obj1.put("title", attributes.getValue("title"));
					array1= new JSONArray();
				}else if("notification".equals(localName)){
					obj2 = new JSONObject();
				}else if("grids".equals(localName)){
					obj1 = new JSONObject();
					array11= new JSONArray();
				}else if("grid".equals(localName)){
					obj11 = new JSONObject();
					array1 = new JSONArray();
				}else if("li".equals(localName)){
					obj2 = new JSONObject();
					long adid =0l;
					try{
						adid = Long.valueOf(attributes.getValue("id"));
					}catch(Exception e){
						
					}
					obj2.put("adid", adid);
				}else if("img".equals(localName)){
					obj2.put("heigth", attributes.getValue("height"));
					obj2.put("width", attributes.getValue("width"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			try {
				if ("text".equals(localName)) {
					obj2.put("text", sb.toString().trim());
				}else if("icon".equals(localName)){
					obj2.put("icon", sb.toString().trim());
				}else if("action".equals(localName)){
					obj2.put("action", sb.toString().trim());
				}else if("pkg".equals(localName)){
					obj2.put("pkg", sb.toString().trim());
				}else if("time".equals(localName)){
					obj2.put("time", sb.toString().trim());
				}else if("notification".equals(localName)){
					array1.put(obj2);
				}else if("notifications".equals(localName)){
					obj1.put("list", array1);
					resultObj.put("notifications", obj1);
				}else if("title".equals(localName)){
					obj11.put("title", sb.toString().trim());
				}else if("img".equals(localName)){
					obj2.put("icon", sb.toString().trim());
				}else if("subtext".equals(localName)){
					obj2.put("subtext", sb.toString().trim());
				}else if("li".equals(localName)){
					array1.put(obj2);
				}else if("grid".equals(localName)){
					obj11.put("list", array1);
					array11.put(obj11);
				}else if("grids".equals(localName)){
					resultObj.put("grids", array11);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sb.delete(0, sb.length());
		}

		public JSONObject getResult() {
			return resultObj;
		}

	}

}
