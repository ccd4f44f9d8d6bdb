/*
 * Holds one user search hit; sex starts at -1, and recyle frees the avatar bitmap and clears its
 * reference.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

public class UserSearchBean {
	public long uid;
	public int sex;
	public String nick;
	public String avatar;
	public Bitmap bitmap;
	public UserSearchBean(){
		sex=-1;
		nick="";
		avatar="";
	}
	public void recyle(){
		if(bitmap!=null){
			bitmap.recycle();
			bitmap=null;
		}
	}
}
