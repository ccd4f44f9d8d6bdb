/*
 * Posts the given parameters to the password-recovery endpoint and parses the XML reply into a
 * GetPswBean. getFromNet runs GetPswHandler over the response stream and closes the stream in a
 * finally block, even when parsing throws. The handler copies the body of status into resultCode
 * and the body of result into resultDes.
 */
package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.GetPswBean;
import cn.fenvilix.sdk.NetManagerApache;

import java.io.InputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetPswParser {

	public GetPswBean getFromNet(Context c,Hashtable<String,String> data) throws IOException,Exception{
	SAXParserFactory factory = SAXParserFactory.newInstance();
	factory.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
	SAXParser parser = factory.newSAXParser();
	GetPswHandler handler = new GetPswHandler();
	NetManagerApache mynetmanager = NetManagerApache.getInstance(c);
	InputStream nb= mynetmanager.doPostAsInputstream("http://marketing.calendar-vendor.example/api/find_pwd_email",data);
	try {
	parser.parse(nb, handler);
	} finally {
	if (nb != null) nb.close(); // 关闭InputStream和连接
	}
	// This freshly built bean is replaced at once by the handler's own bean, so the result is
	// whatever the handler filled.
	GetPswBean beanList = new GetPswBean();
	beanList = handler.getResult();
	return beanList;
	}
	class GetPswHandler extends DefaultHandler {
		private GetPswBean gpb = new GetPswBean();
		private StringBuffer sb = new StringBuffer();

		public GetPswHandler() {
		}

		public void endElement(String uri, String localName, String qName) // 重写
		throws SAXException {
			//status
			if (localName.equals("status")) {
				gpb.resultCode=sb.toString();
			} else if (localName.equals("result")) {
				gpb.resultDes = sb.toString();
			}
			// The buffer is cleared on every closing tag, so each field gets only the text read
			// since the previous closing tag.
			sb.delete(0, sb.toString().length());
		}

		public void characters(char[] ch, int start, int length)
				throws SAXException {
			sb.append(new String(ch, start, length));
		}

		public GetPswBean getResult() {
			return gpb;
		}

	}

}
