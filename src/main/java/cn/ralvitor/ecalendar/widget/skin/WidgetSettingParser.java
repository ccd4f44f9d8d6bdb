/*
 * Parses widgetSettings.xml from a skin directory with WidgetSettingHandler for the given screen
 * size and returns the best-matching bean, or null if any step throws.
 */
package cn.ralvitor.ecalendar.widget.skin;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class WidgetSettingParser 
{
	private Context ctx;
	private String skinDir = "";
	private int screenWidth = 0;
	private int screenHeight = 0;

	public WidgetSettingParser(Context context, String skinDir, int screenWidth, int screenHeight) 
	{
		this.ctx = context;
		this.skinDir = skinDir;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	public WidgetSettingBean startParser() 
	{
		WidgetSettingBean wsb = null;
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		// 不解析外部实体
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
		SAXParser parser;
		try {
			parser = factory.newSAXParser();
			WidgetSettingHandler handler = new WidgetSettingHandler(screenWidth, screenHeight);
			InputStream in;

			// skinDir is concatenated directly, so it must end with a separator: "/skin/" gives
			// "/skin/widgetSettings.xml".
			File file = new File(skinDir+"widgetSettings.xml");
			in = new FileInputStream(file);
			try {
				parser.parse(in, handler);
			} finally {
				if (in != null) {
					in.close();
				}
			}
			wsb = handler.getTheMostRecentBean();
		} catch (Exception e) {
	
		}
		// Stays null when the file is missing, parsing fails, or the handler has no beans, because
		// each of these throws into the empty catch.
		return wsb;
	}
}
