/*
 * Swipe-enabled adapter for collected messages. Rows are MessageViewHolder instances bound by
 * position, and positionMap marks the rows that start a new date. The list and both maps are
 * shared with the caller by reference, and remove recomputes the marks so date headers stay right
 * after a deletion.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeAdapter;
import cn.ralvitor.ecalendar.ui.viewholder.ItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 留言列表 Adapter
 */
public final class SwipeMessageAdapter extends SwipeAdapter {
    private LayoutInflater inflater;
    Activity activity;
    HashMap<String, Integer> indexMap;
    SparseArray<Integer> positionMap;
    ArrayList<MessageCollectResponseBean.MessageData> messages;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(this, this.inflater.inflate(R.layout.xiaomi_emoji_clear_logs_urls, parent, false));
    }

    @Override
    public final void bindViewHolder(int position, ItemViewHolder holder) {
        holder.bind(position, this.messages.get(position));
    }

    @Override
    public final int getItemCount() {
        return this.messages.size();
    }

    /** Drops a message and re-marks the date headers. */
    public final void remove(MessageCollectResponseBean.MessageData message) {
        // Removal uses equals. If the message is absent, nothing is recomputed or redrawn.
        if (messages.remove(message)) {
            markHeaders(messages, positionMap);
            notifyDataSetChanged();
        }
    }

    /**
     * Fills positionMap with the positions that start a new day (each maps to itself); the
     * first row always shows its header anyway.
     */
    public static void markHeaders(ArrayList<MessageCollectResponseBean.MessageData> list, SparseArray<Integer> positionMap) {
        // Only neighbours are compared. For dates A, A, B, B, A the keys are 0, 2 and 4, so the
        // last A gets a header of its own.
        positionMap.clear();
        String last = null;
        for (int i = 0; i < list.size(); i++) {
            String day = list.get(i).getDateStr();
            if (last == null || !last.equals(day)) {
                positionMap.put(i, i);
            }
            last = day;
        }
    }

    /**
     * The maps are stored by reference, so the caller sees positionMap as markHeaders rewrites it.
     */
    public SwipeMessageAdapter(Activity activity, ArrayList<MessageCollectResponseBean.MessageData> list, SparseArray<Integer> positionMap, HashMap<String, Integer> indexMap) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.messages = list;
        this.positionMap = positionMap;
        this.indexMap = indexMap;
    }
}
