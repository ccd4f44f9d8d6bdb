package cn.ralvitor.ecalendar.common;

import android.widget.BaseAdapter;

/**
 * Base of the app's list and grid adapters.
 */
public abstract class EBaseAdapter extends BaseAdapter {

    /** While true (the list is flinging) images come from the cache only, not the network. */
    public boolean isLoadOnlyFromCache = false;

    public void setIsLoadOnlyFromCache(boolean isLoadOnlyFromCache) {
        this.isLoadOnlyFromCache = isLoadOnlyFromCache;
    }
}
