package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.FestivalAdBean;
import cn.fenvilix.sdk.NetManagerApache;

import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetFestivalAdParser {
	Context c;

	public GetFestivalAdParser(Context c) {
		this.c = c;
	}

	public FestivalAdBean getFestivalAdFromNet(Hashtable<String, String> param) throws Exception {
		NetManagerApache mynetmanager = NetManagerApache.getInstance(c);
		InputStream nb = mynetmanager.doGetAsInputstream("http://marketing.calendar-cloud.example/api/client", param);

		FestivalAdHandler festivalAdHandler = new FestivalAdHandler(c);

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
			SAXParser parser = factory.newSAXParser();

			parser.parse(nb, festivalAdHandler);
		} finally {
			nb.close();
		}

		return festivalAdHandler.getResult();
	}

	class FestivalAdHandler extends XmlHandlerBase {
		private StringBuffer buffer = new StringBuffer();
		FestivalAdBean resultBean = new FestivalAdBean();

		public FestivalAdHandler(Context c) {
			super(c);
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			buffer.append(ch, start, length);
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		}

		@Override
		public void endElement(String uri, String localName, String name) throws SAXException {
			if ("id".equals(localName)) {
				resultBean.id = buffer.toString().trim();
			} else if ("status".equals(localName)) {
				resultBean.status = buffer.toString().trim();
			} else if ("image_url".equals(localName)) {
				resultBean.imgUrl = buffer.toString().trim();
			} else if ("click_url".equals(localName)) {
				resultBean.imgClickUrl = buffer.toString().trim();
			} else if ("keyword".equals(localName)) {
				resultBean.keyword = buffer.toString().trim();
			} else if ("text_url".equals(localName)) {
				resultBean.textClickUrl = buffer.toString().trim();
			}
			buffer.delete(0, buffer.length());
		}

		public FestivalAdBean getResult() {
			return resultBean;
		}
	}

}
