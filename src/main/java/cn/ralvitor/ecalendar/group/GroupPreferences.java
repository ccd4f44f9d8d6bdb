package cn.ralvitor.ecalendar.group;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.common.MyPreferencesSimple;

/**
 * Settings of ManageGroupActivity: the sign-in state of the calendar account, the groups picked,
 * and whether system calendars are shown.
 */
final class GroupPreferences {
    private final SharedPreferences prefs;
    private final Context context;

    GroupPreferences(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("group_manage", Context.MODE_PRIVATE);
    }

    void setLoginState(boolean loggedIn, int loginType) {
        prefs.edit().putBoolean("logged_in", loggedIn).putInt("login_type", loginType).apply();
    }

    /** Ids of the picked groups as keys, from a comma-separated list. */
    SparseIntArray getSelectedGroupArray() {
        SparseIntArray array = new SparseIntArray();
        for (String id : prefs.getString("selected_groups", "").split(",")) {
            if (id.length() > 0) {
                array.put(Integer.parseInt(id), 1);
            }
        }
        return array;
    }

    boolean isSystemCalendarShown() {
        return MyPreferencesSimple.getInstance(context).getIsNeedShowSystemCalendar();
    }

    void setSystemCalendarShown(boolean shown) {
        MyPreferencesSimple.getInstance(context).setIsNeedShowSystemCalendar(shown);
    }
}
