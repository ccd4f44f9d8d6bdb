package cn.ralvitor.ecalendar.xmlParser;

import android.content.Context;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers; keeps the context for them.
 */
public abstract class XmlHandlerBase extends DefaultHandler {
	protected Context ctx;

	public XmlHandlerBase(Context ctx) {
		this.ctx = ctx;
	}
}
