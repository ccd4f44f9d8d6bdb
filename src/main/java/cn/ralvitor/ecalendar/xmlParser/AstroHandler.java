/*
 * Parses a horoscope XML response. Character data collects in one buffer that is cleared at every
 * end tag, so an element's text is whatever arrived since the previous end tag. A dailyfacts start
 * creates the bean and turns on flag, and a tomorrowfacts start turns it off. So sign, love, mood,
 * finance, career and LuckyNumbers are only read in between, while the fortune texts from
 * yesterday through monthly are read whenever a bean exists. A second dailyfacts element replaces
 * the bean.
 */
package cn.ralvitor.ecalendar.xmlParser;

import cn.ralvitor.ecalendar.bean.AstroBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class AstroHandler extends DefaultHandler {

	private StringBuffer sb = new StringBuffer();
	AstroBean ab = null;
	boolean flag = false;

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		sb.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		super.endElement(uri, localName, qName);
		if (ab != null) {
			if (flag) {
				if (localName.equals("sign")) // 速配
				{
					// Each sign is appended with a trailing space, so several sign elements add
					// up, for example "A B ".
					ab.supei = ab.supei + sb.toString().trim() + " ";
				}else if (localName.equals("love")) {
					// Non-numeric text makes parseInt throw, which aborts the whole parse.
					ab.aiqing = Integer.parseInt(sb.toString().trim());
				} else if (localName.equals("mood")) {
					ab.zonghe = Integer.parseInt(sb.toString().trim());
				} else if (localName.equals("finance")) {
					ab.licai = Integer.parseInt(sb.toString().trim());
				} else if (localName.equals("career")) {
					ab.gongzuo = Integer.parseInt(sb.toString().trim());
				} else if (localName.equals("LuckyNumbers")) {
					ab.xingyunshuzi = sb.toString().trim();
				}
			}
			if (localName.equals("yesterday")) {
				ab.yunshi_yesterday = sb.toString().trim();
			} else if (localName.equals("daily")) {
				ab.yunshi_today = sb.toString().trim();
			} else if (localName.equals("tomorrow")) {
				ab.yunshi_tomorrow = sb.toString().trim();
			} else if (localName.equals("weekly")) {
				ab.yunshi_weekly = sb.toString().trim();
			} else if (localName.equals("monthly")) {
				ab.yunshi_monthly = sb.toString().trim();
			}
		}
		// Clearing at every end tag means a parent element's text keeps only what follows its last
		// child.
		sb.delete(0, sb.toString().length());

	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("dailyfacts".equals(localName)) {
			ab = new AstroBean();
			flag = true;
		} else if ("tomorrowfacts".equals(localName))
		{
			flag = false;
		}

	}

	public AstroBean getResult() {
		// Stays null if the document had no dailyfacts element.
		return ab;
	}
}
