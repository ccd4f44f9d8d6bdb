/*
 * Converts a skin folder from another widget skin format into this app's layout. It rebuilds the
 * folder tree under a target directory and copies each file byte for byte, except setting.xml.
 * That file is parsed by MJWidgetSettingParser into WidgetSettingBean entries, which writeXml
 * writes out again as widgetSettings.xml. On the way, text placeholders are mapped to the TextKey
 * tokens and picture identifiers to the PictureKey names. The context is used only to build the
 * parser.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.content.Context;

import cn.ralvitor.ecalendar.widget.skin.MJWidgetSettingParser;
import cn.ralvitor.ecalendar.widget.skin.WidgetPictureBean;
import cn.ralvitor.ecalendar.widget.skin.WidgetSettingBean;
import cn.ralvitor.ecalendar.widget.skin.WidgetTextBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MakeMJSkinToOurSkin {
	private Context ctx;
	/**
	 * These are the tokens this app's widget text uses; getTheStringByTextKey swaps the source
	 * format's placeholders for them.
	 */
	interface TextKey{
		//时间
		String shichen="$eTime_shichen";
		//日期
		String year="$eDate_year";
		String month="$eDate_month";
		String day="$eDate_day";
		String notice="$eDate_notice";
		String nongli="$eDate_nl";
		String week="$eDate_week";
		//天气
		String city="$eCity";
		String weather="$eWeather";
		String temp="$eTempn";
		String temph="$eTemph";
		String templ="$eTempl";
		
		String wind="$eWind";
		String shiDu="$eShiDu";
		String ziWaiXian="$eZiWaiXian";
		String dataTime="$eDataTime";
	}
	/**
	 * These are the names written into the key attribute of Picture elements, chosen by
	 * getTheStringByPictureKey.
	 */
	interface PictureKey{
		String bg="eBg";
		String icon="eWeather_icon";
		String timeHT="eTime_h_t";
		String timeHU="eTime_h_u";
		String timeMT="eTime_m_t";
		String timeMU="eTime_m_u";
		String timeAmPm="eTime_ampm";
		String timeColon="eTime_colon";
		String picPath="ePicPath";
	}

	public MakeMJSkinToOurSkin(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Each subdirectory is handled by a recursive call whose target is the new skinDir, so "skin"
	 * is added at every level unless the name already starts with it. For example, "/a/blue"
	 * copied into "/b" becomes "/b/skinblue", and its "img" folder becomes "/b/skinblue/skinimg".
	 * Any exception, such as srcDirPath not being a directory, ends the copy without a message and
	 * leaves the files already copied.
	 */
	public void copyOneDirToTheDir(String srcDirPath, String theDirPath) {
		try {
			File srcDir = new File(srcDirPath);
			File dstDir = new File(theDirPath);
			File skinDir = new File(dstDir.getAbsoluteFile() + "/"
					+ (srcDir.getName().startsWith("skin") ? srcDir.getName() : "skin"+srcDir.getName()));
			if (!skinDir.exists()) {
				skinDir.mkdirs();
			}
			File[] fs = srcDir.listFiles();
			for (File f : fs) {
				if (f.isDirectory()) {
					copyOneDirToTheDir(f.getAbsolutePath(),
							skinDir.getAbsolutePath());
				} else {
					// setting.xml is not copied as it is; it becomes widgetSettings.xml in the
					// same skinDir.
					if(f.getName().equals("setting.xml")){
						MJWidgetSettingParser parser=new MJWidgetSettingParser(ctx, f.getAbsolutePath());
						ArrayList<WidgetSettingBean> list=parser.startParser();
						writeXml(list, skinDir.getAbsolutePath());
					}else{
						File dstFile = new File(skinDir.getAbsoluteFile() + "/" + f.getName());
						copyOneFileToTheFile(f, dstFile);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Copies in 256-byte chunks until read returns -1; FileOutputStream truncates an existing
	 * destination file.
	 */
	private void copyOneFileToTheFile(File srcFile, File dstFile)
			throws Exception {
		FileInputStream fis = new FileInputStream(srcFile);
		byte[] buffer = new byte[256];
		int length;
		FileOutputStream fos = new FileOutputStream(dstFile);
		while ((length = fis.read(buffer)) != -1) {
			fos.write(buffer, 0, length);
		}
		fis.close();
		fos.close();
	}
	/**
	 * Builds the whole document in memory. The Information attributes come from the first bean
	 * only, so an empty list yields an Information element with empty attributes and no
	 * widgetSetting children.
	 */
	private void writeXml(ArrayList<WidgetSettingBean> list,String skinpath){
		StringBuffer sb=new StringBuffer();
		File fPath=new File(skinpath);
		if(!fPath.exists()){
			fPath.mkdirs();
		}
		String skinName="";
		String skinAuthor="";
		String skinDes="";
		String skinVersion="";
		if(list.size()>0){
			skinName=list.get(0).skinName;
			skinAuthor=list.get(0).skinAuthor;
			skinDes=list.get(0).skinDes;
			skinVersion=list.get(0).skinVersion;
		}
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// Name, Author and Description go through escapeXml; a null value is appended as the text
		// "null".
		sb.append("<Information Name=\""+escapeXml(skinName)+"\" Author=\""+escapeXml(skinAuthor)+"\" Description=\""+escapeXml(skinDes)+"\" Version=\""+skinVersion+"\">");
		for(WidgetSettingBean wsb:list){
			sb.append("<widgetSetting Resolution=\""+wsb.resolution+"\" WidgetType=\""+wsb.WidgetType+"\">");

			for(WidgetTextBean wtb:wsb.textList){
				// The placeholders are translated first and escaped afterwards, so characters
				// added during translation are escaped as well.
				sb.append("<Text key=\""+escapeXml(getTheStringByTextKey(wtb.textKey))+
						"\" X=\""+wtb.textX+
						"\" Y=\""+wtb.textY+
						"\" Size=\""+wtb.textSize+
						"\" Color=\""+wtb.textColor+
						"\" Align=\""+wtb.align+"\"/>");
			}
			for(WidgetPictureBean wpb:wsb.picList){
				// An unrecognised picture identifier is written as key="".
				sb.append("<Picture key=\""+getTheStringByPictureKey(wpb.pictrueKey)+
						"\" X=\""+wpb.pictrueX+
						"\" Y=\""+wpb.pictrueY+
						"\" Width=\""+wpb.pictrueWidth+
						"\" Height=\""+wpb.pictrueHeight+
						"\" picPath=\""+wpb.picPath+"\"/>");
			}
    		sb.append("</widgetSetting>");
		}
		sb.append("</Information>");
		
		File f=new File(fPath.getAbsolutePath()+"/widgetSettings.xml");
		BufferedOutputStream fos;
		try {
			// The bytes are encoded as UTF-8 to match the encoding declared in the XML header. A
			// write failure is only printed, and the caller is not told.
			if (!f.exists()) {
				f.createNewFile();
			}
			fos = new BufferedOutputStream(new FileOutputStream(f));
			fos.write(sb.toString().getBytes("utf-8"));
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * "&" is replaced first, so the entities added by the later replacements are not escaped
	 * twice; for example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
	 */
	private static String escapeXml(String s){
		if(s==null){
			return s;
		}
		return s.replace("&","&amp;").replace("\"","&quot;").replace("<","&lt;").replace(">","&gt;").replace("'","&apos;");
	}
	/**
	 * Each check replaces every occurrence in the whole string, so one text can hold several
	 * placeholders; for example, "$city_name $week" becomes "$eCity $eDate_week". Placeholders not
	 * listed here are left unchanged.
	 */
	private String getTheStringByTextKey(String text){
		String result=text;
		if (result.contains("$city_name")) {
			result = result.replace("$city_name", TextKey.city);
		}
		if (result.contains("$w_cd_desp")) {
			result = result.replace("$w_cd_desp", TextKey.weather);
		}
		if (result.contains("$w_fd1_day_desp")) {
			result = result.replace("$w_fd1_day_desp", TextKey.weather);
		}
		if (result.contains("$w_cd_temp_type1")) {
			result = result.replace("$w_cd_temp_type1", TextKey.temp);
		}
		if (result.contains("$w_fd1_night_temp")) {
			result = result.replace("$w_fd1_night_temp", TextKey.templ);
		}
		if (result.contains("$w_fd1_day_temp")) {
			result = result.replace("$w_fd1_day_temp", TextKey.temph);
		}
		if (result.contains("$date_year")) {
			result = result.replace("$date_year", TextKey.year);
		}
		if (result.contains("$date_short_type1")) {
			// For example, "$date_short_type1" becomes "$eDate_month月$eDate_day日", while type2 and
			// type3 join the same two tokens with "-" and "/".
			result = result.replace("$date_short_type1", TextKey.month+"月"+TextKey.day+"日");
		}
		if (result.contains("$date_short_type2")) {
			result = result.replace("$date_short_type2", TextKey.month+"-"+TextKey.day);
		}
		if (result.contains("$date_short_type3")) {
			result = result.replace("$date_short_type3", TextKey.month+"/"+TextKey.day);
		}
		if (result.contains("$week")) {
			result = result.replace("$week", TextKey.week);
		}
		if (result.contains("$date_nl")) {
			result = result.replace("$date_nl", TextKey.nongli);
		}
		if (result.contains("$w_cd_wind")) {
			result = result.replace("$w_cd_wind", TextKey.wind);
		}
		if (result.contains("$w_cd_uv")) {
			result = result.replace("$w_cd_uv", TextKey.ziWaiXian);
		}
		if (result.contains("$w_cd_time")) {
			result = result.replace("$w_cd_time", TextKey.dataTime);
		}
		if (result.contains("$w_cd_Humidity")) {
			result = result.replace("$w_cd_Humidity", TextKey.shiDu);
		}
		//以下几个text暂不支持，以空字符串替代
		if (result.contains("$w_cd_date")) {
			result = result.replace("$w_cd_date", "");
		}
		if (result.contains("$date_jq")) {
			result = result.replace("$date_jq", "");
		}
		if (result.contains("$w_fd2_date_type1")) {
			result = result.replace("$w_fd2_date_type1", "");
		}
		if (result.contains("$w_fd3_date_type1")) {
			result = result.replace("$w_fd3_date_type1", "");
		}
		if (result.contains("$w_fd4_date_type1")) {
			result = result.replace("$w_fd4_date_type1", "");
		}
		if (result.contains("$w_fd5_date_type1")) {
			result = result.replace("$w_fd5_date_type1", "");
		}
		if (result.contains("$w_fd2_night_temp")) {
			result = result.replace("$w_fd2_night_temp", "");
		}
		if (result.contains("$w_fd2_day_temp")) {
			result = result.replace("$w_fd2_day_temp", "");
		}
		if (result.contains("$w_fd3_night_temp")) {
			result = result.replace("$w_fd3_night_temp", "");
		}
		if (result.contains("$w_fd3_day_temp")) {
			result = result.replace("$w_fd3_day_temp", "");
		}
		if (result.contains("$w_fd4_night_temp")) {
			result = result.replace("$w_fd4_night_temp", "");
		}
		if (result.contains("$w_fd4_day_temp")) {
			result = result.replace("$w_fd4_day_temp", "");
		}
		if (result.contains("$w_fd5_night_temp")) {
			result = result.replace("$w_fd5_night_temp", "");
		}
		if (result.contains("$w_fd5_day_temp")) {
			result = result.replace("$w_fd5_day_temp", "");
		}
		if (result.contains("$w_fd1_week")) {
			result = result.replace("$w_fd1_week", "");
		}
		if (result.contains("$w_fd2_week")) {
			result = result.replace("$w_fd2_week", "");
		}
		if (result.contains("$w_fd3_week")) {
			result = result.replace("$w_fd3_week", "");
		}
		if (result.contains("$w_fd4_week")) {
			result = result.replace("$w_fd4_week", "");
		}
		if (result.contains("$w_fd5_week")) {
			result = result.replace("$w_fd5_week", "");
		}
		
		return result;
	}
	/**
	 * Matching is exact and case-sensitive; any other identifier, including a differently cased
	 * one, maps to "".
	 */
	private String getTheStringByPictureKey(String text){
		String path="";
		if(text.equals("CT_BACKGROUND")){
			path=PictureKey.bg;
		}else if(text.equals("CT_WEATHER_ICON_CURRENT")){
			path=PictureKey.icon;
		}else if(text.equals("CT_TIME_HOUR_TENS")){
			path=PictureKey.timeHT;
		}else if(text.equals("CT_TIME_HOUR_UNITS")){
			path=PictureKey.timeHU;
		}else if(text.equals("CT_TIME_MINUTE_TENS")){
			path=PictureKey.timeMT;
		}else if(text.equals("CT_TIME_MINUTE_UNITS")){
			path=PictureKey.timeMU;
		}else if(text.equals("CT_TIME_COLON")){
			path=PictureKey.timeColon;
		}else if(text.equals("CT_TIME_AMPM")){
			path=PictureKey.timeAmPm;
		}else if(text.equals("CT_CUSTOM")){
			path=PictureKey.picPath;
		}else{
			path="";
		}
		return path;
	}

}
