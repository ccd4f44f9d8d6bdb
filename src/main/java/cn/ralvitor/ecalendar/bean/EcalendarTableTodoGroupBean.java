package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableTodoGroupBean extends EcalendarTableDataBean {
	public int isDone = 0;
	public int star = 0; //是否加星
	public ArrayList<TodoItemBean> todoList = new ArrayList<>();
	
	public EcalendarTableTodoGroupBean(){
		lineType=4;
		sub_catId=4001;
		isRing=0;
	}
	
	/**
	 * Empty input changes nothing; a missing "list" keeps the current items; an item missing a key
	 * gets done 0 or text "".
	 */
	public void jsonStringToBean(String jsonString){
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject obj = new JSONObject(jsonString);
				isDone = obj.has("isDone") ? obj.getInt("isDone") : 0;
				star = obj.has("star") ? obj.getInt("star") : 0;
				JSONArray array = obj.has("list")?obj.getJSONArray("list"):null;
				if (array != null) {
					todoList.clear();
					for (int i = 0; i < array.length(); i++) {
						TodoItemBean bean = new TodoItemBean();
						JSONObject item = array.getJSONObject(i);
						bean.done = item.has("done") ? item.getInt("done") : 0;
						bean.text = item.has("text") ? item.getString("text") : "";
						todoList.add(bean);
					}
				}
			} catch (JSONException e) {
				// The list was cleared first, so a bad item keeps only the items read before it.
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * isDone and star are written even at 0, so a parse always finds them.
	 */
	public String beanToJsonString(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("isDone", isDone);
			obj.put("star", star);
			JSONArray array = new JSONArray();
			for (TodoItemBean bean : todoList) {
				JSONObject item = new JSONObject();
				item.put("text", bean.text);
				item.put("done", bean.done);
				array.put(item);
			}
			obj.put("list", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
