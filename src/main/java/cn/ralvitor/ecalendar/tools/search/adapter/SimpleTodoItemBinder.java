package cn.ralvitor.ecalendar.tools.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.bean.TodoBean;
import im.ecloud.ecalendar.R;

public final class SimpleTodoItemBinder extends ItemBinder {
    @Override
    public final View getView(Context context, EventBean event, BaseAdapter adapter, View view) {
        if (view == null) {
            holder = new ViewHolder();
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.notebook_todo_list_item, null);
            holder.contentText = (TextView) view.findViewById(R.id.item_content_text);
            holder.checkImage = (ImageView) view.findViewById(R.id.todo_check_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.contentText.setText(event.title);
        // Zero means not done; any other value draws the checked box.
        if (((TodoBean) event).isDone == 0) {
            holder.checkImage.setImageResource(R.drawable.check_box_unchecked);
        } else {
            holder.checkImage.setImageResource(R.drawable.check_box_checked);
        }
        // The background is set on every bind.
        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}
