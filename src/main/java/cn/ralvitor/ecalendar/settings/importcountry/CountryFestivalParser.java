/*
 * Downloads one country's festival XML from the source address given at construction and parses it
 * with SAX into a CountryFestivalListBean. The inner handler builds a CountryFestivalBean when an
 * item starts, fills its name at the name end tag, and adds it to the list when the item ends; a
 * version element sets the list's version. Errors from the network or the parse propagate to the
 * caller, and the stream is closed either way.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.BaseBean;
import cn.ralvitor.ecalendar.bean.NetManagerBean;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.xmlParser.DataToObject;
import cn.ralvitor.ecalendar.xmlParser.XmlHandlerBase;

import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CountryFestivalParser extends DataToObject {

	private String str_uri;
	private Context ctx;

	public CountryFestivalParser(Context context, String uri) {
		super(context);
		ctx = context;
		str_uri = uri;
	}

	@Override
	public CountryFestivalListBean getMsgFromNetwork(Handler connHandler,String commonParam, Hashtable<String, String> args) throws Exception {
		NetManagerApache netM = NetManagerApache.getInstance(ctx);
		NetManagerBean netMB = netM.doGetAsInputStream(str_uri, args);
		InputStream in = netMB.inputStream;
		
		CountryFestivalHandler cfhandler = new CountryFestivalHandler(ctx);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handlers read localName, which the parser gives only with namespaces on.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		try {
			// A SAXException from bad XML, or a NumberFormatException from an item attribute,
			// leaves this method after the finally block closes the stream.
			parser.parse(in, cfhandler);
		} finally {
			if (in != null)
				in.close();
		}
		return cfhandler.getresult();
	}

	@Override
	public BaseBean getMsgFromCacheDB(Handler connHandler, String commonParam, Hashtable<String, String> args) throws Exception {
		return null;
	}

	@Override
	public BaseBean getMsgDBandNetwork(Handler connHandler, String commonParam, Hashtable<String, String> args) throws Exception {
		return null;
	}

	public class CountryFestivalHandler extends XmlHandlerBase {

		private CountryFestivalBean cfb;
		/**
		 * characters may arrive in several chunks for one element, so text is gathered here until
		 * the end tag.
		 */
		private StringBuffer sb = new StringBuffer();
		private CountryFestivalListBean cflb = new CountryFestivalListBean();

		public CountryFestivalHandler(Context mContext) {
			super(mContext);
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			sb.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if ("version".equals(localName)) {
				cflb.version = sb.toString().trim();

			} else if ("item".equals(localName)) {
				// The item end tag adds the bean created at its start tag. name elements are
				// expected inside an item, where cfb has been created.
				cflb.resultList.add(cfb);

			} else if ("name".equals(localName)) {
				cfb.name = sb.toString().trim();
				// title copies the name into the inherited calendar field.
				cfb.title = cfb.name;		
				
			}
			// Clearing after every end tag keeps one element's text out of the next, for example
			// the version text out of the first item's name.
			sb.delete(0, sb.length());
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if ("item".equals(localName)) {
				cfb = new CountryFestivalBean();
				// Each of these seven attributes must be present and a whole number; otherwise
				// Integer.valueOf throws NumberFormatException and the parse ends.
				cfb.syear = Integer.valueOf(attributes.getValue("year"));
				cfb.smonth = Integer.valueOf(attributes.getValue("month"));
				cfb.sdate = Integer.valueOf(attributes.getValue("date"));
				cfb.shour = Integer.valueOf(attributes.getValue("hour"));
				cfb.sminute = Integer.valueOf(attributes.getValue("minute"));
				cfb.cycle = Integer.valueOf(attributes.getValue("cycle"));
				cfb.cycleWeek = Integer.valueOf(attributes.getValue("cycleWeek"));

				// Each n field starts as a copy of its s field.
				cfb.nyear = cfb.syear;
				cfb.nmonth = cfb.smonth;
				cfb.ndate = cfb.sdate;
				cfb.nhour = cfb.shour;
				cfb.nminute = cfb.sminute;
			}

		}
		CountryFestivalListBean getresult() {
			return cflb;
		}
	}

	@Override
	public XmlHandlerBase implXmlHander() {
		return null;
	}
}
