/*
 * Supplies rows for a category choice list, one per CategoryDialogBean. Each row shows a name, a
 * caption and a tick image that follows the bean's selected flag. System-calendar beans use
 * displayName and are greyed when not editable; other beans use labelName, and the row at position
 * 0 is greyed. Rows reuse inflated views through a Holder tag, so every branch sets both text
 * colour and image filter to clear what a recycled row left behind.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    private Context ctx;
    private LayoutInflater inflater;
    private ArrayList<CategoryDialogBean> mCategoryDialogBeans;
    /**
     * Greyscale filter built once from a zero-saturation colour matrix and shared by every greyed
     * tick image.
     */
    private ColorMatrixColorFilter greyFilter;

    public CategoryAdapter() {
        super();
    }

    public CategoryAdapter(Context ctx, ArrayList<CategoryDialogBean> groupList) {
        super();
        this.ctx = ctx;
        this.mCategoryDialogBeans = groupList;
        inflater = LayoutInflater.from(ctx);

        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        greyFilter = new ColorMatrixColorFilter(cm);
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter before the list redraws.
     */
    public void setListData4Adapter(ArrayList<CategoryDialogBean> listData4Adapter) {
        mCategoryDialogBeans = listData4Adapter;
    }

    @Override
    public int getCount() {
        return mCategoryDialogBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_category_list_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name_category);

            holder.checkBox = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        CategoryDialogBean bean = mCategoryDialogBeans.get(position);
        // System calendars get the system-calendar caption, and editability alone decides whether
        // the row is greyed.
        if (bean.isSystemCalendar) {
            holder.tv_name1.setText(ctx.getResources().getString(R.string.isopensyscalendar));
            holder.tv_name.setText(bean.displayName);
            holder.checkBox.setImageResource((bean.selected) ? R.drawable.tick_on : R.drawable.tick_off);
            if (bean.isSystemCalendarCanEdit) {
                holder.tv_name.setTextColor(Color.BLACK);
                holder.checkBox.setColorFilter(null);
            } else {
                holder.tv_name.setTextColor(Color.GRAY);
                holder.checkBox.setColorFilter(greyFilter);
            }
        } else {
            holder.tv_name1.setText(ctx.getResources().getString(R.string.xiangmu));
            holder.tv_name.setTextColor(Color.BLACK);
            holder.checkBox.setColorFilter(null);

            holder.tv_name.setText(bean.labelName);
            holder.checkBox.setImageResource((bean.selected) ? R.drawable.tick_on : R.drawable.tick_off);
            // For non-system rows, position 0 is greyed whatever its bean holds.
            if (position == 0) {
                holder.tv_name.setTextColor(Color.GRAY);
                holder.checkBox.setColorFilter(greyFilter);
            } else {
                holder.tv_name.setTextColor(Color.BLACK);
                holder.checkBox.setColorFilter(null);
            }
        }
        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    class Holder {
        public TextView tv_name;
        public TextView tv_name1;
        public ImageView checkBox;
    }
}
