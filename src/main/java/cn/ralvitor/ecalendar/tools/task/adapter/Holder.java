/*
 * Caches one calendar row's views so CalendarAdapter can rebind recycled rows without repeated
 * lookups.
 */
package cn.ralvitor.ecalendar.tools.task.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class Holder {
    public LinearLayout LinearLayout_root;
    public ImageView tv_color;
    public TextView tv_title;
    public TextView tv_des;
    public ImageView iv_selected;
}
