package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Captures ArrayList<ContactBean> as a full generic type, so Gson can read a JSON array into
 * contact beans.
 */
final class TaskDetailNewVisionContactListTypeToken extends TypeToken<ArrayList<ContactBean>> {
	TaskDetailNewVisionContactListTypeToken(TaskDetailNewVisionActivity a) {
this.activity = a;	}

	final TaskDetailNewVisionActivity activity;
}
