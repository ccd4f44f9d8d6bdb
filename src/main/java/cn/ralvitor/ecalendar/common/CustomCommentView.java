package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The comment bar under a detail screen: an input and a send button. A comment can answer
 * another one, whose id the bar keeps.
 */
public class CustomCommentView extends LinearLayout {
    private final EditText input;
    private final Button sendButton;
    private String replyToId = "";

    public CustomCommentView(Context context) {
        this(context, null);
    }

    public CustomCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("发送");
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSendButtonListener(View.OnClickListener listener) {
        sendButton.setOnClickListener(listener);
    }

    /** The comment typed, trimmed. */
    public String getComment() {
        return input.getText().toString().trim();
    }

    /** Id of the comment being answered, "" for a new comment. */
    public String getReplyToCommentId() {
        return replyToId;
    }

    /** Puts back a comment that was not sent, with the id it answers. */
    public void restoreComment(String comment, String replyId) {
        input.setText(comment == null ? "" : comment);
        input.setSelection(input.getText().length());
        replyToId = replyId == null ? "" : replyId;
    }
}
