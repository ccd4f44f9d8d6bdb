package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.tools.task.util.ContactBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Subclassed so Gson can read the full ArrayList<ContactBean> type at runtime.
 */
final class ActivityResultContactsTypeToken extends TypeToken<ArrayList<ContactBean>> {
    final AddTaskActivity host;

    ActivityResultContactsTypeToken(AddTaskActivity host) {
        this.host = host;
    }
}
