package cn.ralvitor.ecalendar.update;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the update server's version reply into an UpdateBean:
 * {@code <update><versioncode>12</versioncode><versionname>..</versionname>
 * <description>..</description><url>..</url></update>}.
 */
class mySaxHandler extends DefaultHandler {
	private UpdateBean ub = new UpdateBean();
	private StringBuilder sb = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		sb.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		sb.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String name = localName.length() > 0 ? localName : qName;
		String text = sb.toString().trim();
		if ("versioncode".equals(name)) {
			try {
				ub.vesioncode = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				ub.vesioncode = 0;
			}
		} else if ("versionname".equals(name)) {
			ub.versionname = text;
		} else if ("description".equals(name)) {
			ub.versiondescription = text;
		} else if ("url".equals(name)) {
			ub.resoucreurl = text;
		}
		sb.setLength(0);
	}

	public UpdateBean getResult() {
		return ub;
	}
}
