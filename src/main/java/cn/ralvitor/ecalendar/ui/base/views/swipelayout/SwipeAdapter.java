package cn.ralvitor.ecalendar.ui.base.views.swipelayout;

import android.support.v7.widget.RecyclerView;

import cn.ralvitor.ecalendar.ui.viewholder.ItemViewHolder;

/**
 * Adapter of a list of swipe rows: each holder binds itself through bindViewHolder.
 */
public abstract class SwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract void bindViewHolder(int position, ItemViewHolder holder);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindViewHolder(position, (ItemViewHolder) holder);
        }
    }
}
