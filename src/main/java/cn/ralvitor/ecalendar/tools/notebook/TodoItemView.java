package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.ecloud.ecalendar.R;

/**
 * One item of the checklist screen: its check mark toggles it, its text opens it for editing.
 */
class TodoItemView extends LinearLayout implements View.OnClickListener {
	private final Handler handler;
	private final ImageView checkIcon;
	private final TextView contentText;
	private boolean checked;

	TodoItemView(TodoActivity activity, Context context, Handler handler) {
		super(activity);
		this.handler = handler;
		setOrientation(HORIZONTAL);
		checkIcon = new ImageView(activity);
		checkIcon.setOnClickListener(this);
		addView(checkIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		contentText = new TextView(activity);
		contentText.setOnClickListener(this);
		addView(contentText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		setChecked(false);
	}

	void setContent(String content) {
		contentText.setText(content);
	}

	String getContent() {
		return contentText.getText().toString();
	}

	void setChecked(boolean checked) {
		this.checked = checked;
		checkIcon.setImageResource(checked ? R.drawable.todo_true : R.drawable.todo_false);
		contentText.setPaintFlags(checked ? contentText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
				: contentText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
	}

	boolean isChecked() {
		return checked;
	}

	@Override
	public void onClick(View v) {
		if (v == checkIcon) {
			setChecked(!checked);
		} else {
			handler.sendMessage(handler.obtainMessage(TodoHandler.MSG_EDIT_ITEM, this));
		}
	}
}
