/*
 * Sorts ActionUser objects by descending index: compare returns second.index minus first.index, so
 * the higher index comes first.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ActionUser;

import java.util.Comparator;

public final class ActionUserIndexComparator implements Comparator {

    @Override
    public final int compare(final Object first, final Object second) {
        return ((ActionUser) second).index - ((ActionUser) first).index;
    }
}
