package cn.ralvitor.ecalendar.tools.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.EventBean;

/**
 * Binds one kind of search result row; SearchItemViewFactory picks the binder by row type.
 */
public abstract class ItemBinder {
    /** The holder of the row bound last. */
    ViewHolder holder;

    /** Returns the row for the event, inflating it when view is null, else rebinding view. */
    public abstract View getView(Context context, EventBean event, BaseAdapter adapter, View view);
}
