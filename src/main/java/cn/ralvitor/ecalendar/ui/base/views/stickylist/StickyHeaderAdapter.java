package cn.ralvitor.ecalendar.ui.base.views.stickylist;

import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter whose rows belong to sections with a header each.
 */
public interface StickyHeaderAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
