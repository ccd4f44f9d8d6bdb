/*
 * Fills the host activity's areaCodeMap off the main thread by calling the static
 * CountryCodeDao.getPhoneCodeMap with the stored area code; the task returns null and has no
 * post-execute step.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.manager.store.CountryCodeDao;

final class AreaCodeLoadTask extends AsyncTask<Object, Object, Object> {
    final CountryCodeDao areaCodeManager;
    final int areaCode;
    final SetContactAreaCodeActivity activity;

    AreaCodeLoadTask(SetContactAreaCodeActivity activity, CountryCodeDao areaCodeManager,
                     int areaCode) {
        super();
        this.activity = activity;
        this.areaCodeManager = areaCodeManager;
        this.areaCode = areaCode;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Until this assignment runs, areaCodeMap keeps its earlier value, and the text watcher
        // skips lookups while it is null.
        this.activity.areaCodeMap = CountryCodeDao.getPhoneCodeMap(this.areaCode);
        return null;
    }
}
