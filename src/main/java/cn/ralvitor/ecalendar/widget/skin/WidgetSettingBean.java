/*
 * Holds one widget screen layout: resolution, type, skin details, and ordered text and picture
 * lists. width and height start at 0 for the caller to set.
 */
package cn.ralvitor.ecalendar.widget.skin;

import java.util.ArrayList;

public class WidgetSettingBean {
	public String resolution="";
	public String WidgetType="";
	public int width=0;
	public int height=0;
	public String skinName="";
	public String skinAuthor="";
	public String skinDes="";
	public String skinVersion="";
	public ArrayList<WidgetTextBean> textList=new ArrayList<WidgetTextBean>();
	public ArrayList<WidgetPictureBean> picList=new ArrayList<WidgetPictureBean>();
	/**
	 * Measures how far a "W*H" resolution is from a w by h screen as the sum of both differences:
	 * "480*800" against 480x854 gives 54. Empty or unparseable text gives 1000.
	 */
	public int getDistanceBetweenScreen(int w,int h){
		int dis=1000;
		try{
			if(!resolution.equals("")){
				String [] temp=resolution.split("\\*");
				dis=Math.abs(Integer.valueOf(temp[0])-w)+Math.abs(Integer.valueOf(temp[1])-h);
			}
		}catch(Exception e){
		}
		return dis;
	}
}
