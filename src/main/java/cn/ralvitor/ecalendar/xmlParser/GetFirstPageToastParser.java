package cn.ralvitor.ecalendar.xmlParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetFirstPageToastParser {
	public JSONObject getSlideViewAdByString(String xml) throws Exception {
		InputStream inputStream = new ByteArrayInputStream(xml.getBytes()); 
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		SAXParser parser = factory.newSAXParser();
		ToastAdHandler toastAdHandler = new ToastAdHandler();
		parser.parse(inputStream, toastAdHandler);	
		JSONObject obj = toastAdHandler.getResult();
		if(inputStream != null)
			inputStream.close();
		return obj;
	}
	class ToastAdHandler extends DefaultHandler {
		private JSONObject obj;
		private StringBuffer buffer;
		public ToastAdHandler() {
			obj = new JSONObject();
			buffer = new StringBuffer();
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			buffer.append(ch, start, length);
			if (buffer.toString().trim().equals("null") || buffer.toString().trim().equals("NULL")) {
				buffer.delete(0, buffer.toString().length());
			}
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			
		}

		@Override
		public void endElement(String uri, String localName, String name) throws SAXException {
			try{
				if ("title".equals(localName)) {
					obj.put("title", buffer.toString().trim());
				} else if ("action".equals(localName)) {
					obj.put("action", buffer.toString().trim());
				} 			
				}
			catch (JSONException e) {
				
			}
			buffer.delete(0, buffer.toString().length());			
		}

		public JSONObject getResult() {
			return obj;
		}
	}
}
