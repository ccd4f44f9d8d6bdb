package cn.ralvitor.ecalendar.myday;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.EBaseAdapter;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.myday.adapteritem.MydayListItem;

import java.util.ArrayList;

public class MyDayNewOnTimelineAdapter extends EBaseAdapter {
	public interface RingStateChangedListener{
		void ringstateChanged(int id,int isRing);
	}
	public interface TodoStateChangedListener{
		void todostateChanged(int id,int flag,int isSyn);
	}
	private RingStateChangedListener listener;
	private TodoStateChangedListener todolistener;
    ArrayList<EcalendarLightBean> list;
    CnDayBean cnDayBean;
    int imageView_width;
    Context ctx;

    private ImageLoader2 cacheImageLoader;

    private long lastRefreshAdapterTime = 0;
    
    private MydayListItem mydayListItem;
	private ListView lv;

	public MyDayNewOnTimelineAdapter(ArrayList<EcalendarLightBean> list,
                                     CnDayBean cnDayBean,
                                     Context ctx,ListView lv,
                                     RingStateChangedListener listener,
                                     ImageLoader2 cacheImageLoader,
                                     TodoStateChangedListener todolistener) {
		super();
        this.cnDayBean = cnDayBean;
		this.ctx = ctx;
		this.list = list;
        this.cacheImageLoader = cacheImageLoader;
        this.lv = lv;
        this.listener = listener;
        this.todolistener = todolistener;
	}

	@Override
	public int getCount() {
        // A null list gives zero rows. getItem, getItemViewType and getView still index the list
        // directly, so they rely on the ListView asking only for positions below this count.
        return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
        return list.get(position);
	}

	@Override
	public int getViewTypeCount() {
        // Every needShowViewType a bean carries must lie in 0 to 9, because the ListView keeps one
        // recycle pool per type and uses the type as an index.
        return 10;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public int getItemViewType(int position) {
        EcalendarLightBean bean = list.get(position);
        // The row's type decides which recycled view comes back as convertView, so a bean's
        // needShowViewType must match the layout its item builder expects.
        return bean.needShowViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemviewType = getItemViewType(position);
        // Created on the first getView and then shared by all rows.
        if(mydayListItem==null){
            mydayListItem = new MydayListItem();
        }
        // Passing this adapter lets item builders call notifyDataSetChanged after a reminder
        // toggle.
        return mydayListItem.generateItemView(ctx,itemviewType,list.get(position),this,cacheImageLoader,convertView,isLoadOnlyFromCache,position);
    }
	public void notifyDataSetChanged() {
		// Stamped before the base class notifies observers, so the time is set before any row
		// rebinds.
		lastRefreshAdapterTime = System.currentTimeMillis();
		super.notifyDataSetChanged();
	}
    public void refreshListContent(ArrayList<EcalendarLightBean> datas,CnDayBean cnDayBean) {
        // The caller's list is held by reference, not copied.
        list = datas;
        this.cnDayBean = cnDayBean;
        notifyDataSetChanged();
    }
}
