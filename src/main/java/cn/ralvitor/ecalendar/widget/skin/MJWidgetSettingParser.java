/*
 * Parses the skin XML at xmlPath with a namespace-aware SAX parser and MJWidgetSettingHandler, and
 * returns the 4x2 screen settings collected.
 */
package cn.ralvitor.ecalendar.widget.skin;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class MJWidgetSettingParser {
	private Context ctx;

	private String xmlPath="";
	
	public MJWidgetSettingParser(Context ctx,String xmlPath) {
		this.ctx=ctx;
		this.xmlPath=xmlPath;
	}
	
	public ArrayList<WidgetSettingBean> startParser(){
		SAXParserFactory spf=SAXParserFactory.newInstance();
		spf.setNamespaceAware(true); // as on Android, where it is the default: handlers read localName
		MJWidgetSettingHandler widgetHandler=new MJWidgetSettingHandler();
		SAXParser sp;
		InputStream in=null;
		try {
			sp=spf.newSAXParser();
			File file = new File(xmlPath);  
			in = new FileInputStream(file);  
			// Any error, such as a missing file or malformed XML, is swallowed. The result holds
			// whatever screens finished before the failure, possibly none, and is never null.
			sp.parse(in,widgetHandler);
			if(in!=null){
				in.close();
			}
		} catch (Exception e) {
		} finally {
			if(in!=null){
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		
		return widgetHandler.getTheBean();
	}
}
