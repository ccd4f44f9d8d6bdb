package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ActionUser;

import java.util.Comparator;

public final class ActionUserIndexComparator implements Comparator {

    @Override
    public final int compare(final Object o, final Object o2) {
        // Sorts by descending index, so with indexes 3 and 7, the user with 7 comes first.
        return ((ActionUser) o2).index - ((ActionUser) o).index;
    }
}
