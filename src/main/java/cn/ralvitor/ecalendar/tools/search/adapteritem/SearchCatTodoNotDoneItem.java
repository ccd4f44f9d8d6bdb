/*
 * Builds or reuses the search-result row for a to-do entry and fills in its title, a done or
 * not-done icon and a white background.
 */
package cn.ralvitor.ecalendar.tools.search.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.manager.ImageLoader2;

import im.ecloud.ecalendar.R;

/**
 * 小事项未完成item
 */
public class SearchCatTodoNotDoneItem extends SearchCatBaseListItem {

	@Override
	public View generateItemView(Context ctx, EcalendarLightBean bean, BaseAdapter adapter, ImageLoader2 imageloader,
                                 View convertView, boolean mIsFling) {
		// With no row to reuse, a new one is inflated and its views are cached in a holder stored
		// as the tag; a reused row gets its holder back from that tag.
		if (convertView == null) {
			holder = new SearchCatListItem.Holder();
			convertView = ((Activity) ctx).getLayoutInflater().inflate(
					R.layout.notebook_todo_list_item, null);
			holder.tv_todo_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.iv_todo = (ImageView) convertView.findViewById(R.id.iv_todo);
			convertView.setTag(holder);

		}else{
            holder = (SearchCatListItem.Holder) convertView.getTag();
        }
		
		holder.tv_todo_content.setText(bean.title);
        // Only an isDone of exactly 0 shows the unchecked icon; any other value shows the checked
        // one.
        if(bean.isDone == 0){
            holder.iv_todo.setImageResource(R.drawable.todo_false);
        }else{
            holder.iv_todo.setImageResource(R.drawable.todo_true);
        }
		convertView.setBackgroundColor(Color.WHITE );
		return convertView;
	}

}
