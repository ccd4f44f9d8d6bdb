/*
 * Holds one DrawPicture entry as raw attribute strings; the getters convert position and size to
 * int when called.
 */
package cn.ralvitor.ecalendar.widget.skin;

public class WidgetPictureBean {
	public String pictrueKey="";
	public String pictrueX="";
	public String pictrueY="";
	public String pictrueWidth="";
	public String pictrueHeight="";
	public String picPath="";
	/**
	 * Each getter yields 0 when its text is null, empty or not a whole number: "12" gives 12 and
	 * "12.5" gives 0.
	 */
	public int getX(){
		int x=0;
		try{
			x=Integer.valueOf(pictrueX);
		}catch(Exception e){
		}
		return x;
	}
	public int getY(){
		int y=0;
		try{
			y=Integer.valueOf(pictrueY);
		}catch(Exception e){
		}
		return y;
	}
	public int getWidth(){
		int width=0;
		try{
			width=Integer.valueOf(pictrueWidth);
		}catch(Exception e){
		}
		return width;
	}
	public int getHeight(){
		int width=0;
		try{
			width=Integer.valueOf(pictrueHeight);
		}catch(Exception e){
		}
		return width;
	}
}
