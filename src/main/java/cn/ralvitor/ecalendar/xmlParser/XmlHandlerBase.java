package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX 解析处理器的基类，保存上下文供子类使用。
 */
public abstract class XmlHandlerBase extends DefaultHandler {
	protected Context ctx;

	public XmlHandlerBase(Context ctx) {
		this.ctx = ctx;
	}
}
