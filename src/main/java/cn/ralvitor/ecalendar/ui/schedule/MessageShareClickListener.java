package cn.ralvitor.ecalendar.ui.schedule;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;

/** The share button of a message row: sends its title and text to another app. */
final class MessageShareClickListener implements View.OnClickListener {
    final MessageViewHolder holder;
    final MessageCollectResponseBean.MessageData message;

    MessageShareClickListener(MessageViewHolder holder, MessageCollectResponseBean.MessageData message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        String text = MessageContentClickListener.textOf(message);
        send.putExtra(Intent.EXTRA_TEXT, message.title == null || message.title.length() == 0
                ? text : message.title + "\n" + text);
        try {
            holder.adapter.activity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
