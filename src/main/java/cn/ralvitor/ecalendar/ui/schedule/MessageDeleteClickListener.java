package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;

/** The delete button of a message row (shown for the user's own messages): drops it from the list. */
final class MessageDeleteClickListener implements View.OnClickListener {
    final MessageViewHolder holder;
    final MessageCollectResponseBean.MessageData message;

    MessageDeleteClickListener(MessageViewHolder holder, MessageCollectResponseBean.MessageData message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        holder.adapter.remove(message);
    }
}
