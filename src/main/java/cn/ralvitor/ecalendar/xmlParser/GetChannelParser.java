package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.BaseBean;
import cn.ralvitor.ecalendar.bean.ChannelBean;
import cn.ralvitor.ecalendar.bean.ChannelListBean;
import cn.fenvilix.sdk.NetManagerApache;

import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 获取渠道信息类
 */
public class GetChannelParser extends DataToObject {
	Context c;

	public GetChannelParser(Context c) {
		super(c);
		this.c = c;
	}

	@Override
	public ChannelListBean getMsgFromNetwork(Handler handler, String inter, Hashtable<String, String> params)
			throws Exception {
		NetManagerApache mynetmanager = NetManagerApache.getInstance(c);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		SAXParser parser = factory.newSAXParser();
		GetChannelHandler getChannelHandler = implXmlHander();
		InputStream nb = mynetmanager.doPostAsInputstream("http://cdn.example/Ecalender/ad/xunlei/softs_market.xml", null);
		try {
			parser.parse(nb, getChannelHandler);
		} finally {
			if (nb != null) {
				nb.close();
			}
		}
		return getChannelHandler.getResult();
	}

	@Override
	public GetChannelHandler implXmlHander() {
		return new GetChannelHandler(c);
	}

	@Override
	public BaseBean getMsgFromCacheDB(Handler handler, String interName, Hashtable<String, String> params) throws Exception {
		return null;
	}

	@Override
	public BaseBean getMsgDBandNetwork(Handler handler, String interName, Hashtable<String, String> params) throws Exception {
		return null;
	}

	class GetChannelHandler extends XmlHandlerBase {
		private ChannelListBean channelListBean;
		private ChannelBean channelBean;
		private StringBuffer buffer;

		public GetChannelHandler(Context c) {
			super(c);
			channelListBean = new ChannelListBean();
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
			if (localName.equals("soft")) {
				channelBean = new ChannelBean();
			}
		}

		@Override
		public void endElement(String uri, String localName, String name) throws SAXException {
			if ("soft".equals(localName))
				channelListBean.list.add(channelBean);
			else if (localName.equals("title")) {
				channelBean.setTitle(buffer.toString().trim());
			} else if (localName.equals("icon")) {
				channelBean.setIcon_url(buffer.toString().trim());
			} else if (localName.equals("url")) {
				channelBean.setDownload_url(buffer.toString().trim());
			} else if (localName.equals("channel")) {
				channelBean.setChannel(buffer.toString().trim());
			}
			buffer.delete(0, buffer.toString().length());
		}

		public ChannelListBean getResult() {
			return channelListBean;
		}
	}

}
