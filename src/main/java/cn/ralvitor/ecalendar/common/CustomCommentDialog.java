package cn.ralvitor.ecalendar.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A comment input with OK and cancel; it can answer another comment, whose id it keeps.
 */
public class CustomCommentDialog extends Dialog {
    private final EditText input;
    private final LinearLayout buttons;
    private String replyToId = "";

    public CustomCommentDialog(Context context) {
        super(context);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(context);
        input.setMinLines(3);
        layout.addView(input);
        buttons = new LinearLayout(context);
        layout.addView(buttons);
        setContentView(layout);
    }

    /** The comment typed, trimmed. */
    public String getComment() {
        return input.getText().toString().trim();
    }

    /** Id of the comment this one answers, "" for a new comment. */
    public String getReplyToCommentId() {
        return replyToId;
    }

    /** Makes this comment an answer to the comment of the given id and author. */
    public void replyTo(String commentId, String nick) {
        replyToId = commentId == null ? "" : commentId;
        input.setHint("回复 " + nick + ":");
    }

    public void setPositiveButton(int textRes, View.OnClickListener listener) {
        addButton(textRes, listener);
    }

    public void setNegativeButton(int textRes, View.OnClickListener listener) {
        addButton(textRes, listener);
    }

    private void addButton(int textRes, final View.OnClickListener listener) {
        Button b = new Button(getContext());
        b.setText(textRes);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        buttons.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
