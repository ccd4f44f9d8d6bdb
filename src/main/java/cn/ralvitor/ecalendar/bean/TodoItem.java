package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One todo (line type 4) as the todo list and its screens hold it. Its done state, mark,
 * priority and sub-items live in the data column.
 */
public class TodoItem {
	public int status;
	public int id;
	public String title = "";
	public int isSyn;
	public int catId;
	public String data = "";
	public int syear;
	public int smonth;
	public int sdate;
	public int shour;
	public int sminute;
	public int nyear;
	public int nmonth;
	public int ndate;
	public int nhour;
	public int nminute;
	public long time;
	public int flag;
	public int isDone;
	public ArrayList<EventTag> tags = new ArrayList<EventTag>();
	public int priority;
	public String sid = "";
	public int eventType;
	public int subCatId;
	public int isRing;
	public int startYear;
	public int startMonth;
	public int startDay;
	public int startHour;
	public int startMinute;
	public int endYear;
	public int endMonth;
	public int endDay;
	public int endHour;
	public int endMinute;
	public int repeatMode;
	public String note = "";
	public int doneStatus;
	public int remindType;
	public int markStatus;
	public int syncStatus;
	public int category;
	public ArrayList<SubTaskItem> subItems = new ArrayList<SubTaskItem>();
	public int year;
	public int month;
	public int date;
	public int hour;
	public int minute;
	public int endDate;
	public int calendarType;
	public String userId = "";
	public int operation;
	public int syncState;
	public int timeMode;
	public ArrayList<SubTaskItem> subTasks = new ArrayList<SubTaskItem>();
	public int isMarked;
	/** The done state and mark parseData read (or buildData last wrote). */
	private int loadedDone;
	private int loadedMark;

	/**
	 * Reads the data column: isDone, star (the mark), priority and the sub-items in "list"
	 * ({"text", "done"}), the form EcalendarLightBean writes for todos.
	 */
	public void parseData(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(json);
			isDone = obj.optInt("isDone");
			doneStatus = isDone;
			isMarked = obj.optInt("star");
			markStatus = isMarked;
			status = isMarked;
			loadedDone = isDone;
			loadedMark = isMarked;
			priority = obj.optInt("priority");
			tags.clear();
			subItems.clear();
			JSONArray array = obj.optJSONArray("list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					EventTag tag = new EventTag();
					tag.text = o.optString("text");
					tag.isDone = o.optInt("done");
					tag.finished = tag.isDone;
					tags.add(tag);
					SubTaskItem item = new SubTaskItem();
					item.text = tag.text;
					item.done = tag.isDone;
					item.doneStatus = tag.isDone;
					item.isDone = tag.isDone;
					subItems.add(item);
				}
			}
			subTasks.clear();
			subTasks.addAll(subItems);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the data column in the form parseData reads. The todo screens keep the done state,
	 * the mark and the sub-items under different names (isDone or doneStatus; isMarked, markStatus
	 * or status; sub-items in subTasks/subItems as isDone, done or doneStatus, or in tags); the one
	 * a screen changed since parseData is written, and all names then hold it again.
	 */
	public String buildData() {
		JSONObject obj = new JSONObject();
		try {
			int done = doneStatus != loadedDone ? doneStatus : isDone;
			int mark = markStatus != loadedMark ? markStatus : (status != loadedMark ? status : isMarked);
			isDone = doneStatus = loadedDone = done;
			isMarked = markStatus = status = loadedMark = mark;
			obj.put("isDone", done);
			obj.put("star", mark);
			obj.put("priority", priority);
			JSONArray array = new JSONArray();
			if (subTasks.isEmpty()) {
				for (EventTag tag : tags) {
					JSONObject o = new JSONObject();
					o.put("text", tag.text);
					o.put("done", tag.isDone);
					array.put(o);
					tag.finished = tag.isDone;
				}
			}
			for (int i = 0; i < subTasks.size(); i++) {
				SubTaskItem item = subTasks.get(i);
				int value = item.isDone == item.done ? item.doneStatus : (item.isDone == item.doneStatus ? item.done : item.isDone);
				if (i < tags.size() && tags.get(i).isDone != tags.get(i).finished) {
					value = tags.get(i).isDone;
				}
				item.isDone = item.done = item.doneStatus = value;
				if (i < tags.size()) {
					tags.get(i).isDone = tags.get(i).finished = value;
				}
				JSONObject o = new JSONObject();
				o.put("text", item.text);
				o.put("done", value);
				array.put(o);
			}
			obj.put("list", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
