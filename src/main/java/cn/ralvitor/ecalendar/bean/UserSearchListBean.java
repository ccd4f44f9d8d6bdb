/*
 * Holds a search status and the list of hits, and recycles each hit's bitmap through
 * UserSearchBean.recyle.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

public class UserSearchListBean {
	public String status;
	public ArrayList<UserSearchBean> userSearchBeansList;
	public UserSearchListBean(){
		status="";
		userSearchBeansList=new ArrayList<UserSearchBean>();
	}
	public void recyleBitmaps(){
		// An empty list returns at once; the list itself must not be null, since size is called on
		// it first.
		if(userSearchBeansList.size()==0){
			return;
		}
		for(UserSearchBean usb:userSearchBeansList){
			usb.recyle();
		}
	}
}
