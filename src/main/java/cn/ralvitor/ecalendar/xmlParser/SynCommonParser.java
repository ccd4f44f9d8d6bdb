/*
 * Posts the given parameters to the URL set at construction, parses the XML reply with a SAX
 * handler and returns the text of the reply's status element. CommonHandler collects character
 * text in a buffer that is emptied at every end tag, so only text since the last closing tag is
 * kept. The last closing status element decides the result, and an empty string comes back when no
 * status element appears.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;
import android.os.Handler;

import cn.fenvilix.sdk.NetManagerApache;

import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 通用服务器返回值
 * 
 *
 */
public class SynCommonParser {
	private Context c;
	private String url = "";

	public SynCommonParser(Context c, String url) {
		this.url = url;
		this.c = c;
	}
	
	/**
	 * The stream is closed in the finally block whether parsing succeeds or throws; an exception
	 * from the post itself propagates before the try.
	 */
	public String getMsgFromNetwork(Handler handler, String interfaceType, Hashtable<String, String> data) throws Exception{
			NetManagerApache net	= NetManagerApache.getInstance(c);		
			InputStream nb  = net.doPostAsInputstream(url, data);
			try {
			CommonHandler  commonHandler = new CommonHandler(c);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
			SAXParser parser = factory.newSAXParser();
			parser.parse(nb, commonHandler);		
			return commonHandler.getResult();
			} finally {
				if (nb != null) nb.close();
			}
	}
	
	class CommonHandler extends XmlHandlerBase {
		private String resultCode = "";
		StringBuffer buffer = new StringBuffer();
		
		public CommonHandler(Context c) {
			super(c);
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// Each chunk is trimmed before it is appended, so whitespace at chunk borders inside
			// one text node is dropped too; e.g. chunks " 10" and "00 " become "1000".
			buffer.append(new String(ch, start, length).trim());
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if ("status".equals(localName)) {
				resultCode = buffer.toString();
			}
			// Clearing on every end tag keeps the text of earlier or nested elements out of the
			// status value.
			buffer.delete(0, buffer.length());
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {

		}
		
		public String getResult(){
			return resultCode;
		}

	}

}
