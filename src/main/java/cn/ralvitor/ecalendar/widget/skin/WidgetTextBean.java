/*
 * Holds one text item's attributes as raw strings from the skin XML and converts them only when
 * asked: numbers that do not parse become 0 and a color that does not parse becomes black.
 */
package cn.ralvitor.ecalendar.widget.skin;

import android.graphics.Color;

public class WidgetTextBean 
{
	public String textKey = "";
	public String textColor = "";
   	public String textX = "";
   	public String textY = "";
   	public String textSize = "";
   	public String align = "";
   	
   	public int getX()
   	{
   		int p = 0;
   		try{
   			// A null or non-numeric value makes valueOf throw, and the catch keeps 0.
   			p = Integer.valueOf(textX);
   		}catch(Exception e){
   			
   		}
   		return p;
   	}
   	public int getY()
   	{
   		int p = 0;
   		try{
   			p = Integer.valueOf(textY);
   		}catch(Exception e){
   			
   		}
   		return p;
   	}
   	public int getSize()
   	{
   		int p = 0;
   		try{
   			p = Integer.valueOf(textSize);
   		}catch(Exception e){
   			
   		}
   		return p;
   	}
   	public int getColor()
   	{
   		int p = Color.BLACK;
   		try{
   			// The color is stored without the '#', so "FF0000" becomes "#FF0000". A missing or
   			// malformed value throws and the result stays black.
   			p = Color.parseColor("#"+textColor);
   		}catch(Exception e){
   			
   		}
   		return p;
   	}
}
