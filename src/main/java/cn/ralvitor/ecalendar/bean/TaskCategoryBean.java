/*
 * Builds a task category from its id, taking the display name and icon resource id from
 * UtilsManager lookups by that id.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.UtilsManager;

public class TaskCategoryBean extends BaseBean {
	public int id;
	public String name;
	public int iconId;
	public TaskCategoryBean(Context context,int id){
		this.id=id;
		name=UtilsManager.getNoticeCatName(id);
		iconId=UtilsManager.getNoticeCatIcon(id);
	}
}
