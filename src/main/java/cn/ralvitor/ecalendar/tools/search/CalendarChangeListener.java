package cn.ralvitor.ecalendar.tools.search;

import android.database.Cursor;
import android.os.AsyncTask;

import cn.ralvitor.ecalendar.manager.store.EventDbHelper;

/**
 * Looks off the main thread whether there are records for the three shortcut filters (type 4,
 * alarms 5001, 5017) and enables the shortcuts that have some.
 */
final class CalendarChangeListener extends AsyncTask<Void, Void, boolean[]> {
    final SearchBarView view;

    CalendarChangeListener(SearchBarView view) {
        this.view = view;
    }

    @Override
    protected final boolean[] doInBackground(Void... params) {
        return new boolean[] { has(EventDbHelper.queryByType(4, null, 1)),
                has(EventDbHelper.queryByTypeAndCategory(5, 5001, null, 1)),
                has(EventDbHelper.queryByTypeAndCategory(5, 5017, null, 1)) };
    }

    private static boolean has(Cursor cursor) {
        if (cursor == null) {
            return false;
        }
        boolean has = cursor.getCount() > 0;
        cursor.close();
        return has;
    }

    @Override
    protected final void onPostExecute(boolean[] has) {
        view.filterFirst.setEnabled(has[0]);
        view.filterSecond.setEnabled(has[1]);
        view.filterThird.setEnabled(has[2]);
    }
}
