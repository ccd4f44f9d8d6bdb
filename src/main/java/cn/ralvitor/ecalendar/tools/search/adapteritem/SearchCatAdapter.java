/*
 * Feeds a ListView from a list of calendar beans. Each row's layout is chosen by the bean's
 * needShowViewType, and the row itself is built by one SearchCatListItem that is created on first
 * use. The adapter passes itself down, so row click handlers can call notifyDataSetChanged after
 * they change a bean. The list can be replaced through refreshListContent, and the cache-only
 * image flag is forwarded to every row builder.
 */
package cn.ralvitor.ecalendar.tools.search.adapteritem;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.manager.ImageLoader2;

import java.util.ArrayList;

public class SearchCatAdapter extends BaseAdapter {
    private RingStateChangedListener        listener;
    private TodoStateChangedListener        todolistener;
    private ListView 						lv;
    private Activity 						act;
    private int 							green,red,blue;
    /**
     * When true, rows load images only from the cache. The flag is read on each getView call, so a
     * change takes effect after the next refresh.
     */
    private boolean 						isLoadOnlyFromCache						= false;
    ArrayList<EcalendarLightBean> 			list;
    private ImageLoader2 					cacheImageLoader;
    private long 							lastRefreshAdapterTime 					= 0;
    int 									imageView_width;

    public SearchCatAdapter(ArrayList<EcalendarLightBean> list, Activity act, ListView lv, RingStateChangedListener rl,
            ImageLoader2 cacheImageLoader, TodoStateChangedListener ltd) {
        this.act = act;
        this.list = list;
        this.cacheImageLoader = cacheImageLoader;
        this.lv = lv;
        listener = rl;
        todolistener = ltd;
    }

    public interface RingStateChangedListener{
        public void ringstateChanged(int cat_id, int isRing);
    }

    public interface TodoStateChangedListener{
        public void todostateChanged(int id, int isRing,int isdone);
    }

    public void setIsLoadOnlyFromCache(boolean isloadOnlyFromCache) {
        this.isLoadOnlyFromCache = isloadOnlyFromCache;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 10;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        EcalendarLightBean elb = list.get(position);
        // The type comes straight from the bean, and the ListView recycles a view only into a row
        // of the same type.
        return elb.needShowViewType;
    }

    private SearchCatListItem searchCatListItem;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Built once and reused for every row, so the per-type builders it holds persist across
        // getView calls.
        if(searchCatListItem == null){
            searchCatListItem = new SearchCatListItem();
        }
        return searchCatListItem.generateItemView(act, type, list.get(position),this, cacheImageLoader, convertView, isLoadOnlyFromCache);
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh stamps the time first, including refreshListContent and row handlers that
        // call notifyDataSetChanged.
        lastRefreshAdapterTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    public void refreshListContent(ArrayList<EcalendarLightBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
