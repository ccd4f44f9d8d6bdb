/*
 * Parses an XML string that has already been fetched for the recommend screen into one JSONObject
 * with up to two keys, notifications and grids. getSlideViewAdByString wraps the string's bytes in
 * a stream and runs RecommendHandler over it. The handler creates objects as tags open and
 * attaches them as tags close. Each notification becomes an entry in the notifications list, and
 * each li becomes an entry in the list of its grid. Grids are gathered into one array. The current
 * group, grid and item live in fields, so a child tag writes into whatever its parent tag last
 * opened.
 */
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
		// getBytes() with no charset encodes with the platform default.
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
		private JSONObject groupObj = null;
		/**
		 * Holds either the notification entries of notifications or the li entries of the current
		 * grid; it is replaced whenever notifications or grid opens.
		 */
		private JSONArray itemArray = null;
		private JSONObject gridObj = null;
		private JSONArray gridArray = null;
		/**
		 * The entry that text, icon, action, pkg, time, subtext and img write into: the last
		 * notification or li that was opened.
		 */
		private JSONObject itemObj = null;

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
					groupObj = new JSONObject();
					groupObj.put("size", attributes.getValue("size"));
					groupObj.put("title", attributes.getValue("title"));
					itemArray= new JSONArray();
				}else if("notification".equals(localName)){
					itemObj = new JSONObject();
				}else if("grids".equals(localName)){
					groupObj = new JSONObject();
					gridArray= new JSONArray();
				}else if("grid".equals(localName)){
					gridObj = new JSONObject();
					itemArray = new JSONArray();
				}else if("li".equals(localName)){
					itemObj = new JSONObject();
					long adid =0l;
					try{
						// A missing or non-numeric id leaves adid at 0 instead of stopping the
						// parse.
						adid = Long.valueOf(attributes.getValue("id"));
					}catch(Exception e){
						
					}
					itemObj.put("adid", adid);
				}else if("img".equals(localName)){
					// The height is stored under the key "heigth"; readers of the result must use
					// that same key.
					itemObj.put("heigth", attributes.getValue("height"));
					itemObj.put("width", attributes.getValue("width"));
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
					itemObj.put("text", sb.toString().trim());
				}else if("icon".equals(localName)){
					itemObj.put("icon", sb.toString().trim());
				}else if("action".equals(localName)){
					itemObj.put("action", sb.toString().trim());
				}else if("pkg".equals(localName)){
					itemObj.put("pkg", sb.toString().trim());
				}else if("time".equals(localName)){
					itemObj.put("time", sb.toString().trim());
				}else if("notification".equals(localName)){
					itemArray.put(itemObj);
				}else if("notifications".equals(localName)){
					groupObj.put("list", itemArray);
					resultObj.put("notifications", groupObj);
				}else if("title".equals(localName)){
					// Title bodies go to the current grid object, not to an item.
					gridObj.put("title", sb.toString().trim());
				}else if("img".equals(localName)){
					// The img body is also stored under icon, so an li holding both icon and img
					// keeps whichever closes last.
					itemObj.put("icon", sb.toString().trim());
				}else if("subtext".equals(localName)){
					itemObj.put("subtext", sb.toString().trim());
				}else if("li".equals(localName)){
					itemArray.put(itemObj);
				}else if("grid".equals(localName)){
					// Closing a grid attaches its li list and appends the grid. The next grid
					// opening replaces itemArray, so lists from different grids are not mixed.
					gridObj.put("list", itemArray);
					gridArray.put(gridObj);
				}else if("grids".equals(localName)){
					// The grids key appears only once the grids element closes; until then the
					// array exists only in the handler.
					resultObj.put("grids", gridArray);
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
