/*
 * Binds a plain text row. It inflates a single text view once, caches it in a TextItemHolder
 * stored as the view tag and in the textHolder field, and writes the event's text field into it on
 * every bind.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EventBean;
import im.ecloud.ecalendar.R;

public final class TextItemBinder extends ItemBinder {
    private TextItemHolder textHolder;

    @Override
    public final View getView(Context context, EventBean event, BaseAdapter adapter, View view) {
        if (view == null) {
            textHolder = new TextItemHolder(this);
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.view_monthlist_item, null);
            textHolder.text = (TextView) view.findViewById(R.id.monthlist_text);
            view.setTag(textHolder);
        } else {
            textHolder = (TextItemHolder) view.getTag();
        }
        textHolder.text.setText(event.text);
        return view;
    }
}
