package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkBean;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;

import com.google.gson.Gson;

/** A tap on a message row: shows its title and text in a dialog. */
final class MessageContentClickListener implements View.OnClickListener {
    final MessageViewHolder holder;
    final MessageCollectResponseBean.MessageData message;

    MessageContentClickListener(MessageViewHolder holder, MessageCollectResponseBean.MessageData message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        MessageDialog dialog = new MessageDialog(holder.adapter.activity);
        dialog.setTitleText(message.title);
        dialog.setMessage(textOf(message));
        dialog.setPositiveButton(holder.adapter.activity.getString(android.R.string.ok), null);
        dialog.show();
    }

    /** The remark text in the message content, else the content itself. */
    static String textOf(MessageCollectResponseBean.MessageData message) {
        if (message.content == null) {
            return "";
        }
        try {
            RemarkBean bean = new Gson().fromJson(message.content, RemarkBean.class);
            if (bean != null && bean.text != null && bean.text.length() > 0) {
                return bean.text;
            }
        } catch (RuntimeException e) {
            // not JSON: shown as it is
        }
        return message.content;
    }
}
