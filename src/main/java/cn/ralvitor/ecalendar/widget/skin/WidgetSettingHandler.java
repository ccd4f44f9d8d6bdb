/*
 * Reads a widget skin XML, keeping the skin details from the Information element and building one
 * WidgetSettingBean for each widgetSetting element from its Text and Picture children. Each
 * Picture may update the current bean's width and height. The eBg and eWeather_icon pictures win
 * whenever their derived width is nearer the screen width. The skin detail fields are shared state
 * that is copied into each bean when its widgetSetting closes, so Information must appear before
 * that closing tag. After parsing, getTheMostRecentBean picks the bean that best matches the
 * screen.
 */
package cn.ralvitor.ecalendar.widget.skin;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class WidgetSettingHandler extends DefaultHandler
{
	int eBgWidth;
	int eWeatherWidth;
	private ArrayList<WidgetSettingBean> list = new ArrayList<WidgetSettingBean>();
	private WidgetSettingBean wsb = null;

	public String skinName = "";
	public String skinAuthor = "";
	public String skinDes = "";
	public String skinVersion = "";
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	public WidgetSettingHandler(int screenWidth, int screenHeight)
	{
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {

		super.characters(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		// A bean only enters the list here, at its closing tag, so an unclosed widgetSetting is
		// never returned.
		if (localName.equals("widgetSetting")) {
			wsb.skinName = skinName;
			wsb.skinAuthor = skinAuthor;
			wsb.skinDes = skinDes;
			wsb.skinVersion = skinVersion;
			list.add(wsb);
		}
		
		super.endElement(uri, localName, qName);
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (localName.equals("Information")) {
			skinName = attributes.getValue("Name");
			skinAuthor = attributes.getValue("Author");
			skinDes = attributes.getValue("Description");
			skinVersion = attributes.getValue("Version");
		}else if (localName.equals("widgetSetting")) {
			// Text and Picture write into this bean, so they must come after a widgetSetting
			// start.
			wsb = new WidgetSettingBean();
			wsb.resolution = attributes.getValue("Resolution");			

		} else if (localName.equals("Text")) {
			WidgetTextBean wtb = new WidgetTextBean();
			wtb.textKey = attributes.getValue("key");
			wtb.textX = attributes.getValue("X");
			wtb.textY = attributes.getValue("Y");
			wtb.textSize = attributes.getValue("Size");
			wtb.textColor = attributes.getValue("Color");
			wtb.align = attributes.getValue("Align");
			wsb.textList.add(wtb);
		} else if (localName.equals("Picture")) {
			WidgetPictureBean wpb = new WidgetPictureBean();
			wpb.pictrueKey = attributes.getValue("key");
			// A missing key becomes an empty string, so it falls to the generic sizing branch
			// below.
			if (wpb.pictrueKey == null) {
				wpb.pictrueKey = "";
			}
			wpb.pictrueX = attributes.getValue("X");
			wpb.pictrueY = attributes.getValue("Y");
			wpb.pictrueWidth = attributes.getValue("Width");
			wpb.pictrueHeight = attributes.getValue("Height");
			wpb.picPath = attributes.getValue("picPath");
			
			// 背景图放在列表最前面
			if ("eBg".equals(wpb.pictrueKey)) {
				wsb.picList.add(0, wpb);
			}else {
				wsb.picList.add(wpb);
			}
				
			

			if ("eBg".equals(wpb.pictrueKey)) {
				// X counts on both sides. Example: width 300 at X -10 gives temp 300 + 20 = 320.
				// With screenWidth 320 and wsb.width still 0, 0 <= 320 holds, so the size becomes
				// 320 by height + Y. Because eBg uses <=, a later, equally close eBg replaces the
				// earlier one.
				int temp = wpb.getWidth() + Math.abs(wpb.getX()*2);
				if(Math.abs(screenWidth-temp) <= Math.abs(screenWidth-wsb.width)){
					wsb.width = temp;
					wsb.height = wpb.getHeight() + wpb.getY();
				}
			}else if("eWeather_icon".equals(wpb.pictrueKey)){
				int temp = wpb.getWidth() + Math.abs(wpb.getX()*2);
				// A strict < here means that on a tie the weather icon keeps the size already set.
				if(Math.abs(screenWidth-temp) < Math.abs(screenWidth-wsb.width)){
					wsb.width = temp;
					wsb.height = wpb.getHeight() + wpb.getY();
				}
			}else{
				// Other pictures only size the bean while no size is set yet, and their X is not
				// made absolute.
				if (wsb.width == 0 || wsb.height == 0) {
					wsb.width = wpb.getWidth() + wpb.getX()*2;
					wsb.height = wpb.getHeight() + wpb.getY();
				}
			}
		}
		super.startElement(uri, localName, qName, attributes);
	}
	

	/**
	 * Returns the first bean at distance 0. Otherwise it returns the first bean with the smallest
	 * distance below 1000. If no bean is under 1000, position stays 0 and the first bean is
	 * returned. An empty list makes list.get throw.
	 */
	public WidgetSettingBean getTheMostRecentBean(){
		WidgetSettingBean bean;
		int distance = 1000;
		int position = 0;
		for(int i=0; i<list.size(); i++){
			int dt = list.get(i).getDistanceBetweenScreen(screenWidth, screenHeight);
			if(dt == 0){
				bean = list.get(i);
				return bean;
			}else if(dt<distance){
				distance = dt;
				position = i;
			}
		}
		bean = list.get(position);
		return bean;
	}
}
