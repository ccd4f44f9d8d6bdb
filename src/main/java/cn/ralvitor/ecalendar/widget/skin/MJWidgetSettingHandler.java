/*
 * Turns a skin XML document into WidgetSettingBean objects during SAX parsing. SkinInformation
 * supplies name, author, description and version, and each SingleScreenSetting opens a new bean.
 * DrawText and DrawPicture entries add text and picture beans to that bean. When
 * SingleScreenSetting closes, the skin details are copied in, and the bean is kept only if its
 * WidgetType is "4x2"; getTheBean returns the collected list.
 */
package cn.ralvitor.ecalendar.widget.skin;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class MJWidgetSettingHandler extends DefaultHandler {

	/**
	 * Only finished 4x2 screens are added here; wsb is the screen currently open.
	 */
	private ArrayList<WidgetSettingBean> list=new ArrayList<WidgetSettingBean>();
	private WidgetSettingBean wsb=null;
	public String skinName="";
	public String skinAuthor="";
	public String skinDes="";
	public String skinVersion="";
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	//不加载外部实体
	@Override
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		// Any external entity resolves to empty text, so nothing outside the document is loaded.
		return new InputSource(new StringReader(""));
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("SingleScreenSetting")) {
			// Values come from the last SkinInformation seen, so that element must precede the
			// screens, or they keep the empty defaults.
			wsb.skinName=skinName;
			wsb.skinAuthor=skinAuthor;
			wsb.skinDes=skinDes;
			wsb.skinVersion=skinVersion;
	
			if("4x2".equals(wsb.WidgetType)){
				list.add(wsb);
			}
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (localName.equals("SkinInformation")) {
			skinName=attributes.getValue("Name");
			skinAuthor=attributes.getValue("Author");
			skinDes=attributes.getValue("Description");
			skinVersion=attributes.getValue("SkinVersion");
		}else if (localName.equals("SingleScreenSetting")) {
			wsb=new WidgetSettingBean();
			wsb.resolution=attributes.getValue("Resolution");
			wsb.WidgetType=attributes.getValue("WidgetType");

		}else if (localName.equals("DrawText")) {
			// Attributes missing from the element come back null from getValue. Entries attach to
			// the most recently opened SingleScreenSetting, so they must appear after one.
			WidgetTextBean wtb=new WidgetTextBean();
			wtb.textKey=attributes.getValue("TextKey");
			wtb.textX=attributes.getValue("X");
			wtb.textY=attributes.getValue("Y");
			wtb.textSize=attributes.getValue("Size");
			wtb.textColor=attributes.getValue("Color");
			wtb.align=attributes.getValue("Align");
			wsb.textList.add(wtb);
		}else if (localName.equals("DrawPicture")) {
			
			WidgetPictureBean wpb=new WidgetPictureBean();
			wpb.pictrueKey=attributes.getValue("Type");
			wpb.pictrueX=attributes.getValue("X");
			wpb.pictrueY=attributes.getValue("Y");
			wpb.pictrueWidth=attributes.getValue("Width");
			wpb.pictrueHeight=attributes.getValue("Height");
			wpb.picPath=attributes.getValue("FileName");
			wsb.picList.add(wpb);
		}
		super.startElement(uri, localName, qName, attributes);
	}
	
	public ArrayList<WidgetSettingBean> getTheBean(){
		return list;
	}
}
