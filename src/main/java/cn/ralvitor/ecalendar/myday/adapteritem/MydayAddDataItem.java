/*
 * Builds the row for the add-data view type. It inflates view_adddata the first time, tags it with
 * an empty Holder, and reuses the recycled view after that. It binds nothing from the bean, so
 * every row of this type looks the same.
 */
package cn.ralvitor.ecalendar.myday.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.manager.ImageLoader2;

import im.ecloud.ecalendar.R;

public class MydayAddDataItem extends MydayBaseListItem {
    @Override
    public View generateItemView(final Context ctx,
                                 final EcalendarLightBean bean,
                                 final BaseAdapter adapter,
                                 ImageLoader2 imageLoader,
                                 View convertView,
                                 boolean isLoadOnlyFromCache,
                                 int position) {
        if (convertView == null) {
            holder = new MydayListItem.Holder();
            // ctx is cast to Activity, so it must be one.
            convertView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.view_adddata, null);
            convertView.setTag(holder);
        }else {
            holder = (MydayListItem.Holder) convertView.getTag();
        }
        return convertView;
    }

}
