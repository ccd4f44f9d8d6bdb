/*
 * Reads a bundled asset XML file instead of the network and turns each field element named content
 * into one calendar row in the database. Each such field's text is parsed as a JSON object.
 * getMsgFromNetwork builds the handler through implXmlHander, parses the asset and returns null;
 * the cache and combined lookups also return null. The handler keeps state across SAX callbacks:
 * isContent is set by a start tag with name content and reset at every end tag, and the text
 * buffer is cleared at every end tag.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.BaseBean;
import cn.ralvitor.ecalendar.bean.ChannelListBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;

import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TestDataParser extends DataToObject {

	Context c;
	
	public TestDataParser(Context c) {
		super(c);
		this.c = c;
	}

	@Override
	public BaseBean getMsgFromCacheDB(Handler handler, String interfaceType, Hashtable<String, String> data) throws Exception {
		return null;
	}

	@Override
	public BaseBean getMsgDBandNetwork(Handler handler, String interfaceType, Hashtable<String, String> data) throws Exception {
		return null;
	}

	@Override
	public ChannelListBean getMsgFromNetwork(Handler handler, String interfaceType, Hashtable<String, String> data) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		SAXParser parser = factory.newSAXParser();
		// implXmlHander creates a fresh handler, so each call opens the database through
		// DBManager.open and starts with empty state.
		GetChannelHandler getChannelHandler = implXmlHander();
		InputStream is = c.getAssets().open("1001242394778277-data.xml");
		parser.parse(is, getChannelHandler);
		is.close();
		return null;
	}
	
	@Override
	public GetChannelHandler implXmlHander(){
		return new GetChannelHandler(c);
	}
	
	class GetChannelHandler extends XmlHandlerBase {
		private StringBuffer buffer = new StringBuffer();
		DBManager db;
		public GetChannelHandler(Context c) {
			super(c);
			// The database is opened once per handler and used for every insert made during the
			// parse.
			db = DBManager.open(c);
		}
		
		/**
		 * True only between a field start tag whose name attribute is content and the next end tag
		 * of any element.
		 */
		boolean isContent = false;
		
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			buffer.append(ch, start, length);
			// If the text gathered so far trims to null or NULL it is discarded, so such a literal
			// never reaches the JSON parser; e.g. chunks "nul" and "l" clear the buffer after the
			// second chunk.
			if(buffer.toString().trim().equals("null")||buffer.toString().trim().equals("NULL")){
				buffer.delete(0, buffer.toString().length());
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// Only content fields become rows. Every key read below is required, since getString,
			// getInt and getLong throw JSONException when a key is missing; that exception skips
			// the row, and parsing goes on with the next field.
			if ("field".equals(localName)&&isContent) {
				UtilsManager.println(buffer.toString());
				try {
					JSONObject contentObj = new JSONObject(buffer.toString());
					EcalendarTableDataBean bean = new EcalendarTableDataBean();
					// content_type maps to lineType as NOTE 1, FESTIVAL 2, EVENT 3 and ALERT 5;
					// any other value leaves lineType at the bean's default.
					String lineType = contentObj.getString("content_type");
					if(lineType.equals("NOTE")){
						bean.lineType = 1;
					}else if(lineType.equals("EVENT")){
						bean.lineType = 3;
					}else if(lineType.equals("FESTIVAL")){
						bean.lineType = 2;
					}else if(lineType.equals("ALERT")){
						bean.lineType = 5;
					}
					bean.title = contentObj.getString("title");
					bean.note = contentObj.getString("note");
					bean.catId = contentObj.getInt("category_id");
					bean.isRing = contentObj.getInt("is_ring");
					bean.ring = contentObj.getString("ring");
					bean.syear = contentObj.getInt("syear");
					bean.smonth = contentObj.getInt("smonth");
					bean.sdate = contentObj.getInt("sday");
					bean.shour = contentObj.getInt("shour");
					bean.sminute = contentObj.getInt("sminute");
					bean.nyear = contentObj.getInt("nyear");
					bean.nmonth = contentObj.getInt("nmonth");
					bean.ndate = contentObj.getInt("nday");
					bean.nhour = contentObj.getInt("nhour");
					bean.nminute = contentObj.getInt("nminute");
					bean.advance = contentObj.getInt("advance");
					bean.cycle = contentObj.getInt("cycle");
					bean.cycleWeek = contentObj.getInt("cycle_week");
					bean.data = contentObj.getString("data");
					bean.otherData = contentObj.getString("other_data");
					bean.time = contentObj.getLong("happen_time");
					db.insertOneDataToEcalendarTableData(bean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
			}
			isContent = false;
			buffer.delete(0, buffer.toString().length());
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			if(localName.equals("field")){
				// Every field element must carry a name attribute, because its value is compared
				// directly without a null check.
				if(attributes.getValue("name").equals("content")){
					isContent = true;
				}
			}
		}
	}

}
